// Stand-in for the Appodeal ads SDK's request messages (com.appodeal.ads.api), protobuf messages of
// an ad service that is not used here. Only the setters the app's ApiRequestBuilder calls;
// the built message keeps them (see ApiMessage).
package com.appodeal.ads.api;

public final class Geo extends ApiMessage {

    /** How the location was found, numbered as OpenRTB numbers it (1 GPS, 2 IP, 3 given by the user). */
    public enum LocationType {
        GPS(1),
        IP(2),
        USER_PROVIDED(3);

        private final int mNumber;

        LocationType(int number) {
            mNumber = number;
        }

        public static LocationType forNumber(int number) {
            for (LocationType type : values()) {
                if (type.mNumber == number) {
                    return type;
                }
            }
            return null;
        }
    }

    Geo(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends ApiMessage.Builder<Builder> {
        public Builder setUtcoffset(int value) {
            return set("utcoffset", value);
        }

        public Builder setLocalTime(long value) {
            return set("localTime", value);
        }

        public Builder setLt(LocationType value) {
            return set("lt", value);
        }

        public Builder setLat(float value) {
            return set("lat", value);
        }

        public Builder setLon(float value) {
            return set("lon", value);
        }

        public Geo build() {
            return new Geo(this);
        }
    }
}
