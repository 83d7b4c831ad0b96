// Stand-in for the Appodeal ads SDK (com.appodeal.ads), an ad service that is not used here.
// SDK-internal type that the app's ApiRequestBuilder uses, in the form it uses it.
// One ad network adapter: name and versions.
package com.appodeal.ads;

public class AdNetwork {
    private final String mName;
    private final String mAdapterVersion;
    private final String mVersion;

    public AdNetwork(String name, String adapterVersion, String version) {
        mName = name;
        mAdapterVersion = adapterVersion;
        mVersion = version;
    }

    public String getName() {
        return mName;
    }

    public String getAdapterVersion() {
        return mAdapterVersion;
    }

    public String getVersion() {
        return mVersion;
    }
}
