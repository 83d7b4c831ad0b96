/*
 * Stand-in for com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory (ExoPlayer
 * 2.8/2.9 API): that API line is not served. The TS flags VideoPlayerViewHolder sets.
 */
package com.google.android.exoplayer2.extractor.ts;

public final class DefaultTsPayloadReaderFactory {

    public static final int FLAG_ALLOW_NON_IDR_KEYFRAMES = 1;
    public static final int FLAG_DETECT_ACCESS_UNITS = 1 << 3;

    private DefaultTsPayloadReaderFactory() {
    }
}
