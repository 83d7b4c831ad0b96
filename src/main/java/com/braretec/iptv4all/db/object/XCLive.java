/*
 * Wraps one stored Xtream Codes live-channel row (GDAOXCLive) as a Playable, and offers static
 * greenDAO queries and writes on those rows. Read methods build a QueryBuilder on the session's
 * GDAOXCLiveDao and filter by playlist, category, name, id or flags. They then pass the result
 * through convertList, which wraps each non-null row in an XCLive. The playback URL is not stored:
 * getUrl rebuilds it each time from the current playlist of the static PlayerService.sService.
 * Lock changes go to both the row and PlayableSettings, and updateAllURL reads those name-keyed
 * settings before it wipes and reinserts a playlist's rows.
 */
package com.braretec.iptv4all.db.object;

import android.content.Context;
import android.net.Uri;

import com.braretec.iptv4all.activities.LoadPlaylistActivityDialog;
import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.GDAOTvChannel;
import com.braretec.iptv4all.db.GDAOXCLive;
import com.braretec.iptv4all.db.GDAOXCLiveDao;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.model.Playable;
import com.braretec.iptv4all.service.PlayerService;
import com.braretec.iptv4all.utils.Utils;
import com.braretec.iptv4all.utils.xtreamcodes.XCLiveWrapper;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Instances only wrap a row handed to the constructor, either from a query here or from a caller.
 * The Playable methods and most getters read straight through to that row, so they show any change
 * made to it in memory even before it is saved.
 */
public class XCLive implements Serializable, Playable {

    /**
     * Shared by every accessor; it is final, so a wrapper stays bound to one row for its whole
     * life.
     */
    public final GDAOXCLive mDbTvChannel;
    /**
     * Separate from the row's own is_locked and is_favorite columns; isLocked(), getLocked() and
     * getFavorite() read the row, not these fields.
     */
    public Boolean isLocked;
    public Boolean isFavorite;

    /*
    ITEMS
    */
    public int itemNumber;
    public String itemName;
    public String itemStreamType;
    public int itemStreamId;
    public String itemStreamIcon;
    public String itemEpgChannelID;
    public String itemCategoryID;
    public int itemTVArchive;
    public String itemDirectSource;
    public String itemTvArchiveDuration;

    public XCLive(GDAOXCLive dbTvChannel) {
        mDbTvChannel = dbTvChannel;
    }

    public long getId() {
        return mDbTvChannel.getId();
    }

    public void setId(long id) {
        mDbTvChannel.setId(id);
    }

    @Override
    public String getImage_url() {

        return mDbTvChannel.getStream_icon();

    }

    @Override
    public String getName() {

        return mDbTvChannel.getName();

    }

    /**
     * Returns null when no PlayerService instance exists, when it has no current playlist, or when
     * that playlist is not of the Xtream Codes type. Otherwise the result is the playlist's
     * scheme, host and optional port, followed by live/username/password/streamId.m3u8. For
     * example, with username u, password p and stream id 42 the path ends in "/live/u/p/42.m3u8".
     */
    @Override
    public String getUrl() {

        PlayerService playerService = PlayerService.sService;
        if (playerService != null) {
            Playlist playlist = playerService.getmCurrentPlaylist();

            // type 2 is an Xtream Codes playlist
            if (playlist != null && playlist.getPlayableType() == Utils.PLAYLIST_TYPE_XTREAM_CODES) {

                Uri uri = Uri.parse(playlist.getUri());

                // The credentials come from the playlist URI's query string, not from this row. A
                // missing parameter is null, and string concatenation then writes the text "null"
                // into the path.
                String username = uri.getQueryParameter("username");
                String password = uri.getQueryParameter("password");

                String host = uri.getHost();
                // Uri.getPort() returns -1 when the URI has no explicit port; then none is written.
                String port = uri.getPort() != -1 ? ":" + uri.getPort() : "";

                String requestForm = "live/" + username + "/" + password + "/"
                        + String.valueOf(mDbTvChannel.getStream_id()) + ".m3u8";



                return uri.getScheme() + "://"
                        + host + port
                        + "/"+ requestForm;

            }

        }

        return null;
    }

    @Override
    public String getSigla() {

        return mDbTvChannel.getEpg_channel_id();

    }

    @Override
    public String getGroupTitle() {

        return mDbTvChannel.getCategory_id();// it's category id here
    }

    @Override
    public boolean isLocked() {
        return mDbTvChannel.getIs_locked();
    }


