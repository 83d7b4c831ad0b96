/*
 * Stand-in for the ffmpeg command task of com.github.hiteshsondhi88.libffmpeg (FFmpeg's
 * ffmpegExecuteAsyncTask): the served aar runs its own Android ffmpeg binary, which can't run here,
 * and keeps this task private. Runs the machine's `ffmpeg` with the given arguments and reads its
 * output on a background thread; the handler gets onStart, onProgress per output line, onSuccess
 * or onFailure by exit code, and onFinish, on the main looper. A killed command reports nothing
 * more.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FFmpegExecuteAsyncTask {

    private static final long KILL_WAIT_SECONDS = 5;

    private final String[] cmd;
    private final ExecuteBinaryResponseHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Process process;
    private volatile boolean killed;

    FFmpegExecuteAsyncTask(String[] cmd, ExecuteBinaryResponseHandler handler) {
        this.cmd = cmd;
        this.handler = handler;
    }

    void start() {
        report(handler::onStart);
        List<String> command = new ArrayList<>();
        command.add(FFmpeg.BINARY);
        command.addAll(Arrays.asList(cmd));
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
        } catch (IOException e) {
            final String reason = e.toString();
            report(() -> {
                handler.onFailure(reason);
                handler.onFinish();
            });
            return;
        }
        new Thread(this::readOutput, "ffmpeg").start();
    }

    public boolean isProcessCompleted() {
        return process == null || !process.isAlive();
    }

    // ffmpeg ends its progress lines with '\r', other lines with '\n'; either ends a line here.
    private void readOutput() {
        StringBuilder output = new StringBuilder();
        StringBuilder line = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            int c;
            while ((c = in.read()) != -1) {
                if (c == '\n' || c == '\r') {
                    endLine(line, output);
                } else {
                    line.append((char) c);
                }
            }
        } catch (IOException e) {
            // the output closes early when the process is killed
        }
        endLine(line, output);
        int exitCode;
        try {
            exitCode = process.waitFor();
        } catch (InterruptedException e) {
            exitCode = -1;
        }
        final boolean success = exitCode == 0;
        final String text = output.toString();
        report(() -> {
            if (success) {
                handler.onSuccess(text);
            } else {
                handler.onFailure(text);
            }
            handler.onFinish();
        });
    }

    private void endLine(StringBuilder line, StringBuilder output) {
        if (line.length() == 0) {
            return;
        }
        final String text = line.toString();
        line.setLength(0);
        output.append(text).append('\n');
        report(() -> handler.onProgress(text));
    }

    /** Stops ffmpeg (it closes its output file on the way) and waits for it to end. */
    boolean kill() {
        if (isProcessCompleted()) {
            return false;
        }
        killed = true;
        process.destroy();
        try {
            if (!process.waitFor(KILL_WAIT_SECONDS, TimeUnit.SECONDS)) {
                process.destroyForcibly().waitFor();
            }
        } catch (InterruptedException e) {
            process.destroyForcibly();
        }
        return true;
    }

    private void report(Runnable callback) {
        mainHandler.post(() -> {
            if (!killed) {
                callback.run();
            }
        });
    }
}
