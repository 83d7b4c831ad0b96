// Stand-in for Google Play services (com.google.android.gms), which needs the Play services app
// (and, for Cast, a Cast device) that the host does not have. Only what the app calls.
// The state of the media on a Cast device; here only the queue's repeat mode.
package com.google.android.gms.cast;

public class MediaStatus {
    public static final int REPEAT_MODE_REPEAT_OFF = 0;
}
