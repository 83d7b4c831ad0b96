/*
 * Maps GDAOTvChannel beans to rows of the tvchannel table for greenDAO's AbstractDao, keyed by a
 * Long id that SQLite generates. Writing goes through bindValues, which fills a prepared statement
 * column by column, and updateKeyAfterInsert, which copies the new row id back into the entity;
 * reading goes through readKey and the two readEntity forms, which decode a cursor row starting at
 * a caller-given column offset. The ten columns keep one order shared by the DDL, the Properties
 * ordinals, the bind indexes and the cursor offsets, so adding or moving a column means changing
 * all four.
 */
package com.braretec.iptv4all.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "tvchannel".
*/
public class GDAOTvChannelDao extends AbstractDao<GDAOTvChannel, Long> {

    public static final String TABLENAME = "tvchannel";

    /**
     * Properties of entity GDAOTvChannel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n here is cursor column offset+n and statement parameter n+1, e.g. Name is
         * ordinal 2 and parameter 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Playlist_id = new Property(1, Long.class, "playlist_id", false, "PLAYLIST_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Image_url = new Property(4, String.class, "image_url", false, "IMAGE_URL");
        public final static Property Sigla = new Property(5, String.class, "sigla", false, "SIGLA");
        public final static Property Group_title = new Property(6, String.class, "group_title", false, "GROUP_TITLE");
        public final static Property Epg_name = new Property(7, String.class, "epg_name", false, "EPG_NAME");
        /**
         * Declared as Boolean but stored in an INTEGER column as 1 or 0.
         */
        public final static Property Is_locked = new Property(8, Boolean.class, "is_locked", false, "IS_LOCKED");
        public final static Property Is_favorite = new Property(9, Boolean.class, "is_favorite", false, "IS_FAVORITE");
    }


    public GDAOTvChannelDao(DaoConfig config) {
        super(config);
    }
    
    public GDAOTvChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY, so in SQLite it is the rowid itself; AUTOINCREMENT keeps ids
        // of deleted rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"tvchannel\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PLAYLIST_ID\" INTEGER," + // 1: playlist_id
                "\"NAME\" TEXT," + // 2: name
                "\"URL\" TEXT," + // 3: url
                "\"IMAGE_URL\" TEXT," + // 4: image_url
                "\"SIGLA\" TEXT," + // 5: sigla
                "\"GROUP_TITLE\" TEXT," + // 6: group_title
                "\"EPG_NAME\" TEXT," + // 7: epg_name
                "\"IS_LOCKED\" INTEGER," + // 8: is_locked
                "\"IS_FAVORITE\" INTEGER);"); // 9: is_favorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tvchannel\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, GDAOTvChannel entity) {
        // Without clearing, a null field would keep whatever value an earlier entity bound to that
        // parameter on the same statement; after clearing, skipped parameters are SQL NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, which lets SQLite assign the next id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long playlist_id = entity.getPlaylist_id();
        if (playlist_id != null) {
            stmt.bindLong(2, playlist_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String image_url = entity.getImage_url();
        if (image_url != null) {
            stmt.bindString(5, image_url);
        }
 
        String sigla = entity.getSigla();
        if (sigla != null) {
            stmt.bindString(6, sigla);
        }
 
        String group_title = entity.getGroup_title();
        if (group_title != null) {
            stmt.bindString(7, group_title);
        }
 
        String epg_name = entity.getEpg_name();
        if (epg_name != null) {
            stmt.bindString(8, epg_name);
        }
 
        Boolean is_locked = entity.getIs_locked();
        if (is_locked != null) {
            // true becomes 1 and false 0; null skips the bind so the column stays NULL.
            stmt.bindLong(9, is_locked ? 1L: 0L);
        }
 
        Boolean is_favorite = entity.getIs_favorite();
        if (is_favorite != null) {
            stmt.bindLong(10, is_favorite ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the id at column offset is read; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(GDAOTvChannel entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean isEntityUpdateable() {
        // Returns true since every field has a setter, so an existing instance can be refilled by
        // the three-argument readEntity.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public GDAOTvChannel readEntity(Cursor cursor, int offset) {
        // The offset lets the entity start anywhere in a wider cursor row; with offset 3, id is
        // column 3 and is_favorite column 12.
        GDAOTvChannel entity = new GDAOTvChannel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // playlist_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // image_url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sigla
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // group_title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // epg_name
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // is_locked
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // is_favorite
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAOTvChannel entity, int offset) {
        // Overwrites every field of the given instance, id included, instead of building a new
        // one; the column layout is the same as in the other overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlaylist_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSigla(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGroup_title(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEpg_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Any non-zero stored value reads as true, so 1 and 2 both give true; only 0 gives false,
        // and NULL gives null.
        entity.setIs_locked(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setIs_favorite(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(GDAOTvChannel entity, long rowId) {
        // The insert's rowId is stored as the id so the caller's object carries its new key; for
        // an INTEGER PRIMARY KEY table it equals the ID column.
        entity.setId(rowId);
        return rowId;
    }
}
