/*
 * Stand-in for com.google.android.exoplayer2.upstream.HttpDataSource (ExoPlayer 2.8/2.9 API): that
 * API line is not served. Only its Factory type is used.
 */
package com.google.android.exoplayer2.upstream;

public interface HttpDataSource extends DataSource {

    interface Factory extends DataSource.Factory {
    }
}
