/*
 * Reports auction lifecycle events. Each method packs its arguments into a fresh payload map under
 * fixed keys and hands it, with the matching EventId, to the inherited reportEvent. In
 * AdUnitEventReporter's tables, every id used here has a code only on the mediation side, with
 * NO_EVENT on the provider side. For example, AUCTION_SUCCESS is 2301 for interstitial and 1302
 * for rewarded video.
 */
package com.ironsource.mediationsdk.adunit.events;

import android.text.TextUtils;

import java.util.HashMap;

public final class AuctionEvents extends BaseAdUnitEvents {

    public AuctionEvents(AdUnitEventReporter reporter) {
        super(reporter);
    }

    public final void sendAuctionRequest() {
        reportEvent(EventId.AUCTION_REQUEST);
    }

    public final void sendAuctionSuccess(long duration) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("duration", duration);
        reportEvent(EventId.AUCTION_SUCCESS, data);
    }

    /**
     * The reason key is added only when errorMessage is neither null nor empty, since
     * TextUtils.isEmpty checks both; duration and errorCode are always present.
     */
    public final void sendAuctionFailed(long duration, int errorCode, String errorMessage) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("duration", duration);
        data.put("errorCode", errorCode);
        if (!TextUtils.isEmpty(errorMessage)) {
            data.put("reason", errorMessage);
        }
        reportEvent(EventId.AUCTION_FAILED, data);
    }

    /**
     * The request and result waterfall methods both use the ext1 key; only the EventId tells them
     * apart.
     */
    public final void sendAuctionRequestWaterfall(String ext1) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("ext1", ext1);
        reportEvent(EventId.AUCTION_REQUEST_WATERFALL, data);
    }

    public final void sendAuctionResultWaterfall(String ext1) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("ext1", ext1);
        reportEvent(EventId.AUCTION_RESULT_WATERFALL, data);
    }

    public final void sendAdUnitCapped(String auctionId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("auctionId", auctionId);
        reportEvent(EventId.AD_UNIT_CAPPED, data);
    }

}
