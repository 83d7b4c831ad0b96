// Stand-in for Google Play services (com.google.android.gms), which needs the Play services app
// (and, for Cast, a Cast device) that the host does not have. Only what the app calls.
// A Cast receiver; here only ones a test starts a session with exist.
package com.google.android.gms.cast;

public class CastDevice {
    private final String mFriendlyName;

    public CastDevice(String friendlyName) {
        mFriendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return mFriendlyName;
    }
}
