// Stand-in for the Appodeal ads SDK's request messages (com.appodeal.ads.api), protobuf messages of
// an ad service that is not used here. Only the setters the app's ApiRequestBuilder calls;
// the built message keeps them (see ApiMessage).
package com.appodeal.ads.api;

public final class Adapter extends ApiMessage {
    Adapter(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends ApiMessage.Builder<Builder> {
        public Builder setName(String value) {
            return set("name", value);
        }

        public Builder setVersion(String value) {
            return set("version", value);
        }

        public Builder setNetworkSdkVersion(String value) {
            return set("networkSdkVersion", value);
        }

        public Adapter build() {
            return new Adapter(this);
        }
    }
}
