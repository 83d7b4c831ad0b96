// Stand-in for Firebase (com.google.firebase), which needs a Firebase project and its servers.
// Only what the app calls; it sends nothing.
// Keeps each logged event (name and parameters, in order) and each user property; tests read them
// through getLoggedEvents and getUserProperty.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    public static final class Event {
        public static final String BEGIN_CHECKOUT = "begin_checkout";
        public static final String PURCHASE = "purchase";
    }

    public static final class Param {
        public static final String TRANSACTION_ID = "transaction_id";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
    }

    private static FirebaseAnalytics sInstance;

    private final List<Pair<String, Bundle>> mEvents = new ArrayList<>();
    private final Map<String, String> mUserProperties = new HashMap<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    /**
     * Every name is kept as given; the real SDK drops events whose names break its naming rules.
     */
    public synchronized void logEvent(String name, Bundle params) {
        mEvents.add(new Pair<>(name, params == null ? null : new Bundle(params)));
    }

    public synchronized void setUserProperty(String name, String value) {
        mUserProperties.put(name, value);
    }

    public synchronized List<Pair<String, Bundle>> getLoggedEvents() {
        return new ArrayList<>(mEvents);
    }

    public synchronized String getUserProperty(String name) {
        return mUserProperties.get(name);
    }
}
