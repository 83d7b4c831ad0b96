// Stand-in for the Appodeal ads SDK (com.appodeal.ads.utils), an ad service that is not used here.
// SDK-internal type that the app's ApiRequestBuilder uses, in the form it uses it.
// Writes to the platform log.
package com.appodeal.ads.utils;

public class Log {
    public enum LogLevel {
        none,
        debug,
        verbose
    }

    public static void log(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void logObject(String tag, String message, Object object, LogLevel level) {
        if (level != LogLevel.none) {
            android.util.Log.println(level == LogLevel.verbose ? android.util.Log.VERBOSE : android.util.Log.DEBUG,
                    tag, message + ": " + object);
        }
    }
}
