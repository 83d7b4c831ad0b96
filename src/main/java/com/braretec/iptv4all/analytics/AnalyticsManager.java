/*
 * Tracks app sessions in stored preferences and passes analytics calls on to registered network
 * adapters. One shared instance holds a map from Network to adapter. Only init fills the map, and
 * only when the application's metadata bundle exists; until then every loop over the map does
 * nothing. Lifecycle callbacks are passed on to each adapter, and a resume also calls enteredApp.
 * enteredApp compares the current time with the stored leave time, which leftApp writes, and
 * starts a new session with reset counters when the gap is large enough. Report methods either
 * target one named network or loop over all registered ones.
 */
package com.braretec.iptv4all.analytics;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.res.Configuration;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.analytics.adapters.AnalyticsNetworkAdapter;
import com.braretec.iptv4all.analytics.adapters.FirebaseAdapter;
import com.braretec.iptv4all.utils.Utils;

import java.util.HashMap;

public class AnalyticsManager {

    //2h
    public static final int SESSION_THRESHOLD = 2 * 3600;

    /**
     * Keys for the adapter map. In the code shown, init registers an adapter only under Firebase.
     */
    public enum Network {
        GoogleAnalytics,
        AGCrossSelling,
        Amazon,
        Firebase
    }

    /**
     * Created by the first getInstance call and reused after that. The public constructor can
     * still make separate instances, each with its own empty adapter map.
     */
    public static AnalyticsManager sInstance = null;

    public long mForegroundStart;
    /**
     * Holds at most one adapter per network, because put replaces any earlier entry. HashMap
     * iteration order is unspecified, so the order in which networks receive a call is not fixed.
     */
    public HashMap<Network, AnalyticsNetworkAdapter> mAnalyticsNetworkAdapters;

    public static AnalyticsManager getInstance() {
        if (sInstance == null) {
            sInstance = new AnalyticsManager();
        }
        return sInstance;
    }

    public AnalyticsManager() {
        mAnalyticsNetworkAdapters = new HashMap<>();
    }

    private void saveLastSession() {
        getSessionsCount();
        Preferences.getLongSetting(R.string.pref_key_other_started_last_session_at, 0);
        Preferences.getLongSetting(R.string.pref_key_other_last_left_app_at, 0);
    }

    /**
     * Starts a new session when the last leave time is more than SESSION_THRESHOLD seconds old.
     * Example: left at 1000, entered at 9000, so 8000 > 7200 and a new session begins. A new
     * session sets the leave time to its start, so entries before the app is left count in it.
     */
    public void enteredApp(Context context) {
        // Both reads default to 0. On the very first entry, now - 0 is far above the threshold, so
        // the first entry starts session 1.
        int sessionCount = Preferences.getIntSetting(R.string.pref_key_other_sessions_count, 0);
        long lastLeftApp = Preferences.getLongSetting(R.string.pref_key_other_last_left_app_at, 0);

        long now = Utils.getCurrentTimeInSeconds();

        //if the app was last left more than SESSION_THRESHOLD seconds ago
        if (now - lastLeftApp > SESSION_THRESHOLD) {
            //logic for new session
            if (sessionCount > 1) {
                // This runs only when at least two sessions are already counted, before the count
                // is raised for the new one.
                saveLastSession();
            }
            sessionCount++;
            Preferences.setIntSetting(R.string.pref_key_other_sessions_count, sessionCount);
            Preferences.setLongSetting(R.string.pref_key_other_started_last_session_at, now);
            Preferences.setLongSetting(R.string.pref_key_other_last_left_app_at, now);
            // Per-session state is cleared: played time, last audio ad time and the three rater
            // values. Any new per-session preference must be reset here and also in
            // incrementSession.
            Preferences.setLongSetting(R.string.pref_key_other_session_played_time, 0);
            Preferences.setLongSetting(R.string.pref_key_other_last_audio_ad_time, 0);
            Preferences.setIntSetting(R.string.pref_key_other_rater_successfull_plays, 0);
            Preferences.setBooleanSetting(R.string.pref_key_other_rater_errors, false);
            Preferences.setBooleanSetting(R.string.pref_key_other_rater_interstitials, false);
            //plus set user property
            FirebaseAnalytics.getInstance(context).setUserProperty("SessionsCount", "" + sessionCount);
        }
        // This is written on every entry, whether or not a new session began. It reads the clock
        // again, so it can be a second later than now.
        Preferences.setLongSetting(R.string.pref_key_other_last_started_app_at, Utils.getCurrentTimeInSeconds());
    }

