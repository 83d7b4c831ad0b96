/*
 * Contract each analytics backend implements: reporting calls, and lifecycle hooks that
 * AnalyticsManager passes on for activities, services and configuration changes.
 */
package com.braretec.iptv4all.analytics.adapters;

import android.app.Activity;
import android.app.Service;
import android.content.res.Configuration;

public interface AnalyticsNetworkAdapter {
    void reportEcommerceCheckoutStep(int step);

    void reportEcommerceTransaction(String itemTitle, String subscriptionId, String additionalInfo, double amount, String currency);

    void reportEvent(String category, String subcategory, String additionalInfo, long value);

    /**
     * AnalyticsManager follows every call to this method with reportEvent using the same
     * arguments.
     */
    void reportTimedEvent(String category, String subcategory, String additionalInfo, long value);

    void reportScreenView(String screenName);

    void reportGoal(String goalName, int goalValue);

    /**
     * The meaning of scope is left to each implementation; FirebaseAdapter ignores it.
     */
    void setProperty(int scope, String name, String description);

    void onActivityPause(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityStart(Activity activity);

    void onActivityStop(Activity activity);

    void onServiceCreate(Service service);

    void onServiceDestroy(Service service);

    void onConfigChanged(Configuration newConfig);
}
