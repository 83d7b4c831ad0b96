/*
 * Drives the home screen's settings tab under Robolectric and checks that each preference has an
 * effect elsewhere in the app: the theme, the playlist refresh interval, the channel list, the
 * parental PIN, the tutorial, the store page, the support mail and the web page dialog. Each test
 * starts from a fresh home activity switched to the settings tab, with the record of started
 * activities emptied. The helpers reach preferences through the fragment nested in the container,
 * so that tab must be showing when they are called. Outcomes are read from started intents, the
 * latest dialog and stored settings.
 */
package com.braretec.iptv4all.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braretec.iptv4all.Host;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.activities.ChooseActivity;
import com.braretec.iptv4all.activities.LoadPlaylistActivityDialog;
import com.braretec.iptv4all.activities.OnBoardingActivity;
import com.braretec.iptv4all.adapter.ChannelsAdapter;
import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.GDAOTvChannel;
import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.db.object.Setting;
import com.braretec.iptv4all.db.object.TvChannel;
import com.braretec.iptv4all.service.PlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The settings tab of the home screen, used as a user would. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesFragmentTest {

    private Host host;
    private ActivityController<ChooseActivity> home;

    @Before
    public void openSettingsTab() {
        host = new Host();
        home = Robolectric.buildActivity(ChooseActivity.class).setup();
        // Tab index 3 is the settings tab; settings() finds no fragment until it is selected.
        home.get().mBottomBar.selectTabAtPosition(3, false);
        host.run(200);
        // Activities started while the screen was built are cleared, so each
        // getNextStartedActivity call sees only what the test itself caused.
        shadowOf(host.app).clearNextStartedActivities();
    }

    private PreferencesFragment settings() {
        // The preference fragment is a child of the fragment in R.id.container, so it is looked up
        // by TAG through that fragment's child manager.
        Fragment wrapper = home.get().getSupportFragmentManager().findFragmentById(R.id.container);
        return (PreferencesFragment) wrapper.getChildFragmentManager().findFragmentByTag(PreferencesFragment.TAG);
    }

    private void click(int key) {
        settings().findPreference(home.get().getString(key)).performClick();
        host.run(100);
    }

    private void choose(int key, String value) {
        ListPreference list = (ListPreference) settings().findPreference(home.get().getString(key));
        // A user's pick runs the change listener first and stores the value only if the listener
        // accepts it; this does the same, so a rejected value is never persisted.
        if (list.callChangeListener(value)) list.setValue(value);
    }

    private static boolean isLight(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true);
        // A non-zero data value for isLightTheme means a light theme is applied.
        return value.data != 0;
    }

    @Test
    public void themeSwitchRecreatesTheScreenDarkThenLight() {
        ChooseActivity light = home.get();
        assertTrue(isLight(light));
        click(R.string.pref_key_theme);
        // The theme change recreates the activity, so the controller now holds a different
        // instance.
        assertNotSame(light, home.get());
        assertFalse(isLight(home.get()));
        // The settings tab must be selected again before click() can find the preference on the
        // recreated screen.
        home.get().mBottomBar.selectTabAtPosition(3, false); // the new screen opens on the first tab
        host.run(200);
        click(R.string.pref_key_theme);
        assertTrue(isLight(home.get()));
    }

    @Test
    public void refreshIntervalIsWhatPlayerServiceReloadsBy() {
        DaoSession dao = MyApplication.getInstance().getDaoSession();
        Playlist.createChannel(host.app, dao, "Two hours old", 0, "http://127.0.0.1:1/get.php");
        Playlist playlist = Playlist.getByNameAndUrl(dao, "Two hours old", "http://127.0.0.1:1/get.php");
        // updatedAt is kept in seconds; subtracting 2 * 3600 makes the playlist two hours old.
        playlist.setUpdatedAt(System.currentTimeMillis() / 1000 - 2 * 3600);

        PlayerService.sService.setmCurrentPlaylist(playlist, false);
        assertNull(shadowOf(host.app).getNextStartedActivity()); // within the default 6 hours

        // With "1" the two-hour age is past the interval, so setting the same playlist again
        // starts the reload dialog.
        choose(R.string.pref_key_playlist_update_time, "1");
        PlayerService.sService.setmCurrentPlaylist(playlist, false);
        assertEquals(LoadPlaylistActivityDialog.class.getName(),
                shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void channelNumbersAndTheChosenExternalPlayerAreWhatAChannelTapUses() {
        click(R.string.pref_key_show_channel_numbers);
        assertTrue(Preferences.getBooleanSetting(R.string.pref_key_show_channel_numbers, false));
        click(R.string.pref_key_use_internal_player);
        // Turning off the internal player and choosing "2" is expected to send a channel tap to
        // the external app package asserted below.
        choose(R.string.pref_key_external_player, "2");

        DaoSession dao = MyApplication.getInstance().getDaoSession();
        // The channel is stored under playlist id 99 so getByPlaylistId returns just this row for
        // the adapter.
        dao.insertOrReplace(new GDAOTvChannel(null, 99L, "One", "http://127.0.0.1:1/live/one.ts", "", "one", "News", "", false, false));
        ChannelsAdapter adapter = new ChannelsAdapter(home.get(), R.layout.layout_video_list_item, null);
        adapter.addAll(TvChannel.getByPlaylistId(dao, 99L));
        // The row is created and bound as a RecyclerView would, and a click on its item view
        // performs the channel tap.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(home.get()), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        row.itemView.performClick();

        Intent external = shadowOf(host.app).getNextStartedActivity();
        assertEquals("org.videolan.vlc", external.getPackage());
        assertEquals("http://127.0.0.1:1/live/one.ts", external.getDataString());
    }

    private MaterialDialog enterPin(String... pins) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // One PIN fills the current-PIN field; two fill the new and confirm fields, in that order.
        int[] fields = pins.length == 1 ? new int[]{R.id.current_pincode} : new int[]{R.id.new_pincode, R.id.new_pincode_confirm};
        for (int i = 0; i < pins.length; i++) {
            ((EditText) dialog.getCustomView().findViewById(fields[i])).setText(pins[i]);
        }
        // Reads the latest dialog, so it must run after the click that opened it; calling it again
        // works on whatever dialog the previous confirm opened.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        host.run(100);
        return dialog;
    }

    private String pin() {
        // Reads the stored PIN straight from the database; "-1" comes back when none is set.
        return Setting.getStringSetting(MyApplication.getInstance().getDaoSession(), "setting_key.parentalcontrol_pincode", "-1");
    }

    @Test
    public void parentalPinIsSetThenChangedOnlyAfterTheCurrentOne() {
        click(R.string.pref_key_parental_control_pincode);
        enterPin("1234", "1234");
        assertEquals("1234", pin());

        click(R.string.pref_key_parental_control_pincode);
        MaterialDialog wrong = enterPin("0000");
        assertFalse(wrong.isShowing());
        // A wrong current PIN closes the dialog without opening the new-PIN one, and the stored
        // PIN stays the same.
        assertEquals(wrong, ShadowDialog.getLatestDialog()); // no new-PIN dialog
        assertEquals("1234", pin());

        click(R.string.pref_key_parental_control_pincode);
        enterPin("1234");
        enterPin("5678", "5678");
        assertEquals("5678", pin());
    }

    @Test
    public void tutorialOpensOnBoardingThatDoneAndSkipClose() {
        // Both closing buttons are tried; each pass reopens the tutorial from settings.
        for (String button : new String[]{"Done", "Skip"}) {
            click(R.string.pref_key_tutorial);
            OnBoardingActivity intro = host.startNext(OnBoardingActivity.class);
            ArrayList<View> found = new ArrayList<>();
            intro.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
            // The first view showing the button text is clicked.
            found.get(0).performClick();
            assertTrue(button, intro.isFinishing());
            // Closing the tutorial must not start any other activity.
            assertNull(shadowOf(host.app).getNextStartedActivity());
        }
        // Opened from settings, finishing the tutorial leaves the finished-onboarding flag unset.
        assertFalse(Preferences.getBooleanSetting(R.string.pref_key_finished_onboarding, false));
    }

    @Test
    public void radioOpensTheStorePage() {
        click(R.string.pref_key_radio);
        assertEquals("market://details?id=com.braretec.iptv4all.free", shadowOf(host.app).getNextStartedActivity().getDataString());
    }

    @Test
    public void supportMailsTheAppDeviceAndAndroidVersion() {
        click(R.string.pref_key_support);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(100);

        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does, so the
        // mail is unwrapped first.
        Intent mail = shadowOf(host.app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@vendor.example", mail.getDataString());
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body is four newline-separated lines: app name, version, manufacturer and model, and
        // Android release.
        assertEquals("Application: " + host.app.getString(R.string.app_name) + "\nVersion: 1.0\nDevice: "
                + Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid version: " + Build.VERSION.RELEASE, text);
    }

    @Test
    public void webPagePreferenceShowsItsUrlInADialog() {
        click(R.string.pref_key_webpage);
        // The web page opens in an alert dialog whose WebView must have loaded the configured URL.
        WebView page = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.webview);
        assertEquals(host.app.getString(R.string.webpage_url), shadowOf(page).getLastLoadedUrl());
    }
}
