// Stand-in for the ironSource mediation SDK (com.ironsource.mediationsdk), an ad service that is not
// used here. Only what the app's event reporters in adunit/events call, in the form they call it.
// Base of the event helpers: hands each event to the reporter that built the helper.
package com.ironsource.mediationsdk.adunit.events;

import java.util.Map;

public class BaseAdUnitEvents {
    final AdUnitEventReporter mReporter;

    public BaseAdUnitEvents(AdUnitEventReporter reporter) {
        mReporter = reporter;
    }

    void reportEvent(EventId eventId) {
        reportEvent(eventId, null);
    }

    void reportEvent(EventId eventId, Map<String, Object> data) {
        mReporter.sendEvent(eventId, data);
    }
}
