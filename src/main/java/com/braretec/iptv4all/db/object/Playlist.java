/*
 * Wraps one stored playlist entity so that callers read and write its columns through getters and
 * setters, and offers static helpers that query, insert, edit and delete playlist rows through a
 * DaoSession. Both creation helpers load every stored playlist and insert a new row only when none
 * has the same URI. One of them stores a plain name and URI; the other also copies account,
 * license and server details from an XCInfoWrapper and sets the xtreamcodes flag. Creation,
 * editing and deletion send the playlist-update event through EventsHelper so that listeners can
 * reload. Instance setters only change the wrapped entity; the static helpers call update or
 * insertOrReplace on the session.
 */
package com.braretec.iptv4all.db.object;

import android.content.Context;

import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.GDAOPlaylist;
import com.braretec.iptv4all.db.GDAOPlaylistDao;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.utils.xtreamcodes.XCInfoWrapper;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Playlist implements Serializable {
    /**
     * Backing entity that every instance getter and setter delegates to; being final, a wrapper
     * stays bound to the same entity object for its whole life.
     */
    public final GDAOPlaylist mDbPlaylist;
    public String choose_fileoutputformat;
    public String license_createdat;
    public String license_expdate;
    public String license_message;
    public String password;
    public String server_maxconnections;
    public String server_port;
    public String server_protocol;
    public String server_timezone;
    public String server_url;
    public String status;
    public String username;
    public boolean is_xtreamcodes;
    public static final int TYPE_CHANNEL = 0;
    public static final int TYPE_LIVECAM = 1;

    public Playlist(GDAOPlaylist dbPlaylist) {
        mDbPlaylist = dbPlaylist;
    }

    /**
     * Returns null for a null input and skips null elements, so a list of [a, null, b] yields two
     * wrappers.
     */
    public static List<Playlist> convertList(List<GDAOPlaylist> dbPlaylists) {
        if (dbPlaylists == null)
            return null;

        List<Playlist> playlists = new ArrayList<>();
        for (GDAOPlaylist dbPlaylist : dbPlaylists) {
            if (dbPlaylist != null)
                playlists.add(new Playlist(dbPlaylist));
        }
        return playlists;
    }

    /**
     * Integer division truncates toward zero, so 1999 ms gives 1 second.
     */
    public static long getCurrentTimeInSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Delegates to the plain createChannel and discards its result, so the caller cannot tell
     * whether a duplicate URI stopped the insert.
     */
    public static void createPlaylist(Context context, DaoSession daoSession, String name, int playlist_type, String uri) {
        createChannel(context, daoSession, name, playlist_type, uri);
    }

    /**
     * Returns true when a playlist with the same URI already exists, in which case nothing is
     * inserted; false means a new row was added.
     */
    public static boolean createChannel(Context context, DaoSession daoSession, String name, int playlist_type, String uri) {
        GDAOPlaylist dbPlaylist = null;
        boolean exists=false;

        // The duplicate check compares URIs only, so a different name with an existing URI still
        // counts as a duplicate; every row is loaded and scanned.
        List<Playlist> list = convertList(daoSession.getGDAOPlaylistDao().queryBuilder().list());
            for (Playlist item : list) {
                if (item.getUri().equals(uri)) {
                    exists=true;
                }
            }
        if(!exists){
            // No id is set on the new entity, so insertOrReplace adds a fresh row and the name
            // check plays no part.
            dbPlaylist = new GDAOPlaylist();
            dbPlaylist.setName(name);
            dbPlaylist.setPlaylist_type(playlist_type);
            dbPlaylist.setUri(uri);
            dbPlaylist.setIs_xtreamcodes(false);
            daoSession.insertOrReplace(dbPlaylist);
        }


        // The update event is sent whether or not a row was inserted.
        EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.PLAYLIST_UPDATE");
        return exists;
    }

    /**
     * Same duplicate-by-URI rule as the plain overload, but the stored row is flagged as
     * xtreamcodes and filled from the wrapper's account and server fields.
     */
    public static boolean createChannel(Context context, DaoSession daoSession, String name, int playlist_type, String uri, XCInfoWrapper xcinfoWrapper) {
        GDAOPlaylist dbPlaylist = null;
        boolean exists=false;

        List<Playlist> list = convertList(daoSession.getGDAOPlaylistDao().queryBuilder().list());
        for (Playlist item : list) {
            if (item.getUri().equals(uri)) {
                exists=true;
            }
        }
        if(!exists) {
            dbPlaylist = new GDAOPlaylist();
            dbPlaylist.setName(name);
            dbPlaylist.setPlaylist_type(playlist_type);
            dbPlaylist.setUri(uri);
            dbPlaylist.setIs_xtreamcodes(true);
            // Each column is copied as it comes from the wrapper, with no conversion or validation
            // here.
            dbPlaylist.setChoose_fileoutputformat(xcinfoWrapper.getAllowed_output_formats());
            dbPlaylist.setLicense_createdat(xcinfoWrapper.getCreated_at());
            dbPlaylist.setLicense_expdate(xcinfoWrapper.getExp_date());
            dbPlaylist.setLicense_message(xcinfoWrapper.getMessage());
            dbPlaylist.setStatus(xcinfoWrapper.getStatus());
            dbPlaylist.setServer_timezone(xcinfoWrapper.getServer_timezone());
            dbPlaylist.setServer_url(xcinfoWrapper.getServer_url());
            dbPlaylist.setUsername(xcinfoWrapper.getUsername());
            dbPlaylist.setPassword(xcinfoWrapper.getPassword());
            dbPlaylist.setServer_maxconnections(xcinfoWrapper.getMax_connections());
            dbPlaylist.setServer_port(xcinfoWrapper.getServer_port());
            dbPlaylist.setServer_protocol(xcinfoWrapper.getServer_protocol());
            daoSession.insertOrReplace(dbPlaylist);
        }
        EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.PLAYLIST_UPDATE");
        return exists;
    }

    /**
     * Persists a new updated_at value for the row with the playlist's id; returns false when no
     * such row exists. Unlike editPlaylist, it sends no update event.
     */
    public static boolean editUpdateTime(DaoSession daoSession, Playlist playlist, Long updatedTime) {
        QueryBuilder<GDAOPlaylist> qb = daoSession.getGDAOPlaylistDao().queryBuilder();
        qb.where(GDAOPlaylistDao.Properties.Id.eq(playlist.getId()));
        // limit(1) keeps unique() from seeing more than one row, since unique() throws when
        // several rows match.
        qb.limit(1);
        GDAOPlaylist dbPlaylist = qb.unique();
        if (dbPlaylist != null) {
            dbPlaylist.setUpdated_at(updatedTime);
            daoSession.update(dbPlaylist);
            return true;
        }

        return false;
    }

    /**
     * Looks the row up again by id instead of using item's wrapped entity, then overwrites only
     * the URI and name. It sends the event and returns true only when the row was found.
     */
    public static boolean editPlaylist(Context context, DaoSession daoSession, Playlist item, String name, String uri) {
        QueryBuilder<GDAOPlaylist> qb = daoSession.getGDAOPlaylistDao().queryBuilder();
        qb.where(GDAOPlaylistDao.Properties.Id.eq(item.getId()));
        qb.limit(1);
        GDAOPlaylist dbPlaylist = qb.unique();
        if (dbPlaylist != null) {
            dbPlaylist.setUri(uri);
            dbPlaylist.setName(name);
            daoSession.update(dbPlaylist);
            EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.PLAYLIST_UPDATE");
            return true;
        }
        return false;
    }

    public static Playlist getByNameAndUrl(DaoSession daoSession, String name, String url) {
        QueryBuilder<GDAOPlaylist> qb = daoSession.getGDAOPlaylistDao().queryBuilder();
        // Both conditions must match exactly, so a playlist with the same URI but another name is
        // not returned.
        qb.where(GDAOPlaylistDao.Properties.Name.eq(name), GDAOPlaylistDao.Properties.Uri.eq(url));
        qb.limit(1);
        GDAOPlaylist dbPlaylist = qb.unique();
        return dbPlaylist != null ? new Playlist(dbPlaylist) : null;
    }

    public static Playlist getById(DaoSession daoSession, Long playlistId) {
        QueryBuilder<GDAOPlaylist> qb = daoSession.getGDAOPlaylistDao().queryBuilder();
        qb.where(GDAOPlaylistDao.Properties.Id.eq(playlistId));
        qb.limit(1);
        GDAOPlaylist dbPlaylist = qb.unique();
        return dbPlaylist != null ? new Playlist(dbPlaylist) : null;
    }

    /**
     * Sends the update event even when no row had that id.
     */
    public static void delete(Context context, DaoSession daoSession, Long playlistId) {
        QueryBuilder<GDAOPlaylist> qb = daoSession.getGDAOPlaylistDao().queryBuilder();
        qb.where(GDAOPlaylistDao.Properties.Id.eq(playlistId));
        // Deletes directly with a SQL statement instead of loading rows first; entities already
        // held in the session's identity scope are not detached.
        qb.buildDelete().executeDeleteWithoutDetachingEntities();

        EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.PLAYLIST_UPDATE");
    }

    public static List<Playlist> getAll(DaoSession daoSession) {
        QueryBuilder<GDAOPlaylist> qb = daoSession.getGDAOPlaylistDao().queryBuilder();
        // Sorted by name ascending, so callers get an alphabetical list.
        qb.orderAsc(GDAOPlaylistDao.Properties.Name);
        return convertList(qb.list());
    }
    public Long getUpdatedAt() {
        return mDbPlaylist.getUpdated_at();
    }

    public void setUpdatedAt(Long updatedTime) {
        mDbPlaylist.setUpdated_at(updatedTime);
    }

    public String getName() {
        return mDbPlaylist.getName();
    }

    public void setName(String name) {
        mDbPlaylist.setName(name);
    }

    public String getUri() {
        return mDbPlaylist.getUri();
    }

    public void setUri(String uri) {
        mDbPlaylist.setUri(uri);
    }

    public long getId() {
        return mDbPlaylist.getId();
    }

    public void setId(Long id) {
        mDbPlaylist.setId(id);
    }

    /**
     * Returns the stored playlist_type value given at creation.
     */
    public int getPlayableType() {
        return mDbPlaylist.getPlaylist_type();
    }

    public String getLicense_expdate() {
        return mDbPlaylist.getLicense_expdate();
    }

    public void setLicense_expdate(String license_expdate) {
        mDbPlaylist.setLicense_expdate(license_expdate);
    }

    public String getUsername() {
        return mDbPlaylist.getUsername();
    }

    public void setUsername(String username) {
        mDbPlaylist.setUsername(username);
    }

    public String getPassword() {
        return mDbPlaylist.getPassword();
    }

    public void setPassword(String password) {
        mDbPlaylist.setPassword(password);
    }

    public String getStatus() {
        return mDbPlaylist.getStatus();
    }

    public void setStatus(String status) {
        mDbPlaylist.setStatus(status);
    }

    public String getLicense_message() {
        return mDbPlaylist.getLicense_message();
    }

    public void setLicense_message(String license_message) {
        mDbPlaylist.setLicense_message(license_message);
    }

    public String getLicense_createdat() {
        return mDbPlaylist.getLicense_createdat();
    }

    public void setLicense_createdat(String license_createdat) {
        mDbPlaylist.setLicense_createdat(license_createdat);
    }

    public String getServer_maxconnections() {
        return mDbPlaylist.getServer_maxconnections();
    }

    public void setServer_maxconnections(String server_maxconnections) {
        mDbPlaylist.setServer_maxconnections(server_maxconnections);
    }

    public String getServer_port() {
        return mDbPlaylist.getServer_port();
    }

    public void setServer_port(String server_port) {
        mDbPlaylist.setServer_port(server_port);
    }

    public String getChoose_fileoutputformat() {
        return mDbPlaylist.getChoose_fileoutputformat();
    }

    public void setChoose_fileoutputformat(String choose_fileoutputformat) {
        mDbPlaylist.setChoose_fileoutputformat(choose_fileoutputformat);
    }

    public String getServer_protocol() {
        return mDbPlaylist.getServer_protocol();
    }

    public void setServer_protocol(String server_protocol) {
        mDbPlaylist.setServer_protocol(server_protocol);
    }

    public String getServer_url() {
        return mDbPlaylist.getServer_url();
    }

    public void setServer_url(String server_url) {
        mDbPlaylist.setServer_url(server_url);
    }

    /**
     * Returns false rather than failing when the wrapper holds no entity; this is the only
     * accessor that guards against a null entity.
     */
    public boolean isIs_xtreamcodes() {
        if(mDbPlaylist!=null){
            return mDbPlaylist.getIs_xtreamcodes();
        }else {
            return false;
        }
    }

    public void setIs_xtreamcodes(boolean is_xtreamcodes) {
        mDbPlaylist.setIs_xtreamcodes(is_xtreamcodes);
    }

    public String getServer_timezone() {
        return mDbPlaylist.getServer_timezone();
    }

    public void setServer_timezone(String server_timezone) {
        mDbPlaylist.setServer_timezone(server_timezone);
    }
}
