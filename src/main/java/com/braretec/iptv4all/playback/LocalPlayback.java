package com.braretec.iptv4all.playback;

import com.braretec.iptv4all.model.Playable;
import com.braretec.iptv4all.service.PlayerService;

/**
 * Plays on this device: each call goes to PlayerService, which plays through its PlayerManager.
 */
public class LocalPlayback implements Playback {
    private final PlayerService mService;

    public LocalPlayback(PlayerService service) {
        mService = service;
    }

    @Override
    public void open(Playable playable, String from) {
        mService.open(playable);
    }

    @Override
    public void play() {
        mService.play();
    }

    @Override
    public void pause() {
        mService.pause();
    }

    @Override
    public void restore() {
        mService.restore();
    }

    @Override
    public void stop(boolean notifyListeners, String from) {
        // The service stops before listeners hear of it.
        mService.stop(from);
        if (notifyListeners) {
            // PlaybackManager.switchToPlayback passes false, so a switch stops the old playback
            // without reporting a stop.
            mService.onPlaybackStop();
        }
    }

    /** The local player keeps no stream position (PlayerService.getmPlayerCurrentPosition is -1). */
    @Override
    public void updateLastKnownStreamPosition() {
    }
}
