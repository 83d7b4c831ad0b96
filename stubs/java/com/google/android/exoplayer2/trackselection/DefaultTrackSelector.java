/*
 * Stand-in for com.google.android.exoplayer2.trackselection.DefaultTrackSelector (ExoPlayer 2.8/2.9
 * API): that API line is not served. Holds the selection factory it is given; the stand-in player
 * has no tracks to choose from.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    private final AdaptiveTrackSelection.Factory trackSelectionFactory;

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }
}
