/*
 * Maps GDAOEpgProgram objects to rows of table epgprogram, which has ten columns. Each entry's
 * ordinal in Properties is that column's position everywhere. bindValues binds at the ordinal plus
 * one, and readKey and both readEntity methods read at the offset plus the ordinal. An insert runs
 * bindValues, then the statement, then updateKeyAfterInsert with the new row ID. A load runs
 * readKey, then readEntity for a new object or the three-argument readEntity to refresh one held
 * in the session cache.
 */
package com.braretec.iptv4all.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "epgprogram".
*/
public class GDAOEpgProgramDao extends AbstractDao<GDAOEpgProgram, Long> {

    /**
     * Used in the SQL below, and greenDAO reads it when it builds the config for this DAO.
     */
    public static final String TABLENAME = "epgprogram";

    /**
     * Properties of entity GDAOEpgProgram.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * ID is the only column flagged as the primary key; the other nine are ordinary nullable
         * columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Categories = new Property(1, String.class, "categories", false, "CATEGORIES");
        public final static Property Channel_id = new Property(2, String.class, "channel_id", false, "CHANNEL_ID");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Epgfont_id = new Property(4, Long.class, "epgfont_id", false, "EPGFONT_ID");
        public final static Property Icon = new Property(5, String.class, "icon", false, "ICON");
        /**
         * Being a Long, the column holds the full 64-bit millisecond value: bindValues writes it
         * with bindLong and readEntity reads it with getLong, with no narrowing.
         */
        public final static Property Start_time_utc_millis = new Property(6, Long.class, "start_time_utc_millis", false, "START_TIME_UTC_MILLIS");
        public final static Property End_time_utc_millis = new Property(7, Long.class, "end_time_utc_millis", false, "END_TIME_UTC_MILLIS");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property Video_src = new Property(9, String.class, "video_src", false, "VIDEO_SRC");
    }


    public GDAOEpgProgramDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session passed here becomes the DAO's owner, and DaoSession builds this DAO with its own
     * cloned config.
     */
    public GDAOEpgProgramDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Example: createAllTables called from onUpgrade passes true, which gives CREATE TABLE IF
        // NOT EXISTS "epgprogram", so an existing table keeps its rows.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY AUTOINCREMENT, so it is the row ID and is never reused after a
        // delete.
        db.execSQL("CREATE TABLE " + constraint + "\"epgprogram\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CATEGORIES\" TEXT," + // 1: categories
                "\"CHANNEL_ID\" TEXT," + // 2: channel_id
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"EPGFONT_ID\" INTEGER," + // 4: epgfont_id
                "\"ICON\" TEXT," + // 5: icon
                "\"START_TIME_UTC_MILLIS\" INTEGER," + // 6: start_time_utc_millis
                "\"END_TIME_UTC_MILLIS\" INTEGER," + // 7: end_time_utc_millis
                "\"TITLE\" TEXT," + // 8: title
                "\"VIDEO_SRC\" TEXT);"); // 9: video_src
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Example: with ifExists true this builds DROP TABLE IF EXISTS "epgprogram", which does
        // nothing when the table is absent; with false that case throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"epgprogram\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, GDAOEpgProgram entity) {
        // The same statement serves many entities, so clearing first makes each null field below
        // bind as NULL instead of as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter 1 is ordinal 0; a null id leaves it unbound, so SQLite assigns the key.
            stmt.bindLong(1, id);
        }
 
        String categories = entity.getCategories();
        if (categories != null) {
            stmt.bindString(2, categories);
        }
 
        String channel_id = entity.getChannel_id();
        if (channel_id != null) {
            stmt.bindString(3, channel_id);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        Long epgfont_id = entity.getEpgfont_id();
        if (epgfont_id != null) {
            stmt.bindLong(5, epgfont_id);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        Long start_time_utc_millis = entity.getStart_time_utc_millis();
        if (start_time_utc_millis != null) {
            // Times are written unchanged as 64-bit integers, and a null time is left unbound and
            // stored as NULL.
            stmt.bindLong(7, start_time_utc_millis);
        }
 
        Long end_time_utc_millis = entity.getEnd_time_utc_millis();
        if (end_time_utc_millis != null) {
            stmt.bindLong(8, end_time_utc_millis);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
 
        String video_src = entity.getVideo_src();
        if (video_src != null) {
            stmt.bindString(10, video_src);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 0 the key comes from column 0, and a NULL ID gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(GDAOEpgProgram entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean isEntityUpdateable() {
        // Returning true allows an existing instance to be refreshed through the three-argument
        // readEntity.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public GDAOEpgProgram readEntity(Cursor cursor, int offset) {
        // Each value comes from column offset + ordinal and is checked with isNull first, so a
        // NULL column gives null rather than whatever getLong or getString would return for it.
        // For example, offset 2 reads title from cursor column 10.
        GDAOEpgProgram entity = new GDAOEpgProgram( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // categories
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // channel_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // epgfont_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // icon
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // start_time_utc_millis
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // end_time_utc_millis
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // video_src
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAOEpgProgram entity, int offset) {
        // Every field is overwritten, so a column that is NULL now clears a value the instance
        // held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategories(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChannel_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEpgfont_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStart_time_utc_millis(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setEnd_time_utc_millis(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVideo_src(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(GDAOEpgProgram entity, long rowId) {
        // Example: if the new row gets ID 42, the entity's id becomes 42 and 42 is returned as the
        // key.
        entity.setId(rowId);
        return rowId;
    }
}
