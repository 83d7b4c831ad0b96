/*
 * Builds the schema and the shared DAO configuration for it. OpenHelper calls createAllTables when
 * the file is new or when its stored version is older than SCHEMA_VERSION. The DaoMaster
 * constructor registers one DAO class per entity, and newSession hands that same config map to
 * each DaoSession. A session can only be built for DAO classes registered here, because DaoSession
 * looks each one up in that map.
 */
package com.braretec.iptv4all.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the schema: creates the tables and builds sessions on an open database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper stores this as the file's version, and opening a file stored with a lower
     * number makes it call onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        GDAOEpgChannelDao.createTable(db, ifNotExists);
        GDAOEpgFontDao.createTable(db, ifNotExists);
        GDAOEpgProgramDao.createTable(db, ifNotExists);
        GDAOPlayableSettingsDao.createTable(db, ifNotExists);
        GDAOPlaylistDao.createTable(db, ifNotExists);
        GDAORecordingDao.createTable(db, ifNotExists);
        GDAOSettingsDao.createTable(db, ifNotExists);
        GDAOTvChannelDao.createTable(db, ifNotExists);
        GDAOXCLiveDao.createTable(db, ifNotExists);
        GDAOXCSeriesDao.createTable(db, ifNotExists);
        GDAOXCVODDao.createTable(db, ifNotExists);
    }

    /** Opens the database and creates every table when the file is new. */
    public static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The file is new, so plain CREATE TABLE is used; a table that already existed would
            // make execSQL throw.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // With ifNotExists set, tables already in the file keep their current columns and
            // rows, and only the tables absent from it are created.
            createAllTables(db, true);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig for the class and stores it in daoConfigMap under
        // that class.
        registerDaoClass(GDAOEpgChannelDao.class);
        registerDaoClass(GDAOEpgFontDao.class);
        registerDaoClass(GDAOEpgProgramDao.class);
        registerDaoClass(GDAOPlayableSettingsDao.class);
        registerDaoClass(GDAOPlaylistDao.class);
        registerDaoClass(GDAORecordingDao.class);
        registerDaoClass(GDAOSettingsDao.class);
        registerDaoClass(GDAOTvChannelDao.class);
        registerDaoClass(GDAOXCLiveDao.class);
        registerDaoClass(GDAOXCSeriesDao.class);
        registerDaoClass(GDAOXCVODDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
