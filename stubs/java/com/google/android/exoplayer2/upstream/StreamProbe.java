/*
 * Not part of ExoPlayer: the stand-ins' own check, shared by the ExoPlayer stand-in
 * (SimpleExoPlayer) and the ijkplayer stand-in (IjkMediaPlayer), whose real libraries can't run
 * here. It decides whether a stream could be played: the URI is opened and must give at least one
 * byte. http(s): a GET answering 2xx with a body; content: the resolver's stream; file URI or plain
 * path: a readable file. Blocking; callers run it on a background thread.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class StreamProbe {

    private static final int TIMEOUT_MS = 10000;

    /** Returns if the stream gives data, else throws saying why. */
    public static void open(Context context, String uri) throws IOException {
        if (uri == null) {
            throw new IOException("No data source");
        }
        Uri parsed = Uri.parse(uri);
        String scheme = parsed.getScheme();
        HttpURLConnection connection = null;
        InputStream in;
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                connection.disconnect();
                throw new IOException("HTTP " + code + " for " + uri);
            }
            in = connection.getInputStream();
        } else if ("content".equalsIgnoreCase(scheme)) {
            in = context == null ? null : context.getContentResolver().openInputStream(parsed);
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
        } else {
            in = new FileInputStream("file".equalsIgnoreCase(scheme) ? parsed.getPath() : uri);
        }
        try {
            if (in.read() == -1) {
                throw new IOException("No data in " + uri);
            }
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private StreamProbe() {
    }
}
