// Stand-in for the Appodeal ads SDK (com.appodeal.ads.utils), an ad service that is not used here.
// SDK-internal type that the app's ApiRequestBuilder uses, in the form it uses it.
// Counts ad events per ad type; track is where the SDK's ads would report them.
package com.appodeal.ads.utils;

import com.appodeal.ads.AdType;

import java.util.EnumMap;
import java.util.Map;

public class EventsTracker {
    public enum EventType {
        Impression,
        Click,
        Finish
    }

    private static final EventsTracker sInstance = new EventsTracker();
    private final Map<AdType, int[]> mCounts = new EnumMap<>(AdType.class);

    public static EventsTracker get() {
        return sInstance;
    }

    public synchronized void track(AdType adType, EventType eventType) {
        int[] counts = mCounts.get(adType);
        if (counts == null) {
            counts = new int[EventType.values().length];
            mCounts.put(adType, counts);
        }
        counts[eventType.ordinal()]++;
    }

    public synchronized int getCount(AdType adType, EventType eventType) {
        int[] counts = mCounts.get(adType);
        return counts == null ? 0 : counts[eventType.ordinal()];
    }

    public synchronized int getTotalCount(EventType eventType) {
        int total = 0;
        for (int[] counts : mCounts.values()) {
            total += counts[eventType.ordinal()];
        }
        return total;
    }
}
