// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not used here.
// Only what AdManager, AdMobBanner and AdMobInterstitial call; nothing ever loads.
// Banner sizes in dp; the smart banner takes the full width (-1) and a height fitting the screen (-2).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
