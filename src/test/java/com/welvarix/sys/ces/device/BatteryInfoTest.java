/*
 * Checks that BatteryInfo reads the sticky ACTION_BATTERY_CHANGED broadcast and packs the plug
 * state and charge percent into one string.
 */
package com.welvarix.sys.ces.device;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatteryInfoTest {

    @Test
    public void packsPlugStateAndPercentFromTheStickyBroadcast() {
        Context context = RuntimeEnvironment.getApplication();
        // Sent as sticky so a later registration for this action still receives it.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("plugged", 2).putExtra("level", 57).putExtra("scale", 100));
        // Plug state 2 leads, and the percent (level 57 of scale 100 = 57) fills the trailing
        // digits: 20057.
        assertEquals("20057", BatteryInfo.getInstance(context).getBatteryStatus());
    }
}
