// Stand-in for the ironSource mediation SDK (com.ironsource.mediationsdk), an ad service that is not
// used here. Only what the app's event reporters in adunit/events call, in the form they call it.
// One event: its numeric code, time (ms) and data.
package com.ironsource.mediationsdk.events;

import org.json.JSONObject;

public class EventData {
    private final int mEventId;
    private final long mTimeStamp;
    private final JSONObject mAdditionalData;

    public EventData(int eventId, long timeStamp, JSONObject additionalData) {
        mEventId = eventId;
        mTimeStamp = timeStamp;
        mAdditionalData = additionalData;
    }

    public int getEventId() {
        return mEventId;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public JSONObject getAdditionalData() {
        return mAdditionalData;
    }
}
