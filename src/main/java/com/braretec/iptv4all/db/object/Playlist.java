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
    public final GDAOPlaylist mDbFavorite;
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

    public Playlist(GDAOPlaylist dbFavorite) {
        mDbFavorite = dbFavorite;
    }

    /**
     * Returns null for a null list and an empty list for an empty one. Null entries are dropped,
     * so the result can be shorter than the input.
     */
    public static List<Playlist> convertList(List<GDAOPlaylist> dbTvChannelList) {
        if (dbTvChannelList == null)
            return null;

        List<Playlist> tvChannels = new ArrayList<>();
        for (GDAOPlaylist dbTvChannel : dbTvChannelList) {
            if (dbTvChannel != null)
                tvChannels.add(new Playlist(dbTvChannel));
        }
        return tvChannels;
    }

    public static long getCurrentTimeInSeconds() {
        // Integer division truncates, e.g. 1700000000999 ms gives 1700000000 s.
        return System.currentTimeMillis() / 1000;
    }

    public static void createPlaylist(Context context, DaoSession daoSession, String channelId, int playlist_type, String uri) {
        createChannel(context, daoSession, channelId, playlist_type, uri);
    }

    public static boolean createChannel(Context context, DaoSession daoSession, String channelId, int playlist_type, String uri) {
        GDAOPlaylist daoTVChannel = null;
        boolean exists=false;

        // Duplicate detection compares URIs only, across every stored playlist, so the same URI
        // under a different name is still rejected. The whole table is loaded into memory to do
        // this check.
        List<Playlist> list = convertList(daoSession.getGDAOPlaylistDao().queryBuilder().list());
            for (Playlist item : list) {
                // getUri() is called on each stored row, so a row saved with a null URI throws
                // here before the comparison runs.
                if (item.getUri().equals(uri)) {
                    exists=true;
                }
            }
        // Nothing is written when the URI already exists, but the update event below is still sent
        // and true is returned. Callers can use the result to tell the user the playlist was
        // already present.
        if(!exists){
            daoTVChannel = new GDAOPlaylist();
            daoTVChannel.setName(channelId);
            daoTVChannel.setPlaylist_type(playlist_type);
            daoTVChannel.setUri(uri);
            daoTVChannel.setIs_xtreamcodes(false);
            // No id is set, so the row is inserted with a fresh id rather than replacing an
            // existing one.
            daoSession.insertOrReplace(daoTVChannel);
        }


        // The event is broadcast whether or not a row was inserted, so listeners must not assume
        // the list changed.
        EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.PLAYLIST_UPDATE");
        return exists;
    }

    /**
     * Same duplicate rule as the plain overload, but the new row is flagged as Xtream Codes and
     * takes its server and licence fields from the wrapper. The wrapper is only read when the URI
     * is new.
     */
    public static boolean createChannel(Context context, DaoSession daoSession, String channelId, int playlist_type, String uri, XCInfoWrapper xcinfoWrapper) {
        GDAOPlaylist daoTVChannel = null;
        boolean exists=false;

        List<Playlist> list = convertList(daoSession.getGDAOPlaylistDao().queryBuilder().list());
        for (Playlist item : list) {
            if (item.getUri().equals(uri)) {
                exists=true;
            }
        }
        if(!exists) {
            daoTVChannel = new GDAOPlaylist();
            daoTVChannel.setName(channelId);
            daoTVChannel.setPlaylist_type(playlist_type);
            daoTVChannel.setUri(uri);
            // This flag is what isIs_xtreamcodes() later reports, so it separates these playlists
            // from ones added by plain URI.
            daoTVChannel.setIs_xtreamcodes(true);
            daoTVChannel.setChoose_fileoutputformat(xcinfoWrapper.getAllowed_output_formats());
            daoTVChannel.setLicense_createdat(xcinfoWrapper.getCreated_at());
            daoTVChannel.setLicense_expdate(xcinfoWrapper.getExp_date());
            daoTVChannel.setLicense_message(xcinfoWrapper.getMessage());
            daoTVChannel.setStatus(xcinfoWrapper.getStatus());
            daoTVChannel.setServer_timezone(xcinfoWrapper.getServer_timezone());
            daoTVChannel.setServer_url(xcinfoWrapper.getServer_url());
            daoTVChannel.setUsername(xcinfoWrapper.getUsername());
            daoTVChannel.setPassword(xcinfoWrapper.getPassword());
            daoTVChannel.setServer_maxconnections(xcinfoWrapper.getMax_connections());
            daoTVChannel.setServer_port(xcinfoWrapper.getServer_port());
            daoTVChannel.setServer_protocol(xcinfoWrapper.getServer_protocol());
            daoSession.insertOrReplace(daoTVChannel);
        }
        EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.PLAYLIST_UPDATE");
        return exists;
    }

    /**
     * Writes the timestamp straight to the stored row and sends no update event. Returns false
     * when no row has this playlist's id.
     */
    public static boolean editUpdateTime(DaoSession daoSession, Playlist channel, Long updatedTime) {
        QueryBuilder<GDAOPlaylist> qb = daoSession.getGDAOPlaylistDao().queryBuilder();
        // getId() unboxes the stored id, so a playlist whose row was never saved throws here
        // instead of reaching the query.
        qb.where(GDAOPlaylistDao.Properties.Id.eq(channel.getId()));
        qb.limit(1);
        GDAOPlaylist daoTVChannel = qb.unique();
        if (daoTVChannel != null) {
            daoTVChannel.setUpdated_at(updatedTime);
            daoSession.update(daoTVChannel);
            return true;
        }

        return false;
    }

    /**
     * Only the name and URI change; the Xtream Codes fields stay as they were. The event is sent
     * only when a row was actually updated.
     */
    public static boolean editPlaylist(Context context, DaoSession daoSession, Playlist item, String channelId, String uri) {
        QueryBuilder<GDAOPlaylist> qb = daoSession.getGDAOPlaylistDao().queryBuilder();
        qb.where(GDAOPlaylistDao.Properties.Id.eq(item.getId()));
        qb.limit(1);
        GDAOPlaylist daoTVChannel = qb.unique();
        if (daoTVChannel != null) {
            // No duplicate-URI check runs here, unlike createChannel, so an edit can give two
            // playlists the same URI.
            daoTVChannel.setUri(uri);
            daoTVChannel.setName(channelId);
            daoSession.update(daoTVChannel);
            EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.PLAYLIST_UPDATE");
            return true;
        }
        return false;
    }

    /**
     * Both name and URI must match exactly. Returns null when either differs.
     */
    public static Playlist getByNameAndUrl(DaoSession daoSession, String tvName, String tvUrl) {
        QueryBuilder<GDAOPlaylist> qb = daoSession.getGDAOPlaylistDao().queryBuilder();
        qb.where(GDAOPlaylistDao.Properties.Name.eq(tvName), GDAOPlaylistDao.Properties.Uri.eq(tvUrl));
        qb.limit(1);
        GDAOPlaylist daoTVChannel = qb.unique();
        return daoTVChannel != null ? new Playlist(daoTVChannel) : null;
    }

    public static Playlist getById(DaoSession daoSession, Long tvChannelId) {
        QueryBuilder<GDAOPlaylist> qb = daoSession.getGDAOPlaylistDao().queryBuilder();
        qb.where(GDAOPlaylistDao.Properties.Id.eq(tvChannelId));
        qb.limit(1);
        GDAOPlaylist daoTVChannel = qb.unique();
        return daoTVChannel != null ? new Playlist(daoTVChannel) : null;
    }

    /**
     * Deletes with a raw query, so Playlist or GDAOPlaylist objects already held in memory keep
     * their old values. The event is sent even when no row had this id.
     */
    public static void delete(Context context, DaoSession daoSession, Long tvChannelId) {
        QueryBuilder<GDAOPlaylist> qb = daoSession.getGDAOPlaylistDao().queryBuilder();
        qb.where(GDAOPlaylistDao.Properties.Id.eq(tvChannelId));
        qb.buildDelete().executeDeleteWithoutDetachingEntities();

        EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.PLAYLIST_UPDATE");
    }

    /**
     * Rows are sorted by name in ascending order; the sort is done by the database.
     */
    public static List<Playlist> getAll(DaoSession daoSession) {
        QueryBuilder<GDAOPlaylist> qb = daoSession.getGDAOPlaylistDao().queryBuilder();
        qb.orderAsc(GDAOPlaylistDao.Properties.Name);
        return convertList(qb.list());
    }
    public Long getUpdatedAt() {
        return mDbFavorite.getUpdated_at();
    }

    public void setUpdatedAt(Long updatedTime) {
        mDbFavorite.setUpdated_at(updatedTime);
    }

    public String getName() {
        return mDbFavorite.getName();
    }

    public void setName(String name) {
        mDbFavorite.setName(name);
    }

    public String getUri() {
        return mDbFavorite.getUri();
    }

    public void setUri(String uri) {
        mDbFavorite.setUri(uri);
    }

    /**
     * Unboxes the stored Long, so this throws when the row has no id yet.
     */
    public long getId() {
        return mDbFavorite.getId();
    }

    public void setId(Long id) {
        mDbFavorite.setId(id);
    }

    public int getPlayableType() {
        return mDbFavorite.getPlaylist_type();
    }

    public String getLicense_expdate() {
        return mDbFavorite.getLicense_expdate();
    }

    public void setLicense_expdate(String license_expdate) {
        mDbFavorite.setLicense_expdate(license_expdate);
    }

    public String getUsername() {
        return mDbFavorite.getUsername();
    }

    public void setUsername(String username) {
        mDbFavorite.setUsername(username);
    }

    public String getPassword() {
        return mDbFavorite.getPassword();
    }

    public void setPassword(String password) {
        mDbFavorite.setPassword(password);
    }

    public String getStatus() {
        return mDbFavorite.getStatus();
    }

    public void setStatus(String status) {
        mDbFavorite.setStatus(status);
    }

    public String getLicense_message() {
        return mDbFavorite.getLicense_message();
    }

    public void setLicense_message(String license_message) {
        mDbFavorite.setLicense_message(license_message);
    }

    public String getLicense_createdat() {
        return mDbFavorite.getLicense_createdat();
    }

    public void setLicense_createdat(String license_createdat) {
        mDbFavorite.setLicense_createdat(license_createdat);
    }

    public String getServer_maxconnections() {
        return mDbFavorite.getServer_maxconnections();
    }

    public void setServer_maxconnections(String server_maxconnections) {
        mDbFavorite.setServer_maxconnections(server_maxconnections);
    }

    public String getServer_port() {
        return mDbFavorite.getServer_port();
    }

    public void setServer_port(String server_port) {
        mDbFavorite.setServer_port(server_port);
    }

    public String getChoose_fileoutputformat() {
        return mDbFavorite.getChoose_fileoutputformat();
    }

    public void setChoose_fileoutputformat(String choose_fileoutputformat) {
        mDbFavorite.setChoose_fileoutputformat(choose_fileoutputformat);
    }

    public String getServer_protocol() {
        return mDbFavorite.getServer_protocol();
    }

    public void setServer_protocol(String server_protocol) {
        mDbFavorite.setServer_protocol(server_protocol);
    }

    public String getServer_url() {
        return mDbFavorite.getServer_url();
    }

    public void setServer_url(String server_url) {
        mDbFavorite.setServer_url(server_url);
    }

    /**
     * The only accessor that checks for a missing row; it reports false instead of throwing.
     */
    public boolean isIs_xtreamcodes() {
        if(mDbFavorite!=null){
            return mDbFavorite.getIs_xtreamcodes();
        }else {
            return false;
        }
    }

    public void setIs_xtreamcodes(boolean is_xtreamcodes) {
        mDbFavorite.setIs_xtreamcodes(is_xtreamcodes);
    }

    public String getServer_timezone() {
        return mDbFavorite.getServer_timezone();
    }

    public void setServer_timezone(String server_timezone) {
        mDbFavorite.setServer_timezone(server_timezone);
    }
}
