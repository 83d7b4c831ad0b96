// Stand-in for the Appodeal ads SDK (com.appodeal.ads.utils), an ad service that is not used here.
// SDK-internal type that the app's ApiRequestBuilder uses, in the form it uses it.
// Collects the "sa" entries of a request. This stand-in gathers nothing from the device, so the
// array is empty.
package com.appodeal.ads.utils;

import android.content.Context;

import org.json.JSONArray;

public class SaDataProvider {
    public static JSONArray collect(Context context) {
        return new JSONArray();
    }
}
