/*
 * Stand-in for com.google.android.exoplayer2.DefaultLoadControl (ExoPlayer 2.8/2.9 API): that API
 * line is not served. The stand-in player buffers nothing, so there is nothing to control.
 */
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
