// Stand-in for the Appodeal ads SDK (com.appodeal.ads), an ad service that is not used here.
// SDK-internal type that the app's ApiRequestBuilder uses, in the form it uses it.
// The SDK's session: one per process, started when the SDK class is first used; uptimes in ms.
package com.appodeal.ads;

import android.content.Context;
import android.os.SystemClock;

import java.util.UUID;

public class SessionManager {
    private final long mStartElapsed = SystemClock.elapsedRealtime();
    private final long mStartUptime = SystemClock.uptimeMillis();
    private final String mSessionUuid = UUID.randomUUID().toString();

    public long getAppUptime(Context context) {
        return SystemClock.elapsedRealtime() - mStartElapsed;
    }

    public long getMonotonicAppUptime(Context context) {
        return SystemClock.uptimeMillis() - mStartUptime;
    }

    public long getSessionId() {
        return 1;
    }

    public String getSessionUuid() {
        return mSessionUuid;
    }

    public long getSessionUptime() {
        return SystemClock.elapsedRealtime() - mStartElapsed;
    }

    public long getMonotonicSessionUptime() {
        return SystemClock.uptimeMillis() - mStartUptime;
    }
}
