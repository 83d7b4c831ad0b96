// Stand-in for the Appodeal ads SDK's request messages (com.appodeal.ads.api), protobuf messages of
// an ad service that is not used here. Only the setters the app's ApiRequestBuilder calls;
// the built message keeps them (see ApiMessage).
package com.appodeal.ads.api;

public final class User extends ApiMessage {
    User(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends ApiMessage.Builder<Builder> {
        public Builder setId(String value) {
            return set("id", value);
        }

        public Builder setConsent(boolean value) {
            return set("consent", value);
        }

        public Builder setIabConsentData(String value) {
            return set("iabConsentData", value);
        }

        public Builder setUserSettings(UserSettings value) {
            return set("userSettings", value);
        }

        public User build() {
            return new User(this);
        }
    }
}
