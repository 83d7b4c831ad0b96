// Stand-in for the Appodeal ads SDK (com.appodeal.ads), an ad service that is not used here.
// SDK-internal type that the app's ApiRequestBuilder uses, in the form it uses it.
// Time the app has been in use; here the whole process counts as one active session.
package com.appodeal.ads;

import android.content.Context;

public class ActiveSessionTracker {
    private static final ActiveSessionTracker sInstance = new ActiveSessionTracker();

    public static ActiveSessionTracker getInstance() {
        return sInstance;
    }

    public long getActiveAppUptime(Context context) {
        return SdkCore.getSessionManager().getAppUptime(context);
    }

    public long getActiveSessionId(Context context) {
        return SdkCore.getSessionManager().getSessionId();
    }

    public long getActiveSessionUptime() {
        return SdkCore.getSessionManager().getSessionUptime();
    }
}
