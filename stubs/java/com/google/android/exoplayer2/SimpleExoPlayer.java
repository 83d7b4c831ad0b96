/*
 * Stand-in for com.google.android.exoplayer2.SimpleExoPlayer (ExoPlayer 2.8/2.9 API): that API line
 * is not served, and nothing can decode video here. A renderer stand-in: prepare(source) reports
 * STATE_BUFFERING, opens the source's URI on a background thread (StreamProbe), then reports
 * STATE_READY if it could be read, or a TYPE_SOURCE error if not. Listeners hear it on the main
 * looper. Nothing is decoded, so playback never reaches STATE_ENDED and has no position.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.StreamProbe;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final Context context;
    private final DefaultTrackSelector trackSelector;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private float volume = 1f;
    // Counts prepare and stop calls; a probe answering for an earlier one is dropped.
    private int preparation;

    SimpleExoPlayer(Context context, DefaultTrackSelector trackSelector) {
        this.context = context;
        this.trackSelector = trackSelector;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    /**
     * Listeners are not told here; ExoPlayer reports a playWhenReady change through
     * onPlayerStateChanged.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void seekTo(long positionMs) {
        // Nothing is decoded, so there is no position to move.
    }

    public void prepare(MediaSource source) {
        final int current = ++preparation;
        final Uri uri = source.getUri();
        playbackState = STATE_BUFFERING;
        mainHandler.post(() -> {
            if (current == preparation) {
                reportState();
            }
        });
        new Thread(() -> {
            IOException error = null;
            try {
                StreamProbe.open(context, uri == null ? null : uri.toString());
            } catch (IOException e) {
                error = e;
            }
            final IOException result = error;
            mainHandler.post(() -> {
                if (current != preparation) {
                    return;
                }
                if (result == null) {
                    playbackState = STATE_READY;
                    reportState();
                } else {
                    playbackState = STATE_IDLE;
                    ExoPlaybackException exception = ExoPlaybackException.createForSource(result);
                    for (Player.EventListener listener : listeners) {
                        listener.onPlayerError(exception);
                    }
                }
            });
        }, "SimpleExoPlayer probe").start();
    }

    /**
     * Listeners are not told here; ExoPlayer reports the move to STATE_IDLE through
     * onPlayerStateChanged.
     */
    public void stop() {
        preparation++;
        playbackState = STATE_IDLE;
    }

    public void release() {
        stop();
        listeners.clear();
    }

    private void reportState() {
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
