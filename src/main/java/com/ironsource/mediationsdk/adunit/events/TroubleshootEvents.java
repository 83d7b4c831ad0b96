/*
 * Reports troubleshooting events. Each method builds a fresh payload map, usually holding just a
 * reason string and sometimes an errorCode or ext1, and passes it with its EventId to the
 * inherited reportEvent. In AdUnitEventReporter's tables, most of these ids carry the same code
 * for both origins. Coverage differs by ad unit, as noted on the affected methods.
 */
package com.ironsource.mediationsdk.adunit.events;

import java.util.HashMap;

public final class TroubleshootEvents extends BaseAdUnitEvents {

    public TroubleshootEvents(AdUnitEventReporter reporter) {
        super(reporter);
    }

    /**
     * In AdUnitEventReporter, TROUBLESHOOT_LOAD_FAILED has a code (81001 on both sides) only in
     * the rewarded video table; the interstitial table has no entry for it.
     */
    public final void sendLoadFailed(int errorCode, String errorDescription) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("errorCode", errorCode);
        data.put("reason", errorDescription);
        reportEvent(EventId.TROUBLESHOOT_LOAD_FAILED, data);
    }

    /**
     * TROUBLESHOOT_NOTIFICATION_ERROR has only a mediation-side code (82317 interstitial, 81317
     * rewarded video), with NO_EVENT on the provider side, unlike the other troubleshoot ids.
     */
    public final void sendNotificationError(int errorCode, String errorDescription, String ext1) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("errorCode", errorCode);
        data.put("reason", errorDescription);
        data.put("ext1", ext1);
        reportEvent(EventId.TROUBLESHOOT_NOTIFICATION_ERROR, data);
    }

    /**
     * reason is stored as given, null included, since HashMap accepts null values.
     */
    public final void sendNetworkAdapterNotAvailable(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        reportEvent(EventId.TROUBLESHOOT_NETWORK_ADAPTER_NOT_AVAILABLE, data);
    }

    /**
     * This id has a code (88002) only in the interstitial table; the rewarded video table has no
     * entry for it.
     */
    public final void sendAuctionSuccessfulRecoveryError(int errorCode, String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("errorCode", errorCode);
        data.put("reason", reason);
        reportEvent(EventId.TROUBLESHOOT_AUCTION_SUCCESSFUL_RECOVERY_ERROR, data);
    }

    public final void sendAdAdapterNotAvailable(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        reportEvent(EventId.TROUBLESHOOT_AD_ADAPTER_NOT_AVAILABLE, data);
    }

    public final void sendProviderSettingsMissing(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        reportEvent(EventId.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING, data);
    }

    public final void sendBiddingDataMissing(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        reportEvent(EventId.TROUBLESHOOT_BIDDING_DATA_MISSING, data);
    }

    public final void sendUnexpectedInitSuccess(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        reportEvent(EventId.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS, data);
    }

    public final void sendUnexpectedInitFailed(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        reportEvent(EventId.TROUBLESHOOT_UNEXPECTED_INIT_FAILED, data);
    }

    public final void sendUnexpectedAuctionSuccess(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        reportEvent(EventId.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS, data);
    }

    public final void sendUnexpectedAuctionFailed(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        reportEvent(EventId.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED, data);
    }

    public final void sendUnexpectedLoadSuccess(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        reportEvent(EventId.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS, data);
    }

    public final void sendUnexpectedLoadFailed(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        reportEvent(EventId.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED, data);
    }

    public final void sendUnexpectedTimeout(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        reportEvent(EventId.TROUBLESHOOT_UNEXPECTED_TIMEOUT, data);
    }

    /**
     * Interstitial maps this id to 82072 and rewarded video to 81072, on both sides.
     */
    public final void sendInternalError(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        reportEvent(EventId.TROUBLESHOOT_INTERNAL_ERROR, data);
    }

    /**
     * Both tables map this id to 88000, so interstitial and rewarded video share the number.
     */
    public final void sendAdapterBridgeInternalError(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        reportEvent(EventId.TROUBLESHOOT_ADAPTER_BRIDGE_INTERNAL_ERROR, data);
    }

    /**
     * TROUBLESHOOTING_WATERFALL_OVERHEAD has a code (81318) only in the rewarded video table; the
     * interstitial table has no entry for it.
     */
    public final void sendWaterfallOverhead(String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        reportEvent(EventId.TROUBLESHOOTING_WATERFALL_OVERHEAD, data);
    }

}
