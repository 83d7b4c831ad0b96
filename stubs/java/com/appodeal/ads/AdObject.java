// Stand-in for the Appodeal ads SDK (com.appodeal.ads), an ad service that is not used here.
// SDK-internal type that the app's ApiRequestBuilder uses, in the form it uses it.
// One loaded ad; keeps its ad unit stats.
package com.appodeal.ads;

import org.json.JSONObject;

public class AdObject {
    private final JSONObject mAdUnitStats;

    public AdObject(JSONObject adUnitStats) {
        mAdUnitStats = adUnitStats;
    }

    public JSONObject getAdUnitStats() {
        return mAdUnitStats;
    }
}
