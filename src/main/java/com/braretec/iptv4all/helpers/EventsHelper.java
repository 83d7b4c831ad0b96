/*
 * Holds the action strings for in-app events and the helpers that register receivers for them and
 * broadcast them. Receivers for these events are registered on the LocalBroadcastManager reached
 * through the application context, so a sender and its listeners meet on the same process-wide
 * instance whichever Activity or Service calls in. Every sendEvent overload builds a Bundle when
 * it needs one and funnels into the Bundle version, which posts the Intent from a new thread. A
 * separate pair registers and removes receivers for the system connectivity broadcast directly on
 * the given Context instead of the local manager.
 */
package com.braretec.iptv4all.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class EventsHelper {

    /**
     * Each constant is used as an Intent action, and IntentFilter matching compares the whole
     * string, so a sender and its receivers must reference the same constant for the event to
     * arrive.
     */
    public static final String EVENT_PLAYER_GET_PLAYER = "com.exampledev.mytvportugal.events.PLAYER_GET_PLAYER";
    public static final String EVENT_PLAYER_GET_PLAYER2 = "com.exampledev.mytvportugal.events." +
            "EVENT_PLAYER_GET_PLAYER2";
    public static final String EVENT_PLAYER_PLAYABLE_CHANGE = "com.exampledev.mytvportugal.events." +
            "EVENT_PLAYER_PLAYABLE_CHANGE";

    public static final String EVENT_PLAYER_READY = "com.exampledev.mytvportugal.events.PLAYER_READY";
    public static final String EVENT_PLAYER_PAUSE = "com.exampledev.mytvportugal.events.PLAYER_PAUSE";
    public static final String EVENT_PLAYER_ERROR = "com.exampledev.mytvportugal.events.PLAYER_ERROR";
    public static final String EVENT_PLAYER_CHANGE_ORIENTATION = "com.exampledev.mytvportugal.events." +
            "PLAYER_CHANGE_ORIENTATION";
    public static final String EVENT_PLAYER_WEBVIEW = "com.exampledev.mytvportugal.events." +
            "EVENT_PLAYER_WEBVIEW";
    public static final String EVENT_PLAYER_BUFFERING = "com.exampledev.mytvportugal.events." +
            "PLAYER_BUFFERING";
    public static final String EVENT_PLAYER_INFO = "com.exampledev.mytvportugal.events." +
            "EVENT_PLAYER_INFO";
    public static final String EVENT_PLAYER_STATE_CHANGE = "com.exampledev.mytvportugal.events." +
            "PLAYER_STATE_CHANGE";


    public static final String EVENT_ALL_CHANNELS_UPDATED = "com.exampledev.mytvportugal.events." +
            "EVENT_ALL_CHANNELS_UPDATED";
    public static final String EVENT_CURRENT_PLAYLIST_CHANGE = "com.exampledev.mytvportugal.events." +
            "CURRENT_PLAYLIST_CHANGE";
    public static final String EVENT_CHANNELS_UPDATED = "com.exampledev.mytvportugal.events." +
            "EVENT_CHANNELS_UPDATED";
    public static final String EVENT_FILTER_LIVE = "com.exampledev.mytvportugal.events." +
            "EVENT_FILTER_LIVE";
    public static final String EVENT_FILTER_LIVE_QUERY = "com.exampledev.mytvportugal.events." +
            "EVENT_FILTER_LIVE_QUERY";


    public static final String EVENT_FILTER_LIVECAM = "com.exampledev.mytvportugal.events." +
            "EVENT_FILTER_LIVECAM";
    public static final String EVENT_FILTER_LIVECAM_QUERY = "com.exampledev.mytvportugal.events." +
            "EVENT_FILTER_LIVECAM_QUERY";
    public static final String EVENT_PRICEALERT_UPDATE = "com.exampledev.mytvportugal.events." +
            "PRICEALERT_UPDATE";


    public static final String EVENT_EPGFONT_UPDATE = "com.exampledev.mytvportugal.events." +
            "EPGFONT_UPDATE";

    public static final String EVENT_FAVORITE_UPDATE = "com.exampledev.mytvportugal.events." +
            "FAVORITE_UPDATE";
    public static final String EVENT_DISABLE_SEARCH = "com.exampledev.mytvportugal.events." +
            "EVENT_DISABLE_SEARCH";
    public static final String EVENT_START_FLOATING_VIEW = "com.exampledev.mytvportugal.events." +
            "START_FLOATING_VIEW";
    public static final String EVENT_STOP_APP = "com.exampledev.mytvportugal.events." +
            "STOP_APP";
    public static final String EVENT_FLOATING_VIEW_START_ACTIVITY = "com.exampledev.mytvportugal.events." +
            "FLOATING_VIEW_START_ACTIVITY";


    public static final String EVENT_ALARM_START_ACTIVITY = "com.exampledev.mytvportugal.events." +
            "ALARM_START_ACTIVITY";
    public static final String EVENT_ALARM_START_ACTIVITY_CHANNEL_NAME = "com.exampledev.mytvportugal.events." +
            "ALARM_START_ACTIVITY_CHANNEL_NAME";
    public static final String EVENT_STOP_EXTERNAL_HANDLER = "com.exampledev.mytvportugal.events." +
            "STOP_EXTERNAL_HANDLER";
    public static final String EVENT_STOP_PLAYER2 = "com.exampledev.mytvportugal.events." +
            "EVENT_STOP_PLAYER2";
    public static final String EVENT_STOP_PLAYER = "com.exampledev.mytvportugal.events." +
            "STOP_PLAYER";
    public static final String EVENT_CHANGE_LIST_STYLE = "com.exampledev.mytvportugal.events." +
            "CHANGE_LIST_STYLE";
    public static final String EVENT_CURRENT_PLAYABLE_START_TRANSCODING = "com.exampledev.mytvportugal.events." +
            "CURRENT_PLAYABLE_START_TRANSCODING";
    public static final String EVENT_CURRENT_PLAYABLE_STOP_TRANSCODING = "com.exampledev.mytvportugal.events." +
            "CURRENT_PLAYABLE_STOP_TRANSCODING";
    public static final String EVENT_BLOCK_CHANNEL = "com.exampledev.mytvportugal.events." +
            "EVENT_BLOCK_CHANNEL";

    public static final String EVENT_RECORDING_UPDATE = "com.exampledev.mytvportugal.events." +
            "RECORDING_UPDATE ";
    public static final String EVENT_CURRENT_PLAYABLE_START_RECORDING = "com.exampledev.mytvportugal.events." +
            "CURRENT_PLAYABLE_START_RECORDING";
    public static final String EVENT_CURRENT_PLAYABLE_STOP_RECORDING = "com.exampledev.mytvportugal.events." +
            "CURRENT_PLAYABLE_STOP_RECORDING";
    public static final String EVENT_CAST_STATE_UPDATE = "com.exampledev.mytvportugal.events." +
            "EVENT_CAST_STATE_UPDATE";
    public static final String EVENT_CAST_STATE_UPDATE_DATA = "com.exampledev.mytvportugal.events." +
            "EVENT_CAST_STATE_UPDATE_DATA";
    public static final String EVENT_CASTPLAYER_STATE_CHANGE = "com.exampledev.mytvportugal.events." +
            "EVENT_CASTPLAYER_STATE_CHANGE";
    public static final String EVENT_CASTPLAYER_STATE_CHANGE_DATA = "com.exampledev.mytvportugal.events." +
            "EVENT_CASTPLAYER_STATE_CHANGE_DATA";
    public static final String EVENT_CAST_SESSION_UPDATE = "com.exampledev.mytvportugal.events." +
            "EVENT_CAST_SESSION_UPDATE";
    public static final String EVENT_PLAYLIST_UPDATE = "com.exampledev.mytvportugal.events." +
            "PLAYLIST_UPDATE";
    public static final String EVENT_PLAYLIST_MALFORMED_URL = "com.exampledev.mytvportugal.events." +
            "PLAYLIST_MALFORMED_URL";
    public static final String EVENT_PLAYLIST_PATH_CHOOSE = "com.exampledev.mytvportugal.events." +
            "PLAYLIST_PATH_CHOOSE";
    public static final String EVENT_PLAYLIST_NAME_CHOOSE = "com.exampledev.mytvportugal.events." +
            "PLAYLIST_NAME_CHOOSE";
    public static final String EVENT_PLAYLIST_URL_EXCEPTION = "com.exampledev.mytvportugal.events." +
            "PLAYLIST_URL_EXCEPTION";
    public static final String EVENT_PLAYLIST_TYPE_CHOOSE = "com.exampledev.mytvportugal.events." +
            "PLAYLIST_TYPE_CHOOSE";
    public static final String EVENT_NATIVE_LOADED = "com.exampledev.mytvportugal.events." +
            "NATIVE_LOADED";
    public static final String EVENT_MAP_FINISH_GET_MARKERS = "com.exampledev.mytvportugal.events." +
            "MAP_FINISH_GET_MARKERS";
    public static final String EVENT_ACTIVITY_REORDERFRONT = "com.exampledev.mytvportugal.events." +
            "EVENT_ACTIVITY_REORDERFRONT";
    /**
     * Registers on the Context itself rather than on LocalBroadcastManager, because connectivity
     * changes come from the system and local broadcasts never carry them; a null context or
     * receiver makes the call do nothing.
     */
    public static void registerNetworkConnectivityListener(Context context, BroadcastReceiver broadcastReceiver)
    {
        if(context!=null&&broadcastReceiver!=null) {
            context.registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
    /**
     * Must be given the same Context the receiver was registered on; Context.unregisterReceiver
     * throws IllegalArgumentException for a receiver it does not hold, so calling this twice for
     * one registration throws.
     */
    public static void unregisterNetworkConnectivityListener(Context context, BroadcastReceiver broadcastReceiver)
    {
        if(context!=null&&broadcastReceiver!=null) {
            context.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Puts all the actions into one IntentFilter, so one receiver hears every listed event; null
     * or zero actions skip registration entirely and the receiver will hear nothing.
     */
    public static void registerReceiver(Context context, BroadcastReceiver broadcastReceiver, String... actions) {
        if (context != null && broadcastReceiver != null && actions != null && actions.length != 0) {
            IntentFilter intentFilter = new IntentFilter();

            for (String action : actions) {
                intentFilter.addAction(action);
            }

            // The application context yields the same LocalBroadcastManager that
            // unregisterReceiver and sendEvent use, so registrations made from short-lived
            // components still match events sent from anywhere in the app.
            LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver broadcastReceiver) {
        if (context != null && broadcastReceiver != null) {
            // Removes the receiver from every filter it was registered with, so one call undoes
            // all actions passed to registerReceiver.
            LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(broadcastReceiver);
        }
    }

    public static void sendEvent(final Context context, final String action) {
        // Passes a null Bundle, which the Bundle overload treats as an Intent with no extras.
        sendEvent(context, action,null);
    }

    /**
     * Wraps one string extra in a new Bundle; for example sendEvent(ctx, action, "k", "v")
     * delivers an Intent whose getStringExtra("k") returns "v".
     */
    public static void sendEvent(final Context context, final String action, final String key, final String value) {
        final Bundle bundle = new Bundle();
        bundle.putString(key, value);

        sendEvent(context, action, bundle);
    }

    /**
     * Same as the string overload but stores an int, so receivers must read it with getIntExtra
     * under the same key.
     */
    public static void sendEvent(final Context context, final String action, final String key, final int value) {
        final Bundle bundle = new Bundle();
        bundle.putInt(key, value);

        sendEvent(context, action, bundle);
    }

    /**
     * Every other sendEvent overload ends here; a null context or action silently drops the event.
     */
    public static void sendEvent(final Context context, final String action, final Bundle extras) {
        if (context != null && action != null) {
            final Intent intent = new Intent(action);
            if (extras != null) {
                intent.putExtras(extras);
            }

            // Each event gets its own thread, so sendEvent returns at once, and two events sent
            // back to back may reach LocalBroadcastManager in either order; delivery to receivers
            // is then dispatched on the main looper.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
                }
            });
            thread.start();
        }
    }
}
