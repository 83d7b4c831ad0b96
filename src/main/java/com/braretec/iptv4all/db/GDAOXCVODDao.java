/*
 * Maps GDAOXCVOD entities to rows of the SQLite table xcvod for greenDAO's AbstractDao. One fixed
 * column order ties everything together: the ordinals 0 to 15 in Properties, the column order in
 * createTable, the 1-based bind indexes 1 to 16 in bindValues, and the cursor positions offset+0
 * to offset+15 in both readEntity methods. AbstractDao calls bindValues when it writes a row,
 * readEntity when it loads one, and updateKeyAfterInsert once SQLite has given the new row its ID.
 * Adding or moving a column means changing all of these places together, or values land in the
 * wrong columns.
 */
package com.braretec.iptv4all.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "xcvod".
*/
public class GDAOXCVODDao extends AbstractDao<GDAOXCVOD, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "xcvod";

    /**
     * Properties of entity GDAOXCVOD.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * ordinal is the column's position, so ID is the first column and the only one flagged as
         * the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Playlist_id = new Property(1, Long.class, "playlist_id", false, "PLAYLIST_ID");
        public final static Property Number = new Property(2, Integer.class, "number", false, "NUMBER");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Stream_type = new Property(4, String.class, "stream_type", false, "STREAM_TYPE");
        public final static Property Stream_id = new Property(5, Integer.class, "stream_id", false, "STREAM_ID");
        public final static Property Stream_icon = new Property(6, String.class, "stream_icon", false, "STREAM_ICON");
        public final static Property Rating = new Property(7, Float.class, "rating", false, "RATING");
        public final static Property Rating_5based = new Property(8, Float.class, "rating_5based", false, "RATING_5BASED");
        public final static Property Added = new Property(9, String.class, "added", false, "ADDED");
        public final static Property Category_id = new Property(10, String.class, "category_id", false, "CATEGORY_ID");
        public final static Property Container_extension = new Property(11, String.class, "container_extension", false, "CONTAINER_EXTENSION");
        public final static Property Custom_sid = new Property(12, String.class, "custom_sid", false, "CUSTOM_SID");
        public final static Property Direct_source = new Property(13, String.class, "direct_source", false, "DIRECT_SOURCE");
        /**
         * Booleans are held in INTEGER columns as 0 or 1, and NULL is allowed, so each flag has
         * three states.
         */
        public final static Property Is_locked = new Property(14, Boolean.class, "is_locked", false, "IS_LOCKED");
        public final static Property Is_favorite = new Property(15, Boolean.class, "is_favorite", false, "IS_FAVORITE");
    }


    /**
     * Both constructors hand the configuration to AbstractDao; the second one also passes the
     * DaoSession that this DAO belongs to.
     */
    public GDAOXCVODDao(DaoConfig config) {
        super(config);
    }
    
    public GDAOXCVODDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the CREATE runs without error when the table already exists, so
        // the call can be repeated on every start-up.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the IDs of deleted rows; the column order here
        // is the order that the Properties ordinals and the cursor offsets depend on.
        db.execSQL("CREATE TABLE " + constraint + "\"xcvod\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PLAYLIST_ID\" INTEGER," + // 1: playlist_id
                "\"NUMBER\" INTEGER," + // 2: number
                "\"NAME\" TEXT," + // 3: name
                "\"STREAM_TYPE\" TEXT," + // 4: stream_type
                "\"STREAM_ID\" INTEGER," + // 5: stream_id
                "\"STREAM_ICON\" TEXT," + // 6: stream_icon
                "\"RATING\" REAL," + // 7: rating
                "\"RATING_5BASED\" REAL," + // 8: rating_5based
                "\"ADDED\" TEXT," + // 9: added
                "\"CATEGORY_ID\" TEXT," + // 10: category_id
                "\"CONTAINER_EXTENSION\" TEXT," + // 11: container_extension
                "\"CUSTOM_SID\" TEXT," + // 12: custom_sid
                "\"DIRECT_SOURCE\" TEXT," + // 13: direct_source
                "\"IS_LOCKED\" INTEGER," + // 14: is_locked
                "\"IS_FAVORITE\" INTEGER);"); // 15: is_favorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists set, dropping a table that is already gone does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xcvod\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, GDAOXCVOD entity) {
        // The compiled statement is reused across entities, and null fields below are skipped
        // instead of bound; clearing first makes those skipped parameters NULL rather than values
        // left over from the previous entity.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns a fresh key for the
        // INTEGER PRIMARY KEY column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long playlist_id = entity.getPlaylist_id();
        if (playlist_id != null) {
            stmt.bindLong(2, playlist_id);
        }
 
        Integer number = entity.getNumber();
        if (number != null) {
            // The Integer is widened to long for bindLong; for example, 42 is stored as the
            // integer 42.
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
 
        Float rating = entity.getRating();
        if (rating != null) {
            // The Float is widened to double for bindDouble and stored in a REAL column, so
            // reading it back with getFloat narrows it again.
            stmt.bindDouble(8, rating);
        }
 
        Float rating_5based = entity.getRating_5based();
        if (rating_5based != null) {
            stmt.bindDouble(9, rating_5based);
        }
 
        String added = entity.getAdded();
        if (added != null) {
            stmt.bindString(10, added);
        }
 
        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(11, category_id);
        }
 
        String container_extension = entity.getContainer_extension();
        if (container_extension != null) {
            stmt.bindString(12, container_extension);
        }
 
        String custom_sid = entity.getCustom_sid();
        if (custom_sid != null) {
            stmt.bindString(13, custom_sid);
        }
 
        String direct_source = entity.getDirect_source();
        if (direct_source != null) {
            stmt.bindString(14, direct_source);
        }
 
        Boolean is_locked = entity.getIs_locked();
        if (is_locked != null) {
            // true binds 1 and false binds 0; a null flag stays NULL instead of becoming false.
            stmt.bindLong(15, is_locked ? 1L: 0L);
        }
 
        Boolean is_favorite = entity.getIs_favorite();
        if (is_favorite != null) {
            stmt.bindLong(16, is_favorite ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset+0, and a NULL ID gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(GDAOXCVOD entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates on already stored entities.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public GDAOXCVOD readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway through a row; with offset 3, id is
        // read from cursor column 3 and is_favorite from column 18.
        GDAOXCVOD entity = new GDAOXCVOD( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // playlist_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // number
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stream_type
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // stream_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // stream_icon
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // rating
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // rating_5based
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // added
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // category_id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // container_extension
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // custom_sid
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // direct_source
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // is_locked
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0 // is_favorite
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAOXCVOD entity, int offset) {
        // Refills an existing entity in place using the same column-to-field mapping as the
        // constructor version above, so the two must be kept in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlaylist_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNumber(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStream_type(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStream_id(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setStream_icon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRating(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setRating_5based(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setAdded(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCategory_id(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setContainer_extension(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCustom_sid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDirect_source(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Any nonzero stored value reads as true, for example 2 gives true, and only 0 gives
        // false.
        entity.setIs_locked(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setIs_favorite(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(GDAOXCVOD entity, long rowId) {
        // rowId is what SQLite returned for the insert; for an INTEGER PRIMARY KEY column it
        // equals ID, so copying it back lets later updates and deletes of this same entity find
        // its row.
        entity.setId(rowId);
        return rowId;
    }
}
