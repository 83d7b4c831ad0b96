/*
 * Builds the app's settings screen from the preferences XML and reacts to taps and value changes
 * on it. Setup runs from onStart, through init: list summaries are set from their current entries,
 * and change listeners are attached to the theme, refresh-time, channel-number, internal-player
 * and external-player preferences. Taps on a few keys start other screens, an app store page, a
 * support dialog or the parental PIN dialogs; the PIN is read from the database settings, where
 * "-1" means none is set. Later edits to the default SharedPreferences come back through
 * onSharedPreferenceChanged, which refreshes summaries and re-runs two of the setup methods.
 */
package com.braretec.iptv4all.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.Preference.SupportPreference;
import com.braretec.iptv4all.Preference.WebViewPreference;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.activities.OnBoardingActivity;
import com.braretec.iptv4all.db.object.Setting;
import com.braretec.iptv4all.utils.Utils;

import java.util.Map;

/**
 * Acts as its own SharedPreferences listener, so summaries follow every stored change while the
 * fragment is attached.
 */
public class PreferencesFragment
        extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String TAG = PreferencesFragment.class.getSimpleName();
    public static final String ARG_PREFS_RES = "PreferencesFragment.ARG_PREFS_RES";
    public static final String ARG_BG_COLOR_RES = "PreferencesFragment.ARG_BG_COLOR_RES";

    public static final int SLEEP_TIMER_NOTIFICATION_ID = 3;

    public Preference mAddCustomStationPreference;
    public Preference mLogoutPreference;

    /**
     * Runs every setup step in a fixed order. Each step returns early when the fragment is
     * detached, so a call made too early does nothing instead of failing on getString or
     * findPreference.
     */
    private void init() {
        setupListPreferencesSummary();
        setupThemePreference();
        setupPlaylistRefreshTimePreference();
        setupPlaylistShowNumberPreference();
        setupParentalControlPreference();
        setupUseInternalPlayerPreference();
        setupExternalPlayerPreference();
    }

    public static PreferencesFragment newInstance() {
        return new PreferencesFragment();
    }

    /**
     * Covers only keys that already have a stored value, because getAll omits unset keys. Keys
     * with no matching preference, or whose preference is not a ListPreference, are skipped by the
     * instanceof check, which is also false for null.
     */
    private void setupListPreferencesSummary() {
        if (!isAdded()) {
            return;
        }

        Map<String, ?> prefs = getPreferenceManager().getSharedPreferences().getAll();
        for (String key : prefs.keySet()) {
            Preference pref = findPreference(key);

            if (pref instanceof ListPreference) {
                ListPreference listPref = (ListPreference) pref;
                pref.setSummary(listPref.getEntry());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hierarchy is added here, after super.onCreate has set up the preference manager,
        // because onCreatePreferences below is left empty.
        addPreferencesFromResource(R.xml.preferences);
        // Registered on the default SharedPreferences, so onSharedPreferenceChanged also sees
        // changes written from outside this screen.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (preferences != null) {
            preferences.registerOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Left empty because onCreate has already added the preferences.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // A null preference or one with no key is not handled here, and false is returned.
        final String preferenceKey = preference != null ? preference.getKey() : null;

        if (preferenceKey == null) {
            return false;
        }

        if (preferenceKey.equals(getString(R.string.pref_key_tutorial))) {
            // onboarding
            Intent onBoardingIntent = new Intent(getActivity(), OnBoardingActivity.class);
            // Tells the onboarding screen it was opened from settings and not as the first-run
            // flow.
            onBoardingIntent.putExtra("from_preferences", true);
            onBoardingIntent.putExtra("fromInitial", false);
            startActivity(onBoardingIntent);
        } else if (preferenceKey.equals(getString(R.string.pref_key_radio))) {
            // Tries the market: scheme first. If no store app can handle it,
            // ActivityNotFoundException is caught and the same listing opens as an https page
            // instead.
            try {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.braretec.iptv4all.free")));
            } catch (android.content.ActivityNotFoundException ignore) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.braretec.iptv4all.free")));
            }
        } else if (preferenceKey.equals(getString(R.string.pref_key_support))) {
            // SupportPreference is a framework preference this screen can't hold: its dialog is built here.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            new SupportPreference(getActivity(), null).onPrepareDialogBuilder(builder);
            builder.show();
        } else if(preferenceKey.equals(getString(R.string.pref_key_parental_control_pincode))) {
            // The PIN lives in the database settings, not in SharedPreferences. The default "-1"
            // marks that no PIN has been saved, and the same check appears in
            // setupParentalControlPreference.
            String originalParentalCode = Setting.getStringSetting(MyApplication.getInstance().getDaoSession(), "setting_key.parentalcontrol_pincode", "-1");
            if(!originalParentalCode.equals("-1")) {
                // user already has pincode set
                Utils.showParentalControlView(getContext(), getResources().getString(R.string.TRANS_PREFERENCE_PARENTALCODE_CURRENT_TEXT), R.layout.preference_pincode, getResources().getString(R.string.TRANS_CONFIRM), originalParentalCode, new Utils.OnDialogListener() {
                    @Override
                    public void onListener(int returnCode) {
                        // Only return code 1 is treated as a correct current PIN, and only then
                        // does the new-PIN dialog open; any other code closes the flow with no
                        // further step.
                        if(returnCode == 1) {
                            // user put correct pincode
                            Utils.showParentalControlNewPinCodeView(getContext(), getResources().getString(R.string.TRANS_PREFERENCE_PARENTALCODE_NEW_TEXT), R.layout.preference_newpincode, getResources().getString(R.string.TRANS_CHANGE));
                        }
                    }
                });
            } else {
                // user has no pincode set yet
                Utils.showParentalControlNewPinCodeView(getContext(), getResources().getString(R.string.TRANS_PREFERENCE_PARENTALCODE_NEW_TEXT), R.layout.preference_newpincode, getResources().getString(R.string.TRANS_CREATE));
            }
        }

        // Every handled key still falls through to the base class, so its result decides the
        // return value.
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        if (preference instanceof WebViewPreference) {
            // The base class has dialogs only for its own preference types: the page is shown here.
            WebViewPreference webViewPreference = (WebViewPreference) preference;
            // The progress bar is stored on the preference before the page starts loading, next to
            // the preference's own WebViewClient.
            View view = LayoutInflater.from(getActivity()).inflate(webViewPreference.getDialogLayoutResource(), null);
            webViewPreference.mProgressBar = view.findViewById(R.id.webview_progress);
            WebView webView = view.findViewById(R.id.webview);
            webView.setWebViewClient(webViewPreference.mWebViewClient);
            webView.loadUrl(webViewPreference.mUrl);
            new AlertDialog.Builder(getActivity()).setTitle(preference.getTitle()).setView(view).show();
            // Returns early because the base class rejects dialog types it does not know.
            return;
        }
        super.onDisplayPreferenceDialog(preference);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Needed because a change can arrive while the fragment is detached, and getString and
        // findPreference need an attached host.
        if (!isAdded()) {
            return;
        }

        Preference pref = findPreference(key);

        if (pref instanceof ListPreference) {
            ListPreference listPref = (ListPreference) pref;
            // getEntry gives the label for the newly stored value, so the summary shows, for
            // example, the visible list text rather than the raw stored value.
            pref.setSummary(listPref.getEntry());
        }

        final String THEME = getString(R.string.pref_key_theme);
        final String PLAYLIST_UPDATE_TIME = getString(R.string.pref_key_playlist_update_time);
        final String USE_INTERNAL_PLAYER = getString(R.string.pref_key_use_internal_player);

        // Only the theme and internal-player keys re-run their setup; other keys just get the
        // summary refresh above.
        if (key.equals(THEME)) {
            setupThemePreference();
        } else if(key.equals(USE_INTERNAL_PLAYER)) {
            setupUseInternalPlayerPreference();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so summaries and listeners are refreshed each time the screen comes
        // back into view, including after the activity is recreated.
        init();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setupExternalPlayerPreference() {
        if (!isAdded()) {
            return;
        }
        // The cast requires the XML to declare this key as a ListPreference; another type would
        // throw ClassCastException here.
        ListPreference externalPlayerPreference = (ListPreference) findPreference(getString(R.string.pref_key_external_player));

        if (externalPlayerPreference != null) {
            externalPlayerPreference.setSummary(externalPlayerPreference.getEntry());
            externalPlayerPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
                    String newExternalPlayer = Preferences.getStringSetting(R.string.pref_key_external_player, "6");

                    settings.edit().putString(getResources().getString(R.string.pref_key_external_player),newExternalPlayer);

                    // Returning true lets the ListPreference accept and store newValue, which then
                    // reaches onSharedPreferenceChanged and updates the summary.
                    return true;
                }
            });
        }
    }

    /**
     * Sets the title from the stored PIN. For example, a saved "1234" gives the change-PIN title,
     * while an absent setting falls back to "-1" and gives the set-PIN title.
     */
    public void setupParentalControlPreference() {
        if (!isAdded()) {
            return;
        }
        String originalParentalCode = Setting.getStringSetting(MyApplication.getInstance().getDaoSession(), "setting_key.parentalcontrol_pincode", "-1");

        Preference parentalControlChangePreference = findPreference(getString(R.string.pref_key_parental_control_pincode));
        if(parentalControlChangePreference != null) {
            if(!originalParentalCode.equals("-1")) {
                // user already has pincode set
                parentalControlChangePreference.setTitle(getResources().getString(R.string.TRANS_PREFERENCE_PARENTALCODE_CHANGE_TEXT));
            } else {
                // user has no pincode set yet
                parentalControlChangePreference.setTitle(getResources().getString(R.string.TRANS_PREFERENCE_PARENTALCODE_SET_TEXT));
            }
        }
    }

    public void setupPlaylistRefreshTimePreference() {
        if (!isAdded()) {
            return;
        }
        // Like the other setup methods, this expects the XML type for this key to match the cast.
        ListPreference playlistRefreshTime = (ListPreference) findPreference(getString(R.string.pref_key_playlist_update_time));

        if (playlistRefreshTime != null) {
            PreferenceManager.getDefaultSharedPreferences(getContext());
            String currentRefreshTime = Preferences.getStringSetting(R.string.pref_key_playlist_update_time, "6");

            playlistRefreshTime.setSummary(playlistRefreshTime.getEntry());
            playlistRefreshTime.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
                    String newCurrentRefreshTime = Preferences.getStringSetting(R.string.pref_key_playlist_update_time, "6");

                    settings.edit().putString(getResources().getString(R.string.pref_key_playlist_update_time),newCurrentRefreshTime);

                    // Returning true accepts the new refresh time, so the preference stores it.
                    return true;
                }
            });
        }
    }

    public void setupPlaylistShowNumberPreference() {
        if (!isAdded()) {
            return;
        }
        // The cast requires this key to be a CheckBoxPreference in the XML.
        CheckBoxPreference playlistChannelNumberPreference = (CheckBoxPreference) findPreference(getString(R.string.pref_key_show_channel_numbers));

        if (playlistChannelNumberPreference != null) {
            playlistChannelNumberPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());

                    settings.edit().putBoolean(getResources().getString(R.string.pref_key_show_channel_numbers), playlistChannelNumberPreference.isChecked());

                    // Returning true lets the checkbox store its toggled state.
                    return true;
                }
            });
        }
    }

    public void setupThemePreference() {
        if (!isAdded()) {
            return;
        }

        // The theme key must be declared as a SwitchPreference for this cast to succeed.
        SwitchPreference themePreference = (SwitchPreference) findPreference(getString(R.string.pref_key_theme));

        if (themePreference != null) {
            themePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
                    boolean darkThemeChecked = Preferences.getBooleanSetting(R.string.pref_key_theme, false);

                    settings.edit().putBoolean(getResources().getString(R.string.pref_key_theme), darkThemeChecked);

                    // Recreating the host activity rebuilds its views and this fragment, whose
                    // onStart then runs init again.
                    getActivity().recreate();

                    return true;
                }
            });
        }
    }

    public void setupUseInternalPlayerPreference() {
        if (!isAdded()) {
            return;
        }
        // The internal-player key must be a CheckBoxPreference. A change to it also re-runs this
        // method through onSharedPreferenceChanged, which attaches a fresh listener.
        CheckBoxPreference internalPlayerPreference = (CheckBoxPreference) findPreference(getString(R.string.pref_key_use_internal_player));

        if (internalPlayerPreference != null) {
            internalPlayerPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());

                    settings.edit().putBoolean(getResources().getString(R.string.pref_key_use_internal_player), internalPlayerPreference.isChecked());

                    // Returning true lets the new checkbox state be stored and passed on to
                    // onSharedPreferenceChanged.
                    return true;
                }
            });
        }
    }
}
