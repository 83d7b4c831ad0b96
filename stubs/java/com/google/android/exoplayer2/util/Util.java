/*
 * Stand-in for com.google.android.exoplayer2.util.Util (ExoPlayer 2.8/2.9 API): that API line is not
 * served. inferContentType decides the stream type by the path's extension.
 */
package com.google.android.exoplayer2.util;

import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.util.Locale;

public final class Util {

    public static int inferContentType(Uri uri) {
        String path = uri.getPath();
        return path == null ? C.TYPE_OTHER : inferContentType(path);
    }

    public static int inferContentType(String fileName) {
        String name = fileName.toLowerCase(Locale.US);
        if (name.endsWith(".mpd")) {
            return C.TYPE_DASH;
        }
        if (name.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        }
        if (name.endsWith(".ism") || name.endsWith(".isml") || name.endsWith(".ism/manifest") || name.endsWith(".isml/manifest")) {
            return C.TYPE_SS;
        }
        return C.TYPE_OTHER;
    }

    private Util() {
    }
}
