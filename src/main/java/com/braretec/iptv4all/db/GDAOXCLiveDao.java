/*
 * Maps GDAOXCLive beans to rows of the xclive table for greenDAO's AbstractDao, with a Long id
 * generated by SQLite as the key. bindValues writes an entity's fields into a prepared statement,
 * updateKeyAfterInsert copies the new row id back, and readKey and the two readEntity forms decode
 * a cursor row from a given column offset. The fourteen columns share one order across the DDL,
 * the Properties ordinals, the statement parameter indexes (ordinal plus one) and the cursor
 * offsets, so a column change must be made in all four places together.
 */
package com.braretec.iptv4all.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "xclive".
*/
public class GDAOXCLiveDao extends AbstractDao<GDAOXCLive, Long> {

    public static final String TABLENAME = "xclive";

    /**
     * Properties of entity GDAOXCLive.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n maps to cursor column offset+n and statement parameter n+1; for example
         * Category_id is ordinal 8 and parameter 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Playlist_id = new Property(1, Long.class, "playlist_id", false, "PLAYLIST_ID");
        public final static Property Number = new Property(2, Integer.class, "number", false, "NUMBER");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Stream_type = new Property(4, String.class, "stream_type", false, "STREAM_TYPE");
        public final static Property Stream_id = new Property(5, Integer.class, "stream_id", false, "STREAM_ID");
        public final static Property Stream_icon = new Property(6, String.class, "stream_icon", false, "STREAM_ICON");
        public final static Property Epg_channel_id = new Property(7, String.class, "epg_channel_id", false, "EPG_CHANNEL_ID");
        public final static Property Category_id = new Property(8, String.class, "category_id", false, "CATEGORY_ID");
        public final static Property Tv_archive = new Property(9, Integer.class, "tv_archive", false, "TV_ARCHIVE");
        public final static Property Direct_source = new Property(10, String.class, "direct_source", false, "DIRECT_SOURCE");
        public final static Property Tvarchive_duration = new Property(11, String.class, "tvarchive_duration", false, "TVARCHIVE_DURATION");
        /**
         * Boolean properties live in INTEGER columns as 1 or 0.
         */
        public final static Property Is_locked = new Property(12, Boolean.class, "is_locked", false, "IS_LOCKED");
        public final static Property Is_favorite = new Property(13, Boolean.class, "is_favorite", false, "IS_FAVORITE");
    }


    public GDAOXCLiveDao(DaoConfig config) {
        super(config);
    }
    
    public GDAOXCLiveDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps the statement well formed: with true the SQL reads CREATE TABLE
        // IF NOT EXISTS "xclive".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is an INTEGER PRIMARY KEY and so aliases SQLite's rowid; AUTOINCREMENT stops the ids
        // of deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"xclive\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PLAYLIST_ID\" INTEGER," + // 1: playlist_id
                "\"NUMBER\" INTEGER," + // 2: number
                "\"NAME\" TEXT," + // 3: name
                "\"STREAM_TYPE\" TEXT," + // 4: stream_type
                "\"STREAM_ID\" INTEGER," + // 5: stream_id
                "\"STREAM_ICON\" TEXT," + // 6: stream_icon
                "\"EPG_CHANNEL_ID\" TEXT," + // 7: epg_channel_id
                "\"CATEGORY_ID\" TEXT," + // 8: category_id
                "\"TV_ARCHIVE\" INTEGER," + // 9: tv_archive
                "\"DIRECT_SOURCE\" TEXT," + // 10: direct_source
                "\"TVARCHIVE_DURATION\" TEXT," + // 11: tvarchive_duration
                "\"IS_LOCKED\" INTEGER," + // 12: is_locked
                "\"IS_FAVORITE\" INTEGER);"); // 13: is_favorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xclive\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, GDAOXCLive entity) {
        // Clearing first matters because each field below is bound only when non-null; skipped
        // parameters then become SQL NULL rather than keeping a value from an earlier entity.
        stmt.clearBindings();
 
        // Leaving id unbound when null makes the insert store NULL in ID, and SQLite then assigns
        // a fresh id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long playlist_id = entity.getPlaylist_id();
        if (playlist_id != null) {
            stmt.bindLong(2, playlist_id);
        }
 
        // Integer values are widened to long for bindLong; parameter 3 is the NUMBER column.
        Integer number = entity.getNumber();
        if (number != null) {
            stmt.bindLong(3, number);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String stream_type = entity.getStream_type();
        if (stream_type != null) {
            stmt.bindString(5, stream_type);
        }
 
        Integer stream_id = entity.getStream_id();
        if (stream_id != null) {
            stmt.bindLong(6, stream_id);
        }
 
        String stream_icon = entity.getStream_icon();
        if (stream_icon != null) {
            stmt.bindString(7, stream_icon);
        }
 
        String epg_channel_id = entity.getEpg_channel_id();
        if (epg_channel_id != null) {
            stmt.bindString(8, epg_channel_id);
        }
 
        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(9, category_id);
        }
 
        // tv_archive goes to parameter 10, the INTEGER column at ordinal 9.
        Integer tv_archive = entity.getTv_archive();
        if (tv_archive != null) {
            stmt.bindLong(10, tv_archive);
        }
 
        String direct_source = entity.getDirect_source();
        if (direct_source != null) {
            stmt.bindString(11, direct_source);
        }
 
        String tvarchive_duration = entity.getTvarchive_duration();
        if (tvarchive_duration != null) {
            stmt.bindString(12, tvarchive_duration);
        }
 
        Boolean is_locked = entity.getIs_locked();
        if (is_locked != null) {
            // true binds 1 and false 0, matching the != 0 test used when reading back.
            stmt.bindLong(13, is_locked ? 1L: 0L);
        }
 
        Boolean is_favorite = entity.getIs_favorite();
        if (is_favorite != null) {
            stmt.bindLong(14, is_favorite ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the id column at offset is read; NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(GDAOXCLive entity) {
        // A null entity yields a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean isEntityUpdateable() {
        // True since every field has a setter, which the in-place readEntity overload relies on to
        // refill an existing instance.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public GDAOXCLive readEntity(Cursor cursor, int offset) {
        // Each value is read at offset plus its ordinal, so with offset 0 the id is column 0 and
        // is_favorite column 13; with offset 5 they shift to columns 5 and 18.
        GDAOXCLive entity = new GDAOXCLive( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // playlist_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // number
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stream_type
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // stream_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // stream_icon
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // epg_channel_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // category_id
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // tv_archive
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // direct_source
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tvarchive_duration
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // is_locked
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0 // is_favorite
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAOXCLive entity, int offset) {
        // Refills every field of the given instance, id included, using the same offsets as the
        // overload that builds a new entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlaylist_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // Integer fields are read with getInt to match their Integer type; a NULL column yields
        // null, not 0.
        entity.setNumber(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStream_type(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStream_id(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setStream_icon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEpg_channel_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCategory_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTv_archive(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setDirect_source(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTvarchive_duration(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Any non-zero value reads as true, so 1 and 2 both give true, 0 gives false and NULL
        // stays null.
        entity.setIs_locked(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setIs_favorite(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(GDAOXCLive entity, long rowId) {
        // Stores the insert's row id as the entity's id so the caller's object holds its new key;
        // the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
}