    /**
     * Returns 0 until the first session has been stored.
     */
    public int getSessionsCount() {
        return Preferences.getIntSetting(R.string.pref_key_other_sessions_count, 0);
    }

    /**
     * Does the same work as the new-session branch of enteredApp, but with no threshold check, so
     * each call starts a session. For example, a count of 3 becomes 4 and all per-session values
     * are reset.
     */
    public void incrementSession(Context context) {
        int sessionsCount = Preferences.getIntSetting(R.string.pref_key_other_sessions_count, 0);
        long now = Utils.getCurrentTimeInSeconds();

        if (sessionsCount > 1) {
            saveLastSession();
        }
        sessionsCount++;
        Preferences.setIntSetting(R.string.pref_key_other_sessions_count, sessionsCount);
        Preferences.setLongSetting(R.string.pref_key_other_started_last_session_at, now);
        Preferences.setLongSetting(R.string.pref_key_other_last_left_app_at, now);
        Preferences.setLongSetting(R.string.pref_key_other_session_played_time, 0);
        Preferences.setLongSetting(R.string.pref_key_other_last_audio_ad_time, 0);
        Preferences.setIntSetting(R.string.pref_key_other_rater_successfull_plays, 0);
        Preferences.setBooleanSetting(R.string.pref_key_other_rater_errors, false);
        Preferences.setBooleanSetting(R.string.pref_key_other_rater_interstitials, false);
        //plus set user property
        FirebaseAnalytics.getInstance(context).setUserProperty("SessionsCount", "" + sessionsCount);
        Preferences.setLongSetting(R.string.pref_key_other_last_started_app_at, Utils.getCurrentTimeInSeconds());
    }

    /**
     * With no metadata bundle, nothing is registered, and all adapter calls on this manager are
     * skipped. Calling init again replaces the Firebase adapter with a new one.
     */
    public void init(Context context) {
        if (MyApplication.getInstance().getMetadataBundle() == null) {
            return;
        }

        mAnalyticsNetworkAdapters.put(Network.Firebase, new FirebaseAdapter(context));
    }

    /**
     * Records the leave time on every leave, so the next entry is measured from the latest one.
     */
    public void leftApp(Context context) {
        Preferences.setLongSetting(R.string.pref_key_other_last_left_app_at, Utils.getCurrentTimeInSeconds());
    }

    /**
     * These simply delegate, so a main-activity resume also runs enteredApp.
     */
    public void onMainActivityPause(Activity activity) {
        onActivityPause(activity);
    }

    public void onMainActivityResume(Activity activity) {
        onActivityResume(activity);
    }


    /**
     * A pause only notifies the adapters. The leave time changes only through leftApp.
     */
    public void onActivityPause(Activity activity) {
        for (Network n : mAnalyticsNetworkAdapters.keySet()) {
            mAnalyticsNetworkAdapters.get(n).onActivityPause(activity);
        }
    }

    /**
     * Adapters are notified first, then enteredApp runs. Session tracking therefore works even
     * when init registered nothing.
     */
    public void onActivityResume(Activity activity) {
        for (Network n : mAnalyticsNetworkAdapters.keySet()) {
            mAnalyticsNetworkAdapters.get(n).onActivityResume(activity);
        }

        enteredApp(activity);
    }

    public void onActivityStart(Activity activity) {
        for (Network n : mAnalyticsNetworkAdapters.keySet()) {
            mAnalyticsNetworkAdapters.get(n).onActivityStart(activity);
        }
    }

    public void onActivityStop(Activity activity) {
        for (Network n : mAnalyticsNetworkAdapters.keySet()) {
            mAnalyticsNetworkAdapters.get(n).onActivityStop(activity);
        }
    }


    public void onServiceCreate(Service service) {
        for (Network n : mAnalyticsNetworkAdapters.keySet()) {
            mAnalyticsNetworkAdapters.get(n).onServiceCreate(service);
        }
    }

