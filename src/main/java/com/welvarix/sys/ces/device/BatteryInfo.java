/*
 * Reports battery state as one packed number string, read from the sticky battery broadcast
 * through a shared instance bound to the first context given. getRecentHistory joins the last ten
 * entries of the history list with commas.
 */
package com.welvarix.sys.ces.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.List;

public class BatteryInfo
{
    @SuppressLint({"DefaultLocale"})
    public String getBatteryStatus()
    {
        // Packing example: EXTRA_PLUGGED 2 with 57% gives 2 × 10000 + 57 = "20057". When unplugged
        // (0) the result is just the percent, such as "57".
        int plugged;
        int percent = -1;
        try
        {
            synchronized (this)
            {
                // A null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
                // registering anything. A null intent means no such broadcast exists yet, so
                // plugged becomes -1.
                Intent intent = this.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                if (intent == null)
                {
                    plugged = -1;
                }
                else
                {
                    plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                }
                intent = this.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                if (intent != null)
                {
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    // Scales the level to a percent, multiplies by 10, rounds, then divides by 10
                    // in integer arithmetic. Level 57 of 100 gives 570 and then 57; level 1 of 3
                    // gives 333 and then 33.
                    percent = Math.round(100.0f * ((float) level / scale) * 10.00f) / 10;
                }
            }
        }
        catch (Exception e)
        {
            // Matches the value produced when no broadcast is available: -1 × 10000 + -1 = -10001.
            return "-10001";
        }
        // Plug state and charge percentage packed into one number
        return plugged * 10000 + percent + "";
    }

    public List<String> history = new ArrayList<>();

    public BatteryInfo(Context context)
    {
        this.context = context;
    }

    /**
     * Context passed at construction; getInstance keeps the one from its first call.
     */
    public Context context = null;

    /**
     * Double-checked locking on the class; later calls return the first instance and ignore their
     * context.
     */
    public static BatteryInfo getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (BatteryInfo.class)
            {
                if (instance == null)
                {
                    instance = new BatteryInfo(context);
                }
            }
        }
        return instance;
    }

    public static volatile BatteryInfo instance;

    /**
     * Same selection as the accelerometer sample list: "" when empty, the sole entry for one,
     * otherwise the last ten joined by commas.
     */
    public synchronized String getRecentHistory()
    {
        int length = this.history.size();
        if (length <= 0)
            return "";
        if (length == 1)
            return this.history.get(0);

        String result = "";
        try
        {
            int start;
            {
                start = length - 10;
                if (start <= 0)
                {
                    start = 0;
                }

                for (String value : this.history.subList(start, length))
                {
                    result = result + value + ",";
                }
                result = result.substring(0, result.length() - 1);
            }
        }
        catch (Throwable t)
        {
        }
        return result;
    }
}
