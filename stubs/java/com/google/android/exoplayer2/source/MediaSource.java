/*
 * Stand-in for com.google.android.exoplayer2.source.MediaSource (ExoPlayer 2.8/2.9 API): that API
 * line is not served. getUri() is the stand-in's own: the URI the stand-in player opens.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {

    Uri getUri();
}
