/*
 * Carries the Playback calls over to a Cast session. Each call that changes state writes a numeric
 * code into PlayerService and then sends a player-state-change event, so anything listening for
 * that event sees the new state. The MediaSessionCompat passed to the constructor is not kept.
 */
package com.braretec.iptv4all.playback;

import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.model.Playable;
import com.braretec.iptv4all.service.PlayerService;

/**
 * Plays on the connected Cast device: open and play go to PlayerService, which loads the current
 * playable into the Cast session (PlayerService.loadMedia); pause, restore and stop act on the
 * session's RemoteMediaClient.
 */
public class CastPlayback implements Playback {
    private final PlayerService mService;
    private final PlaybackManager.PlaybackServiceCallback mCallback;

    public CastPlayback(PlayerService service, MediaSessionCompat session, PlaybackManager.PlaybackServiceCallback callback) {
        mService = service;
        mCallback = callback;
    }

    private RemoteMediaClient getRemoteMediaClient() {
        // The session is looked up on every call rather than cached, because it can end or be
        // replaced. A null result means no session is connected.
        CastSession castSession = CastContext.getSharedInstance(mService).getSessionManager().getCurrentCastSession();
        return castSession != null ? castSession.getRemoteMediaClient() : null;
    }

    private void setState(int state) {
        mService.setmPlaybackState(state);
        EventsHelper.sendEvent(mService, EventsHelper.EVENT_PLAYER_STATE_CHANGE);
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
        RemoteMediaClient client = getRemoteMediaClient();
        // With no session the pause is dropped and the service state is left unchanged.
        if (client == null) return;
        client.pause();
        setState(1);
    }

    @Override
    public void restore() {
        RemoteMediaClient client = getRemoteMediaClient();
        if (client == null) return;
        client.play();
        setState(3);
    }

    @Override
    public void stop(boolean notifyListeners, String from) {
        RemoteMediaClient client = getRemoteMediaClient();
        // The state is set to 4 whether or not a remote client exists, so the service's state
        // changes even when the session is gone.
        if (client != null) {
            client.stop();
        }
        setState(4);
        // PlaybackManager.switchToPlayback passes false here, so switching engines is not reported
        // through the callback as a stop.
        if (notifyListeners) {
            mCallback.onPlaybackStop();
        }
    }

    /** loadMedia starts each item from its beginning, so no stream position is kept. */
    @Override
    public void updateLastKnownStreamPosition() {
    }
}
