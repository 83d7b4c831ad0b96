/*
 * Stand-in for com.google.android.exoplayer2.upstream.DataSource (ExoPlayer 2.8/2.9 API): that API
 * line is not served. Only its Factory type is used; the stand-in player opens streams itself.
 */
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
