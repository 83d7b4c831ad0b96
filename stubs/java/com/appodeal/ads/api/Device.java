// Stand-in for the Appodeal ads SDK's request messages (com.appodeal.ads.api), protobuf messages of
// an ad service that is not used here. Only the setters the app's ApiRequestBuilder calls;
// the built message keeps them (see ApiMessage).
package com.appodeal.ads.api;

/**
 * The String and enum setters here store a null as given, such as a null from getMccMnc or
 * getWebViewVersion, while protobuf-generated setters throw NullPointerException on null. A built
 * Device is equal only to itself, unlike protobuf messages.
 */
public final class Device extends ApiMessage {

    public enum DeviceType {
        PHONE,
        TABLET
    }

    public enum ConnectionType {
        CONNECTIONTYPE_UNKNOWN,
        ETHERNET,
        WIFI,
        MOBILE_UNKNOWN,
        MOBILE_2G,
        MOBILE_3G,
        MOBILE_4G
    }

    Device(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends ApiMessage.Builder<Builder> {
        public Builder setUa(String value) {
            return set("ua", value);
        }

        public Builder setOsv(String value) {
            return set("osv", value);
        }

        public Builder setOs(String value) {
            return set("os", value);
        }

        public Builder setMake(String value) {
            return set("make", value);
        }

        public Builder setModel(String value) {
            return set("model", value);
        }

        public Builder setMccmnc(String value) {
            return set("mccmnc", value);
        }

        public Builder setLocale(String value) {
            return set("locale", value);
        }

        public Builder setWebviewVersion(String value) {
            return set("webviewVersion", value);
        }

        public Builder setIfa(String value) {
            return set("ifa", value);
        }

        public Builder setW(int value) {
            return set("w", value);
        }

        public Builder setH(int value) {
            return set("h", value);
        }

        public Builder setPxratio(float value) {
            return set("pxratio", value);
        }

        public Builder setDevicetype(DeviceType value) {
            return set("devicetype", value);
        }

        public Builder setConnectiontype(ConnectionType value) {
            return set("connectiontype", value);
        }

        public Builder setRooted(boolean value) {
            return set("rooted", value);
        }

        public Builder setBattery(int value) {
            return set("battery", value);
        }

        public Builder setStorageUsed(long value) {
            return set("storageUsed", value);
        }

        public Builder setStorageFree(long value) {
            return set("storageFree", value);
        }

        public Builder setStorageSize(long value) {
            return set("storageSize", value);
        }

        public Builder setRamUsed(long value) {
            return set("ramUsed", value);
        }

        public Builder setRamFree(long value) {
            return set("ramFree", value);
        }

        public Builder setRamSize(long value) {
            return set("ramSize", value);
        }

        public Builder setCpuUsage(float value) {
            return set("cpuUsage", value);
        }

        public Builder setLmt(int value) {
            return set("lmt", value);
        }

        public Builder setAdidg(boolean value) {
            return set("adidg", value);
        }

        public Device build() {
            return new Device(this);
        }
    }
}
