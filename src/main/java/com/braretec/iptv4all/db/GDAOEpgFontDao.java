/*
 * Maps GDAOEpgFont objects to rows of table epgfont, which has four columns: ID, NAME, URL and
 * IS_ENABLED. Each property's ordinal sets its bind index in bindValues, which is the ordinal plus
 * one. It also sets its cursor position in readKey and readEntity, which is the offset plus the
 * ordinal. Those places must change together.
 */
package com.braretec.iptv4all.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "epgfont".
*/
public class GDAOEpgFontDao extends AbstractDao<GDAOEpgFont, Long> {

    public static final String TABLENAME = "epgfont";

    /**
     * Properties of entity GDAOEpgFont.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as the primary key, so greenDAO uses it as the key for
         * load, update and delete.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Is_enabled = new Property(3, Boolean.class, "is_enabled", false, "IS_ENABLED");
    }


    public GDAOEpgFontDao(DaoConfig config) {
        super(config);
    }
    
    public GDAOEpgFontDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint gives plain CREATE TABLE, which throws if epgfont already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"epgfont\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"URL\" TEXT," + // 2: url
                "\"IS_ENABLED\" INTEGER);"); // 3: is_enabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"epgfont\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, GDAOEpgFont entity) {
        // Clearing first stops a reused statement from carrying the previous entity's values into
        // the columns this method leaves unbound for null fields.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, so AUTOINCREMENT assigns the key and
            // updateKeyAfterInsert writes it back.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        Boolean is_enabled = entity.getIs_enabled();
        if (is_enabled != null) {
            // IS_ENABLED is written as 1 or 0. readEntity turns it back with getShort != 0, so a
            // NULL column stays null rather than becoming false.
            stmt.bindLong(4, is_enabled ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(GDAOEpgFont entity) {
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
    public GDAOEpgFont readEntity(Cursor cursor, int offset) {
        // Example with offset 0: columns 0 to 3 give id, name, url and is_enabled, and a row with
        // IS_ENABLED 0 gives Boolean.FALSE.
        GDAOEpgFont entity = new GDAOEpgFont( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // is_enabled
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAOEpgFont entity, int offset) {
        // Refreshes an instance the DAO already holds. Every field is overwritten, with null
        // wherever the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIs_enabled(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(GDAOEpgFont entity, long rowId) {
        // rowId is the ID SQLite assigned, and setting it on the entity lets later update or
        // delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }
}
