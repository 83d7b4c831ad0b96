// Stand-in for the Appodeal ads SDK (com.appodeal.ads), an ad service that is not used here.
// Public API as AppoDealAdManager and AppodealWrapperAdapter call it. No ad is served unless a
// test's own call supplies one.
// A native ad: the texts and rating the app's ad rows show.
package com.appodeal.ads;

public class NativeAd {
    private final String mTitle;
    private final String mDescription;
    private final float mRating;
    private final String mCallToAction;

    public NativeAd(String title, String description, float rating, String callToAction) {
        mTitle = title;
        mDescription = description;
        mRating = rating;
        mCallToAction = callToAction;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public float getRating() {
        return mRating;
    }

    public String getCallToAction() {
        return mCallToAction;
    }
}
