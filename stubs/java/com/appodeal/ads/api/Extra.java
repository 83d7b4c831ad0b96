// Stand-in for the Appodeal ads SDK's request messages (com.appodeal.ads.api), protobuf messages of
// an ad service that is not used here. Only the setters the app's ApiRequestBuilder calls;
// the built message keeps them (see ApiMessage).
package com.appodeal.ads.api;

public final class Extra extends ApiMessage {
    Extra(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends ApiMessage.Builder<Builder> {
        public Builder setPriceFloor(float value) {
            return set("priceFloor", value);
        }

        public Builder setAdUnitStat(String value) {
            return set("adUnitStat", value);
        }

        public Builder addSa(String value) {
            return add("sa", value);
        }

        public Extra build() {
            return new Extra(this);
        }
    }
}
