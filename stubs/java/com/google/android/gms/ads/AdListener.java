// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not used here.
// Only what AdManager, AdMobBanner and AdMobInterstitial call; nothing ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
