// Stand-in for the Appodeal ads SDK's request messages (com.appodeal.ads.api), protobuf messages of
// an ad service that is not used here. Only the setters the app's ApiRequestBuilder calls;
// the built message keeps them (see ApiMessage).
package com.appodeal.ads.api;

/**
 * The String setters here store a null as given, while protobuf-generated setters throw
 * NullPointerException on null, and a built App compares by identity rather than by field values.
 */
public final class App extends ApiMessage {
    App(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends ApiMessage.Builder<Builder> {
        public Builder setBundle(String value) {
            return set("bundle", value);
        }

        public Builder setVer(String value) {
            return set("ver", value);
        }

        public Builder setInstallTime(long value) {
            return set("installTime", value);
        }

        public Builder setInstaller(String value) {
            return set("installer", value);
        }

        public Builder setMultidex(boolean value) {
            return set("multidex", value);
        }

        public Builder setAppKey(String value) {
            return set("appKey", value);
        }

        public Builder setSdk(String value) {
            return set("sdk", value);
        }

        public Builder setVersionCode(int value) {
            return set("versionCode", value);
        }

        public Builder setAppUptime(long value) {
            return set("appUptime", value);
        }

        public Builder setMonotonicAppUptime(long value) {
            return set("monotonicAppUptime", value);
        }

        public Builder setActiveAppUptime(long value) {
            return set("activeAppUptime", value);
        }

        public Builder setFramework(String value) {
            return set("framework", value);
        }

        public Builder setFrameworkVersion(String value) {
            return set("frameworkVersion", value);
        }

        public Builder setPluginVersion(String value) {
            return set("pluginVersion", value);
        }

        public App build() {
            return new App(this);
        }
    }
}
