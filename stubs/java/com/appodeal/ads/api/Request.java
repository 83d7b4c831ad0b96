// Stand-in for the Appodeal ads SDK's request messages (com.appodeal.ads.api), protobuf messages of
// an ad service that is not used here. Only the setters the app's ApiRequestBuilder calls;
// the built message keeps them (see ApiMessage).
package com.appodeal.ads.api;

public final class Request extends ApiMessage {
    Request(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends ApiMessage.Builder<Builder> {
        public Builder setApp(App value) {
            return set("app", value);
        }

        public Builder setSession(Session value) {
            return set("session", value);
        }

        public Builder setDevice(Device value) {
            return set("device", value);
        }

        public Builder setUser(User value) {
            return set("user", value);
        }

        public Builder setRegs(Regs value) {
            return set("regs", value);
        }

        public Builder setGeo(Geo value) {
            return set("geo", value);
        }

        public Builder setExt(Extra value) {
            return set("ext", value);
        }

        public Builder setStats(Stats value) {
            return set("stats", value);
        }

        public Builder setTimestamp(long value) {
            return set("timestamp", value);
        }

        public Builder setImpid(String value) {
            return set("impid", value);
        }

        public Builder setMainId(String value) {
            return set("mainId", value);
        }

        public Request build() {
            return new Request(this);
        }
    }
}
