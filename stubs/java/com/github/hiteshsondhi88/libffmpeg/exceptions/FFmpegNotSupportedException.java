/*
 * Stand-in for com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException: the
 * served aar runs its own Android ffmpeg binary, which can't run here. Declared by
 * FFmpeg.loadBinary; a machine without ffmpeg is reported through onFailure instead.
 */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
}
