/*
 * Each issue method builds an explicit intent for PlayerService, adds the extras its command needs
 * and delivers it with startService. Open, play and stop also carry a "from" tag. Open adds the
 * playable, and set-playlist adds the playlist.
 */
package com.braretec.iptv4all.service;

import android.content.Context;
import android.content.Intent;

import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.model.Playable;

import java.io.Serializable;

/**
 * Starts PlayerService with a command: the action and the command extra are both
 * PlayerService.CMD, as PlayerService.onStartCommand reads them.
 */
public class PlayerServiceCommandHelper {

    private static Intent commandIntent(Context context, String command) {
        Intent intent = new Intent(context, PlayerService.class);
        intent.setAction(PlayerService.CMD);
        intent.putExtra(PlayerService.CMD, command);
        return intent;
    }

    public static void issueOpenCommand(Context context, String from, Playable playable) {
        Intent intent = commandIntent(context, PlayerService.CMD_OPEN);
        intent.putExtra(PlayerService.CMD_EXTRA_FROM, from);
        // The cast means any Playable passed here must also implement Serializable, or it throws
        // ClassCastException at run time; a null playable passes the cast.
        intent.putExtra(PlayerService.CMD_EXTRA_PLAYABLE, (Serializable) playable);
        context.startService(intent);
    }

    public static void issuePlayCommand(Context context, String from) {
        Intent intent = commandIntent(context, PlayerService.CMD_PLAY);
        intent.putExtra(PlayerService.CMD_EXTRA_FROM, from);
        context.startService(intent);
    }

    public static void issuePauseCommand(Context context) {
        context.startService(commandIntent(context, PlayerService.CMD_PAUSE));
    }

    public static void issueStopCommand(Context context, String from) {
        Intent intent = commandIntent(context, PlayerService.CMD_STOP);
        intent.putExtra(PlayerService.CMD_EXTRA_FROM, from);
        context.startService(intent);
    }

    public static void issueRestoreCommand(Context context) {
        context.startService(commandIntent(context, PlayerService.CMD_RESTORE));
    }

    public static void issuePlayNextCommand(Context context) {
        context.startService(commandIntent(context, PlayerService.CMD_PLAY_NEXT));
    }

    public static void issueSetPlaylistCommand(Context context, Playlist playlist) {
        Intent intent = commandIntent(context, PlayerService.CMD_SET_PLAYLIST);
        // Playlist goes in as an intent extra, so it has to stay Parcelable or Serializable for
        // this call to compile.
        intent.putExtra(PlayerService.CMD_EXTRA_PLAYLIST, playlist);
        context.startService(intent);
    }

    public static void issueRecordCommand(Context context) {
        context.startService(commandIntent(context, PlayerService.CMD_RECORD));
    }
}
