/*
 * Holds app-wide settings taken from the manifest's application metadata. A lazily created shared
 * instance starts with hard-coded defaults. init overwrites the codename, the pro and app URLs and
 * the free flag. init must run after MyApplication.onCreate has stored its instance, because it
 * reads the metadata bundle through that instance.
 */
package com.braretec.iptv4all;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;

public class AppSettingsManager {

    public static AppSettingsManager sInstance;

    /**
     * AlarmManager.INTERVAL_HOUR is one hour in milliseconds, so this is 8 × 3,600,000 =
     * 28,800,000 ms.
     */
    public static final long REMOTE_TABS_CACHE_TIME = AlarmManager.INTERVAL_HOUR * 8; // 8 hours

    public boolean mFree;

    public String mAppCodename;

    public String mProUrl;

    public String mAppUrl;

    public static final String APP_TYPE_COUNTRY = "country";
    public static final String APP_TYPE_RADIO = "radio";
    public static final String APP_TYPE_MUSIC = "music";

    public AppSettingsManager() {
        mFree = false;
        mAppCodename = "iptv4all_android_free";
    }

    /**
     * Creates the instance lazily and without synchronization, so two threads making the first
     * call at once could each build one.
     */
    public static AppSettingsManager getInstance() {
        if(sInstance == null) {
            sInstance = new AppSettingsManager();
        }
        return sInstance;
    }

    public String getAppCodename() {
        return mAppCodename;
    }

    public String getAppUrl() { return mAppUrl; }
    public String getProUrl() { return mProUrl; }

    public void init(Context context) {
        Bundle metadata = MyApplication.getInstance().getMetadataBundle();

        // Fails with an Error rather than an Exception, because getMetadataBundle returns null
        // when the package lookup fails or the manifest has no metadata.
        if(metadata == null) throw new Error("could not access metadata");

        // The codename has no default, so it becomes null if its key is missing. The URLs fall
        // back to empty strings and the flag falls back to false.
        mAppCodename = metadata.getString(context.getString(R.string.manifest_key_app_def_codename));
        mProUrl = metadata.getString(context.getString(R.string.manifest_key_app_def_pro_url), "");
        mAppUrl = metadata.getString(context.getString(R.string.manifest_key_app_def_app_url), "");
        mFree = metadata.getBoolean(context.getString(R.string.manifest_key_app_def_free));
    }
}
