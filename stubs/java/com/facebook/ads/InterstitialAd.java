// Stand-in for the Facebook Audience Network SDK's interstitial (com.facebook.ads), an ad service
// that is not used here. AppoDealAdManager only declares a field of this type.
package com.facebook.ads;

public class InterstitialAd {
}
