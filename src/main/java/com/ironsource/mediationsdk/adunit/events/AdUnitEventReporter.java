/*
 * Maps abstract EventId values to numeric event codes and logs them through an events manager for
 * one ad unit. The constructor fixes the ad unit, the origin (mediation layer or a provider) and
 * an optional extra-data source, and picks the publisher. It then fills one code table for
 * interstitial and one for rewarded video, and creates the InitEvents, SessionEvents,
 * AuctionEvents, ErrorEvents and TroubleshootEvents helpers, each given this reporter. sendEvent
 * and sendEventWithTime resolve the code for the reporter's ad unit and origin, and drop the event
 * when that code is NO_EVENT. Otherwise they log an EventData carrying the timestamp and a JSON
 * payload. release detaches the extra-data source and the helpers.
 */
package com.ironsource.mediationsdk.adunit.events;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.events.BaseEventsManager;
import com.ironsource.mediationsdk.events.EventData;
import com.ironsource.mediationsdk.events.InterstitialEventsManager;
import com.ironsource.mediationsdk.events.RewardedVideoEventsManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AdUnitEventReporter {

    /**
     * Selects which half of an EventCode pair applies; mOrigin is fixed at construction, so one
     * reporter only ever emits one side of each pair.
     */
    public enum EventSource {
        MEDIATION,
        PROVIDER
    }

    /**
     * Pairs the code used when the mediation layer reports an event with the code used when a
     * provider reports it; either side may be NO_EVENT to suppress that origin.
     */
    public final class EventCode {
        public int mediationCode;
        public int providerCode;
        /**
         * Inner, non-static class, so each pair holds a reference to the reporter whose
         * constructor created it.
         */
        public AdUnitEventReporter reporter = AdUnitEventReporter.this;

        public EventCode(int mediationCode, int providerCode) {
            this.mediationCode = mediationCode;
            this.providerCode = providerCode;
        }

        /**
         * Only MEDIATION yields mediationCode; PROVIDER, and also a null source, fall to
         * providerCode because MEDIATION.equals(null) is false. Example: for LOAD_AD in the
         * interstitial table, MEDIATION gives 2001 and PROVIDER gives 2002.
         */
        public final int getCode(EventSource eventSource) {
            return EventSource.MEDIATION.equals(eventSource) ? mediationCode : providerCode;
        }

    }

    // code for "do not send an event"
    public final int NO_EVENT = -1;

    public IronSource.AD_UNIT mAdUnit;
    public EventSource mOrigin;

    /**
     * Optional; when non-null, its data for each event is merged into the payload, and release
     * sets it to null.
     */
    public ExtraDataProvider mExtraProvider;

    /**
     * Chosen once in the constructor from the ad unit.
     */
    public BaseEventsManager eventPublisher;

    /**
     * Looked up only when mAdUnit is INTERSTITIAL.
     */
    public Map<EventId, EventCode> mediationCodes;
    /**
     * Looked up only when mAdUnit is REWARDED_VIDEO.
     */
    public Map<EventId, EventCode> rewardedCodes;


    public InitEvents generalEvents;
    public SessionEvents sessionEvents;
    public AuctionEvents auctionEvents;
    public ErrorEvents errorEvents;
    public TroubleshootEvents troubleshootEvents;

    public AdUnitEventReporter(IronSource.AD_UNIT adUnit, EventSource origin, ExtraDataProvider extraDataProvider) {
        mAdUnit = adUnit;
        mOrigin = origin;
        mExtraProvider = extraDataProvider;
        // REWARDED_VIDEO and OFFERWALL log to the rewarded video manager, and every other ad unit
        // logs to the interstitial one. resolveEventCode reads tables only for INTERSTITIAL and
        // REWARDED_VIDEO, so a reporter for OFFERWALL or any other unit resolves every id to
        // NO_EVENT and logs nothing.
        eventPublisher = mAdUnit.equals(IronSource.AD_UNIT.REWARDED_VIDEO) || mAdUnit.equals(IronSource.AD_UNIT.OFFERWALL) ? RewardedVideoEventsManager.getInstance() : InterstitialEventsManager.getInstance();
        // interstitial codes
        mediationCodes = new HashMap<>();
        mediationCodes.put(EventId.INIT_STARTED, new EventCode(82312, NO_EVENT));
        mediationCodes.put(EventId.INIT_ENDED, new EventCode(82313, NO_EVENT));
        // A pair like (NO_EVENT, 2401) means only a provider-origin reporter sends SESSION_CAPPED;
        // a mediation-origin reporter drops it.
        mediationCodes.put(EventId.SESSION_CAPPED, new EventCode(NO_EVENT, 2401));
        mediationCodes.put(EventId.PLACEMENT_CAPPED, new EventCode(2400, NO_EVENT));
        mediationCodes.put(EventId.AUCTION_REQUEST, new EventCode(2000, NO_EVENT));
        mediationCodes.put(EventId.AUCTION_SUCCESS, new EventCode(2301, NO_EVENT));
        mediationCodes.put(EventId.AUCTION_FAILED, new EventCode(2300, NO_EVENT));
        mediationCodes.put(EventId.AUCTION_REQUEST_WATERFALL, new EventCode(2310, NO_EVENT));
        mediationCodes.put(EventId.AUCTION_RESULT_WATERFALL, new EventCode(2311, NO_EVENT));
        // (NO_EVENT, NO_EVENT) suppresses the id for both origins, with the same result as a
        // missing key.
        mediationCodes.put(EventId.INIT_SUCCESS, new EventCode(NO_EVENT, NO_EVENT));
        mediationCodes.put(EventId.INIT_FAILED, new EventCode(NO_EVENT, NO_EVENT));
        mediationCodes.put(EventId.SHOW_AD_SUCCESS, new EventCode(NO_EVENT, 2202));
        mediationCodes.put(EventId.AD_OPENED, new EventCode(NO_EVENT, 2005));
        mediationCodes.put(EventId.AD_CLOSED, new EventCode(NO_EVENT, 2204));
        mediationCodes.put(EventId.AD_CLICKED, new EventCode(NO_EVENT, 2006));
        mediationCodes.put(EventId.LOAD_AD, new EventCode(2001, 2002));
        mediationCodes.put(EventId.LOAD_AD_SUCCESS, new EventCode(2004, 2003));
        mediationCodes.put(EventId.LOAD_AD_FAILED, new EventCode(2110, 2200));
        mediationCodes.put(EventId.LOAD_AD_NO_FILL, new EventCode(NO_EVENT, 2213));
        mediationCodes.put(EventId.SHOW_AD, new EventCode(2100, 2201));
        // Same key and pair as the earlier SHOW_AD_SUCCESS entry; HashMap keeps the later put, so
        // the resolved provider code is 2202 either way.
        mediationCodes.put(EventId.SHOW_AD_SUCCESS, new EventCode(NO_EVENT, 2202));
        mediationCodes.put(EventId.SHOW_AD_FAILED, new EventCode(2111, 2203));
        mediationCodes.put(EventId.AD_UNIT_CAPPED, new EventCode(2303, NO_EVENT));
        // Troubleshoot ids carry the same code on both sides, so they are sent whichever origin
        // the reporter has.
        mediationCodes.put(EventId.TROUBLESHOOT_NETWORK_ADAPTER_NOT_AVAILABLE, new EventCode(82010, 82010));
        mediationCodes.put(EventId.TROUBLESHOOT_AD_ADAPTER_NOT_AVAILABLE, new EventCode(82011, 82011));
        mediationCodes.put(EventId.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING, new EventCode(82040, 82040));
        mediationCodes.put(EventId.TROUBLESHOOT_BIDDING_DATA_MISSING, new EventCode(82041, 82041));
        mediationCodes.put(EventId.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS, new EventCode(82050, 82050));
        mediationCodes.put(EventId.TROUBLESHOOT_UNEXPECTED_INIT_FAILED, new EventCode(82051, 82051));
        mediationCodes.put(EventId.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS, new EventCode(82060, 82060));
        mediationCodes.put(EventId.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED, new EventCode(82061, 82061));
        mediationCodes.put(EventId.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS, new EventCode(82070, 82070));
        mediationCodes.put(EventId.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED, new EventCode(82071, 82071));
        mediationCodes.put(EventId.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new EventCode(82073, 82073));
        mediationCodes.put(EventId.TROUBLESHOOT_INTERNAL_ERROR, new EventCode(82072, 82072));
        // 88000 and 88001 also appear in the rewarded table, so both ad units emit the same
        // numbers for these two ids.
        mediationCodes.put(EventId.TROUBLESHOOT_ADAPTER_BRIDGE_INTERNAL_ERROR, new EventCode(88000, 88000));
        mediationCodes.put(EventId.TROUBLESHOOT_ADAPTER_REPOSITORY_INTERNAL_ERROR, new EventCode(88001, 88001));
        // This id has an entry only in the interstitial table; a rewarded video reporter resolves
        // it to NO_EVENT.
        mediationCodes.put(EventId.TROUBLESHOOT_AUCTION_SUCCESSFUL_RECOVERY_ERROR, new EventCode(88002, 88002));
        // Unlike the other troubleshoot entries, this one is sent only from a mediation-origin
        // reporter.
        mediationCodes.put(EventId.TROUBLESHOOT_NOTIFICATION_ERROR, new EventCode(82317, NO_EVENT));
        // rewarded codes
        rewardedCodes = new HashMap<>();
        rewardedCodes.put(EventId.INIT_STARTED, new EventCode(81312, NO_EVENT));
        rewardedCodes.put(EventId.INIT_ENDED, new EventCode(81313, NO_EVENT));
        rewardedCodes.put(EventId.SESSION_CAPPED, new EventCode(NO_EVENT, 1401));
        rewardedCodes.put(EventId.PLACEMENT_CAPPED, new EventCode(1400, NO_EVENT));
        rewardedCodes.put(EventId.AUCTION_REQUEST, new EventCode(1300, NO_EVENT));
        rewardedCodes.put(EventId.AUCTION_SUCCESS, new EventCode(1302, NO_EVENT));
        rewardedCodes.put(EventId.AUCTION_FAILED, new EventCode(1301, NO_EVENT));
        rewardedCodes.put(EventId.AUCTION_REQUEST_WATERFALL, new EventCode(1310, NO_EVENT));
        rewardedCodes.put(EventId.AUCTION_RESULT_WATERFALL, new EventCode(1311, NO_EVENT));
        rewardedCodes.put(EventId.INIT_SUCCESS, new EventCode(NO_EVENT, NO_EVENT));
        rewardedCodes.put(EventId.INIT_FAILED, new EventCode(NO_EVENT, NO_EVENT));
        // AD_VISIBLE, AD_STARTED, AD_ENDED, AD_REWARDED, both availability ids,
        // LOAD_AD_FAILED_WITH_REASON and SHOW_AD_CHANCE appear only in this table, so an
        // interstitial reporter drops them.
        rewardedCodes.put(EventId.AD_VISIBLE, new EventCode(NO_EVENT, 1206));
        rewardedCodes.put(EventId.AD_OPENED, new EventCode(NO_EVENT, 1005));
        rewardedCodes.put(EventId.AD_CLOSED, new EventCode(NO_EVENT, 1203));
        rewardedCodes.put(EventId.AD_STARTED, new EventCode(NO_EVENT, 1204));
        rewardedCodes.put(EventId.AD_ENDED, new EventCode(NO_EVENT, 1205));
        rewardedCodes.put(EventId.AD_CLICKED, new EventCode(NO_EVENT, 1006));
        rewardedCodes.put(EventId.AD_REWARDED, new EventCode(NO_EVENT, 1010));
        rewardedCodes.put(EventId.AD_AVAILABILITY_CHANGED_TRUE, new EventCode(1111, 1207));
        rewardedCodes.put(EventId.AD_AVAILABILITY_CHANGED_FALSE, new EventCode(1112, 1208));
        rewardedCodes.put(EventId.LOAD_AD, new EventCode(1000, 1001));
        rewardedCodes.put(EventId.LOAD_AD_SUCCESS, new EventCode(1003, 1002));
        rewardedCodes.put(EventId.LOAD_AD_FAILED, new EventCode(1220, 1200));
        rewardedCodes.put(EventId.LOAD_AD_FAILED_WITH_REASON, new EventCode(NO_EVENT, 1212));
        rewardedCodes.put(EventId.LOAD_AD_NO_FILL, new EventCode(NO_EVENT, 1213));
        rewardedCodes.put(EventId.SHOW_AD, new EventCode(1100, 1201));
        rewardedCodes.put(EventId.SHOW_AD_CHANCE, new EventCode(NO_EVENT, 1209));
        rewardedCodes.put(EventId.SHOW_AD_FAILED, new EventCode(1113, 1202));
        rewardedCodes.put(EventId.AD_UNIT_CAPPED, new EventCode(1303, NO_EVENT));
        rewardedCodes.put(EventId.TROUBLESHOOT_NETWORK_ADAPTER_NOT_AVAILABLE, new EventCode(81010, 81010));
        rewardedCodes.put(EventId.TROUBLESHOOT_AD_ADAPTER_NOT_AVAILABLE, new EventCode(81011, 81011));
        rewardedCodes.put(EventId.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING, new EventCode(81040, 81040));
        rewardedCodes.put(EventId.TROUBLESHOOT_BIDDING_DATA_MISSING, new EventCode(81041, 81041));
        rewardedCodes.put(EventId.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS, new EventCode(81050, 81050));
        rewardedCodes.put(EventId.TROUBLESHOOT_UNEXPECTED_INIT_FAILED, new EventCode(81051, 81051));
        rewardedCodes.put(EventId.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS, new EventCode(81060, 81060));
        rewardedCodes.put(EventId.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED, new EventCode(81061, 81061));
        rewardedCodes.put(EventId.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS, new EventCode(81070, 81070));
        rewardedCodes.put(EventId.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED, new EventCode(81071, 81071));
        rewardedCodes.put(EventId.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new EventCode(81073, 81073));
        // TROUBLESHOOT_LOAD_FAILED and TROUBLESHOOTING_WATERFALL_OVERHEAD below exist only in the
        // rewarded table.
        rewardedCodes.put(EventId.TROUBLESHOOT_LOAD_FAILED, new EventCode(81001, 81001));
        rewardedCodes.put(EventId.TROUBLESHOOT_INTERNAL_ERROR, new EventCode(81072, 81072));
        rewardedCodes.put(EventId.TROUBLESHOOT_ADAPTER_BRIDGE_INTERNAL_ERROR, new EventCode(88000, 88000));
        rewardedCodes.put(EventId.TROUBLESHOOT_ADAPTER_REPOSITORY_INTERNAL_ERROR, new EventCode(88001, 88001));
        rewardedCodes.put(EventId.TROUBLESHOOTING_WATERFALL_OVERHEAD, new EventCode(81318, 81318));
        rewardedCodes.put(EventId.TROUBLESHOOT_NOTIFICATION_ERROR, new EventCode(81317, NO_EVENT));

        // Helpers are built after both tables are filled, and each receives this reporter.
        generalEvents = new InitEvents(this);
        sessionEvents = new SessionEvents(this);
        auctionEvents = new AuctionEvents(this);
        errorEvents = new ErrorEvents(this);
        troubleshootEvents = new TroubleshootEvents(this);
    }

    /**
     * Chooses the table by mAdUnit and the side of the pair by mOrigin. An id missing from the
     * chosen table, an ad unit other than INTERSTITIAL or REWARDED_VIDEO, or an exception during
     * lookup (its stack trace is printed) all return NO_EVENT, which sendEventWithTime treats as
     * do-not-send. Example: REWARDED_VIDEO with PROVIDER and LOAD_AD_SUCCESS gives 1002; with
     * MEDIATION it gives 1003.
     */
    private int resolveEventCode(EventId eventId) {
        try {
            if (IronSource.AD_UNIT.INTERSTITIAL.equals(mAdUnit) && mediationCodes.containsKey(eventId)) {
                return mediationCodes.get(eventId).getCode(mOrigin);
            } else if (IronSource.AD_UNIT.REWARDED_VIDEO.equals(mAdUnit) && rewardedCodes.containsKey(eventId)) {
                return rewardedCodes.get(eventId).getCode(mOrigin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NO_EVENT;
    }


    /**
     * Clears only the extra-data source and the helper fields. The code tables and publisher stay,
     * so sendEvent still logs afterwards but without extra data, and reading a cleared helper
     * field yields null.
     */
    public final void release() {
        mExtraProvider = null;
        auctionEvents = null;
        generalEvents = null;
        sessionEvents = null;
        errorEvents = null;
        troubleshootEvents = null;
    }

    public final void sendEvent(EventId eventId, Map<String, Object> additionalData) {
        // Stamps the event with the current wall-clock time in milliseconds.
        sendEventWithTime(eventId, additionalData, System.currentTimeMillis());
    }

    public final void sendEventWithTime(EventId eventId, Map<String, Object> additionalData, long timestamp) {
        int eventCode = resolveEventCode(eventId);
        // Returning before touching the payload means a suppressed event neither allocates a map
        // nor queries the extra-data source.
        if (NO_EVENT == eventCode) {
            return;
        }
        if (additionalData == null) {
            // A null payload becomes an empty map so the extra data below can still be added.
            additionalData = new HashMap<>();
        }
        if (mExtraProvider != null) {
            // Merges into the caller's own map, so the caller sees the added keys afterwards, and
            // extra-data keys replace caller keys of the same name.
            additionalData.putAll(mExtraProvider.getExtraData(eventId));
        }
        // The map becomes the JSON payload of the logged event, while the code and timestamp
        // travel as separate fields.
        EventData event = new EventData(eventCode, timestamp, new JSONObject(additionalData));
        eventPublisher.log(event);
    }

}
