/*
 * Maps GDAOPlaylist objects to the playlist SQLite table for the greenDAO AbstractDao base class.
 * createTable and dropTable manage the schema. bindValues copies the eighteen fields into a
 * statement, while readKey and the two readEntity overloads rebuild a key or an object from a
 * cursor row. The shared column order runs from ID at position 0 to UPDATED_AT at 17. The
 * Properties indexes, the CREATE TABLE column list, the 1-based bind positions and the cursor
 * offsets all follow that order, so adding or moving a column means editing every one of them in
 * step.
 */
package com.braretec.iptv4all.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "playlist".
*/
public class GDAOPlaylistDao extends AbstractDao<GDAOPlaylist, Long> {

    /**
     * Also used as the quoted table name inside createTable and dropTable; renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "playlist";

    /**
     * Properties of entity GDAOPlaylist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index is the column position in the shared order, and the bind position is index plus
         * one: Server_url at index 11 binds at 12, and Updated_at at index 17 binds at 18. Only Id
         * is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Playlist_type = new Property(2, Integer.class, "playlist_type", false, "PLAYLIST_TYPE");
        public final static Property Uri = new Property(3, String.class, "uri", false, "URI");
        /**
         * Declared Boolean but kept in an INTEGER column; bindValues and readEntity do the
         * conversion to and from 1 and 0.
         */
        public final static Property Is_xtreamcodes = new Property(4, Boolean.class, "is_xtreamcodes", false, "IS_XTREAMCODES");
        public final static Property Choose_fileoutputformat = new Property(5, String.class, "choose_fileoutputformat", false, "CHOOSE_FILEOUTPUTFORMAT");
        public final static Property License_createdat = new Property(6, String.class, "license_createdat", false, "LICENSE_CREATEDAT");
        public final static Property License_expdate = new Property(7, String.class, "license_expdate", false, "LICENSE_EXPDATE");
        public final static Property License_message = new Property(8, String.class, "license_message", false, "LICENSE_MESSAGE");
        public final static Property Status = new Property(9, String.class, "status", false, "STATUS");
        public final static Property Server_timezone = new Property(10, String.class, "server_timezone", false, "SERVER_TIMEZONE");
        public final static Property Server_url = new Property(11, String.class, "server_url", false, "SERVER_URL");
        public final static Property Username = new Property(12, String.class, "username", false, "USERNAME");
        public final static Property Password = new Property(13, String.class, "password", false, "PASSWORD");
        public final static Property Server_maxconnections = new Property(14, String.class, "server_maxconnections", false, "SERVER_MAXCONNECTIONS");
        public final static Property Server_port = new Property(15, String.class, "server_port", false, "SERVER_PORT");
        public final static Property Server_protocol = new Property(16, String.class, "server_protocol", false, "SERVER_PROTOCOL");
        public final static Property Updated_at = new Property(17, Long.class, "updated_at", false, "UPDATED_AT");
    }


    public GDAOPlaylistDao(DaoConfig config) {
        super(config);
    }
    
    public GDAOPlaylistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so a repeated
        // call on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except ID is nullable and has no default, so any entity field may be null.
        // Booleans and whole numbers go to INTEGER and everything else to TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"playlist\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PLAYLIST_TYPE\" INTEGER," + // 2: playlist_type
                "\"URI\" TEXT," + // 3: uri
                "\"IS_XTREAMCODES\" INTEGER," + // 4: is_xtreamcodes
                "\"CHOOSE_FILEOUTPUTFORMAT\" TEXT," + // 5: choose_fileoutputformat
                "\"LICENSE_CREATEDAT\" TEXT," + // 6: license_createdat
                "\"LICENSE_EXPDATE\" TEXT," + // 7: license_expdate
                "\"LICENSE_MESSAGE\" TEXT," + // 8: license_message
                "\"STATUS\" TEXT," + // 9: status
                "\"SERVER_TIMEZONE\" TEXT," + // 10: server_timezone
                "\"SERVER_URL\" TEXT," + // 11: server_url
                "\"USERNAME\" TEXT," + // 12: username
                "\"PASSWORD\" TEXT," + // 13: password
                "\"SERVER_MAXCONNECTIONS\" TEXT," + // 14: server_maxconnections
                "\"SERVER_PORT\" TEXT," + // 15: server_port
                "\"SERVER_PROTOCOL\" TEXT," + // 16: server_protocol
                "\"UPDATED_AT\" INTEGER);"); // 17: updated_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"playlist\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, GDAOPlaylist entity) {
        // Resets every parameter to NULL first. Each field below is bound only when non-null, so
        // without this reset a null field would not reliably store NULL and could keep a value
        // from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so AUTOINCREMENT assigns a fresh key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer playlist_type = entity.getPlaylist_type();
        if (playlist_type != null) {
            // The Integer is widened to long for binding; SQLite holds it as INTEGER either way.
            stmt.bindLong(3, playlist_type);
        }
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(4, uri);
        }
 
        Boolean is_xtreamcodes = entity.getIs_xtreamcodes();
        if (is_xtreamcodes != null) {
            // true binds 1 and false binds 0, while null stays NULL, so the column keeps three
            // distinguishable states.
            stmt.bindLong(5, is_xtreamcodes ? 1L: 0L);
        }
 
        String choose_fileoutputformat = entity.getChoose_fileoutputformat();
        if (choose_fileoutputformat != null) {
            stmt.bindString(6, choose_fileoutputformat);
        }
 
        String license_createdat = entity.getLicense_createdat();
        if (license_createdat != null) {
            stmt.bindString(7, license_createdat);
        }
 
        String license_expdate = entity.getLicense_expdate();
        if (license_expdate != null) {
            stmt.bindString(8, license_expdate);
        }
 
        String license_message = entity.getLicense_message();
        if (license_message != null) {
            stmt.bindString(9, license_message);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
 
        String server_timezone = entity.getServer_timezone();
        if (server_timezone != null) {
            stmt.bindString(11, server_timezone);
        }
 
        String server_url = entity.getServer_url();
        if (server_url != null) {
            stmt.bindString(12, server_url);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(13, username);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(14, password);
        }
 
        String server_maxconnections = entity.getServer_maxconnections();
        if (server_maxconnections != null) {
            stmt.bindString(15, server_maxconnections);
        }
 
        String server_port = entity.getServer_port();
        if (server_port != null) {
            stmt.bindString(16, server_port);
        }
 
        String server_protocol = entity.getServer_protocol();
        if (server_protocol != null) {
            stmt.bindString(17, server_protocol);
        }
 
        Long updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            // Last parameter, matching UPDATED_AT at column position 17.
            stmt.bindLong(18, updated_at);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // ID is the first of the entity's columns, so the key sits at offset itself; NULL yields
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(GDAOPlaylist entity) {
        // A null entity gives null rather than an exception, and so does an entity that has not
        // been inserted.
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
    public GDAOPlaylist readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of the ID column, so an entity can be read from the middle of
        // a wider result set. With offset 2, NAME is read from column 3 and UPDATED_AT from column
        // 19. Each NULL column becomes null, never 0, false or an empty string. IS_XTREAMCODES
        // reads as true for any nonzero value.
        GDAOPlaylist entity = new GDAOPlaylist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // playlist_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uri
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // is_xtreamcodes
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // choose_fileoutputformat
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // license_createdat
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // license_expdate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // license_message
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // status
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // server_timezone
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // server_url
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // username
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // password
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // server_maxconnections
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // server_port
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // server_protocol
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17) // updated_at
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAOPlaylist entity, int offset) {
        // Refreshes an existing instance in place with the same offset and null rules as the
        // overload above. Every field is overwritten, including id, so no value from before the
        // call is kept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlaylist_type(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUri(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any nonzero stored value, such as 1 or 2, reads as true; only 0 reads as false.
        entity.setIs_xtreamcodes(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setChoose_fileoutputformat(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLicense_createdat(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLicense_expdate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLicense_message(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setServer_timezone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setServer_url(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUsername(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPassword(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setServer_maxconnections(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setServer_port(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setServer_protocol(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Read with getLong to match how bindValues stored it at position 18.
        entity.setUpdated_at(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(GDAOPlaylist entity, long rowId) {
        // Stores the row id that SQLite assigned on insert into the entity and returns it, so the
        // object's key matches its new row.
        entity.setId(rowId);
        return rowId;
    }
}
