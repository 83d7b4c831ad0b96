// Stand-in for the Appodeal ads SDK (com.appodeal.ads), an ad service that is not used here.
// SDK-internal type that the app's ApiRequestBuilder uses, in the form it uses it.
// Extra data the app attaches to requests: none unless put here.
package com.appodeal.ads;

import org.json.JSONObject;

public class ExtraData {
    private static final JSONObject sJson = new JSONObject();

    public static JSONObject getJson() {
        return sJson;
    }
}
