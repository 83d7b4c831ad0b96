// Stand-in for the ironSource mediation SDK (com.ironsource.mediationsdk), an ad service that is not
// used here. Only what the app's event reporters in adunit/events call, in the form they call it.
// Gives the extra data a reporter adds to each event.
package com.ironsource.mediationsdk.adunit.events;

import java.util.Map;

public interface ExtraDataProvider {
    Map<String, Object> getExtraData(EventId eventId);
}
