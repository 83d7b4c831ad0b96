// Stand-in for the ironSource mediation SDK (com.ironsource.mediationsdk), an ad service that is not
// used here. Only what the app's event reporters in adunit/events call, in the form they call it.
package com.ironsource.mediationsdk;

public class IronSource {
    public enum AD_UNIT {
        REWARDED_VIDEO,
        INTERSTITIAL,
        OFFERWALL,
        BANNER
    }
}
