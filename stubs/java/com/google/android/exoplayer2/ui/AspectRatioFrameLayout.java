/*
 * Stand-in for com.google.android.exoplayer2.ui.AspectRatioFrameLayout (ExoPlayer 2.8/2.9 API): that
 * API line is not served. A plain FrameLayout; the code uses its resize mode constant.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectRatioFrameLayout extends FrameLayout {

    public static final int RESIZE_MODE_FILL = 3;

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
