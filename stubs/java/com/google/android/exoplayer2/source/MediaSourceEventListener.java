/*
 * Stand-in for com.google.android.exoplayer2.source.MediaSourceEventListener (ExoPlayer 2.8/2.9
 * API): that API line is not served. Parameter type only; the code passes null.
 */
package com.google.android.exoplayer2.source;

public interface MediaSourceEventListener {
}