    /**
     * Covers rows from every playlist, sorted by name.
     */
    public static List<Playable> getAll(DaoSession daoSession) {
        QueryBuilder<GDAOXCLive> qb = daoSession.getGDAOXCLiveDao().queryBuilder();
        qb.orderAsc(GDAOXCLiveDao.Properties.Name);

        return convertList(qb.list());
    }

    /**
     * greenDAO joins several where() conditions with AND, so a row must belong to the playlist and
     * also be marked favorite.
     */
    public static List<Playable> getAllFavoritesByPlaylistId(DaoSession daoSession, Long playlistId) {
        QueryBuilder<GDAOXCLive> qb = daoSession.getGDAOXCLiveDao().queryBuilder();
        qb.where(GDAOXCLiveDao.Properties.Playlist_id.eq(playlistId), GDAOXCLiveDao.Properties.Is_favorite.eq(true));
        qb.orderAsc(GDAOXCLiveDao.Properties.Name);

        return convertList(qb.list());
    }

    /**
     * whereOr matches rows of any playlist that are favorite, locked or both; rows with neither
     * flag set are left out.
     */
    public static List<Playable> getAllSettings (DaoSession daoSession) {
        QueryBuilder<GDAOXCLive> qb = daoSession.getGDAOXCLiveDao().queryBuilder();
        qb.whereOr(GDAOXCLiveDao.Properties.Is_favorite.eq(true),
                GDAOXCLiveDao.Properties.Is_locked.eq(true));
        qb.orderAsc(GDAOXCLiveDao.Properties.Name);

        return convertList(qb.list());
    }

    /**
     * Returns one category id per channel, not per distinct category. Three channels in category
     * "5" therefore give "5" three times. Category_id holds text, so the sort is by string: "10"
     * comes before "9".
     */
    public static List<String> getByPlaylistIdGroups (DaoSession daoSession,
                                                      Long idPlaylist) {

        QueryBuilder<GDAOXCLive> qb = daoSession.getGDAOXCLiveDao().queryBuilder();

        qb.where(GDAOXCLiveDao.Properties.Playlist_id.eq(idPlaylist));

        qb.orderAsc(GDAOXCLiveDao.Properties.Category_id);//Sort groups alphabetically.

        return convertListField(qb.list());
    }

    /**
     * Only exact name matches are returned, and no sort order is requested.
     */
    public static List<Playable> getAllByNames (DaoSession daoSession, List<String> names) {
        QueryBuilder<GDAOXCLive> qb = daoSession.getGDAOXCLiveDao().queryBuilder();

        qb.where(GDAOXCLiveDao.Properties.Name.in(names));

        return convertList(qb.list());
    }

    /**
     * limit(1) before unique() keeps a single row at most; when no id matches, null is returned
     * rather than an empty wrapper.
     */
    public static Playable getById(DaoSession daoSession, Long idTvChannel) {

        QueryBuilder<GDAOXCLive> qb = daoSession.getGDAOXCLiveDao().queryBuilder();
        qb.where(GDAOXCLiveDao.Properties.Id.eq(idTvChannel));
        qb.limit(1);
        GDAOXCLive result = qb.unique();

        if (result != null) {
            return new XCLive(result);
        }

        return null;
    }

    /**
     * Matches on playlist and exact name. If several rows share the name, limit(1) returns just
     * one of them.
     */
    public static Playable getByFavorite(DaoSession daoSession, Long idPlaylist, String name) {
        QueryBuilder<GDAOXCLive> qb = daoSession.getGDAOXCLiveDao().queryBuilder();

        qb.where(GDAOXCLiveDao.Properties.Playlist_id.eq(idPlaylist),
                GDAOXCLiveDao.Properties.Name.eq(name));
        qb.limit(1);
        GDAOXCLive result = qb.unique();

        if (result != null) {
            return new XCLive(result);
        }

        return null;
    }

    /**
     * Unlike getByPlaylistIdAndGroup, no sort is applied, so the order is whatever the database
     * returns.
     */
    public static List<Playable> getByPlaylistId(DaoSession daoSession, Long idPlaylist) {
        QueryBuilder<GDAOXCLive> qb = daoSession.getGDAOXCLiveDao().queryBuilder();
        qb.where(GDAOXCLiveDao.Properties.Playlist_id.eq(idPlaylist));

        return convertList(qb.list());
    }

