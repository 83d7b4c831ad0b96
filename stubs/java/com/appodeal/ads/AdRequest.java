// Stand-in for the Appodeal ads SDK (com.appodeal.ads), an ad service that is not used here.
// SDK-internal type that the app's ApiRequestBuilder uses, in the form it uses it.
// One ad request: its ids and the stats being gathered for it.
package com.appodeal.ads;

import com.appodeal.ads.api.Stats;

public class AdRequest<AdObjectType extends AdObject> {
    private final String mImpressionId;
    private final String mMainId;
    private final Long mSegmentId;
    private final Stats.Builder mStatsBuilder = Stats.newBuilder();

    public AdRequest(String impressionId, String mainId, Long segmentId) {
        mImpressionId = impressionId;
        mMainId = mainId;
        mSegmentId = segmentId;
    }

    public String getImpressionId() {
        return mImpressionId;
    }

    public String getMainId() {
        return mMainId;
    }

    public Long getSegmentId() {
        return mSegmentId;
    }

    public Stats.Builder getStatsBuilder() {
        return mStatsBuilder;
    }
}
