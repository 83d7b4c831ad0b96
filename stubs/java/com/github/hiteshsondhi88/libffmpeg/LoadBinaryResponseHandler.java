/*
 * Stand-in for com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler: the served aar runs
 * its own Android ffmpeg binary, which can't run here. Callbacks of FFmpeg.loadBinary, on the main
 * looper; callers override what they need.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {

    public void onSuccess() {
    }

    public void onFailure() {
    }
}
