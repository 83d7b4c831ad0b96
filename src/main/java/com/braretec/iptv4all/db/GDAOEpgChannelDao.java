/*
 * Maps GDAOEpgChannel objects to and from rows of table epgchannel for greenDAO. Properties fixes
 * each field's ordinal, and the same ordinal sets the field's bind index in bindValues, which is
 * the ordinal plus one. It also sets the cursor position read by readKey and readEntity, which is
 * the offset plus the ordinal. On insert greenDAO calls bindValues, runs the statement and passes
 * the new row ID to updateKeyAfterInsert. On load it calls readKey and then readEntity, or
 * refreshes an existing instance with the three-argument readEntity.
 */
package com.braretec.iptv4all.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "epgchannel".
*/
public class GDAOEpgChannelDao extends AbstractDao<GDAOEpgChannel, Long> {

    /**
     * The table name used in every SQL string below; greenDAO also reads it when it builds this
     * DAO's config.
     */
    public static final String TABLENAME = "epgchannel";

    /**
     * Properties of entity GDAOEpgChannel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name, and
         * only Id is flagged as the primary key. Changing an ordinal without also changing
         * bindValues and both readEntity methods would bind and read the wrong columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Display_name = new Property(1, String.class, "display_name", false, "DISPLAY_NAME");
        public final static Property Display_number = new Property(2, String.class, "display_number", false, "DISPLAY_NUMBER");
        public final static Property Epgfont_id = new Property(3, Long.class, "epgfont_id", false, "EPGFONT_ID");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property Name_id = new Property(5, String.class, "name_id", false, "NAME_ID");
        public final static Property Original_network_id = new Property(6, Integer.class, "original_network_id", false, "ORIGINAL_NETWORK_ID");
        public final static Property Transport_stream_id = new Property(7, Integer.class, "transport_stream_id", false, "TRANSPORT_STREAM_ID");
        public final static Property Service_id = new Property(8, Integer.class, "service_id", false, "SERVICE_ID");
        public final static Property Repeat_programs = new Property(9, Boolean.class, "repeat_programs", false, "REPEAT_PROGRAMS");
        public final static Property Url = new Property(10, String.class, "url", false, "URL");
    }


    public GDAOEpgChannelDao(DaoConfig config) {
        super(config);
    }
    
    public GDAOEpgChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Example: with ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // "epgchannel" (...), which does nothing when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY AUTOINCREMENT, so it is the SQLite row ID, and the ID of a
        // deleted row is never given to a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"epgchannel\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DISPLAY_NAME\" TEXT," + // 1: display_name
                "\"DISPLAY_NUMBER\" TEXT," + // 2: display_number
                "\"EPGFONT_ID\" INTEGER," + // 3: epgfont_id
                "\"ICON\" TEXT," + // 4: icon
                "\"NAME_ID\" TEXT," + // 5: name_id
                "\"ORIGINAL_NETWORK_ID\" INTEGER," + // 6: original_network_id
                "\"TRANSPORT_STREAM_ID\" INTEGER," + // 7: transport_stream_id
                "\"SERVICE_ID\" INTEGER," + // 8: service_id
                "\"REPEAT_PROGRAMS\" INTEGER," + // 9: repeat_programs
                "\"URL\" TEXT);"); // 10: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false a missing table makes execSQL throw; with true the drop does nothing
        // in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"epgchannel\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, GDAOEpgChannel entity) {
        // The statement is reused across entities, so the old bindings are cleared first. A field
        // skipped below because it is null then stays NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index 1 is property ordinal 0; each bind index below is the ordinal plus one,
            // because SQLite parameters start at 1.
            stmt.bindLong(1, id);
        }
 
        String display_name = entity.getDisplay_name();
        if (display_name != null) {
            stmt.bindString(2, display_name);
        }
 
        String display_number = entity.getDisplay_number();
        if (display_number != null) {
            stmt.bindString(3, display_number);
        }
 
        Long epgfont_id = entity.getEpgfont_id();
        if (epgfont_id != null) {
            stmt.bindLong(4, epgfont_id);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        String name_id = entity.getName_id();
        if (name_id != null) {
            stmt.bindString(6, name_id);
        }
 
        Integer original_network_id = entity.getOriginal_network_id();
        if (original_network_id != null) {
            // An Integer is widened to long for bindLong, and readEntity reads it back with
            // getInt, which holds any value that came from an Integer.
            stmt.bindLong(7, original_network_id);
        }
 
        Integer transport_stream_id = entity.getTransport_stream_id();
        if (transport_stream_id != null) {
            stmt.bindLong(8, transport_stream_id);
        }
 
        Integer service_id = entity.getService_id();
        if (service_id != null) {
            stmt.bindLong(9, service_id);
        }
 
        Boolean repeat_programs = entity.getRepeat_programs();
        if (repeat_programs != null) {
            // The Boolean is written to the INTEGER column as 1 or 0.
            stmt.bindLong(10, repeat_programs ? 1L: 0L);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(11, url);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A row whose ID column is NULL gives a null key; with offset 0 the key comes from cursor
        // column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(GDAOEpgChannel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh an instance it has already loaded, in place, with
        // the three-argument readEntity.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public GDAOEpgChannel readEntity(Cursor cursor, int offset) {
        // Field i is read from cursor column offset + i, and a nonzero offset is used when these
        // columns follow other columns in a joined cursor. For example, offset 3 puts display_name
        // at cursor column 4 and url at column 13.
        GDAOEpgChannel entity = new GDAOEpgChannel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // display_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // display_number
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // epgfont_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name_id
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // original_network_id
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // transport_stream_id
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // service_id
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // repeat_programs
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAOEpgChannel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDisplay_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplay_number(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEpgfont_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOriginal_network_id(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTransport_stream_id(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setService_id(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        // getShort(...) != 0 turns any nonzero stored value, such as 1 or -1, into true, and a
        // NULL column stays null.
        entity.setRepeat_programs(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(GDAOEpgChannel entity, long rowId) {
        // Called after the insert with the row ID that SQLite assigned. Example: the first insert,
        // with id null, into a table that never held a row gets rowId 1, so the entity's id
        // becomes 1.
        entity.setId(rowId);
        return rowId;
    }
}
