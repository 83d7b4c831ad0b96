/*
 * Holds only a log tag constant; it implements no adapter interface.
 */
package com.braretec.iptv4all.analytics.adapters;

public class GoogleAnalyticsAdapter {

    public final static String TAG = "GoogleAnalyticsAdapter";
}
