package com.braretec.iptv4all.service;

import android.content.Context;
import android.content.Intent;

import com.braretec.iptv4all.db.object.EpgFont;

/**
 * Starts APISyncService to download and store the guide of one EPG source or of every enabled one.
 */
public class APISyncServiceCommandHelper {

    public static void issueUpdateEPG(Context context, EpgFont epgFont) {
        Intent intent = new Intent(context, APISyncService.class);
        intent.setAction(APISyncService.CMD_UPDATE_EPG);
        // epgFont must not be null; APISyncService reads this id back with -1 as its default.
        intent.putExtra(APISyncService.CMD_EXTRA_EPG_FONT_ID, epgFont.getId());
        context.startService(intent);
    }

    public static void issueUpdateAllEPG(Context context) {
        Intent intent = new Intent(context, APISyncService.class);
        intent.setAction(APISyncService.CMD_UPDATE_ALL_EPG);
        // No extra is sent; the service picks every enabled source itself.
        context.startService(intent);
    }
}
