/*
 * Maps GDAOPlayableSettings objects to the playablesettings SQLite table for the greenDAO
 * AbstractDao base class. createTable and dropTable manage the schema. bindValues writes an entity
 * into a statement, while readKey and the two readEntity overloads turn a cursor row back into a
 * key or an object. All of them share one column order, ID through IS_FAVORITE at positions 0 to
 * 5, so the Properties indexes, the CREATE TABLE list, the bind positions and the cursor offsets
 * must change together.
 */
package com.braretec.iptv4all.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "playablesettings".
*/
public class GDAOPlayableSettingsDao extends AbstractDao<GDAOPlayableSettings, Long> {

    public static final String TABLENAME = "playablesettings";

    /**
     * Properties of entity GDAOPlayableSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each index is the column's position in that shared order. The bind position in
         * bindValues is index plus one, so Name at index 1 binds at position 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Playlist_id = new Property(2, Long.class, "playlist_id", false, "PLAYLIST_ID");
        public final static Property Xtream_codes_type = new Property(3, Integer.class, "xtream_codes_type", false, "XTREAM_CODES_TYPE");
        public final static Property Is_locked = new Property(4, Boolean.class, "is_locked", false, "IS_LOCKED");
        public final static Property Is_favorite = new Property(5, Boolean.class, "is_favorite", false, "IS_FAVORITE");
    }


    public GDAOPlayableSettingsDao(DaoConfig config) {
        super(config);
    }
    
    public GDAOPlayableSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"playablesettings\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PLAYLIST_ID\" INTEGER," + // 2: playlist_id
                "\"XTREAM_CODES_TYPE\" INTEGER," + // 3: xtream_codes_type
                "\"IS_LOCKED\" INTEGER," + // 4: is_locked
                "\"IS_FAVORITE\" INTEGER);"); // 5: is_favorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"playablesettings\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, GDAOPlayableSettings entity) {
        // Resets every parameter to NULL first. Null fields below are skipped rather than bound,
        // so this step is what makes them store NULL instead of a value left over from an earlier
        // use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so the AUTOINCREMENT column assigns a new key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long playlist_id = entity.getPlaylist_id();
        if (playlist_id != null) {
            stmt.bindLong(3, playlist_id);
        }
 
        Integer xtream_codes_type = entity.getXtream_codes_type();
        if (xtream_codes_type != null) {
            stmt.bindLong(4, xtream_codes_type);
        }
 
        Boolean is_locked = entity.getIs_locked();
        if (is_locked != null) {
            // Booleans are stored as 1 or 0, and null leaves the column NULL, giving three
            // distinct stored states.
            stmt.bindLong(5, is_locked ? 1L: 0L);
        }
 
        Boolean is_favorite = entity.getIs_favorite();
        if (is_favorite != null) {
            stmt.bindLong(6, is_favorite ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it is read at offset itself; a NULL ID
        // gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(GDAOPlayableSettings entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public GDAOPlayableSettings readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of the ID column, which lets this read an entity out of a
        // wider result set. With offset 3, NAME comes from column 4 and IS_FAVORITE from column 8.
        // Each NULL column becomes null rather than 0 or false.
        GDAOPlayableSettings entity = new GDAOPlayableSettings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // playlist_id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // xtream_codes_type
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // is_locked
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // is_favorite
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAOPlayableSettings entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same offset and null
        // rules as the overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlaylist_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setXtream_codes_type(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setIs_locked(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIs_favorite(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(GDAOPlayableSettings entity, long rowId) {
        // Stores the row id that SQLite assigned on insert into the entity, so getKey returns it
        // from then on.
        entity.setId(rowId);
        return rowId;
    }
}
