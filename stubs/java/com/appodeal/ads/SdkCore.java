// Stand-in for the Appodeal ads SDK (com.appodeal.ads), an ad service that is not used here.
// SDK-internal type that the app's ApiRequestBuilder uses, in the form it uses it.
// Framework fields stay null for a plain Android app (set only by engine plugins).
package com.appodeal.ads;

public class SdkCore {
    private static final SessionManager sSessionManager = new SessionManager();
    static String framework;
    static String frameworkVersion;
    static String pluginVersion;

    public static SessionManager getSessionManager() {
        return sSessionManager;
    }

    public static String getFramework() {
        return framework;
    }

    public static String getFrameworkVersion() {
        return frameworkVersion;
    }

    public static String getPluginVersion() {
        return pluginVersion;
    }
}
