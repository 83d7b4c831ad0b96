// Stand-in for the Appodeal ads SDK (com.appodeal.ads), an ad service that is not used here.
// SDK-internal type that the app's ApiRequestBuilder uses, in the form it uses it.
// A location reading: type and coordinates, each null when unknown.
package com.appodeal.ads;

public class LocationData {
    private final Integer mDeviceLocationType;
    private final Float mLatitude;
    private final Float mLongitude;

    public LocationData(Integer deviceLocationType, Float latitude, Float longitude) {
        mDeviceLocationType = deviceLocationType;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public Integer getDeviceLocationType() {
        return mDeviceLocationType;
    }

    public Float obtainLatitude() {
        return mLatitude;
    }

    public Float obtainLongitude() {
        return mLongitude;
    }
}
