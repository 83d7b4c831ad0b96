/*
 * Stand-in for com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler: the served aar runs
 * its own Android ffmpeg binary, which can't run here. Callbacks of FFmpeg.execute, on the main
 * looper; callers override what they need.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    /** One line of ffmpeg's output (stdout and stderr). */
    public void onProgress(String message) {
    }

    /** ffmpeg exited with 0; the whole output. */
    public void onSuccess(String message) {
    }

    /** ffmpeg exited with another code or could not start; the whole output or the reason. */
    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
