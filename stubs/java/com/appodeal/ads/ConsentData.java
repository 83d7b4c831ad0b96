// Stand-in for the Appodeal ads SDK (com.appodeal.ads), an ad service that is not used here.
// SDK-internal type that the app's ApiRequestBuilder uses, in the form it uses it.
// The user's consent as last stored: none until the consent side sets it.
package com.appodeal.ads;

import com.explorestack.consent.task.Entity;

import org.json.JSONObject;

public class ConsentData {
    static boolean consent;
    static Entity consentEntity;
    static boolean adidg;
    static JSONObject token;

    public static boolean getConsent() {
        return consent;
    }

    public static Entity getConsentEntity() {
        return consentEntity;
    }

    public static boolean getAdidg() {
        return adidg;
    }

    public static JSONObject getToken() {
        return token;
    }
}
