/*
 * Robolectric test that the leanback launch intent for the app resolves to TvActivity, and that
 * the started screen shows the app name somewhere in the view tree that Host.dump writes out.
 */
package com.braretec.iptv4all.activities.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.braretec.iptv4all.Host;
import com.braretec.iptv4all.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TvActivityTest {

    @Test
    public void tvLauncherEntryStartsTheTvScreen() {
        Host host = new Host();
        Intent launch = host.app.getPackageManager().getLeanbackLaunchIntentForPackage(host.app.getPackageName());
        assertEquals(TvActivity.class.getName(), launch.getComponent().getClassName());
        TvActivity tv = Robolectric.buildActivity(TvActivity.class, launch).setup().get();
        assertTrue(Host.dump(tv.getWindow().getDecorView(), "").contains("\"" + tv.getString(R.string.app_name) + "\""));
    }
}
