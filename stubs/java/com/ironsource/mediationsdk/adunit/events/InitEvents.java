// Stand-in for the ironSource mediation SDK (com.ironsource.mediationsdk), an ad service that is not
// used here. Only what the app's event reporters in adunit/events call, in the form they call it.
// Event helper the reporter builds; the app's code sends nothing through it.
package com.ironsource.mediationsdk.adunit.events;

public final class InitEvents extends BaseAdUnitEvents {
    public InitEvents(AdUnitEventReporter reporter) {
        super(reporter);
    }
}
