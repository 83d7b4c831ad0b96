/*
 * Stand-in for com.google.android.exoplayer2.extractor.DefaultExtractorsFactory (ExoPlayer 2.8/2.9
 * API): that API line is not served. Holds the TS settings it is given; nothing is extracted.
 */
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {

    private int tsFlags;
    private int tsMode;

    /**
     * Returns void here; ExoPlayer's setter returns the factory.
     */
    public void setTsExtractorFlags(int flags) {
        tsFlags = flags;
    }

    public void setTsExtractorMode(int mode) {
        tsMode = mode;
    }
}
