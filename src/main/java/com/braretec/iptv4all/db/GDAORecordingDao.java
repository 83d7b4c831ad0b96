/*
 * Maps GDAORecording objects to the recording SQLite table for the greenDAO AbstractDao base
 * class. createTable and dropTable manage the schema. bindValues writes an entity's seven fields
 * into a statement, while readKey and the two readEntity overloads rebuild a key or an object from
 * a cursor row. All of them depend on the column order ID, CHANNEL_ID, IS_LOCKED, FILEPATH,
 * IMAGE_URL, TIMESTAMP, NAME at positions 0 to 6, so the Properties indexes, the schema, the bind
 * positions and the cursor offsets must be edited together.
 */
package com.braretec.iptv4all.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "recording".
*/
public class GDAORecordingDao extends AbstractDao<GDAORecording, Long> {

    public static final String TABLENAME = "recording";

    /**
     * Properties of entity GDAORecording.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index is the column position in that order, and the bind position in bindValues is index
         * plus one; for example, Timestamp at index 5 binds at 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Channel_id = new Property(1, String.class, "channel_id", false, "CHANNEL_ID");
        public final static Property Is_locked = new Property(2, Boolean.class, "is_locked", false, "IS_LOCKED");
        public final static Property Filepath = new Property(3, String.class, "filepath", false, "FILEPATH");
        public final static Property Image_url = new Property(4, String.class, "image_url", false, "IMAGE_URL");
        public final static Property Timestamp = new Property(5, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
    }


    public GDAORecordingDao(DaoConfig config) {
        super(config);
    }
    
    public GDAORecordingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so a repeated
        // call on an existing table is a no-op instead of an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"recording\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHANNEL_ID\" TEXT," + // 1: channel_id
                "\"IS_LOCKED\" INTEGER," + // 2: is_locked
                "\"FILEPATH\" TEXT," + // 3: filepath
                "\"IMAGE_URL\" TEXT," + // 4: image_url
                "\"TIMESTAMP\" INTEGER," + // 5: timestamp
                "\"NAME\" TEXT);"); // 6: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"recording\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, GDAORecording entity) {
        // Resets every parameter to NULL before binding. The null checks below skip binding, so
        // this reset is what stores NULL for a null field instead of a value left from an earlier
        // use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, letting AUTOINCREMENT choose the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String channel_id = entity.getChannel_id();
        if (channel_id != null) {
            stmt.bindString(2, channel_id);
        }
 
        Boolean is_locked = entity.getIs_locked();
        if (is_locked != null) {
            // true binds 1 and false binds 0, while null is left as NULL, so three states survive
            // a round trip.
            stmt.bindLong(3, is_locked ? 1L: 0L);
        }
 
        String filepath = entity.getFilepath();
        if (filepath != null) {
            stmt.bindString(4, filepath);
        }
 
        String image_url = entity.getImage_url();
        if (image_url != null) {
            stmt.bindString(5, image_url);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(6, timestamp);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // ID is the first of the entity's columns, so the key is read at offset itself; NULL gives
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(GDAORecording entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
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
    public GDAORecording readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of the ID column, which allows reading from a wider result
        // set. With offset 4, FILEPATH is read from column 7 and NAME from column 10. Each NULL
        // column becomes null rather than 0, false or an empty string.
        GDAORecording entity = new GDAORecording( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channel_id
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // is_locked
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // filepath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // image_url
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // timestamp
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAORecording entity, int offset) {
        // Overwrites all seven fields of an existing instance in place, using the same offsets and
        // null rules as the overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannel_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Any nonzero stored value reads as true; only 0 reads as false.
        entity.setIs_locked(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setFilepath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimestamp(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(GDAORecording entity, long rowId) {
        // Stores the row id that SQLite assigned on insert into the entity and returns it, so
        // getKey reports the new row's key from then on.
        entity.setId(rowId);
        return rowId;
    }
}
