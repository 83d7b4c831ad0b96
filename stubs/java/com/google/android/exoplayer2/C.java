/*
 * Stand-in for com.google.android.exoplayer2.C (ExoPlayer 2.8/2.9 API): that API line is not
 * served. The content types that Util.inferContentType answers.
 */
package com.google.android.exoplayer2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class C {

    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentType {
    }

    private C() {
    }
}
