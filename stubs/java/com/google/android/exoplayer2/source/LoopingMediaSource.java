/*
 * Stand-in for com.google.android.exoplayer2.source.LoopingMediaSource (ExoPlayer 2.8/2.9 API):
 * that API line is not served. Wraps another source and opens its URI.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

/**
 * No repeating here; ExoPlayer's version loops the child without end.
 */
public final class LoopingMediaSource implements MediaSource {

    private final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }

    @Override
    public Uri getUri() {
        return childSource.getUri();
    }
}
