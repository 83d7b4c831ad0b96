/*
 * Stand-in for com.google.android.exoplayer2.ExoPlayerFactory (ExoPlayer 2.8/2.9 API): that API
 * line is not served. Builds the stand-in SimpleExoPlayer.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        return new SimpleExoPlayer(context, trackSelector);
    }

    private ExoPlayerFactory() {
    }
}
