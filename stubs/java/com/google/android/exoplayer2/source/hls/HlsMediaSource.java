/*
 * Stand-in for com.google.android.exoplayer2.source.hls.HlsMediaSource (ExoPlayer 2.8/2.9 API):
 * that API line is not served. An HLS playlist: holds what it is given.
 */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Holds the playlist URI, factory, handler and listener untouched and only returns the URI;
 * ExoPlayer's HlsMediaSource would fetch and parse the playlist instead.
 */
public final class HlsMediaSource implements MediaSource {

    private final Uri manifestUri;
    private final DataSource.Factory dataSourceFactory;
    private final Handler eventHandler;
    private final MediaSourceEventListener eventListener;

    public HlsMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory, Handler eventHandler,
                          MediaSourceEventListener eventListener) {
        this.manifestUri = manifestUri;
        this.dataSourceFactory = dataSourceFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public Uri getUri() {
        return manifestUri;
    }
}
