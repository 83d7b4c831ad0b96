/*
 * Wraps one IjkMediaPlayer at a time around a video SurfaceView, found in or added to the
 * rl_player_view container. play() releases any earlier player and builds a new one with this
 * object as its prepared, completion, error and info listener, then starts asynchronous
 * preparation. The callbacks turn player events into PlayerStateListener calls, and the surface
 * callbacks attach or detach the display as the surface comes and goes. The listener must be set
 * before play(), because play itself reports onLoading.
 */
package com.braretec.iptv4all.media;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.braretec.iptv4all.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays one stream URL with an IjkMediaPlayer on a SurfaceView in the player screen's
 * rl_player_view, and tells its PlayerStateListener when it is loading, playing, failed or done.
 */
public class PlayerManager implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, SurfaceHolder.Callback {

    public static final String SCALETYPE_FILLPARENT = "fillParent";

    private final Activity activity;
    private SurfaceView surfaceView;
    private IjkMediaPlayer mediaPlayer;
    private PlayerStateListener playerStateListener;

    public PlayerManager(Activity activity) {
        this.activity = activity;
        // With no rl_player_view in the layout, surfaceView stays null and the player runs without
        // a display, which is why each surface use below checks for null.
        ViewGroup container = activity.findViewById(R.id.rl_player_view);
        if (container != null) {
            // The player screen keeps one video surface; a new manager takes over the one there.
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child instanceof SurfaceView) {
                    surfaceView = (SurfaceView) child;
                }
            }
            if (surfaceView == null) {
                surfaceView = new SurfaceView(activity);
                // Index 0 makes the surface the first child, so it is drawn beneath every other
                // view in the container.
                container.addView(surfaceView, 0, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /** When true the screen is locked to landscape; false leaves the orientation to the activity. */
    public void setFullScreenOnly(boolean fullScreenOnly) {
        if (fullScreenOnly) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /** "fillParent" makes the video fill its container. */
    public void setScaleType(String scaleType) {
        if (SCALETYPE_FILLPARENT.equals(scaleType) && surfaceView != null) {
            ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            surfaceView.setLayoutParams(params);
        }
    }

    /** When true the window goes full screen; false leaves it as the activity set it. */
    public void playInFullScreen(boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setPlayerStateListener(PlayerStateListener playerStateListener) {
        this.playerStateListener = playerStateListener;
    }

    public void play(String url) {
        // Releasing first frees the previous player, and the identity checks in the callbacks then
        // ignore any late events from it.
        release();
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        if (surfaceView != null) {
            // The callback is added on each play and removed in release, which keeps one
            // registration for the active player.
            surfaceView.getHolder().addCallback(this);
            mediaPlayer.setDisplay(surfaceView.getHolder());
        }
        if (playerStateListener != null) playerStateListener.onLoading();
        try {
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once and onPrepared starts playback later. A failing
            // setDataSource is reported as onError, and mediaPlayer stays assigned until the next
            // release.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (playerStateListener != null) playerStateListener.onError();
        }
    }

    public void pause() {
        if (mediaPlayer != null) mediaPlayer.pause();
    }

    public void start() {
        if (mediaPlayer != null) mediaPlayer.start();
    }

    public void stop() {
        if (mediaPlayer != null) mediaPlayer.stop();
        // After this call mediaPlayer is null, so pause and start do nothing until play is called
        // again.
        release();
    }

    private void release() {
        if (surfaceView != null) surfaceView.getHolder().removeCallback(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // The reference comparison drops events from a player that has been replaced, so only the
        // current instance can drive the listener.
        if (mp != mediaPlayer) return;
        mp.start();
        if (playerStateListener != null) playerStateListener.onPlay();
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (mp != mediaPlayer) return;
        if (playerStateListener != null) playerStateListener.onComplete();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // The error is reported as handled even for a stale player, whose error is not passed on
        // to the listener.
        if (mp != mediaPlayer) return true;
        if (playerStateListener != null) playerStateListener.onError();
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // A stale player or a missing listener gives false, meaning not handled. Buffering start
        // and end become onLoading and onPlay, and any other info code is returned as handled but
        // has no effect.
        if (mp != mediaPlayer || playerStateListener == null) return false;
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            playerStateListener.onLoading();
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            playerStateListener.onPlay();
        }
        return true;
    }

    // The display is set again when the surface is (re)created, e.g. after the screen comes back.
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The display is detached while the surface is gone, and surfaceCreated attaches it again.
        if (mediaPlayer != null) mediaPlayer.setDisplay(null);
    }

    public interface PlayerStateListener {
        void onComplete();

        void onError();

        void onLoading();

        void onPlay();
    }
}
