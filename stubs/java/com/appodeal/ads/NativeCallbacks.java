// Stand-in for the Appodeal ads SDK (com.appodeal.ads), an ad service that is not used here.
// Public API as AppoDealAdManager and AppodealWrapperAdapter call it. No ad is served unless a
// test's own call supplies one.
package com.appodeal.ads;

public interface NativeCallbacks {
    void onNativeLoaded();

    void onNativeFailedToLoad();

    void onNativeShown(NativeAd nativeAd);

    void onNativeShowFailed(NativeAd nativeAd);

    void onNativeClicked(NativeAd nativeAd);

    void onNativeExpired();
}
