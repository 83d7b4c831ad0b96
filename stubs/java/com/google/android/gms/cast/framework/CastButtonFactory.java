// Stand-in for Google Play services Cast (com.google.android.gms.cast.framework), which needs the
// Play services app and a Cast device that the host does not have. Only what the app calls. No
// Cast device is present until a test starts a session through SessionManager.startSession.
// Wires a route button to Cast devices. None can be found on the host, so the button is left as
// the layout made it.
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

public final class CastButtonFactory {
    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
    }
}
