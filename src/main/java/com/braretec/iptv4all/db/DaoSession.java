/*
 * Gives each entity its own DAO, all bound to one database and one identity scope. The constructor
 * makes three passes over the same eleven DAO classes. First it copies each shared DaoConfig from
 * the master's map and gives the copy its scope. Then it builds each DAO on its copy with this
 * session as owner, and last it registers each DAO under its entity class. Callers either take a
 * typed DAO from a getter or pass an entity to the inherited session methods, which find the DAO
 * by the entity's class.
 */
package com.braretec.iptv4all.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds one DAO per entity, every entity registered, so that insertOrReplace/update on the session
 * reach the right DAO.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs that carry this session's identity scope, so two
     * sessions from one master do not share entity caches.
     */
    private final DaoConfig gDAOEpgChannelDaoConfig;
    private final DaoConfig gDAOEpgFontDaoConfig;
    private final DaoConfig gDAOEpgProgramDaoConfig;
    private final DaoConfig gDAOPlayableSettingsDaoConfig;
    private final DaoConfig gDAOPlaylistDaoConfig;
    private final DaoConfig gDAORecordingDaoConfig;
    private final DaoConfig gDAOSettingsDaoConfig;
    private final DaoConfig gDAOTvChannelDaoConfig;
    private final DaoConfig gDAOXCLiveDaoConfig;
    private final DaoConfig gDAOXCSeriesDaoConfig;
    private final DaoConfig gDAOXCVODDaoConfig;

    /**
     * Each DAO is created once in the constructor and never replaced, so a getter returns the same
     * instance for the whole life of the session.
     */
    private final GDAOEpgChannelDao gDAOEpgChannelDao;
    private final GDAOEpgFontDao gDAOEpgFontDao;
    private final GDAOEpgProgramDao gDAOEpgProgramDao;
    private final GDAOPlayableSettingsDao gDAOPlayableSettingsDao;
    private final GDAOPlaylistDao gDAOPlaylistDao;
    private final GDAORecordingDao gDAORecordingDao;
    private final GDAOSettingsDao gDAOSettingsDao;
    private final GDAOTvChannelDao gDAOTvChannelDao;
    private final GDAOXCLiveDao gDAOXCLiveDao;
    private final GDAOXCSeriesDao gDAOXCSeriesDao;
    private final GDAOXCVODDao gDAOXCVODDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The superclass keeps db, and the session's transactions run on it.
        super(db);

        // get returns null for a DAO class that DaoMaster did not register, and clone would then
        // throw NullPointerException, so each DAO class used here must be registered there as
        // well. Cloning leaves the master's map unchanged when initIdentityScope adds a cache on
        // the next line.
        gDAOEpgChannelDaoConfig = daoConfigMap.get(GDAOEpgChannelDao.class).clone();
        // With IdentityScopeType.Session this gives the config a cache of loaded entities keyed by
        // ID, so loading the same row twice returns one object; with None no cache is kept.
        gDAOEpgChannelDaoConfig.initIdentityScope(type);

        gDAOEpgFontDaoConfig = daoConfigMap.get(GDAOEpgFontDao.class).clone();
        gDAOEpgFontDaoConfig.initIdentityScope(type);

        gDAOEpgProgramDaoConfig = daoConfigMap.get(GDAOEpgProgramDao.class).clone();
        gDAOEpgProgramDaoConfig.initIdentityScope(type);

        gDAOPlayableSettingsDaoConfig = daoConfigMap.get(GDAOPlayableSettingsDao.class).clone();
        gDAOPlayableSettingsDaoConfig.initIdentityScope(type);

        gDAOPlaylistDaoConfig = daoConfigMap.get(GDAOPlaylistDao.class).clone();
        gDAOPlaylistDaoConfig.initIdentityScope(type);

        gDAORecordingDaoConfig = daoConfigMap.get(GDAORecordingDao.class).clone();
        gDAORecordingDaoConfig.initIdentityScope(type);

        gDAOSettingsDaoConfig = daoConfigMap.get(GDAOSettingsDao.class).clone();
        gDAOSettingsDaoConfig.initIdentityScope(type);

        gDAOTvChannelDaoConfig = daoConfigMap.get(GDAOTvChannelDao.class).clone();
        gDAOTvChannelDaoConfig.initIdentityScope(type);

        gDAOXCLiveDaoConfig = daoConfigMap.get(GDAOXCLiveDao.class).clone();
        gDAOXCLiveDaoConfig.initIdentityScope(type);

        gDAOXCSeriesDaoConfig = daoConfigMap.get(GDAOXCSeriesDao.class).clone();
        gDAOXCSeriesDaoConfig.initIdentityScope(type);

        gDAOXCVODDaoConfig = daoConfigMap.get(GDAOXCVODDao.class).clone();
        gDAOXCVODDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, because each DAO takes its
        // config, and with it the scope, when it is constructed.
        gDAOEpgChannelDao = new GDAOEpgChannelDao(gDAOEpgChannelDaoConfig, this);
        gDAOEpgFontDao = new GDAOEpgFontDao(gDAOEpgFontDaoConfig, this);
        gDAOEpgProgramDao = new GDAOEpgProgramDao(gDAOEpgProgramDaoConfig, this);
        gDAOPlayableSettingsDao = new GDAOPlayableSettingsDao(gDAOPlayableSettingsDaoConfig, this);
        gDAOPlaylistDao = new GDAOPlaylistDao(gDAOPlaylistDaoConfig, this);
        gDAORecordingDao = new GDAORecordingDao(gDAORecordingDaoConfig, this);
        gDAOSettingsDao = new GDAOSettingsDao(gDAOSettingsDaoConfig, this);
        gDAOTvChannelDao = new GDAOTvChannelDao(gDAOTvChannelDaoConfig, this);
        gDAOXCLiveDao = new GDAOXCLiveDao(gDAOXCLiveDaoConfig, this);
        gDAOXCSeriesDao = new GDAOXCSeriesDao(gDAOXCSeriesDaoConfig, this);
        gDAOXCVODDao = new GDAOXCVODDao(gDAOXCVODDaoConfig, this);

        // The entity class is the key that the inherited insert, update, delete and load methods
        // use to find a DAO; an entity class missing from these lines is rejected by those
        // methods.
        registerDao(GDAOEpgChannel.class, gDAOEpgChannelDao);
        registerDao(GDAOEpgFont.class, gDAOEpgFontDao);
        registerDao(GDAOEpgProgram.class, gDAOEpgProgramDao);
        registerDao(GDAOPlayableSettings.class, gDAOPlayableSettingsDao);
        registerDao(GDAOPlaylist.class, gDAOPlaylistDao);
        registerDao(GDAORecording.class, gDAORecordingDao);
        registerDao(GDAOSettings.class, gDAOSettingsDao);
        registerDao(GDAOTvChannel.class, gDAOTvChannelDao);
        registerDao(GDAOXCLive.class, gDAOXCLiveDao);
        registerDao(GDAOXCSeries.class, gDAOXCSeriesDao);
        registerDao(GDAOXCVOD.class, gDAOXCVODDao);
    }

    /**
     * Typed access, for example to build a QueryBuilder on one table, which the class-keyed
     * session methods do not offer.
     */
    public GDAOEpgChannelDao getGDAOEpgChannelDao() {
        return gDAOEpgChannelDao;
    }

    public GDAOEpgFontDao getGDAOEpgFontDao() {
        return gDAOEpgFontDao;
    }

    public GDAOEpgProgramDao getGDAOEpgProgramDao() {
        return gDAOEpgProgramDao;
    }

    public GDAOPlayableSettingsDao getGDAOPlayableSettingsDao() {
        return gDAOPlayableSettingsDao;
    }

    public GDAOPlaylistDao getGDAOPlaylistDao() {
        return gDAOPlaylistDao;
    }

    public GDAORecordingDao getGDAORecordingDao() {
        return gDAORecordingDao;
    }

    public GDAOSettingsDao getGDAOSettingsDao() {
        return gDAOSettingsDao;
    }

    public GDAOTvChannelDao getGDAOTvChannelDao() {
        return gDAOTvChannelDao;
    }

    public GDAOXCLiveDao getGDAOXCLiveDao() {
        return gDAOXCLiveDao;
    }

    public GDAOXCSeriesDao getGDAOXCSeriesDao() {
        return gDAOXCSeriesDao;
    }

    public GDAOXCVODDao getGDAOXCVODDao() {
        return gDAOXCVODDao;
    }
}
