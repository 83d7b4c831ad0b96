/*
 * Stand-in for tv.danmaku.ijk.media.player.IjkMediaPlayer (ijkplayer): ijkplayer is not served and
 * its native libraries can't load here. A renderer stand-in: prepareAsync opens the data source on
 * a background thread (StreamProbe, shared with the ExoPlayer stand-in) and reports onPrepared if
 * it could be read, else onError (MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO), followed by onCompletion
 * when no error listener handles it. Once prepared and started, onInfo gets
 * MEDIA_INFO_VIDEO_RENDERING_START. Listeners hear it on the main looper. Nothing is decoded, so a
 * stream plays until stopped.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.upstream.StreamProbe;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private SurfaceHolder display;
    private Surface surface;
    private boolean prepared;
    private boolean started;
    private boolean renderingStarted;
    // Counts prepareAsync and stop calls; a probe answering for an earlier one is dropped.
    private int preparation;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
        // No native libraries: the stand-in is plain Java.
    }

    public static void native_profileBegin(String libName) {
        // No native profiler here.
    }

    @Override
    public void setDataSource(String path) throws IOException {
        dataSource = path;
    }

    @Override
    public void prepareAsync() {
        final int current = ++preparation;
        final String uri = dataSource;
        prepared = false;
        renderingStarted = false;
        new Thread(() -> {
            IOException error = null;
            try {
                StreamProbe.open(null, uri);
            } catch (IOException e) {
                error = e;
            }
            final boolean readable = error == null;
            mainHandler.post(() -> {
                if (current != preparation) {
                    return;
                }
                if (readable) {
                    prepared = true;
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(this);
                    }
                    reportRenderingStart();
                } else {
                    boolean handled = onErrorListener != null && onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                    if (!handled && onCompletionListener != null) {
                        onCompletionListener.onCompletion(this);
                    }
                }
            });
        }, "IjkMediaPlayer probe").start();
    }

    @Override
    public void start() {
        started = true;
        mainHandler.post(this::reportRenderingStart);
    }

    @Override
    public void pause() {
        started = false;
    }

    @Override
    public void stop() {
        preparation++;
        prepared = false;
        started = false;
    }

    @Override
    public void release() {
        stop();
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public boolean isPlaying() {
        return prepared && started;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    // The first frame counts as shown once the stream is prepared and playback has been started.
    private void reportRenderingStart() {
        if (prepared && started && !renderingStarted) {
            renderingStarted = true;
            if (onInfoListener != null) {
                onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    }
}