    public static List<Playable> getByPlaylistIdAndGroup(DaoSession daoSession,
                                                         Long idPlaylist,
                                                         String groupTitle) {

        QueryBuilder<GDAOXCLive> qb = daoSession.getGDAOXCLiveDao().queryBuilder();

        qb.where(GDAOXCLiveDao.Properties.Playlist_id.eq(idPlaylist),
                GDAOXCLiveDao.Properties.Category_id.eq(groupTitle));
        qb.orderAsc(GDAOXCLiveDao.Properties.Name);//Sort the channels alphabetically

        return convertList(qb.list());
    }


    /**
     * Counts in the database without loading the rows and returns the number as text; 120 rows
     * give "120".
     */
    public static String getPlaylistChannelsSize(DaoSession daoSession, Long idPlaylist) {
        QueryBuilder<GDAOXCLive> qb = daoSession.getGDAOXCLiveDao().queryBuilder();
        qb.where(GDAOXCLiveDao.Properties.Playlist_id.eq(idPlaylist));

        return Long.toString(qb.count());
    }

    /**
     * The row is looked up again by the wrapper's id, so the flag is written to the stored row and
     * not only to the wrapper. If the row no longer exists, nothing is written, no event is sent
     * and false is returned. The event is sent last, so listeners see both the row and the setting
     * already updated.
     */
    public static boolean updateLocked(Context context, DaoSession daoSession, XCLive playable, boolean isLocked) {
        QueryBuilder<GDAOXCLive> qb = daoSession.getGDAOXCLiveDao().queryBuilder();
        qb.where(GDAOXCLiveDao.Properties.Id.eq(playable.getId()));
        qb.limit(1);
        GDAOXCLive result = qb.unique();

        if (result != null) {
            result.setIs_locked(isLocked);
            daoSession.update(result);
            // Kept by name as well, so that a reload of the playlist restores the lock.
            PlayableSettings.updateLocked(context, daoSession, playable, isLocked);

            EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.EVENT_CHANNELS_UPDATED");

            return true;
        }

        return false;
    }

    /**
     * Only the row's favorite column changes here; unlike updateLocked, no PlayableSettings entry
     * is written. Returns false and sends no event when the id has no row.
     */
    public static boolean updateFavorite(Context context, DaoSession daoSession, XCLive playable, boolean isFavorite) {
        QueryBuilder<GDAOXCLive> qb = daoSession.getGDAOXCLiveDao().queryBuilder();
        qb.where(GDAOXCLiveDao.Properties.Id.eq(playable.getId()));
        qb.limit(1);
        GDAOXCLive result = qb.unique();

        if (result != null) {
            result.setIs_favorite(isFavorite);
            daoSession.update(result);

            EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.FAVORITE_UPDATE");

            return true;
        }

        return false;
    }

    /**
     * Removes every row of the playlist in one statement. Entity objects already held in the
     * session's identity scope are not detached by this call.
     */
    public static void deleteByPlaylistId(DaoSession daoSession, Long idPlaylist) {
        QueryBuilder<GDAOXCLive> qb = daoSession.getGDAOXCLiveDao().queryBuilder();
        qb.where(GDAOXCLiveDao.Properties.Playlist_id.eq(idPlaylist));

        // Delete
        DeleteQuery<GDAOXCLive> bd = qb.buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
    }

    /**
     * Matches an incoming channel to a stored one by channel number within the playlist. A null
     * channel is ignored.
     */
    public static void updateURL(DaoSession daoSession, XCLiveWrapper channel, long idPlayList) {

        if (channel != null) {

            QueryBuilder<GDAOXCLive> qb = daoSession.getGDAOXCLiveDao().queryBuilder();
            qb.where(GDAOXCLiveDao.Properties.Number.eq(channel.getItemNumber()),
                    GDAOXCLiveDao.Properties.Playlist_id.eq(idPlayList));

            qb.limit(1);

            GDAOXCLive result = qb.unique();

            if (result != null) {
                // se ja existe actualiza
                if (!result.getStream_id().equals(channel.getItemStreamId())) {
                    result.setStream_id(channel.getItemStreamId());
                    daoSession.update(result);
                }

            } else {
                // nao existe, insere
                GDAOXCLive dbTvChannel = new GDAOXCLive();
                dbTvChannel.setNumber(channel.getItemNumber());
                dbTvChannel.setName(channel.getItemName());
                dbTvChannel.setStream_type(channel.getItemStreamType());
                dbTvChannel.setStream_id(channel.getItemStreamId());
                dbTvChannel.setStream_icon(channel.getItemStreamIcon());
                dbTvChannel.setEpg_channel_id(channel.getItemEpgChannelID());
                dbTvChannel.setCategory_id(channel.getItemCategoryID());
                dbTvChannel.setTv_archive(channel.getItemTVArchive());
                dbTvChannel.setDirect_source(channel.getItemDirectSource());
                dbTvChannel.setTvarchive_duration(channel.getItemTvArchiveDuration());

                dbTvChannel.setPlaylist_id(idPlayList);
                // no channels to show in settings'
                dbTvChannel.setIs_locked(false);
                dbTvChannel.setIs_favorite(false);

                daoSession.insertOrReplace(dbTvChannel);
            }
        }
    }

