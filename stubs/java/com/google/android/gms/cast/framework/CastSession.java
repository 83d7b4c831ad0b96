// Stand-in for Google Play services Cast (com.google.android.gms.cast.framework), which needs the
// Play services app and a Cast device that the host does not have. Only what the app calls. No
// Cast device is present until a test starts a session through SessionManager.startSession.
// A session with one Cast device; its RemoteMediaClient keeps what is loaded on the device.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession {
    private final String mSessionId;
    private final CastDevice mCastDevice;
    private final RemoteMediaClient mRemoteMediaClient = new RemoteMediaClient();

    CastSession(String sessionId, CastDevice castDevice) {
        mSessionId = sessionId;
        mCastDevice = castDevice;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public CastDevice getCastDevice() {
        return mCastDevice;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return mRemoteMediaClient;
    }
}
