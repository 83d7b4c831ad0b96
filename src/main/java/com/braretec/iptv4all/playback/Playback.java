package com.braretec.iptv4all.playback;

import com.braretec.iptv4all.model.Playable;

/**
 * A playback engine PlayerService drives: local (LocalPlayback) or on a Cast device (CastPlayback).
 */
public interface Playback {

    /** Opens a playable; null may be passed. */
    void open(Playable playable, String from);

    /**
     * PlaybackManager calls restore instead of this when the service is paused.
     */
    void play();

    void pause();

    /** Resumes after a pause. */
    void restore();

    /** Stops; notifyListeners tells the service's PlaybackServiceCallback that playback stopped. */
    void stop(boolean notifyListeners, String from);

    /** Remembers where the stream is, so playback can go on from there after a switch. */
    void updateLastKnownStreamPosition();
}
