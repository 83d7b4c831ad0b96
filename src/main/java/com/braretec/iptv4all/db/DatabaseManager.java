package com.braretec.iptv4all.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the app's greenDAO database.
 */
public class DatabaseManager {

    public static final String DATABASE_NAME = "iptv4all.db";

    /** Opens the database once, creating the file and all tables if they do not exist yet. */
    public static void initializeDatabase(Context context) {
        // A null factory makes SQLite use its default cursor.
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, DATABASE_NAME, null);
        // Opening for write is what triggers onCreate or onUpgrade, so the tables exist before any
        // session is built.
        helper.getWritableDatabase();
        helper.close();
    }

    /** Returns a new session on an open database. */
    public static DaoSession createSession(Context context) {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, DATABASE_NAME, null);
        // The returned session works on this open handle.
        SQLiteDatabase db = helper.getWritableDatabase();
        return new DaoMaster(db).newSession();
    }
}
