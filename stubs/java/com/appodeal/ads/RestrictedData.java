// Stand-in for the Appodeal ads SDK (com.appodeal.ads), an ad service that is not used here.
// SDK-internal type that the app's ApiRequestBuilder uses, in the form it uses it.
// What the user allows the SDK to read; the consent side of the SDK supplies it.
package com.appodeal.ads;

import android.content.Context;

public interface RestrictedData {
    String getUserId();

    String getHttpAgent(Context context);

    String getIfa();

    boolean isLimitAdTrackingEnabled();

    boolean isParameterBlocked(String parameter);

    LocationData getLocation(Context context);

    UserSettings.Gender getGender();

    Integer getAge();
}
