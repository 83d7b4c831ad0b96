/*
 * Stand-in for com.github.hiteshsondhi88.libffmpeg.FFmpeg: the served aar extracts and runs its own
 * Android ffmpeg binary, which can't run here, and keeps private the members NotificationService
 * uses (the static instance, the constructor, the running task). This one runs the machine's
 * `ffmpeg` (Debian package ffmpeg) with the same arguments; one command at a time.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.IOException;
import java.io.InputStream;

public class FFmpeg {

    static final String BINARY = "ffmpeg";

    public static FFmpeg instance;

    public FFmpegExecuteAsyncTask ffmpegExecuteAsyncTask;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FFmpeg(Context context) {
    }

    /** Checks on a background thread that `ffmpeg -version` runs; reports on the main looper. */
    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        new Thread(() -> {
            boolean runs;
            try {
                Process process = new ProcessBuilder(BINARY, "-version").redirectErrorStream(true).start();
                InputStream out = process.getInputStream();
                byte[] buffer = new byte[4096];
                while (out.read(buffer) != -1) {
                    // the version text is not needed
                }
                runs = process.waitFor() == 0;
            } catch (IOException e) {
                runs = false;
            } catch (InterruptedException e) {
                runs = false;
            }
            final boolean success = runs;
            mainHandler.post(() -> {
                if (success) {
                    handler.onSuccess();
                } else {
                    handler.onFailure();
                }
            });
        }, "ffmpeg -version").start();
    }

    public void execute(String[] cmd, ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (ffmpegExecuteAsyncTask != null && !ffmpegExecuteAsyncTask.isProcessCompleted()) {
            throw new FFmpegCommandAlreadyRunningException("An ffmpeg command is already running");
        }
        // An empty cmd runs bare ffmpeg here; the library throws IllegalArgumentException for it.
        ffmpegExecuteAsyncTask = new FFmpegExecuteAsyncTask(cmd, handler);
        ffmpegExecuteAsyncTask.start();
    }

    /** Stops the running command; true if one was running. */
    public boolean killRunningProcesses() {
        return ffmpegExecuteAsyncTask != null && ffmpegExecuteAsyncTask.kill();
    }
}
