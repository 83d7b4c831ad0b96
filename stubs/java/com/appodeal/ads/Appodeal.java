// Stand-in for the Appodeal ads SDK (com.appodeal.ads), an ad service that is not used here.
// Public API as AppoDealAdManager and AppodealWrapperAdapter call it. No ad is served unless a
// test's own call supplies one.
// Keeps what it was given (app key, ad types, consent, banner settings); native ads come only from
// addNativeAd; interstitials and banners never load, so show answers false.
package com.appodeal.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER_VIEW = 64;
    public static final int NATIVE = 512;

    static String appKey;
    static int adTypes;
    static boolean consent;
    static boolean smartBanners;
    static boolean banners728x90;
    static int bannerViewId;
    static NativeCallbacks nativeCallbacks;
    static final List<NativeAd> nativeAds = new ArrayList<>();

    /**
     * Only stores its arguments and loads nothing, unlike Appodeal, whose initialize starts the
     * SDK loading ads of the given types.
     */
    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
        Appodeal.appKey = appKey;
        Appodeal.adTypes = adTypes;
        Appodeal.consent = consent;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setSmartBanners(boolean enabled) {
        smartBanners = enabled;
    }

    public static void setBannerViewId(int id) {
        bannerViewId = id;
    }

    public static void set728x90Banners(boolean enabled) {
        banners728x90 = enabled;
    }

    public static void setNativeCallbacks(NativeCallbacks callbacks) {
        nativeCallbacks = callbacks;
    }

    public static synchronized boolean isLoaded(int adType) {
        return adType == NATIVE && !nativeAds.isEmpty();
    }

    /** Nothing but native ads can be loaded here, and those are not shown through show. */
    public static boolean show(Activity activity, int adType) {
        return false;
    }

    /** Hands out up to count loaded native ads; each is given once. */
    public static synchronized List<NativeAd> getNativeAds(int count) {
        List<NativeAd> result = new ArrayList<>();
        while (result.size() < count && !nativeAds.isEmpty()) {
            result.add(nativeAds.remove(0));
        }
        return result;
    }

    /** The only way an ad arrives here: a test supplies a native ad, as if it had loaded. */
    public static void addNativeAd(NativeAd ad) {
        synchronized (Appodeal.class) {
            nativeAds.add(ad);
        }
        if (nativeCallbacks != null) {
            nativeCallbacks.onNativeLoaded();
        }
    }
}
