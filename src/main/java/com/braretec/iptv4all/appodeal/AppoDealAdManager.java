/*
 * Gates Appodeal interstitial and banner ads for free builds, where the string resource is_free
 * equals "true". onCreate must run first: it stores the activity that every show method reads
 * is_free from, loads the app key from manifest metadata and starts the banner. Each
 * forceShowInterstitial call raises a zapping click counter kept in Preferences. Once the minimum
 * play time has passed, it shows an interstitial when either the session-scaled interval has
 * elapsed since the last timed show or three clicks have built up, and only if 60 seconds have
 * passed since the last recorded dismissal. A show resets the counter and stamps the timed key,
 * restarting both paths.
 */
package com.braretec.iptv4all.appodeal;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.appodeal.ads.Appodeal;
import com.facebook.ads.InterstitialAd;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.analytics.AnalyticsManager;

import java.util.Locale;

public class AppoDealAdManager {
    public static final String TAG = AppoDealAdManager.class.getSimpleName();

    /**
     * Created on first use by getInstance and shared from then on.
     */
    public static AppoDealAdManager sInstance;

    /**
     * Set from manifest metadata in onCreate and passed to Appodeal.initialize.
     */
    public String mAppoDealAppKey;
    public Activity mActivity;

    public InterstitialAd interstitialAd;

    /**
     * Base interval of 90000 ms that calcInterstitialInterval divides by log10(sessions + 1).
     */
    public static final long INTERVAL = 1000 * 60 * 1 + 1000 * 30; // 1 Min 30 sec
    public static final long RETRY_TIME = 1000 * 10; // 10 sec;

    /**
     * Bounds for the computed interval: 300000 ms (5 min) and 120000 ms (2 min).
     */
    public static final long MAX_INTERVAL = 1000 * 60 * 5;
    public static final long MIN_INTERVAL = 1000 * 60 * 2;

    /**
     * Measured from the first-launch time in Preferences; until it passes, the
     * forceShowInterstitial methods return without showing.
     */
    public static final long MINIMUM_PLAY_TIME = 10 * 60 * 1000; // 10 min
    /**
     * Minimum gap after the last recorded interstitial dismissal before either show path in
     * forceShowInterstitial can fire.
     */
    public static final long COOLDOWN_TIME = 60 * 1000; // 1 min

    public enum LoadingState {
        NotLoaded, Loading, Loaded;
    }

    public LoadingState mLoadingState = LoadingState.NotLoaded;

