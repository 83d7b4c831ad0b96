// Stand-in for Google Play services Cast (com.google.android.gms.cast.framework), which needs the
// Play services app and a Cast device that the host does not have. Only what the app calls. No
// Cast device is present until a test starts a session through SessionManager.startSession.
// Holds the current Cast session and tells the listeners and the CastContext when it starts or
// ends. startSession is how a test brings a Cast device in.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SessionManager {
    private final CastContext mCastContext;
    private final List<SessionManagerListener<CastSession>> mListeners = new ArrayList<>();
    private CastSession mCurrentSession;

    SessionManager(CastContext castContext) {
        mCastContext = castContext;
    }

    /**
     * sessionClass is ignored here; the real manager uses it to pick which kind of session the
     * listener hears about.
     */
    public void addSessionManagerListener(SessionManagerListener<CastSession> listener, Class<CastSession> sessionClass) {
        mListeners.add(listener);
    }

    public void removeSessionManagerListener(SessionManagerListener<CastSession> listener, Class<CastSession> sessionClass) {
        mListeners.remove(listener);
    }

    public CastSession getCurrentCastSession() {
        return mCurrentSession;
    }

    /** Connects to the given device (as a user picking it would), ending any session first. */
    public CastSession startSession(CastDevice device) {
        endCurrentSession(true);
        CastSession session = new CastSession(UUID.randomUUID().toString(), device);
        mCastContext.setCastState(CastState.CONNECTING);
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(mListeners)) {
            listener.onSessionStarting(session);
        }
        mCurrentSession = session;
        mCastContext.setCastState(CastState.CONNECTED);
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(mListeners)) {
            listener.onSessionStarted(session, session.getSessionId());
        }
        return session;
    }

    /** Ends the current session; the device goes with it. */
    public void endCurrentSession(boolean stopCasting) {
        CastSession session = mCurrentSession;
        if (session == null) {
            return;
        }
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(mListeners)) {
            listener.onSessionEnding(session);
        }
        mCurrentSession = null;
        mCastContext.setCastState(CastState.NO_DEVICES_AVAILABLE);
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(mListeners)) {
            listener.onSessionEnded(session, 0);
        }
    }
}
