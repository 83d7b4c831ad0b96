// Stand-in for the ironSource mediation SDK (com.ironsource.mediationsdk), an ad service that is not
// used here. Only what the app's event reporters in adunit/events call, in the form they call it.
// Events manager: keeps every logged event in order (readable through getEvents) and sends nothing.
package com.ironsource.mediationsdk.events;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseEventsManager {
    private final List<EventData> mEvents = new ArrayList<>();

    public synchronized void log(EventData event) {
        mEvents.add(event);
    }

    public synchronized List<EventData> getEvents() {
        return new ArrayList<>(mEvents);
    }
}
