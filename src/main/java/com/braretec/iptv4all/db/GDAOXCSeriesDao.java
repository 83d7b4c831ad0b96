/*
 * Maps GDAOXCSeries objects to and from the xcseries SQLite table for greenDAO's AbstractDao,
 * keyed by the Long id column. createTable and dropTable manage the schema. bindValues writes an
 * entity's fields into a prepared statement, readKey and the readEntity overloads turn a cursor
 * row back into values, and updateKeyAfterInsert copies the new row id into the entity. All of
 * these rely on one fixed column order, 0 for id through 19 for is_favorite, shared by Properties,
 * the CREATE TABLE text, the bind indexes and the cursor offsets, so a column added or moved must
 * change in every one of them.
 */
package com.braretec.iptv4all.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "xcseries".
*/
public class GDAOXCSeriesDao extends AbstractDao<GDAOXCSeries, Long> {

    /**
     * createTable and dropTable spell the table name out again instead of reading this constant,
     * so renaming the table means changing all three.
     */
    public static final String TABLENAME = "xcseries";

    /**
     * Properties of entity GDAOXCSeries.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, the same number readEntity adds to its offset
         * and one less than the index bindValues binds. The boolean marks the primary key and is
         * true only here. The last argument is the column name used in SQL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Playlist_id = new Property(1, Long.class, "playlist_id", false, "PLAYLIST_ID");
        public final static Property Number = new Property(2, Integer.class, "number", false, "NUMBER");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Series_id = new Property(4, Integer.class, "series_id", false, "SERIES_ID");
        public final static Property Cover = new Property(5, String.class, "cover", false, "COVER");
        public final static Property Plot = new Property(6, String.class, "plot", false, "PLOT");
        public final static Property Cast = new Property(7, String.class, "cast", false, "CAST");
        public final static Property Director = new Property(8, String.class, "director", false, "DIRECTOR");
        public final static Property Genre = new Property(9, String.class, "genre", false, "GENRE");
        public final static Property Release_date = new Property(10, String.class, "release_date", false, "RELEASE_DATE");
        public final static Property Last_modified = new Property(11, String.class, "last_modified", false, "LAST_MODIFIED");
        public final static Property Backdrop_path = new Property(12, String.class, "backdrop_path", false, "BACKDROP_PATH");
        public final static Property Youtube_trailer = new Property(13, String.class, "youtube_trailer", false, "YOUTUBE_TRAILER");
        public final static Property Episode_run_time = new Property(14, String.class, "episode_run_time", false, "EPISODE_RUN_TIME");
        public final static Property Rating = new Property(15, String.class, "rating", false, "RATING");
        /**
         * Declared Float, bound with bindDouble and read with getFloat, so the REAL column holds
         * the widened double: 3.7f is stored as about 3.700000047683716 and narrows back to 3.7f
         * on reading.
         */
        public final static Property Rating_5based = new Property(16, Float.class, "rating_5based", false, "RATING_5BASED");
        public final static Property Category_id = new Property(17, String.class, "category_id", false, "CATEGORY_ID");
        public final static Property Is_locked = new Property(18, Boolean.class, "is_locked", false, "IS_LOCKED");
        public final static Property Is_favorite = new Property(19, Boolean.class, "is_favorite", false, "IS_FAVORITE");
    }


    /**
     * Used without a DaoSession; everything the DAO needs comes from the DaoConfig handed to
     * AbstractDao.
     */
    public GDAOXCSeriesDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above, but AbstractDao also keeps the DaoSession that created this DAO.
     */
    public GDAOXCSeriesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on ID makes SQLite assign a fresh key whenever ID is inserted as NULL and
        // never reuse ids of deleted rows. No other column has NOT NULL or a default, so any other
        // field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"xcseries\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PLAYLIST_ID\" INTEGER," + // 1: playlist_id
                "\"NUMBER\" INTEGER," + // 2: number
                "\"NAME\" TEXT," + // 3: name
                "\"SERIES_ID\" INTEGER," + // 4: series_id
                "\"COVER\" TEXT," + // 5: cover
                "\"PLOT\" TEXT," + // 6: plot
                "\"CAST\" TEXT," + // 7: cast
                "\"DIRECTOR\" TEXT," + // 8: director
                "\"GENRE\" TEXT," + // 9: genre
                "\"RELEASE_DATE\" TEXT," + // 10: release_date
                "\"LAST_MODIFIED\" TEXT," + // 11: last_modified
                "\"BACKDROP_PATH\" TEXT," + // 12: backdrop_path
                "\"YOUTUBE_TRAILER\" TEXT," + // 13: youtube_trailer
                "\"EPISODE_RUN_TIME\" TEXT," + // 14: episode_run_time
                "\"RATING\" TEXT," + // 15: rating
                "\"RATING_5BASED\" REAL," + // 16: rating_5based
                "\"CATEGORY_ID\" TEXT," + // 17: category_id
                "\"IS_LOCKED\" INTEGER," + // 18: is_locked
                "\"IS_FAVORITE\" INTEGER);"); // 19: is_favorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, a missing table makes execSQL throw an SQLException; with it, the drop
        // simply does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xcseries\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, GDAOXCSeries entity) {
        // The statement is reused across entities, so old bindings are cleared first; a skipped
        // null field then binds as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, so each column binds at its Properties position plus one: id
        // at 1, is_favorite at 20.
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, which lets the AUTOINCREMENT key be assigned on
            // insert.
            stmt.bindLong(1, id);
        }
 
        Long playlist_id = entity.getPlaylist_id();
        if (playlist_id != null) {
            stmt.bindLong(2, playlist_id);
        }
 
        Integer number = entity.getNumber();
        if (number != null) {
            // The Integer widens to long for bindLong; the column is INTEGER either way.
            stmt.bindLong(3, number);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Integer series_id = entity.getSeries_id();
        if (series_id != null) {
            stmt.bindLong(5, series_id);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(6, cover);
        }
 
        String plot = entity.getPlot();
        if (plot != null) {
            stmt.bindString(7, plot);
        }
 
        String cast = entity.getCast();
        if (cast != null) {
            stmt.bindString(8, cast);
        }
 
        String director = entity.getDirector();
        if (director != null) {
            stmt.bindString(9, director);
        }
 
        String genre = entity.getGenre();
        if (genre != null) {
            stmt.bindString(10, genre);
        }
 
        String release_date = entity.getRelease_date();
        if (release_date != null) {
            stmt.bindString(11, release_date);
        }
 
        String last_modified = entity.getLast_modified();
        if (last_modified != null) {
            stmt.bindString(12, last_modified);
        }
 
        String backdrop_path = entity.getBackdrop_path();
        if (backdrop_path != null) {
            stmt.bindString(13, backdrop_path);
        }
 
        String youtube_trailer = entity.getYoutube_trailer();
        if (youtube_trailer != null) {
            stmt.bindString(14, youtube_trailer);
        }
 
        String episode_run_time = entity.getEpisode_run_time();
        if (episode_run_time != null) {
            stmt.bindString(15, episode_run_time);
        }
 
        String rating = entity.getRating();
        if (rating != null) {
            stmt.bindString(16, rating);
        }
 
        Float rating_5based = entity.getRating_5based();
        if (rating_5based != null) {
            // bindDouble widens the Float, so 4.5f binds as 4.5.
            stmt.bindDouble(17, rating_5based);
        }
 
        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(18, category_id);
        }
 
        Boolean is_locked = entity.getIs_locked();
        if (is_locked != null) {
            // SQLite has no boolean type, so the flag is written as 1L or 0L.
            stmt.bindLong(19, is_locked ? 1L: 0L);
        }
 
        Boolean is_favorite = entity.getIs_favorite();
        if (is_favorite != null) {
            stmt.bindLong(20, is_favorite ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the column at offset, where id sits when the query's columns for this table
        // start there; a NULL key becomes null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(GDAOXCSeries entity) {
        // Returns null both for a null entity and for one not yet inserted, whose id is still
        // null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that existing objects may be written into, as
        // updateKeyAfterInsert and the second readEntity overload do.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public GDAOXCSeries readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of the id column. With offset 0, NAME is read from column 3;
        // with offset 5, from column 8. getLong, getInt, getFloat and getShort cannot return null,
        // so each read is guarded by isNull to keep a SQL NULL as null. Flags come back as
        // getShort != 0, so any non-zero value means true.
        GDAOXCSeries entity = new GDAOXCSeries( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // playlist_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // number
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // series_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cover
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // plot
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cast
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // director
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // genre
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // release_date
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // last_modified
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // backdrop_path
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // youtube_trailer
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // episode_run_time
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // rating
            cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16), // rating_5based
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // category_id
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // is_locked
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0 // is_favorite
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAOXCSeries entity, int offset) {
        // Fills an existing object using the same positions and null handling as the
        // constructor-based overload. Every field is overwritten, id included, so a NULL column
        // clears whatever the object held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlaylist_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNumber(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSeries_id(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCover(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPlot(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCast(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDirector(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGenre(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRelease_date(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLast_modified(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBackdrop_path(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setYoutube_trailer(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEpisode_run_time(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRating(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRating_5based(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        entity.setCategory_id(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIs_locked(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setIs_favorite(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(GDAOXCSeries entity, long rowId) {
        // Because ID is declared INTEGER PRIMARY KEY, SQLite's rowId is the id column itself.
        // Copying it makes the object match its new row, and the same value is returned as the
        // key.
        entity.setId(rowId);
        return rowId;
    }
}
