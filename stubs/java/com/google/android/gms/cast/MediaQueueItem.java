// Stand-in for Google Play services (com.google.android.gms), which needs the Play services app
// (and, for Cast, a Cast device) that the host does not have. Only what the app calls.
// One entry of a Cast queue.
package com.google.android.gms.cast;

public class MediaQueueItem {
    private final MediaInfo mMedia;

    MediaQueueItem(MediaInfo media) {
        mMedia = media;
    }

    public MediaInfo getMedia() {
        return mMedia;
    }

    public static class Builder {
        private final MediaInfo mMedia;

        public Builder(MediaInfo media) {
            mMedia = media;
        }

        public MediaQueueItem build() {
            return new MediaQueueItem(mMedia);
        }
    }
}
