/*
 * Drives interstitial ads for one activity: it walks a priority list of network types, keeps one
 * instance loading or loaded, and decides on each forceShowInterstitial call whether a show is
 * due. The lifecycle methods gate work through mIsRunning and a ten-second retry handler that
 * refetches whenever nothing is loaded. Load results come back through the InterstitialListener
 * callbacks, which advance the priority index on error and fire a show that was deferred while
 * loading. Click counts and dismissal times are kept in Preferences, so the pacing rules hold
 * across restarts.
 */
package com.braretec.iptv4all.ad.interstitials;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class InterstitialWrapper implements InterstitialListener {

    public static final String TAG = "InterstitialWrapper";

    /**
     * COOLDOWN_TIME is the one minute after any dismissal, MINIMUM_PLAY_TIME the ten minutes after
     * first launch before any show, and RETRY_TIME the ten-second retry period.
     */
    public static final long COOLDOWN_TIME = 1000 * 60;
    public static final long MIN_INTERVAL = 1000 * 60 * 2;
    public static final long INTERVAL = 1000 * 90, MAX_INTERVAL = 1000 * 60 * 5;
    public static final long MINIMUM_PLAY_TIME = 1000 * 60 * 10;
    public static final long RETRY_TIME = 1000 * 10;

    public Activity mActivity;
    public String[] mPriorities;
    public InterstitialBase mInterstitial;
    /**
     * Refilled from mPriorities on every fetch; mCurrentTypeIndex points into it and cycles on
     * load errors.
     */
    public final List<String> mCurrentPrioritiesList = new ArrayList<>();

    public int mCurrentTypeIndex = 0;
    public boolean mIsRunning = false;
    public LoadingState mLoadingState = LoadingState.NotLoaded;

    public enum LoadingState {
        NotLoaded,
        Loading,
        Loaded
    }

    /**
     * A show request that arrived while loading; onLoadSuccess uses it and sets it back to None.
     */
    public InterstitialBase.Origin mNextToShowOrigin = InterstitialBase.Origin.None;

    public final Handler mRetryHandler = new Handler();

    public void setup(final Activity activity, final String[] priorities) {
        mActivity = activity;
        mPriorities = priorities;
    }

    public synchronized void onCreate() {
        mIsRunning = false;
    }

    public synchronized void onStart(final Activity activity, final String[] priorities) {
        setup(activity, priorities);

        mIsRunning = true;

        // Seeds the timed-dismissal stamp on first start, so the 30-second timer counts from now
        // rather than from zero.
        long lastInterstitial = Preferences.getLongSetting(R.string.pref_key_other_last_timed_interstitial_dismissed, 0L);
        if (lastInterstitial == 0) {
            Preferences.setLongSetting(R.string.pref_key_other_last_timed_interstitial_dismissed, System.currentTimeMillis());
        }

        fetchInterstitial(false);

        startRetryTimer();
    }

    public synchronized void onStop() {
        // Passing false keeps an already loaded ad and its Loaded state for the next onStart.
        resetState(false);

        mRetryHandler.removeCallbacksAndMessages(null);
        mIsRunning = false;
    }

    public synchronized void onDestroy() {
        destroyInterstitial();
        resetState(true);

        mRetryHandler.removeCallbacksAndMessages(null);

        mIsRunning = false;
    }


    /**
     * Counts a click and shows the loaded interstitial when enough clicks or time have passed.
     */
    public synchronized void forceShowInterstitial() {
        if (mActivity == null) {
            return;
        }

        if (mCurrentPrioritiesList.isEmpty()) {
            return;
        }

        // Check don't bypass control
        int counter = incrementAndGetClickCount();
        // The click is counted before any gate, so clicks made during the first ten minutes still
        // add up.
        long diffTime = 0L;
        long firstTime = Preferences.getLongSetting(R.string.pref_key_first_launch_time, -1L);
        long currentTime = System.currentTimeMillis();
        if (firstTime != -1L) {
            // When the clock is earlier than the stored first launch, the difference is treated as
            // 0. The check below then allows the call, so a changed clock cannot block ads forever.
            if (firstTime > currentTime) {
                // Dates change
                diffTime = 0;
            } else {
                diffTime = currentTime - firstTime;
            }
        }
        // Example: first launch at 0 and now at 9 minutes gives diffTime 540000 < 600000, so the
        // call returns. With no stored first launch (-1) the gate is open.
        boolean bypassDontBypass = (firstTime == -1L) || firstTime > currentTime || diffTime >= MINIMUM_PLAY_TIME;
        if (!bypassDontBypass) {
            return;
        }

        long lastInterstitial = Preferences.getLongSetting(R.string.pref_key_other_last_interstitial_dismissed, 0L);
        long lastZappingInterstitial = Preferences.getLongSetting(R.string.pref_key_other_last_timed_interstitial_dismissed, 0L);
        // A missing timer stamp is set to now, which makes zappingSecondsDiff 0, so the timer path
        // waits a full 30 seconds.
        if (lastZappingInterstitial == 0L) {
            lastZappingInterstitial = currentTime;
            Preferences.setLongSetting(R.string.pref_key_other_last_timed_interstitial_dismissed, currentTime);
        }

        long zappingSecondsDiff = (currentTime - lastZappingInterstitial) / 1000;
        // These values only feed the log line; e.g. 12 seconds since the last timed dismissal and
        // 2 clicks logs 18 seconds or 1 click missing.
        long secondsMissing = 30L - zappingSecondsDiff;
        int clicksMissing = 3 - counter;

        Log.e(TAG, String.format(Locale.US, "Still %d seconds or %d clicks missing", secondsMissing < 0 ? 0L : secondsMissing, clicksMissing));

        String adNetworkToUse = null;
        InterstitialBase.Origin origin = InterstitialBase.Origin.Timer;

        // Now check if we have at least waited the proper time since the last time interstitial was fired
        boolean allowTimer = zappingSecondsDiff >= 30L || lastInterstitial > currentTime;

        // Now check if we have actually been away from interstitial for at least some time (1min)
        // We do not care if it is the main interstitial or timer one.
        boolean inCooldownAfterInterstitial = (currentTime - lastInterstitial) < COOLDOWN_TIME;
        // The timer path needs 30 seconds since the last timed dismissal, or a last dismissal in
        // the future after a clock change, plus one minute since any dismissal.
        if (allowTimer && !inCooldownAfterInterstitial) {
            // Only whether this is non-null matters later; the string itself is never read.
            adNetworkToUse = "plebullshit";
        }

        // ZAPPING INTERSTITIAL
        if (!inCooldownAfterInterstitial) {
            // Three or more counted clicks tag the show as Zapping instead of Timer, still subject
            // to the one-minute cooldown.
            if (counter >= 3) {
                adNetworkToUse = "plebullshit";
                origin = InterstitialBase.Origin.Zapping;
            }
        }

        if (adNetworkToUse != null) {
            // While loading, the show is deferred to onLoadSuccess through mNextToShowOrigin;
            // NotLoaded drops the request; Loaded shows at once.
            if (mLoadingState == LoadingState.Loading) {
                mNextToShowOrigin = origin;
            } else if (mLoadingState == LoadingState.NotLoaded) {
                mNextToShowOrigin = InterstitialBase.Origin.None;
            } else {
                mNextToShowOrigin = InterstitialBase.Origin.None;
                mInterstitial.setOrigin(origin);
                showInterstitial(mInterstitial);
            }
        }
    }

    public static int incrementAndGetClickCount() {
        // Stored in Preferences, so the count survives restarts; showInterstitial resets it after
        // a successful show.
        int counter = Preferences.getIntSetting(R.string.pref_key_other_zapping_click_count, 0);
        ++counter;
        Preferences.setIntSetting(R.string.pref_key_other_zapping_click_count, counter);
        return counter;
    }

    public static void resetClickCount() {
        Preferences.setIntSetting(R.string.pref_key_other_zapping_click_count, 0);
    }

    private void destroyInterstitial() {
        if (mInterstitial != null) {
            // The listener is cleared first so late callbacks from the destroyed instance no
            // longer reach this wrapper.
            mInterstitial.setManagerListener(null);
            mInterstitial.destroy();
            mInterstitial = null;
        }
    }

    private void fetchInterstitial(final boolean force) {
        // Without force an already loaded ad is kept. With force, resetState(true) also sets
        // NotLoaded, so load is not blocked by its Loaded guard.
        if (mLoadingState == LoadingState.Loaded && (mInterstitial != null) && !force) {
            return;
        }

        destroyInterstitial();
        resetState(force);
        mCurrentPrioritiesList.clear();
        Collections.addAll(mCurrentPrioritiesList, mPriorities);

        load();
    }

    private void startRetryTimer() {
        // Pending callbacks are removed first so only one retry chain runs. Every ten seconds
        // while running, a state other than Loaded forces a fresh fetch from the first priority.
        mRetryHandler.removeCallbacksAndMessages(null);
        mRetryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsRunning) {
                    if (mLoadingState != LoadingState.Loaded) {
                        fetchInterstitial(true);
                        Log.e(TAG, "Interstitial took to long to load. Retrying...");
                    }

                    startRetryTimer();
                }
            }
        }, RETRY_TIME);
    }

    private void resetState(final boolean force) {
        // Index and pending origin are always reset; destroying the instance and clearing Loaded
        // happen only when forced.
        if (force) {
            destroyInterstitial();
            mLoadingState = LoadingState.NotLoaded;
        }
        mCurrentTypeIndex = 0;
        mNextToShowOrigin = InterstitialBase.Origin.None;
    }

    private void load() {
        if (mActivity == null || mCurrentPrioritiesList.isEmpty() || mLoadingState == LoadingState.Loaded) {
            return;
        }

        destroyInterstitial();
        mLoadingState = LoadingState.Loading;
        final String type = mCurrentPrioritiesList.get(mCurrentTypeIndex);
        try {
            Log.e(TAG, String.format(Locale.US, "Loading interstitial for \"%s\"", type));

            mInterstitial = InterstitialBase.Factory.createInstance(type, mActivity);
            mInterstitial.setManagerListener(this);
            mInterstitial.load();
        } catch (Exception e) {
            Log.e(TAG, String.format(Locale.US, "Error when loading interstitial for \"%s\"", type), e);
            onLoadError();
        }
    }

    private void showInterstitial(final InterstitialBase interstitial) {
        boolean showed = interstitial.show();
        if (showed) {
            Preferences.setBooleanSetting(R.string.pref_key_other_rater_interstitials, true);
            resetClickCount();
            Log.e(TAG, String.format(Locale.US, "Showing interstitial for origin %s!", interstitial.getOrigin()));
        } else {
            // A failed show discards the instance and starts a fresh load from the top of the
            // list.
            fetchInterstitial(true);
        }
    }

    @Override
    public void onLoadSuccess() {
        if (mActivity == null || mCurrentPrioritiesList.isEmpty()) {
            return;
        }

        // Callbacks arriving after the instance was destroyed are ignored.
        if (mInterstitial == null) {
            return;
        }

        mLoadingState = LoadingState.Loaded;
        Log.e(TAG, String.format(Locale.US, "Interstitial for \"%s\" loaded", mCurrentPrioritiesList.get(mCurrentTypeIndex)));

        // A deferred request is shown only while running, so a load finishing after onStop keeps
        // the ad for later.
        if (mNextToShowOrigin != InterstitialBase.Origin.None && mIsRunning) {
            final InterstitialBase interstitial = mInterstitial;
            interstitial.setOrigin(mNextToShowOrigin);
            showInterstitial(interstitial);
            mNextToShowOrigin = InterstitialBase.Origin.None;
        }
    }

    @Override
    public void onLoadError() {
        if (mActivity == null || mCurrentPrioritiesList.isEmpty()) {
            return;
        }

        // Only a load in progress advances the index, so error callbacks for an abandoned attempt
        // are ignored. With three types, errors move the index 0 to 1 to 2, each loading the next
        // type; an error at 2 wraps to 0, stops with NotLoaded, and the retry timer restarts the
        // whole list after ten seconds.
        if (mLoadingState == LoadingState.Loading) {
            mCurrentTypeIndex = mCurrentTypeIndex >= (mCurrentPrioritiesList.size() - 1) ? 0 : (mCurrentTypeIndex + 1);
            if (mCurrentTypeIndex != 0) {
                startRetryTimer();
                load();
            } else {
                mLoadingState = LoadingState.NotLoaded;
                startRetryTimer();
            }
        }
    }

    @Override
    public void onDismiss() {
        long now = System.currentTimeMillis();
        // Any dismissal starts the one-minute cooldown.
        Preferences.setLongSetting(R.string.pref_key_other_last_interstitial_dismissed, now);

        // If this interstitial was a time-based one, keep track of its dismiss time.
        if (mInterstitial != null) {
            // Only Timer shows reset the 30-second timer stamp, so zapping shows don't push the
            // timer back.
            if (mInterstitial.getOrigin() == InterstitialBase.Origin.Timer) {
                Preferences.setLongSetting(R.string.pref_key_other_last_timed_interstitial_dismissed, now);
            }
        }

        // Preloads the next ad right after the current one closes.
        fetchInterstitial(true);
    }

    @Override
    public void onAdClicked() {

    }

}
