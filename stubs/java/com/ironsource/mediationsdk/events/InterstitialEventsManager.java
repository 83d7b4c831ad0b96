// Stand-in for the ironSource mediation SDK (com.ironsource.mediationsdk), an ad service that is not
// used here. Only what the app's event reporters in adunit/events call, in the form they call it.
// The shared events manager for Interstitial events.
package com.ironsource.mediationsdk.events;

public class InterstitialEventsManager extends BaseEventsManager {
    private static InterstitialEventsManager sInstance;

    public static synchronized InterstitialEventsManager getInstance() {
        if (sInstance == null) {
            sInstance = new InterstitialEventsManager();
        }
        return sInstance;
    }
}
