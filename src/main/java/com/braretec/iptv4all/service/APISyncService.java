/*
 * Chooses the EpgFont rows to refresh from the intent's action and passes each one to API.parseEpg
 * in list order. Any other action, or a null intent, does nothing.
 */
package com.braretec.iptv4all.service;

import android.app.IntentService;
import android.content.Intent;

import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.api.API;
import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.object.EpgFont;

import java.util.List;

/**
 * Runs API.parseEpg on its worker thread, one command after another: for the EPG source whose id
 * the intent carries, or for every enabled source.
 */
public class APISyncService extends IntentService {
    public static final String CMD_UPDATE_EPG = "UPDATE_EPG";
    public static final String CMD_UPDATE_ALL_EPG = "UPDATE_ALL_EPG";
    public static final String CMD_EXTRA_EPG_FONT_ID = "EXTRA_EPG_FONT_ID";

    public APISyncService() {
        super("APISyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        DaoSession daoSession = MyApplication.getInstance().getDaoSession();
        List<EpgFont> epgFonts;
        if (CMD_UPDATE_EPG.equals(intent.getAction())) {
            // A missing id extra defaults to -1, and EpgFont.getById decides what list that gives.
            epgFonts = EpgFont.getById(daoSession, intent.getLongExtra(CMD_EXTRA_EPG_FONT_ID, -1));
        } else if (CMD_UPDATE_ALL_EPG.equals(intent.getAction())) {
            epgFonts = EpgFont.getAllEnabled(daoSession);
        } else {
            return;
        }
        // The sources are parsed one after another on this thread, so a slow source delays the
        // rest and later intents wait behind it.
        for (EpgFont epgFont : epgFonts) {
            API.parseEpg(this, epgFont);
        }
    }
}
