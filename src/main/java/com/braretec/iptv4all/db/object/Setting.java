/*
 * Wraps a key/value settings entity and provides static helpers that read a setting by key, as a
 * string or parsed as a Long, and store a setting by inserting or replacing a row through the
 * settings DAO. The string constants are the keys callers pass in. Reads fall back to a
 * caller-supplied default when the key is absent.
 */
package com.braretec.iptv4all.db.object;

import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.GDAOSettings;
import com.braretec.iptv4all.db.GDAOSettingsDao;

import de.greenrobot.dao.query.QueryBuilder;

public class Setting {

    /**
     * Backing entity whose key and value the instance getters and setters read and write directly.
     */
    public final GDAOSettings mDbSettings;

    /*
     * Possible settings
     */

    public static final String SETTING_DATABASE_VERSION = "setting_key.database_version";
    public static final String SETTING_CURRENT_LOCALE = "setting_key.current_locale";
    public static final String SETTING_SERVER_TIMESTAMP = "setting_key.server_timestamp";
    public static final String SETTING_SERVER_TIMESTAMP_SYNC = "setting_key.server_timestamp.sync";
    public static final String SETTING_SERVER_RECENT_PLAYLIST_ID = "setting_key.recent_playlist_id";
    public static final String SETTING_SERVER_PARENTALCODE_PINCODE = "setting_key.parentalcontrol_pincode";

    public static final String SETTING_NETWORK_REQUESTS_UPDATE_INTERVAL = "setting_key.network_requests.updated_data.time_interval";
    public static final String SETTING_NETWORK_REQUESTS_EVENTS_INTERVAL = "setting_key.network_requests.dispatch_events.time_interval";
    public static final String SETTING_NETWORK_REQUESTS_LAST_RECEIVED = "setting_key.network_requests.last_received";
    public static final String SETTING_NETWORK_REQUESTS_LAST_REQUESTED = "setting_key.network_requests.last_requested";

    /*
     * Constructor
     */
    public Setting(GDAOSettings dbSettings) {
        mDbSettings = dbSettings;
    }


    /*
    * Utility methods
    */

    public static String getStringSetting(DaoSession mSession, String settingKey) {
        // A null default means a missing key returns null.
        String defaultValue = null;
        return getStringSetting(mSession, settingKey, defaultValue);
    }

    /**
     * Returns defaultValue when the key is missing or its value does not parse, e.g. "300" gives
     * 300L, while "abc" or an absent key gives the default.
     */
    public static Long getLongSetting(DaoSession mSession, String settingKey, Long defaultValue) {
        Long returnable = defaultValue;

        String settingValue = getStringSetting(mSession, settingKey);
        if (settingValue != null) {
            try {
                // Parse failures are swallowed, so a malformed stored value is never reported and
                // the default is used instead.
                returnable = Long.parseLong(settingValue);
            } catch (NumberFormatException e) {
                // nothing to do
            }
        }

        return returnable;
    }

    /*
    * Getters/Setters
    */
    public String getKey() {
        return mDbSettings.getKey();
    }

    public void setKey(String key) {
        mDbSettings.setKey(key);
    }

    public String getValue() {
        return mDbSettings.getValue();
    }

    public void setValue(String value) {
        mDbSettings.setValue(value);
    }


    /*
    * Utility methods
    */

    /**
     * @param session      {@link DaoSession}
     * @param settingKey   {@link String} containing the key to lookup
     * @param defaultValue {@link String} to return if no key is found
     * @return The value that matched the settingKey on the database, or defaultValue
     */
    public static String getStringSetting(DaoSession session, String settingKey, String defaultValue) {
        // Both arguments are checked up front so that a null reaches the caller as an explicit
        // NullPointerException with a message.
        if (session == null) {
            throw new NullPointerException("The session should not be null!");
        }
        if (settingKey == null) {
            throw new NullPointerException("The key string should not be null!");
        }

        String returnable = defaultValue;

        QueryBuilder<GDAOSettings> queryBuilder = session.getGDAOSettingsDao().queryBuilder();
        queryBuilder.where(GDAOSettingsDao.Properties.Key.eq(settingKey));

        // unique() returns null when no row has the key and throws if several rows share it.
        GDAOSettings tmp = queryBuilder.unique();
        if (tmp != null) {
            returnable = tmp.getValue();
        }

        return returnable;
    }


    /**
     * @param session       {@link DaoSession}
     * @param newSettingKey {@link String} containing the new key to add
     * @param newSettingValue  {@link String} to add associated to the newKey
     */
    public static void setSetting(DaoSession session, String newSettingKey, String newSettingValue) {
        // A new entity with no id is built on each call and saved with insertOrReplace on the
        // settings DAO.
        GDAOSettings daoSettings = new GDAOSettings();
        daoSettings.setKey(newSettingKey);
        daoSettings.setValue(newSettingValue);

        session.getGDAOSettingsDao().insertOrReplace(daoSettings);
    }
}
