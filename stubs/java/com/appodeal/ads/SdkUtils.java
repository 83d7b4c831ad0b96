// Stand-in for the Appodeal ads SDK (com.appodeal.ads), an ad service that is not used here.
// SDK-internal type that the app's ApiRequestBuilder uses, in the form it uses it.
package com.appodeal.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

public class SdkUtils {
    /** Whether the app carries the multidex support library. */
    public static boolean isMultidex() {
        try {
            Class.forName("androidx.multidex.MultiDex");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** The installed WebView's version, or null when none is known. */
    public static String getWebViewVersion(Context context) {
        try {
            PackageInfo info = WebView.getCurrentWebViewPackage();
            return info != null ? info.versionName : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
