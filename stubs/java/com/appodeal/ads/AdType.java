// Stand-in for the Appodeal ads SDK (com.appodeal.ads), an ad service that is not used here.
// SDK-internal type that the app's ApiRequestBuilder uses, in the form it uses it.
package com.appodeal.ads;

public enum AdType {
    Interstitial, Video, Rewarded, Banner, Mrec, Native
}
