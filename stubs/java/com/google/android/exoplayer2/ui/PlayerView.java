/*
 * Stand-in for com.google.android.exoplayer2.ui.PlayerView (ExoPlayer 2.8/2.9 API): that API line is
 * not served. A plain FrameLayout that keeps the player, resize mode and controller setting it is
 * given; the stand-in player draws no video.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {

    private Player player;
    private int resizeMode;
    private boolean useController = true;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    /**
     * Only stored; ExoPlayer shows or hides its playback controls.
     */
    public void setUseController(boolean useController) {
        this.useController = useController;
    }
}
