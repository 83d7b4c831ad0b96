/*
 * Reads the device accelerometer on demand and formats one reading as text. A shared instance
 * holds a sensor manager obtained from the application context. register and unregister keep a
 * count of users, so the listener is attached for the first caller and detached when the last one
 * leaves. readAcceleration registers, waits up to about one second for onSensorChanged to flag a
 * sample, formats the three latest axis values, then unregisters and clears the flag.
 */
package com.welvarix.sys.ces.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class AccelerometerReader
        implements SensorEventListener
{

    /**
     * Number of active register calls; the sensor listener stays attached only while this is above
     * zero.
     */
    public int listenerCount = 0;
    public SensorManager sensorManager = null;
    /**
     * Set to 1 by onSensorChanged and reset to 0 after each read; readAcceleration polls it.
     */
    public int sampleReady = 0;
    /**
     * Latest x, y and z readings; all three are 0.0 until the first sensor event.
     */
    public float[] values = new float[3];
    public List<String> samples = new ArrayList<String>();

    public AccelerometerReader(Context context)
    {

        // Uses the application context so the singleton keeps no activity alive. If the service
        // lookup throws, sensorManager stays null and register does nothing.
        context = context.getApplicationContext();

        if (context != null)
        {
            try
            {
                sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            }
            catch (Throwable t)
            {
            }

        }

    }

    public static volatile AccelerometerReader instance;

    /**
     * Double-checked locking on the class, relying on the volatile field. Only the first context
     * is used; contexts passed on later calls are ignored.
     */
    public static AccelerometerReader getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (AccelerometerReader.class)
            {
                if (instance == null)
                {
                    instance = new AccelerometerReader(context);
                }
            }
        }
        return instance;
    }

    public String readAcceleration()
    {
        String result = null;
        try
        {
            try
            {
                register();
                synchronized (this)
                {
                    int count = 0;
                    // Checks in 100 ms steps at most 10 times, about one second in all. It stops
                    // at the first check after a sample arrives. If none arrives, the stored
                    // values (zeros at first) are formatted.
                    while (sampleReady == 0 && count < 10)
                    {
                        count++;
                        wait(100);
                    }
                }
            }
            catch (Throwable t)
            {
            }
            // One decimal place with the root locale, so the decimal mark is always a dot and
            // commas only separate the axes. For example 0.12, 9.81 and -0.3 give "0.1,9.8,-0.3".
            DecimalFormat dec = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT));
            result = dec.format(values[0]) + ","
                    + dec.format(values[1]) + ","
                    + dec.format(values[2]);

        }
        catch (Throwable t)
        {
        }
        finally
        {
            // Runs on every path, so the count taken by register is released and the flag is
            // cleared for the next read. result stays null if formatting threw.
            unregister();
            sampleReady = 0;
        }
        return result;
    }

    /**
     * Returns "" for an empty list and the single entry for a list of one. Otherwise it joins the
     * last ten entries with '|'; for example, 12 entries yield indexes 2 to 11.
     */
    public synchronized String getRecentSamples()
    {
        int listSize = this.samples.size();
        if (listSize <= 0)
            return "";
        if (listSize == 1)
            return this.samples.get(0);

        String result = "";
        try
        {
            int start;
            {

                start = listSize - 10;
                if (start <= 0)
                {
                    start = 0;
                }

                for (String value : this.samples.subList(start, listSize))
                {
                    result = result + value + "|";
                }
                // Removes the trailing separator left by the loop.
                result = result.substring(0, result.length() - 1);
            }
        }
        catch (Throwable t)
        {
        }
        return result;
    }


    /**
     * Attaches the listener only when the count is zero. If the manager is missing or
     * registerListener returns false, the count is not raised.
     */
    public final synchronized void register()
    {
        try
        {
            if (sensorManager == null)
            {
                return;
            }
            if (listenerCount == 0)
            {
                Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (!sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL))
                {
                    return;
                }
            }
            listenerCount = listenerCount + 1;
        }
        catch (Exception e)
        {
        }
    }

    public final synchronized void unregister()
    {
        try
        {
            if (sensorManager != null && listenerCount > 0)
            {
                // The count never drops below zero, so a register call that did not register
                // leaves it unchanged.
                listenerCount = listenerCount - 1;
                if (listenerCount == 0)
                {
                    // The listener is removed only when the last user leaves.
                    sensorManager.unregisterListener(this);
                }
            }
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // Stores the event's own array and marks a sample as ready for the polling loop in
        // readAcceleration.
        values = event.values;
        sampleReady = 1;
    }

}
