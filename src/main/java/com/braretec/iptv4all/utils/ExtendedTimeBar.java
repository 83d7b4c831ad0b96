package com.braretec.iptv4all.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Time bar of the player screen: a seek bar whose max is the duration and whose progress is the
 * position. MainActivity only declares a field of this type.
 */
public class ExtendedTimeBar extends SeekBar {

    public ExtendedTimeBar(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this two-argument constructor.
     */
    public ExtendedTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
