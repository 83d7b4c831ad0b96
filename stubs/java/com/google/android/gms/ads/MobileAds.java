// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not used here.
// Only what AdManager, AdMobBanner and AdMobInterstitial call; nothing ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static boolean initialized;
    static float appVolume = 1f;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void setAppVolume(float volume) {
        appVolume = volume;
    }
}
