/*
 * Stand-in for com.google.android.exoplayer2.decoder.DecoderCounters (ExoPlayer 2.8/2.9 API): that
 * API line is not served. Parameter type of VideoRendererEventListener only.
 */
package com.google.android.exoplayer2.decoder;

public final class DecoderCounters {
}
