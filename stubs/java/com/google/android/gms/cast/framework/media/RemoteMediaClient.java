// Stand-in for Google Play services Cast (com.google.android.gms.cast.framework), which needs the
// Play services app and a Cast device that the host does not have. Only what the app calls. No
// Cast device is present until a test starts a session through SessionManager.startSession.
// Controls the media on the session's device: keeps what was loaded or queued.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RemoteMediaClient {
    private final List<MediaQueueItem> mQueue = new ArrayList<>();
    private MediaInfo mMediaInfo;
    private boolean mPlaying;
    private long mPosition;

    public void load(MediaInfo mediaInfo, boolean autoplay, long playPosition) {
        mQueue.clear();
        mMediaInfo = mediaInfo;
        mPlaying = autoplay;
        mPosition = playPosition;
    }

    public void play() {
        mPlaying = mMediaInfo != null;
    }

    public void pause() {
        mPlaying = false;
    }

    public void stop() {
        mPlaying = false;
        mMediaInfo = null;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * The position never advances while playing here, unlike the real client, whose estimate grows
     * with playback.
     */
    public long getApproximateStreamPosition() {
        return mPosition;
    }

    public void queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode, JSONObject customData) {
        mQueue.clear();
        mQueue.addAll(Arrays.asList(items));
        mMediaInfo = items[startIndex].getMedia();
    }

    public MediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    public List<MediaQueueItem> getQueueItems() {
        return mQueue;
    }
}
