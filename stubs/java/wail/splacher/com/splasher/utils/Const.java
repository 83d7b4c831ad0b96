/*
 * Stand-in for wail.splacher.com.splasher.utils.Const (Splasher library, not served): the splash
 * timings in milliseconds, which the app overwrites.
 */
package wail.splacher.com.splasher.utils;

public class Const {
    public static int ANIMATION_DURATION = 1000;
    public static int ANIMATION_LOGO_DURATION = 1000;
}
