// Stand-in for Google Play services Cast (com.google.android.gms.cast.framework), which needs the
// Play services app and a Cast device that the host does not have. Only what the app calls. No
// Cast device is present until a test starts a session through SessionManager.startSession.
package com.google.android.gms.cast.framework;

public interface SessionManagerListener<T> {
    void onSessionStarting(T session);

    void onSessionStarted(T session, String sessionId);

    void onSessionStartFailed(T session, int error);

    void onSessionEnding(T session);

    void onSessionEnded(T session, int error);

    void onSessionResuming(T session, String sessionId);

    void onSessionResumed(T session, boolean wasSuspended);

    void onSessionResumeFailed(T session, int error);

    void onSessionSuspended(T session, int reason);
}
