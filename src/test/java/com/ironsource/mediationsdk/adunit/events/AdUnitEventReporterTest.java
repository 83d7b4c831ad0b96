/*
 * Checks that AdUnitEventReporter routes auction events to the events manager of its ad unit. An
 * interstitial auction failure must end up last in InterstitialEventsManager as event 2300, with
 * its duration, error code, reason and the provider's extra data. An offerwall reporter must add
 * nothing to RewardedVideoEventsManager.
 */
package com.ironsource.mediationsdk.adunit.events;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.events.EventData;
import com.ironsource.mediationsdk.events.InterstitialEventsManager;
import com.ironsource.mediationsdk.events.RewardedVideoEventsManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdUnitEventReporterTest {

    /**
     * Adds sessionDepth 2 to every event whatever its id; the first test expects it among the
     * event's additional data.
     */
    private static final ExtraDataProvider EXTRA = eventId -> Collections.singletonMap("sessionDepth", 2);

    @Test
    public void interstitialAuctionFailureIsLoggedWithItsCodeAndData() throws Exception {
        AdUnitEventReporter reporter = new AdUnitEventReporter(IronSource.AD_UNIT.INTERSTITIAL,
                AdUnitEventReporter.EventSource.MEDIATION, EXTRA);
        // Duration 120, error code 5 and reason timeout are read back below from the event's JSON.
        reporter.auctionEvents.sendAuctionFailed(120, 5, "timeout");

        List<EventData> events = InterstitialEventsManager.getInstance().getEvents();
        // The events manager is a singleton shared by all tests, so only the newest event is
        // checked.
        EventData event = events.get(events.size() - 1);
        assertEquals(2300, event.getEventId());
        JSONObject data = event.getAdditionalData();
        assertEquals(120, data.getLong("duration"));
        assertEquals(5, data.getInt("errorCode"));
        assertEquals("timeout", data.getString("reason"));
        assertEquals(2, data.getInt("sessionDepth"));
    }

    @Test
    public void offerwallEventsAreDropped() {
        // Counted first because the singleton may already hold events from other tests; an equal
        // count afterwards means nothing was added.
        int before = RewardedVideoEventsManager.getInstance().getEvents().size();
        AdUnitEventReporter reporter = new AdUnitEventReporter(IronSource.AD_UNIT.OFFERWALL,
                AdUnitEventReporter.EventSource.MEDIATION, EXTRA);
        reporter.auctionEvents.sendAuctionRequest();
        assertEquals(before, RewardedVideoEventsManager.getInstance().getEvents().size());
    }
}
