/*
 * Keeps one shared instance that starts the Mobile Ads SDK and drives an interstitial wrapper and
 * a banner wrapper from activity lifecycle calls. Callers pair onCreate with onDestroy and onStart
 * with onStop. Two counters let several activities share the wrappers, and only the last matching
 * onDestroy or onStop stops them. The static priority arrays are handed to the wrappers at every
 * setup and start. When isTV() is true at creation no wrappers exist, and the null checks make the
 * later calls skip them.
 */
package com.braretec.iptv4all.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.MobileAds;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.ad.banners.BannerWrapper;
import com.braretec.iptv4all.ad.interstitials.InterstitialWrapper;

public class AdManager {
    public enum State {
        NotInitialized, Initialized, Running
    }

    public static final int DEFAULT_SHOW_INTERSTITIAL_EVERY = 3;

    public static AdManager sInstance;

    public static final String NETWORK_ADMOB_1 = "admob";
    public static final String NETWORK_ADMOB_5 = "admob_5";
    public static final String NETWORK_FACEBOOK = "facebook";
    public static final String NETWORK_MOPUB = "mopub";
    public static final String[] INTERSTITIAL_PRIORITIES = new String[] { NETWORK_ADMOB_1, NETWORK_ADMOB_5 };
    public static final String[] BANNER_PRIORITIES = new String[] { NETWORK_ADMOB_1, NETWORK_ADMOB_5 };

    // priorities
    public static String[] mInterstitialPriorities;
    public static String[] mBannerPriorities;

    static {
        // The fields point at the same array objects as the constants, so an element changed
        // through either is seen by both.
        AdManager.mInterstitialPriorities = AdManager.INTERSTITIAL_PRIORITIES;
        AdManager.mBannerPriorities = AdManager.BANNER_PRIORITIES;
    }

    // wrappers
    public InterstitialWrapper mInterstitialWrapper;
    public BannerWrapper mBannerWrapper;

    public State mState = State.NotInitialized;
    public int mCreatedCount = 0;
    public int mStartedCount = 0;

//------------------------------------------------------------------------------------------------
// Public methods
//------------------------------------------------------------------------------------------------

    public static AdManager getInstance() {
        if (sInstance == null)
            sInstance = new AdManager();

        return sInstance;
    }

    public AdManager() {
    }

    private boolean isInitialized() {
        return (mState == State.Initialized);
    }

    private boolean isRunning() {
        return (mState == State.Running);
    }

//------------------------------------------------------------------------------------------------
// Public methods
//------------------------------------------------------------------------------------------------

    public synchronized void onCreate(Activity activity, int bannerContainerViewId) {
        mCreatedCount += 1;

        MobileAds.initialize(activity.getApplicationContext());

        // A volume of zero plays the SDK's ads muted.
        MobileAds.setAppVolume(0);

        if (!MyApplication.getInstance().isTV()) {
            // Wrappers are built once and reused until the last onDestroy. Each onCreate still
            // runs their onCreate, which for the banner wrapper clears its running flag.
            if (mInterstitialWrapper == null)
                mInterstitialWrapper = new InterstitialWrapper();

            mInterstitialWrapper.onCreate();

            if (mBannerWrapper == null)
                mBannerWrapper = new BannerWrapper();

            mBannerWrapper.onCreate();
        }

        mState = State.Initialized;

        if (isInitialized())
            setupWrappers(activity, bannerContainerViewId);
    }

    public synchronized void onDestroy() {
        // Example: two activities call onCreate, so the count is 2. The first onDestroy leaves 1
        // and returns; the second reaches 0 and releases both wrappers, so the next onCreate
        // builds new ones.
        mCreatedCount -= 1;
        if (mCreatedCount>0)
            return;

        mState = State.NotInitialized;

        if (mInterstitialWrapper != null) {
            mInterstitialWrapper.onDestroy();
            mInterstitialWrapper = null;
        }

        if (mBannerWrapper != null) {
            mBannerWrapper.onDestroy();
            mBannerWrapper = null;
        }
    }

    public synchronized void onStart(Activity activity, int bannerContainerViewId) {
        mStartedCount += 1;
        mState = State.Running;
        // The container is looked up in this activity; if it has none, only the interstitial is
        // started.
        ViewGroup container = activity.findViewById(bannerContainerViewId);

        if (!isRunning()) {
            if (container != null) {
                container.setVisibility(View.GONE);
            }

            return;
        }

        if (mInterstitialWrapper != null)
            mInterstitialWrapper.onStart(activity, mInterstitialPriorities);

        if (mBannerWrapper != null && container != null) {
            container.setVisibility(View.VISIBLE);
            mBannerWrapper.onStart(activity, container, mBannerPriorities);
        }
    }

    public synchronized void onStop() {
        mStartedCount -= 1;
        if (mStartedCount>0)
            return;

        // Only the last unmatched onStop gets here, and the banner wrapper's stop also removes its
        // current ad.
        mState = State.Initialized;

        if (mInterstitialWrapper != null)
            mInterstitialWrapper.onStop();
        if (mBannerWrapper != null)
            mBannerWrapper.onStop();
    }

    public synchronized void setupWrappers(Activity activity, int bannerContainerViewId) {
        if (mInterstitialWrapper != null)
            mInterstitialWrapper.setup(activity, mInterstitialPriorities);

        // With no container in the activity, the banner wrapper keeps whatever container it had
        // before.
        ViewGroup container = activity.findViewById(bannerContainerViewId);
        if (mBannerWrapper != null && container != null)
            mBannerWrapper.setup(activity, container, mBannerPriorities);
    }

    /**
     * Does nothing before onCreate builds the wrapper or after the last onDestroy clears it.
     */
    public void showInterstitialForZapping() {
        if (mInterstitialWrapper == null)
            return;

        mInterstitialWrapper.forceShowInterstitial();
    }

    public void showTvPreroll(TVPrerollHandler prerollHandler) {
        // The handler is called at once on the caller's thread, and no preroll ad is requested.
        prerollHandler.onFinished();
    }


    public interface TVPrerollHandler {
        void onFinished();
    }
}
