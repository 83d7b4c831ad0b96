/*
 * Stand-in for com.google.android.exoplayer2.ui.SimpleExoPlayerView (ExoPlayer 2.8/2.9 API): that API
 * line is not served. The older name of PlayerView, inflated from layouts.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;

public class SimpleExoPlayerView extends PlayerView {

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
