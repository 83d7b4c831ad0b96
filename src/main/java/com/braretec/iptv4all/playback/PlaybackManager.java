/*
 * MediaSessionCallback routes the session's play, pause and stop into the handle methods. Each of
 * these calls the current Playback and then reports a PlaybackStateCompat built from
 * PlayerService's flags. switchToPlayback replaces the engine in place, so every later request
 * goes to the new one. The Resources and MediaSessionCompat passed to the constructor are not
 * kept.
 */
package com.braretec.iptv4all.playback;

import android.content.res.Resources;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.braretec.iptv4all.service.PlayerService;

/**
 * Holds the current Playback (local or Cast), turns the media session's transport controls into
 * calls on it and reports the resulting state to the service through PlaybackServiceCallback.
 */
public class PlaybackManager {
    private final PlaybackServiceCallback mServiceCallback;
    private final PlayerService mService;
    /**
     * A single callback is created with the manager. It reads mPlayback at call time, so it
     * follows every switch.
     */
    private final MediaSessionCallback mMediaSessionCallback = new MediaSessionCallback();
    private Playback mPlayback;

    public PlaybackManager(PlaybackServiceCallback serviceCallback, Resources resources, Playback playback,
                           PlayerService service, MediaSessionCompat mediaSession) {
        mServiceCallback = serviceCallback;
        mPlayback = playback;
        mService = service;
    }

    public Playback getPlayback() {
        return mPlayback;
    }

    public MediaSessionCompat.Callback getMediaSessionCallback() {
        return mMediaSessionCallback;
    }

    /**
     * Stops the current playback and continues with the new one; when resumePlaying is set the
     * current playable starts on it.
     */
    public void switchToPlayback(Playback playback, boolean resumePlaying) {
        // The old engine is stopped without notifying listeners, so a switch is not reported as
        // the end of playback.
        mPlayback.stop(false, "");
        mPlayback = playback;
        // play is called only when there is a current playable. Otherwise the new engine stays
        // idle and only the state is reported.
        if (resumePlaying && mService.getmCurrentPlayable() != null) {
            mPlayback.play();
        }
        updatePlaybackState();
    }

    public void handlePlayRequest() {
        // With no current playable the request is ignored entirely, and neither onPlaybackStart
        // nor a state update is sent.
        if (mService.getmCurrentPlayable() == null) return;
        mServiceCallback.onPlaybackStart();
        // A paused service is resumed with restore. In every other case play starts the current
        // playable.
        if (mService.isPaused()) {
            mPlayback.restore();
        } else {
            mPlayback.play();
        }
        updatePlaybackState();
    }

    public void handlePauseRequest() {
        mPlayback.pause();
        updatePlaybackState();
    }

    public void handleStopRequest() {
        mPlayback.stop(true, "");
        // STATE_STOPPED is reported directly rather than derived from the service flags, so the
        // session shows stopped after this call even if the service still reports loading.
        reportState(PlaybackStateCompat.STATE_STOPPED);
    }

    /** Reports the service's state (2 loading, 3 playing, 1 and 4 paused) to the callback. */
    public void updatePlaybackState() {
        // The order settles overlapping flags: playing wins over loading, which wins over paused.
        // For example, isPlaying false, isLoading false and isPaused true gives STATE_PAUSED, and
        // all three false gives STATE_STOPPED.
        if (mService.isPlaying()) {
            reportState(PlaybackStateCompat.STATE_PLAYING);
        } else if (mService.isLoading()) {
            reportState(PlaybackStateCompat.STATE_BUFFERING);
        } else if (mService.isPaused()) {
            reportState(PlaybackStateCompat.STATE_PAUSED);
        } else {
            reportState(PlaybackStateCompat.STATE_STOPPED);
        }
    }

    private void reportState(int state) {
        // Every state offers the same four actions, and the position is always reported as
        // unknown, at speed 1.0.
        PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP)
                .setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f)
                .build();
        mServiceCallback.onPlaybackStateUpdated(playbackState);
    }

    private class MediaSessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            handlePlayRequest();
        }

        @Override
        public void onPause() {
            handlePauseRequest();
        }

        @Override
        public void onStop() {
            handleStopRequest();
        }
    }

    public interface PlaybackServiceCallback {
        void onPlaybackStart();

        void onNotificationRequired();

        void onPlaybackStop();

        void onPlaybackStateUpdated(PlaybackStateCompat newState);
    }
}
