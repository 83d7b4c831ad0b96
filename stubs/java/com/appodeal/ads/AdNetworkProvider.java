// Stand-in for the Appodeal ads SDK (com.appodeal.ads), an ad service that is not used here.
// SDK-internal type that the app's ApiRequestBuilder uses, in the form it uses it.
// The ad networks available to an ad type.
package com.appodeal.ads;

import android.content.Context;

import java.util.List;

public class AdNetworkProvider {
    private final List<AdNetwork> mNetworks;

    public AdNetworkProvider(List<AdNetwork> networks) {
        mNetworks = networks;
    }

    public AdNetworkProvider get(Context context) {
        return this;
    }

    public List<AdNetwork> getNetworks() {
        return mNetworks;
    }
}