    /**
     * Copies a TvChannel's fields into a GDAOTvChannel row, which is a different table from the
     * XCLive rows handled elsewhere in this class; a null channel is skipped.
     */
    public static void createChannel(Context context, DaoSession daoSession, TvChannel channel) {
        if (channel == null) {
            return;
        }
        createChannel(context, daoSession, channel.getImage_url(), channel.getName(), channel.getUrl(), channel.getSigla(), channel.getGroupTitle(), channel.getPlaylistId());

    }

    /**
     * Does exactly what createChannel does; no favorite flag is set on the new row.
     */
    public static void createChannelFavorite(Context context, DaoSession daoSession, TvChannel channel) {
        createChannel(context, daoSession, channel);
    }

    /**
     * Deletes by id in a single statement; an unknown id simply deletes nothing.
     */
    public static void delete(DaoSession daoSession, Long id) {
        QueryBuilder<GDAOXCLive> qb = daoSession.getGDAOXCLiveDao().queryBuilder();
        qb.where(GDAOXCLiveDao.Properties.Id.eq(id));

        // Delete
        DeleteQuery<GDAOXCLive> bd = qb.buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
    }

    /**
     * Replaces the playlist's rows in full. Saved settings of type 0 are read first, then all
     * existing rows are deleted, and then each wrapper is inserted with flags taken from the
     * setting that has the same name. Progress is published for every index, including null
     * entries, so three channels give publish(0,3), publish(1,3) and publish(2,3).
     */
    public static void updateAllURL(DaoSession daoSession, List<XCLiveWrapper> channels,
                                    long idPlayList, LoadPlaylistActivityDialog.LoadingPlaylist.Progress progress) {
        List<PlayableSettings> oldPlayables =
                PlayableSettings.getAllByPlaylistIDAndType(daoSession, idPlayList, 0);
        deleteByPlaylistId(daoSession, idPlayList);

        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i) != null) {
                XCLiveWrapper channel = channels.get(i);
                GDAOXCLive dbTvChannel = new GDAOXCLive();
                dbTvChannel.setNumber(channel.getItemNumber());
                dbTvChannel.setName(channel.getItemName());
                dbTvChannel.setStream_type(channel.getItemStreamType());
                dbTvChannel.setStream_id(channel.getItemStreamId());
                dbTvChannel.setStream_icon(channel.getItemStreamIcon());
                dbTvChannel.setEpg_channel_id(channel.getItemEpgChannelID());
                dbTvChannel.setCategory_id(channel.getItemCategoryID());
                dbTvChannel.setTv_archive(channel.getItemTVArchive());
                dbTvChannel.setDirect_source(channel.getItemDirectSource());
                dbTvChannel.setTvarchive_duration(channel.getItemTvArchiveDuration());

                dbTvChannel.setPlaylist_id(idPlayList);

                boolean found = false;
                // Linear search per channel: n channels against m settings costs up to n times m
                // name comparisons. String.equals is case-sensitive, so "News" does not restore
                // the flags saved under "news".
                if (oldPlayables != null && oldPlayables.size() > 0) {
                    for (PlayableSettings playable : oldPlayables) {
                        if (playable.getName().equals(channel.getItemName())) {
                            dbTvChannel.setIs_locked(playable.isLocked());
                            dbTvChannel.setIs_favorite(playable.isFavorite());

                            //found element
                            found = true;
                            break;
                        }
                    }
                }

                // Channels without a saved setting get explicit false flags rather than leaving
                // the columns null.
                if (!found) {
                    dbTvChannel.setIs_locked(false);
                    dbTvChannel.setIs_favorite(false);
                }

                // insertOrReplace is used because the rows of this playlist were just deleted, so
                // each wrapper gives a fresh row.
                daoSession.insertOrReplace(dbTvChannel);
            }
            progress.publish(i, channels.size());
        }
    }

    /**
     * Builds a GDAOTvChannel from plain values and sets its EPG name to an empty string before
     * saving with insertOrReplace.
     */
    public static void createChannel(Context context, DaoSession daoSession, String image_url, String name, String url, String sigla, String group_title, Long playlist_id) {

        GDAOTvChannel dbTvChannel = new GDAOTvChannel();
        dbTvChannel.setImage_url(image_url);
        dbTvChannel.setName(name);
        dbTvChannel.setUrl(url);
        dbTvChannel.setSigla(sigla);
        dbTvChannel.setGroup_title(group_title);
        dbTvChannel.setPlaylist_id(playlist_id);
        dbTvChannel.setEpg_name("");
        daoSession.insertOrReplace(dbTvChannel);
    }


    /**
     * A null list gives null, not an empty list. Null elements are skipped, and the query's order
     * is kept.
     */
    public static List<Playable> convertList(List<GDAOXCLive> channels) {

        List<Playable> playables = null;

        if (channels == null) {
            return playables;
        }
        playables = new ArrayList<>();
        for (GDAOXCLive channel : channels) {
            if (channel != null) {
                playables.add(new XCLive(channel));
            }
        }

        return playables;
    }

    /**
     * Follows the same null rules as convertList but keeps only each row's category id, so its
     * output has one entry per non-null row.
     */
    public static List<String> convertListField(List<GDAOXCLive> channels) {
        List<String> playables = null;

        if (channels == null) {
            return playables;
        }
        playables = new ArrayList<>();
        for (GDAOXCLive channel : channels) {
            if (channel != null) {
                playables.add(channel.getCategory_id());
            }
        }

        return playables;
    }

    /**
     * Always false: these rows are live channels, never series.
     */
    @Override
    public boolean isSerie() {
        return false;
    }

    public Long getPlaylistId() {
        return mDbTvChannel.getPlaylist_id();
    }

    public void setPlaylistId(Long playlistId) {
        mDbTvChannel.setPlaylist_id(playlistId);
    }

    /**
     * Changes only the in-memory row; nothing is stored until that row is updated through the
     * session, for example by updateLocked.
     */
    public void setLocked (Boolean isLocked) {
        mDbTvChannel.setIs_locked(isLocked);
    }

    public Boolean getLocked () {
        return mDbTvChannel.getIs_locked();
    }

    public Boolean getFavorite () {
        return mDbTvChannel.getIs_favorite();
    }

    public void setFavorite (Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getItemNumber() {
        return mDbTvChannel.getNumber();
    }

    public void setItemNumber(int number) {
        this.itemNumber = number;
    }

    public String getItemName() {
        return mDbTvChannel.getName();
    }

    public void setItemName(String name) {
        this.itemName = name;
    }

    public String getItemStreamType() {
        return mDbTvChannel.getStream_type();
    }

    public void setItemStreamType(String stream_type) {
        this.itemStreamType = stream_type;
    }

    public int getItemStreamId() {
        return mDbTvChannel.getStream_id();
    }

    /**
     * Writes to the wrapped row, so getUrl and getItemStreamId see the new id at once, though it
     * is not saved here.
     */
    public void setItemStreamId(int stream_id) {
        mDbTvChannel.setStream_id(stream_id);
    }

    public String getItemStreamIcon() {
        return mDbTvChannel.getStream_icon();
    }

    public void setItemStreamIcon(String stream_icon) {
        mDbTvChannel.setStream_icon(stream_icon);
    }

    public String getItemEpgChannelID() {

        return mDbTvChannel.getEpg_channel_id();
    }

    public void setItemEpgChannelID(String epg_channel_id) {
        mDbTvChannel.setEpg_channel_id(epg_channel_id);
    }

    public String getItemCategoryID() {
        return mDbTvChannel.getCategory_id();
    }

    public void setItemCategoryID(String category_id) {
        mDbTvChannel.setCategory_id(category_id);
    }

    public int getItemTVArchive() {
        return mDbTvChannel.getTv_archive();
    }

    public void setItemTVArchive(int tv_archive) {
        mDbTvChannel.setTv_archive(tv_archive);
    }

    public String getItemDirectSource() {
        return itemDirectSource;
    }

    public void setItemDirectSource(String direct_source) {
        this.itemDirectSource = direct_source;
    }

    public String getItemTvArchiveDuration() {
        return itemTvArchiveDuration;
    }

    public void setItemTvArchiveDuration(String tvarchive_duration) {
        this.itemTvArchiveDuration = tvarchive_duration;
    }
}
