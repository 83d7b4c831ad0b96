// Stand-in for the Appodeal ads SDK's request messages (com.appodeal.ads.api), protobuf messages of
// an ad service that is not used here. Only the setters the app's ApiRequestBuilder calls;
// the built message keeps them (see ApiMessage).
package com.appodeal.ads.api;

public final class UserSettings extends ApiMessage {
    UserSettings(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends ApiMessage.Builder<Builder> {
        public Builder setUserId(String value) {
            return set("userId", value);
        }

        public Builder setGender(String value) {
            return set("gender", value);
        }

        public Builder setAge(int value) {
            return set("age", value);
        }

        public UserSettings build() {
            return new UserSettings(this);
        }
    }
}
