/*
 * Turns reporting calls into Firebase Analytics events and user properties, using one
 * FirebaseAnalytics instance fetched in the constructor. Checkout, purchase, custom events and
 * screen views each become a logEvent call, and setProperty becomes setUserProperty. Timed events,
 * goals and every lifecycle hook have empty bodies, so for this backend those calls have no
 * effect.
 */
package com.braretec.iptv4all.analytics.adapters;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAdapter implements AnalyticsNetworkAdapter {

    public final FirebaseAnalytics mFirebaseAnalytics;

    public FirebaseAdapter(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void reportEcommerceCheckoutStep(int step) {
        Bundle bundle = new Bundle();
        // Logs BEGIN_CHECKOUT with an empty bundle, whatever the step value.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);
    }

    @Override
    public void reportEcommerceTransaction(String itemTitle, String subscriptionId, String additionalInfo, double amount, String currency) {
        Bundle bundle = new Bundle();
        // The arguments are placed by position: itemTitle is sent as the transaction id,
        // subscriptionId as the item id, and additionalInfo as the item name.
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, itemTitle);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, subscriptionId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, additionalInfo);
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, amount);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
    }

    @Override
    public void reportEvent(String category, String subcategory, String additionalInfo, long value) {
        Bundle bundle = new Bundle();
        // A null subcategory or additionalInfo is left out, but value is always added. For
        // example, reportEvent("play", "start", null, 3) logs event "play" with action=start and
        // value=3.
        if (subcategory != null) {
            bundle.putString("action", subcategory);
        }
        if (additionalInfo != null) {
            bundle.putString("label", additionalInfo);
        }
        bundle.putLong("value", value);
        // category becomes the Firebase event name itself, so it must meet Firebase's event-name
        // rules.
        mFirebaseAnalytics.logEvent(category, bundle);
    }

    @Override
    public void reportTimedEvent(String category, String subcategory, String additionalInfo, long value) {

    }

    @Override
    public void reportScreenView(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString("name", screenName);
        // Every screen is logged as one custom event named "screen", with the screen name in its
        // "name" parameter.
        mFirebaseAnalytics.logEvent("screen", bundle);
    }

    @Override
    public void reportGoal(String goalName, int goalValue) {

    }

    @Override
    public void setProperty(int scope, String name, String description) {
        // scope is ignored; name becomes the user property key and description becomes its value.
        mFirebaseAnalytics.setUserProperty(name, description);
    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityStart(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void onServiceCreate(Service service) {

    }

    @Override
    public void onServiceDestroy(Service service) {

    }

    @Override
    public void onConfigChanged(Configuration newConfig) {

    }
}
