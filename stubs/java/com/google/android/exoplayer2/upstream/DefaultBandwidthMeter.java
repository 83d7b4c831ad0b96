/*
 * Stand-in for com.google.android.exoplayer2.upstream.DefaultBandwidthMeter (ExoPlayer 2.8/2.9 API):
 * that API line is not served. Passed around as a meter and transfer listener; measures nothing.
 */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
