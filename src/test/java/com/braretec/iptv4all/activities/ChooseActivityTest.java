/*
 * Robolectric tests of ChooseActivity, each starting with a fresh Host. The rate test shows that a
 * fresh install gets no dialog. It then backdates the library's install date and launch count in
 * its own preferences file, so the next launch is due, and checks that the positive button sets
 * the app's already-rated preference. The other tests check that showFragment with a null fragment
 * empties the container, and that recreating the screen keeps its service binding count.
 */
package com.braretec.iptv4all.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.braretec.iptv4all.Host;
import com.braretec.iptv4all.NavigationManager;
import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.service.PlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import hotchemi.android.rate.AppRate;

/** The home screen: its rate dialog (the android-rate library as the app sets it up), its container and its service binding. */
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
        // The backdated install is 6 * 24 * 3600 * 1000L = 518,400,000 ms ago, with 5 launches
        // recorded, so this second build is expected to show the dialog.
        Robolectric.buildActivity(ChooseActivity.class).setup();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertFalse(Preferences.getBooleanSetting(R.string.pref_key_already_rate, false));
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polled rather than asserted at once, with a limit of 5 for the preference to change.
        assertTrue(host.await(() -> Preferences.getBooleanSetting(R.string.pref_key_already_rate, false), 5));
    }

    @Test
    public void showingNoFragmentEmptiesTheContainer() {
        new Host();
        ChooseActivity home = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        assertNotNull(home.getSupportFragmentManager().findFragmentById(R.id.container));
        // A null fragment for R.id.container should leave the container empty.
        // executePendingTransactions applies the commit before the check.
        NavigationManager.showFragment(home, null, null, R.id.container, false, true);
        home.getSupportFragmentManager().executePendingTransactions();
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void recreatedHomeHoldsOneBindingToThePlayer() {
        Host host = new Host();
        ActivityController<ChooseActivity> home = Robolectric.buildActivity(ChooseActivity.class).setup();
        // Counted after the first setup. recreate destroys and rebuilds the activity, so an equal
        // count afterwards means the old binding went away and only one new binding was made.
        int bound = shadowOf(host.app).getBoundServiceConnections().size();
        home.recreate();
        host.run(100);
        assertEquals(bound, shadowOf(host.app).getBoundServiceConnections().size());
        assertNotNull(PlayerService.sService);
        home.pause().stop().destroy();
        // Destroying the screen releases exactly one connection, its own.
        assertEquals(bound - 1, shadowOf(host.app).getBoundServiceConnections().size());
    }
}