    public static AppoDealAdManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppoDealAdManager();
        }
        return sInstance;
    }

    /**
     * Persists the incremented zapping counter and returns the new value, e.g. a stored 2 becomes
     * 3 and 3 is returned.
     */
    public static int incrementAndGetClickCount()
    {
        int clickCounts = Preferences.getIntSetting(R.string.pref_key_other_zapping_click_count, 0);
        clickCounts += 1;
        Preferences.setIntSetting(R.string.pref_key_other_zapping_click_count, clickCounts);
        return clickCounts;
    }

    public static void resetClickCount()
    {
        Preferences.setIntSetting(R.string.pref_key_other_zapping_click_count, 0);
    }


    /**
     * Example: with 1 session, 90000 / log10(2) is about 298974 ms, just under MAX_INTERVAL. From
     * 5 sessions on the quotient drops below 120000, and MIN_INTERVAL applies.
     */
    private long calcInterstitialInterval()
    {
        long sessionCount = AnalyticsManager.getInstance().getSessionsCount();

        // Longer-used installs get shorter intervals: with 9 sessions, 90000 / log10(10) = 90000
        // ms. With 0 sessions log10(1) is 0, the division gives Infinity, its int cast is -1, and
        // the clamps below bring it to MIN_INTERVAL.
        double newInterval = INTERVAL / Math.log10(sessionCount+1);
        long interval = (int) Math.round(newInterval);
        interval = Math.min(interval, MAX_INTERVAL);
        interval = Math.max(interval, MIN_INTERVAL);
        return interval;
    }

    public void showInterstitialForZapping()
    {
        if(mActivity.getString(R.string.is_free).equals("true"))
        {
            forceShowInterstitial();
        }
    }

    public synchronized void forceShowInterstitial()
    {
        if(mActivity.getString(R.string.is_free).equals("true"))
        {
            // The click is counted before the play-time check, so clicks made during the first ten
            // minutes still add toward the three-click path.
            int counts = AppoDealAdManager.incrementAndGetClickCount();
            final long currentTime = System.currentTimeMillis();

            {
                //skip while the minimum play time since first launch has not passed yet
                final long firstLaunchTime = Preferences.getLongSetting(R.string.pref_key_first_launch_time, -1);

                // A missing first-launch time (-1), or one in the future as after a clock change,
                // counts as passed. Otherwise 10 minutes must have elapsed: a launch 5 minutes ago
                // gives 300000 < 600000, and the method returns.
                final boolean minimumPlayTimeOverPassed = (firstLaunchTime == -1 || firstLaunchTime > currentTime || currentTime - firstLaunchTime >= MINIMUM_PLAY_TIME);

                if(!minimumPlayTimeOverPassed)
                {
                    return;
                }
            }

            final long interval = calcInterstitialInterval();

            final long lastDismiss = Preferences.getLongSetting(R.string.pref_key_other_last_interstitial_dismissed, 0);
            long fallbackTimeDismiss = Preferences.getLongSetting(R.string.pref_key_other_last_timed_interstitial_dismissed, 0);

            // No timed show recorded yet, so the timer starts now and the interval path cannot
            // fire on this first call.
            if(fallbackTimeDismiss == 0)
            {
                Preferences.setLongSetting(R.string.pref_key_other_last_timed_interstitial_dismissed, currentTime);
                fallbackTimeDismiss = currentTime;
            }


            Log.e(TAG, String.format(Locale.US, "Still %d seconds or %d clicks missing", Math.max(0, (interval - (currentTime - fallbackTimeDismiss))), (3 - counts )));

            // Interval path: true once interval ms have passed since the last timed show, e.g. a
            // 120000 ms interval and a show 130 s ago.
            boolean shouldShowFallback = (((currentTime - fallbackTimeDismiss) >= interval) || (lastDismiss > currentTime)); //next click
            // With lastDismiss at 0 (no dismiss recorded) this is always true.
            boolean isCooledDown = currentTime - lastDismiss >= COOLDOWN_TIME; //time from last dissmiss

            boolean canShow = false;

            if((shouldShowFallback && isCooledDown)) //normal click
            {
                canShow = true;
            }
            else if(counts >= 3 && isCooledDown) //3 clicks once cooled down from last dismissal
            {
                canShow = true;
            }

            if(canShow)
            {
                if(mActivity != null)
                {
                    // Resetting the counter restarts the click path, and stamping the timed key
                    // restarts the interval path.
                    Appodeal.show(mActivity, Appodeal.INTERSTITIAL);
                    AppoDealAdManager.resetClickCount();
                    Preferences.setLongSetting(R.string.pref_key_other_last_timed_interstitial_dismissed, currentTime);
                }
            }
        }
    }

    /**
     * Same gating as forceShowInterstitial(), but the ad is shown on the given activity. is_free
     * is still read from mActivity, so onCreate must have run first.
     */
    public synchronized void forceShowInterstitial(Activity activity)
    {
        if(mActivity.getString(R.string.is_free).equals("true"))
        {
            int counts = AppoDealAdManager.incrementAndGetClickCount();
            final long currentTime = System.currentTimeMillis();

            {
                //skip while the minimum play time since first launch has not passed yet
                final long firstLaunchTime = Preferences.getLongSetting(R.string.pref_key_first_launch_time, -1);

                final boolean minimumPlayTimeOverPassed = (firstLaunchTime == -1 || firstLaunchTime > currentTime || currentTime - firstLaunchTime >= MINIMUM_PLAY_TIME);

                if(!minimumPlayTimeOverPassed)
                {
                    return;
                }
            }

            final long interval = calcInterstitialInterval();

            final long lastDismiss = Preferences.getLongSetting(R.string.pref_key_other_last_interstitial_dismissed, 0);
            long fallbackTimeDismiss = Preferences.getLongSetting(R.string.pref_key_other_last_timed_interstitial_dismissed, 0);

            if(fallbackTimeDismiss == 0)
            {
                Preferences.setLongSetting(R.string.pref_key_other_last_timed_interstitial_dismissed, currentTime);
                fallbackTimeDismiss = currentTime;
            }


            Log.e(TAG, String.format(Locale.US, "Still %d seconds or %d clicks missing", Math.max(0, (interval - (currentTime - fallbackTimeDismiss))), (3 - counts )));

            boolean shouldShowFallback = (((currentTime - fallbackTimeDismiss) >= interval) || (lastDismiss > currentTime)); //next click
            boolean isCooledDown = currentTime - lastDismiss >= COOLDOWN_TIME; //time from last dissmiss

            boolean canShow = false;

            if((shouldShowFallback && isCooledDown)) //normal click
            {
                canShow = true;
            }
            else if(counts >= 3 && isCooledDown) //3 clicks once cooled down from last dismissal
            {
                canShow = true;
            }

            if(canShow)
            {
                if(activity != null)
                {
                    Appodeal.show(activity, Appodeal.INTERSTITIAL);
                    AppoDealAdManager.resetClickCount();
                    Preferences.setLongSetting(R.string.pref_key_other_last_timed_interstitial_dismissed, currentTime);
                }
            }
        }
    }


    /**
     * A simpler gate: every second click shows an interstitial, with no play-time, interval or
     * cooldown checks. It also stamps the timed key, which pushes back the interval path of
     * forceShowInterstitial.
     */
    public synchronized void forceShowInterstitial2()
    {
        if(mActivity.getString(R.string.is_free).equals("true"))
        {
            int counts = AppoDealAdManager.incrementAndGetClickCount();
            final long currentTime = System.currentTimeMillis();
            boolean canShow = counts >= 2;

            if(canShow)
            {
                if(mActivity != null)
                {
                    Appodeal.show(mActivity, Appodeal.INTERSTITIAL);
                    AppoDealAdManager.resetClickCount();
                    Preferences.setLongSetting(R.string.pref_key_other_last_timed_interstitial_dismissed, currentTime);
                }
            }
        }
    }


    /**
     * Keeps the activity for later show calls. For free builds it then reads the app key from
     * manifest metadata; if the bundle is null, the key keeps its previous value. Banner options
     * are set before initialize, and the banner is then shown in the view whose id is
     * bannerViewId.
     */
    public synchronized void onCreate(final Activity activity, int bannerViewId) {
        mActivity = activity;
        if(mActivity.getString(R.string.is_free).equals("true"))
        {
            final Bundle metaData = MyApplication.getInstance().getMetadataBundle();
            if (metaData != null) {
                mAppoDealAppKey = metaData.getString(MyApplication.getInstance().getString(R.string.manifest_key_pub_appodeal_app_key));
            }

            Appodeal.setSmartBanners(true);
            Appodeal.setBannerViewId(bannerViewId);
            Appodeal.set728x90Banners(false);

            Appodeal.initialize(activity, mAppoDealAppKey, 7, true);
            Appodeal.show(activity, Appodeal.BANNER_VIEW);
        }

    }

    public synchronized void onDestroy() {
    }

    public synchronized void onStart(final Activity activity, final int screenPosition) {
    }

    public synchronized void onStop() {
    }

    public synchronized void onResume(final Activity activity)
    {
    }
}
