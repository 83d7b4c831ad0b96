// Stand-in for Google Play services Cast (com.google.android.gms.cast.framework), which needs the
// Play services app and a Cast device that the host does not have. Only what the app calls. No
// Cast device is present until a test starts a session through SessionManager.startSession.
// One per process: the session manager and the cast state, told to cast-state listeners on change.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CastContext {
    private static CastContext sInstance;

    private final SessionManager mSessionManager = new SessionManager(this);
    private final List<CastStateListener> mCastStateListeners = new ArrayList<>();
    private int mCastState = CastState.NO_DEVICES_AVAILABLE;

    private CastContext() {
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CastContext();
        }
        return sInstance;
    }

    public SessionManager getSessionManager() {
        return mSessionManager;
    }

    public int getCastState() {
        return mCastState;
    }

    public void addCastStateListener(CastStateListener listener) {
        mCastStateListeners.add(listener);
    }

    void setCastState(int state) {
        if (state == mCastState) {
            return;
        }
        mCastState = state;
        for (CastStateListener listener : new ArrayList<>(mCastStateListeners)) {
            listener.onCastStateChanged(state);
        }
    }
}
