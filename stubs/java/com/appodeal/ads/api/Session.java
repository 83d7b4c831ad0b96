// Stand-in for the Appodeal ads SDK's request messages (com.appodeal.ads.api), protobuf messages of
// an ad service that is not used here. Only the setters the app's ApiRequestBuilder calls;
// the built message keeps them (see ApiMessage).
package com.appodeal.ads.api;

public final class Session extends ApiMessage {
    Session(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends ApiMessage.Builder<Builder> {
        public Builder setTest(boolean value) {
            return set("test", value);
        }

        public Builder setExt(String value) {
            return set("ext", value);
        }

        public Builder setToken(String value) {
            return set("token", value);
        }

        public Builder setSessionId(long value) {
            return set("sessionId", value);
        }

        public Builder setSessionUuid(String value) {
            return set("sessionUuid", value);
        }

        public Builder setSessionUptime(long value) {
            return set("sessionUptime", value);
        }

        public Builder setMonotonicSessionUptime(long value) {
            return set("monotonicSessionUptime", value);
        }

        public Builder setActiveSessionId(int value) {
            return set("activeSessionId", value);
        }

        public Builder setActiveSessionUptime(long value) {
            return set("activeSessionUptime", value);
        }

        public Builder setSegmentId(int value) {
            return set("segmentId", value);
        }

        public Builder setAdStats(AdStats value) {
            return set("adStats", value);
        }

        public Session build() {
            return new Session(this);
        }
    }
}
