package com.braretec.iptv4all.playback;

import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.model.Playable;
import com.braretec.iptv4all.service.PlayerService;

/**
 * Plays on the connected Cast device: the current playable of PlayerService is loaded into the
 * Cast session's RemoteMediaClient, which then plays, pauses and stops it.
 */
public class CastPlayback implements Playback {
    private final PlayerService mService;
    private final MediaSessionCompat mSession;
    private final PlaybackManager.PlaybackServiceCallback mCallback;
    // The stream address now loaded on the device, null when nothing is
    private String mLoadedUrl;
    private long mLastKnownStreamPosition;

    public CastPlayback(PlayerService service, MediaSessionCompat session, PlaybackManager.PlaybackServiceCallback callback) {
        mService = service;
        mSession = session;
        mCallback = callback;
    }

    private RemoteMediaClient getRemoteMediaClient() {
        CastSession castSession = CastContext.getSharedInstance(mService).getSessionManager().getCurrentCastSession();
        return castSession != null ? castSession.getRemoteMediaClient() : null;
    }

    private void setState(int state) {
        mService.setmPlaybackState(state);
        EventsHelper.sendEvent(mService, EventsHelper.EVENT_PLAYER_STATE_CHANGE);
    }

    @Override
    public void open(Playable playable, String from) {
        if (playable != null) {
            mLoadedUrl = null;
            mLastKnownStreamPosition = 0;
            play();
        }
    }

    /** Resumes the item already on the device, or loads the current playable there. */
    @Override
    public void play() {
        Playable playable = mService.getmCurrentPlayable();
        RemoteMediaClient client = getRemoteMediaClient();
        if (playable == null || playable.getUrl() == null || client == null) return;

        // Only the part before "|" is the stream address, as in PlayerService
        String url = playable.getUrl().split("\\|")[0];
        if (url.equals(mLoadedUrl)) {
            client.play();
        } else {
            MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
            metadata.putString(MediaMetadata.KEY_TITLE, playable.getName());
            if (playable.getImage_url() != null) {
                metadata.addImage(new WebImage(Uri.parse(playable.getImage_url())));
            }
            MediaInfo mediaInfo = new MediaInfo.Builder(url)
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType("video/mp4")
                    .setMetadata(metadata)
                    .build();
            client.load(mediaInfo, true, mLastKnownStreamPosition);
            mLoadedUrl = url;
            mSession.setMetadata(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, playable.getName())
                    .build());
        }
        setState(3);
        mCallback.onPlaybackStart();
    }

    @Override
    public void pause() {
        RemoteMediaClient client = getRemoteMediaClient();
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
        if (client != null) {
            mLastKnownStreamPosition = client.getApproximateStreamPosition();
            client.stop();
        }
        mLoadedUrl = null;
        setState(4);
        if (notifyListeners) {
            mCallback.onPlaybackStop();
        }
    }

    @Override
    public void updateLastKnownStreamPosition() {
        RemoteMediaClient client = getRemoteMediaClient();
        if (client != null) {
            mLastKnownStreamPosition = client.getApproximateStreamPosition();
        }
    }
}