    public void onServiceDestroy(Service service) {
        for (Network n : mAnalyticsNetworkAdapters.keySet()) {
            mAnalyticsNetworkAdapters.get(n).onServiceDestroy(service);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (Network n : mAnalyticsNetworkAdapters.keySet()) {
            mAnalyticsNetworkAdapters.get(n).onConfigChanged(newConfig);
        }
    }

    /**
     * The named network must be registered, because the result of the map lookup is used without a
     * check. The same rule applies to every single-network method below.
     */
    public void reportEcommerceCheckoutStep(Network network, int step) {
        mAnalyticsNetworkAdapters.get(network).reportEcommerceCheckoutStep(step);
    }

    public void reportEcommerceTransaction(
            Network network, String itemTitle, String subscriptionId, String additionalInfo, double amount, String currency) {
        mAnalyticsNetworkAdapters.get(network).reportEcommerceTransaction(
                itemTitle, subscriptionId, additionalInfo, amount, currency);
    }

    public void reportEvent(Network network, String category, String subcategory, String additionalInfo, long value) {
        mAnalyticsNetworkAdapters.get(network).reportEvent(category, subcategory, additionalInfo, value);
    }

    public void reportTimedEvent(Network network, String category, String subcategory, String additionalInfo, long value) {
        mAnalyticsNetworkAdapters.get(network).reportTimedEvent(category, subcategory, additionalInfo, value);
        // Every timed event is followed by a plain event with the same values. With
        // FirebaseAdapter, whose timed method is empty, only the plain event is logged.
        mAnalyticsNetworkAdapters.get(network).reportEvent(category, subcategory, additionalInfo, value);
    }

    public void reportScreenView(Network network, String screenName) {
        mAnalyticsNetworkAdapters.get(network).reportScreenView(screenName);
    }

    public void reportGoalReached(Network network, String goalName, int goalValue, int syncedPrefKey) {
        //check if we have synced goal
        if (Preferences.getBooleanSetting(syncedPrefKey, false)) {
            return;
        }

        //sync goal
        mAnalyticsNetworkAdapters.get(network).reportGoal(goalName, goalValue);
    }

    /**
     * From here on, each overload has no network argument and sends the call to every registered
     * adapter.
     */
    public void reportEcommerceCheckoutStep(int step) {
        for (Network n : mAnalyticsNetworkAdapters.keySet()) {
            mAnalyticsNetworkAdapters.get(n).reportEcommerceCheckoutStep(step);
        }
    }

    public void reportEcommerceTransaction(
            String itemTitle, String subscriptionId, String additionalInfo, double amount, String currency) {
        for (Network n : mAnalyticsNetworkAdapters.keySet()) {
            mAnalyticsNetworkAdapters.get(n).reportEcommerceTransaction(
                    itemTitle, subscriptionId, additionalInfo, amount, currency);
        }
    }

    public void reportEvent(final String category, String subcategory, String additionalInfo, long value) {
        for (Network n : mAnalyticsNetworkAdapters.keySet()) {
            mAnalyticsNetworkAdapters.get(n).reportEvent(
                    category, subcategory, additionalInfo, value);
        }
    }

    public void reportTimedEvent(final String category, String subcategory, String additionalInfo, long value) {
        for (Network n : mAnalyticsNetworkAdapters.keySet()) {
            mAnalyticsNetworkAdapters.get(n).reportTimedEvent(category, subcategory, additionalInfo, value);
            //log also a single event
            mAnalyticsNetworkAdapters.get(n).reportEvent(category, subcategory, additionalInfo, value);
        }
    }

    public void reportScreenView(String screenName) {
        for (Network n : mAnalyticsNetworkAdapters.keySet()) {
            mAnalyticsNetworkAdapters.get(n).reportScreenView(screenName);
        }
    }

    public void reportGoalReached(String goalName, int goalValue, int syncedPrefKey) {
        //check if we have synced goal
        if (Preferences.getBooleanSetting(syncedPrefKey, false)) {
            return;
        }

        //sync goal
        for (Network n : mAnalyticsNetworkAdapters.keySet()) {
            mAnalyticsNetworkAdapters.get(n).reportGoal(goalName, goalValue);
        }
    }

    /**
     * scope is passed through unchanged; each adapter decides what it means.
     */
    public void setProperty(int scope, String name, String description) {
        for (Network n : mAnalyticsNetworkAdapters.keySet()) {
            mAnalyticsNetworkAdapters.get(n).setProperty(scope, name, description);
        }
    }
}
