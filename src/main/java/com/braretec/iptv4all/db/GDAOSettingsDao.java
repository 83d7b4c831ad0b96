/*
 * Maps GDAOSettings beans to rows of the settings table for greenDAO's AbstractDao, keyed by the
 * String key itself rather than a generated row id. createTable and dropTable manage the schema,
 * bindValues writes an entity into a prepared statement, and readKey and the two readEntity forms
 * pull values back from a cursor starting at a given column offset. Column 0 is the key and column
 * 1 the value in the DDL, the Properties ordinals and every cursor read, so the three must change
 * together.
 */
package com.braretec.iptv4all.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "settings".
*/
public class GDAOSettingsDao extends AbstractDao<GDAOSettings, String> {

    public static final String TABLENAME = "settings";

    /**
     * Properties of entity GDAOSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 match the cursor offsets and, plus one, the statement parameter indexes
         * used below; only Key is flagged as the primary key.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
    }


    public GDAOSettingsDao(DaoConfig config) {
        super(config);
    }
    
    public GDAOSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps the SQL well formed when the clause is spliced in before the
        // quoted table name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"settings\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"VALUE\" TEXT);"); // 1: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"settings\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, GDAOSettings entity) {
        // Clearing first means a null field leaves its parameter as SQL NULL instead of a value
        // bound for an earlier entity; a null key leaves parameter 1 as NULL, which the NOT NULL
        // KEY column does not accept.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public String getKey(GDAOSettings entity) {
        if(entity != null) {
            return entity.getKey();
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
    public GDAOSettings readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset and offset+1; a NULL in either column gives a
        // null field.
        GDAOSettings entity = new GDAOSettings( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // value
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAOSettings entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    public String updateKeyAfterInsert(GDAOSettings entity, long rowId) {
        // The key is supplied by the caller, not generated, so the SQLite rowId is ignored and the
        // entity's own key is returned unchanged.
        return entity.getKey();
    }
}
