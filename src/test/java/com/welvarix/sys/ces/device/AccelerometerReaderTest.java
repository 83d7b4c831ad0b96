/*
 * Checks that AccelerometerReader formats the latest accelerometer event as three one-decimal
 * numbers joined by commas. The test feeds a built sensor event to onSensorChanged and reads the
 * string back while the default locale uses a decimal comma.
 */
package com.welvarix.sys.ces.device;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.hardware.Sensor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccelerometerReaderTest {

    /**
     * Captured when the test instance is created, before any test changes it, so the After method
     * can restore it and the German locale does not leak into later tests.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void readingKeepsDecimalPointsInACommaDecimalLocale() {
        // German formatting writes 0,1, which would clash with the commas that separate the three
        // axes.
        Locale.setDefault(Locale.GERMANY);
        AccelerometerReader reader = AccelerometerReader.getInstance(RuntimeEnvironment.getApplication());
        reader.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{0.12f, 9.81f, -0.3f}).build());
        // 0.12 rounds to 0.1, 9.81 to 9.8 and -0.3 stays -0.3, each with a decimal point.
        assertEquals("0.1,9.8,-0.3", reader.readAcceleration());
    }
}
