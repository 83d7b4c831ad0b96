/*
 * Stand-in for com.google.android.exoplayer2.extractor.ts.TsExtractor (ExoPlayer 2.8/2.9 API): that
 * API line is not served. The TS mode VideoPlayerViewHolder sets.
 */
package com.google.android.exoplayer2.extractor.ts;

public final class TsExtractor {

    public static final int MODE_HLS = 2;

    private TsExtractor() {
    }
}
