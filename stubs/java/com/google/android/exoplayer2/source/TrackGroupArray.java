/*
 * Stand-in for com.google.android.exoplayer2.source.TrackGroupArray (ExoPlayer 2.8/2.9 API): that
 * API line is not served. Parameter type of Player.EventListener only.
 */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
