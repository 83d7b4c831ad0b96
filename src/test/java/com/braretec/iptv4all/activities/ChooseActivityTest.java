package com.braretec.iptv4all.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.braretec.iptv4all.Host;
import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import hotchemi.android.rate.AppRate;

/** The home screen's rate dialog (the android-rate library as the app sets it up). */
@RunWith(RobolectricTestRunner.class)
public class ChooseActivityTest {

    @Test
    public void rateDialogShowsOnceDueAndItsPositiveButtonStoresTheRating() {
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null); // the library keeps the first context
        Host host = new Host();
        Robolectric.buildActivity(ChooseActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // first launch, just installed

        // installed 6 days ago and launched 5 times
        host.app.getSharedPreferences("android_rate_pref_file", 0).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - 6 * 24 * 3600 * 1000L)
                .putInt("android_rate_launch_times", 5).commit();
        Robolectric.buildActivity(ChooseActivity.class).setup();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertFalse(Preferences.getBooleanSetting(R.string.pref_key_already_rate, false));
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(host.await(() -> Preferences.getBooleanSetting(R.string.pref_key_already_rate, false), 5));
    }
}
