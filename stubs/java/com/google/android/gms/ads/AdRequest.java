// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not used here.
// Only what AdManager, AdMobBanner and AdMobInterstitial call; nothing ever loads.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
