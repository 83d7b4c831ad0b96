package com.braretec.iptv4all.service;

import android.content.Context;
import android.content.Intent;

/**
 * Starts NotificationService with a recording command: the action and the command extra are both
 * NotificationService.CMD, as NotificationService.onStartCommand reads them.
 */
public class RecordServiceCommandHelper {

    /**
     * Both recording commands share this builder so the action and the command extra always match;
     * no other extra is sent.
     */
    private static void issueCommand(Context context, String command) {
        Intent intent = new Intent(context, NotificationService.class);
        intent.setAction(NotificationService.CMD);
        intent.putExtra(NotificationService.CMD, command);
        context.startService(intent);
    }

    public static void issueRecordCommand(Context context) {
        issueCommand(context, NotificationService.CMD_RECORD);
    }

    public static void issueRecordStopCommand(Context context) {
        issueCommand(context, NotificationService.CMD_RECORD_STOP);
    }
}
