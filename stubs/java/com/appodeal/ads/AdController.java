// Stand-in for the Appodeal ads SDK (com.appodeal.ads), an ad service that is not used here.
// SDK-internal type that the app's ApiRequestBuilder uses, in the form it uses it.
// Drives one ad type: price floor, networks, and the last post-bid answer it was given.
package com.appodeal.ads;

import org.json.JSONObject;

public class AdController<AdObjectType extends AdObject, AdRequestType extends AdRequest<AdObjectType>, Params> {
    private final double mPriceFloor;
    private final AdNetworkProvider mNetworkProvider;
    AdRequestType postBidRequest;
    JSONObject postBidResponse;

    public AdController(double priceFloor, AdNetworkProvider networkProvider) {
        mPriceFloor = priceFloor;
        mNetworkProvider = networkProvider;
    }

    public double getPriceFloor() {
        return mPriceFloor;
    }

    public AdNetworkProvider getNetworkProvider() {
        return mNetworkProvider;
    }

    public void onPostBidResponse(AdRequestType request, JSONObject response) {
        postBidRequest = request;
        postBidResponse = response;
    }
}
