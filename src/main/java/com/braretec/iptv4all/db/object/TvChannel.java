/*
 * Wraps a stored channel row as a Playable and holds the static reads and writes for channel rows.
 * Reads filter the channel table by playlist, name, id, group or flags through the DaoSession
 * query builder; rows come back either wrapped by convertList or as plain group titles via
 * convertListField. Writes build GDAOTvChannel entities from M3U items or from another TvChannel
 * and store them with insertOrReplace, update or one batch transaction. Channels are matched to
 * stored rows by name within a playlist, so a reload keeps a row's lock and favorite flags. Lock
 * and favorite changes, and the batched URL update that takes a Context, broadcast an event
 * through EventsHelper.
 */
package com.braretec.iptv4all.db.object;

import android.content.Context;

import com.braretec.iptv4all.activities.LoadPlaylistActivityDialog;
import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.GDAOTvChannel;
import com.braretec.iptv4all.db.GDAOTvChannelDao;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.model.Playable;
import com.braretec.iptv4all.utils.m3u.M3UItem;
import com.braretec.iptv4all.utils.m3u.M3UPlaylist;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The getters read the wrapped row, not the public fields below. The setters split: setId, setName
 * and setPlaylistId write through to the row, while the others only set a public field.
 */
public class TvChannel implements Serializable, Playable {
    /**
     * Backing row for every getter except getLocked; the static queries build a new wrapper around
     * each row they load.
     */
    public final GDAOTvChannel mDbTvChannel;

    /**
     * These public fields are written only by the matching setters; no getter here reads them
     * except getLocked, which returns isLocked.
     */
    public Boolean isFavorite;

    public Boolean isLocked;

    public String name;

    public String image_url;

    public String url;

    public String epg_name;

    public Long playlistId;

    public String groupTitle;

    public String sigla;

    public TvChannel(GDAOTvChannel tvChannel) {
        super();
        mDbTvChannel = tvChannel;
    }

    /**
     * A null channel is ignored; otherwise its values, read from its wrapped row through the
     * getters, are copied into a new row by the overload below.
     */
    public static void createChannel(Context context, DaoSession daoSession, TvChannel tvChannel) {
        if (tvChannel == null) {
            return;
        }

        createChannel(context, daoSession, tvChannel.getImage_url(), tvChannel.getName(), tvChannel.getUrl(), tvChannel.getSigla(), tvChannel.getGroupTitle(), tvChannel.getPlaylistId());
    }

    /**
     * Creates a fresh entity with no id set, and leaves the lock and favorite flags unset, so the
     * stored row never inherits them from a source channel.
     */
    public static void createChannel(Context context, DaoSession daoSession, String imageUrl, String name, String url, String sigla, String groupTitle, Long playlistId) {
        GDAOTvChannel gdaoTvChannel = new GDAOTvChannel();
        gdaoTvChannel.setImage_url(imageUrl);
        gdaoTvChannel.setName(name);
        gdaoTvChannel.setUrl(url);
        gdaoTvChannel.setSigla(sigla);
        gdaoTvChannel.setGroup_title(groupTitle);
        gdaoTvChannel.setPlaylist_id(playlistId);
        // EPG name starts empty.
        gdaoTvChannel.setEpg_name("");

        // Written through the session one row at a time, outside any batch transaction.
        daoSession.insertOrReplace(gdaoTvChannel);
    }

    /**
     * Delegates straight to createChannel and sets no favorite flag itself.
     */
    public static void createChannelFavorite(Context context, DaoSession daoSession, TvChannel tvChannel) {
        createChannel(context, daoSession, tvChannel);
    }

    /**
     * Rebuilds every row of the playlist from the parsed M3U items and writes them in one
     * transaction. The lock and favorite flags are carried over from an existing channel with the
     * same name in this playlist.
     */
    public static void createChannelList(Context context, DaoSession daoSession, M3UPlaylist m3UPlaylist, Playlist dbPlaylist) {

        // Loads the playlist's current rows once so flags can be looked up in memory while the new
        // rows are built.
        List<Playable> list = TvChannel.getByPlaylistId(daoSession, dbPlaylist.getId());

        ArrayList<GDAOTvChannel> gdaoTvChannels = new ArrayList<>();

        for (int i = 0; i < m3UPlaylist.getPlaylistItems().size(); i++) {
            M3UItem m3UItem = m3UPlaylist.getPlaylistItems().get(i);
            TvChannel tvChannel = null;
            for (int j = 0; j < list.size(); j++) {
                Playable stored = list.get(j);
                // Matches on exact name and takes the first stored row found; for example, an item
                // named News picks up a stored News row that is locked.
                if (m3UItem.getItemName().equals(stored.getName())) {
                    tvChannel = (TvChannel) stored;
                    break;
                }
            }
            GDAOTvChannel gdaoTvChannel = new GDAOTvChannel();
            gdaoTvChannel.setImage_url(m3UItem.getItemIcon());
            gdaoTvChannel.setName(m3UItem.getItemName());
            gdaoTvChannel.setUrl(m3UItem.getItemUrl());
            gdaoTvChannel.setSigla(m3UItem.getItemSigla());
            gdaoTvChannel.setGroup_title(m3UItem.getItemGroupName());
            gdaoTvChannel.setPlaylist_id(dbPlaylist.getId());
            // With no matching row, the channel is unlocked. The lookup goes through isLocked,
            // which reads the stored row's flag.
            gdaoTvChannel.setIs_locked(tvChannel != null ? tvChannel.isLocked() : false);
            // Boolean.TRUE.equals treats a null favorite flag as false, so only an explicit true
            // carries over.
            gdaoTvChannel.setIs_favorite(tvChannel != null && Boolean.TRUE.equals(tvChannel.getFavorite()));
            gdaoTvChannel.setEpg_name("");
            gdaoTvChannels.add(gdaoTvChannel);
        }

        // All rows are written together in one transaction rather than one insert per item.
        daoSession.getGDAOTvChannelDao().insertOrReplaceInTx(gdaoTvChannels);
    }

    /**
     * Returns null for a null list; null entries are skipped, so the result can be shorter than
     * the input.
     */
    public static List<Playable> convertList(List<GDAOTvChannel> tvChannelsDb) {
        if (tvChannelsDb == null) return null;

        ArrayList<Playable> tvChannels = new ArrayList<>();
        for (GDAOTvChannel gdaoTvChannel : tvChannelsDb) {
            if (gdaoTvChannel == null) {
                continue;
            }
            tvChannels.add(new TvChannel(gdaoTvChannel));
        }
        return tvChannels;
    }

    /**
     * Yields one group title per row, with no de-duplication, and skips null rows. A null list
     * gives null.
     */
    public static List<String> convertListField(List<GDAOTvChannel> tvChannelsDb) {
        if (tvChannelsDb == null) return null;

        ArrayList<String> tvChannels = new ArrayList<>();
        for (GDAOTvChannel gdaoTvChannel : tvChannelsDb) {
            if (gdaoTvChannel == null) {
                continue;
            }
            tvChannels.add(gdaoTvChannel.getGroup_title());
        }
        return tvChannels;
    }

    /**
     * The Context parameter is not used; deletion is keyed only on the row id.
     */
    public static void delete(Context context, DaoSession daoSession, Long id) {
        QueryBuilder<GDAOTvChannel> queryBuilder = daoSession.getGDAOTvChannelDao().queryBuilder();
        queryBuilder.where(GDAOTvChannelDao.Properties.Id.eq(id));
        // Rows are removed in SQL. Entities already loaded into the session are not detached.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Deletes every channel of the playlist in one statement; as above, loaded entities stay
     * attached.
     */
    public static void deleteByPlaylistId(Context context, DaoSession daoSession, Long playlistId) {
        QueryBuilder<GDAOTvChannel> queryBuilder = daoSession.getGDAOTvChannelDao().queryBuilder();
        queryBuilder.where(GDAOTvChannelDao.Properties.Playlist_id.eq(playlistId));
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static List<Playable> getAll(DaoSession daoSession) {
        QueryBuilder<GDAOTvChannel> queryBuilder = daoSession.getGDAOTvChannelDao().queryBuilder();

        queryBuilder.orderAsc(GDAOTvChannelDao.Properties.Name);

        return convertList(queryBuilder.list());
    }

    /**
     * Matches rows whose name is in the list, across all playlists and with no ordering.
     */
    public static List<Playable> getAllByNames(DaoSession daoSession, List<String> names) {
        QueryBuilder<GDAOTvChannel> queryBuilder = daoSession.getGDAOTvChannelDao().queryBuilder();

        queryBuilder.where(GDAOTvChannelDao.Properties.Name.in(names));

        return convertList(queryBuilder.list());
    }

    public static List<Playable> getAllFavoritesByPlaylistId(DaoSession daoSession, Long playlistId) {
        QueryBuilder<GDAOTvChannel> queryBuilder = daoSession.getGDAOTvChannelDao().queryBuilder();

        queryBuilder.where(GDAOTvChannelDao.Properties.Playlist_id.eq(playlistId), GDAOTvChannelDao.Properties.Is_favorite.eq(true));
        queryBuilder.orderAsc(GDAOTvChannelDao.Properties.Name);

        return convertList(queryBuilder.list());
    }

    /**
     * Returns channels from every playlist that are either favorite or locked, ordered by name.
     */
    public static List<Playable> getAllSettings(DaoSession daoSession) {
        QueryBuilder<GDAOTvChannel> queryBuilder = daoSession.getGDAOTvChannelDao().queryBuilder();

        queryBuilder.whereOr(GDAOTvChannelDao.Properties.Is_favorite.eq(true),
                GDAOTvChannelDao.Properties.Is_locked.eq(true));
        queryBuilder.orderAsc(GDAOTvChannelDao.Properties.Name);

        return convertList(queryBuilder.list());
    }

    /**
     * Despite the name, this does not filter on the favorite flag; it finds the channel in the
     * playlist whose name equals the given name.
     */
    public static Playable getByFavorite(DaoSession daoSession, Long playlistId, String tvProgrammeName) {
        QueryBuilder<GDAOTvChannel> queryBuilder = daoSession.getGDAOTvChannelDao().queryBuilder();

        queryBuilder.where(GDAOTvChannelDao.Properties.Playlist_id.eq(playlistId),
                GDAOTvChannelDao.Properties.Name.eq(tvProgrammeName));

        // Limiting to one row keeps unique() from failing when the playlist holds the same name
        // twice; the first match wins.
        queryBuilder.limit(1);

        GDAOTvChannel gdaoTvChannel = queryBuilder.unique();

        return gdaoTvChannel != null ? new TvChannel(gdaoTvChannel) : null;
    }


    public static Playable getById(DaoSession daoSession, Long id) {
        QueryBuilder<GDAOTvChannel> queryBuilder = daoSession.getGDAOTvChannelDao().queryBuilder();

        queryBuilder.where(GDAOTvChannelDao.Properties.Id.eq(id));
        queryBuilder.limit(1);

        GDAOTvChannel gdaoTvChannel = queryBuilder.unique();

        return gdaoTvChannel != null ? new TvChannel(gdaoTvChannel) : null;
    }

    public static List<Playable> getByPlaylistId(DaoSession daoSession, Long playlistId) {
        QueryBuilder<GDAOTvChannel> queryBuilder = daoSession.getGDAOTvChannelDao().queryBuilder();

        queryBuilder.where(GDAOTvChannelDao.Properties.Playlist_id.eq(playlistId));

        return convertList(queryBuilder.list());
    }

    public static List<Playable> getByPlaylistIdAndGroup(DaoSession daoSession, Long playlistId, String groupTitle) {
        QueryBuilder<GDAOTvChannel> queryBuilder = daoSession.getGDAOTvChannelDao().queryBuilder();

        queryBuilder.where(GDAOTvChannelDao.Properties.Playlist_id.eq(playlistId),
                GDAOTvChannelDao.Properties.Group_title.eq(groupTitle));

        queryBuilder.orderAsc(GDAOTvChannelDao.Properties.Name);

        return convertList(queryBuilder.list());
    }

    /**
     * Titles come back one per channel, sorted, so repeats sit next to each other, for example
     * Movies, Movies, News.
     */
    public static List<String> getByPlaylistIdGroups(DaoSession daoSession, Long playlistId) {
        QueryBuilder<GDAOTvChannel> queryBuilder = daoSession.getGDAOTvChannelDao().queryBuilder();

        queryBuilder.where(GDAOTvChannelDao.Properties.Playlist_id.eq(playlistId));
        queryBuilder.orderAsc(GDAOTvChannelDao.Properties.Group_title);

        return convertListField(queryBuilder.list());
    }

    /**
     * The row count is returned as text, so a playlist with 42 channels gives "42".
     */
    public static String getPlaylistChannelsSize(DaoSession daoSession, Long playlistId) {

        QueryBuilder<GDAOTvChannel> queryBuilder = daoSession.getGDAOTvChannelDao().queryBuilder();
        queryBuilder.where(GDAOTvChannelDao.Properties.Playlist_id.eq(playlistId));
        return Long.toString(queryBuilder.count());
    }

    /**
     * Runs one name-and-playlist query per item, then writes every changed or new row together in
     * one transaction.
     */
    public static void updateAllURL(Context context, DaoSession daoSession, List<M3UItem> m3UItems, long playlistId) {
        ArrayList<GDAOTvChannel> gdaoTvChannels = new ArrayList<>();

        for (int i = 0; i < m3UItems.size(); i++) {
            if (m3UItems.get(i) == null) {
                continue;
            }

            M3UItem m3UItem = m3UItems.get(i);

            QueryBuilder<GDAOTvChannel> queryBuilder = daoSession.getGDAOTvChannelDao().queryBuilder();
            // Matches by name inside this playlist only, so a channel with the same name in
            // another playlist is untouched.
            queryBuilder.where(GDAOTvChannelDao.Properties.Name.eq(m3UItem.getItemName()), GDAOTvChannelDao.Properties.Playlist_id.eq(playlistId));
            queryBuilder.limit(1);
            GDAOTvChannel gdaoTvChannel = queryBuilder.unique();

            // An existing row keeps all its fields, lock and favorite included; only the URL is
            // replaced.
            if (gdaoTvChannel != null) {
                gdaoTvChannel.setUrl(m3UItem.getItemUrl());
                gdaoTvChannels.add(gdaoTvChannel);
            } else {
                GDAOTvChannel gdaoTvChannel2 = new GDAOTvChannel();
                gdaoTvChannel2.setImage_url(m3UItem.getItemIcon());
                gdaoTvChannel2.setName(m3UItem.getItemName());
                gdaoTvChannel2.setUrl(m3UItem.getItemUrl());
                gdaoTvChannel2.setSigla(m3UItem.getItemSigla());
                gdaoTvChannel2.setGroup_title(m3UItem.getItemGroupName());
                gdaoTvChannel2.setPlaylist_id(playlistId);
                gdaoTvChannel2.setIs_locked(false);
                gdaoTvChannel2.setIs_favorite(false);
                gdaoTvChannels.add(gdaoTvChannel2);
            }
        }

        daoSession.getGDAOTvChannelDao().insertOrReplaceInTx(gdaoTvChannels);

        // Broadcast after the batch write, so listeners read the updated rows.
        EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.EVENT_CHANNELS_UPDATED");
    }

    /**
     * Batch variant for playlist loading: it reads the playlist's rows once, matches items by name
     * in memory, and reports progress. Each write goes through the session one at a time, with no
     * shared transaction and no event.
     */
    public static void updateAllURL(DaoSession daoSession, List<M3UItem> m3UItems, long playlistId, LoadPlaylistActivityDialog.LoadingPlaylist.Progress progress) {

        QueryBuilder<GDAOTvChannel> queryBuilder = daoSession.getGDAOTvChannelDao().queryBuilder();

        queryBuilder.where(GDAOTvChannelDao.Properties.Playlist_id.eq(playlistId));

        // Rows inserted later in this loop are not added to this list.
        List<GDAOTvChannel> gdaoTvChannels = queryBuilder.list();

        for (int i = 0; i < m3UItems.size(); i++) {
            if (m3UItems.get(i) == null) {
                continue;
            }
            M3UItem m3UItem = m3UItems.get(i);
            boolean exist = false;
            for (GDAOTvChannel gdaoTvChannel : gdaoTvChannels) {
                if (m3UItem.getItemName().equals(gdaoTvChannel.getName())) {
                    // Writes only when the URL really changed, which avoids an update for each
                    // unchanged channel.
                    if (!gdaoTvChannel.getUrl().equals(m3UItem.getItemUrl())) {
                        gdaoTvChannel.setUrl(m3UItem.getItemUrl());
                        daoSession.update(gdaoTvChannel);
                    }
                    exist = true;
                    break;
                }
            }

            // A new row is unlocked and unfavorited, as in the other URL updaters.
            if (!exist) {
                GDAOTvChannel gdaoTvChannel2 = new GDAOTvChannel();
                gdaoTvChannel2.setImage_url(m3UItem.getItemIcon());
                gdaoTvChannel2.setName(m3UItem.getItemName());
                gdaoTvChannel2.setUrl(m3UItem.getItemUrl());
                gdaoTvChannel2.setSigla(m3UItem.getItemSigla());
                gdaoTvChannel2.setGroup_title(m3UItem.getItemGroupName());
                gdaoTvChannel2.setPlaylist_id(playlistId);
                gdaoTvChannel2.setIs_locked(false);
                gdaoTvChannel2.setIs_favorite(false);

                daoSession.insertOrReplace(gdaoTvChannel2);
            }
            // Reports the zero-based index against the total, for example (0, 3), (1, 3), (2, 3).
            // A null item skips this call through the continue above.
            progress.publish(i, m3UItems.size());
        }
    }

    /**
     * Reloads the row by the channel's id rather than writing the wrapped entity. It returns false
     * without any event when no row has that id.
     */
    public static boolean updateFavorite(Context context, DaoSession daoSession, TvChannel tvChannel, boolean isChecked) {
        QueryBuilder<GDAOTvChannel> queryBuilder = daoSession.getGDAOTvChannelDao().queryBuilder();
        queryBuilder.where(GDAOTvChannelDao.Properties.Id.eq(tvChannel.getId()));
        queryBuilder.limit(1);
        // unique() returns null when nothing matches, which gives the false result below.
        GDAOTvChannel gdaoTvChannel = queryBuilder.unique();

        if (gdaoTvChannel != null) {
            gdaoTvChannel.setIs_favorite(isChecked);
            daoSession.update(gdaoTvChannel);
            EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.FAVORITE_UPDATE");
            return true;
        }
        return false;
    }

    /**
     * Same flow as updateFavorite, but it sets the lock flag and sends the channels-updated event
     * instead of the favorite event.
     */
    public static boolean updateLocked(Context context, DaoSession daoSession, TvChannel tvChannel, boolean isChecked) {
        QueryBuilder<GDAOTvChannel> queryBuilder = daoSession.getGDAOTvChannelDao().queryBuilder();
        queryBuilder.where(GDAOTvChannelDao.Properties.Id.eq(tvChannel.getId()));
        queryBuilder.limit(1);
        GDAOTvChannel gdaoTvChannel = queryBuilder.unique();

        if (gdaoTvChannel != null) {
            gdaoTvChannel.setIs_locked(isChecked);
            daoSession.update(gdaoTvChannel);
            EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.EVENT_CHANNELS_UPDATED");
            return true;
        }
        return false;
    }

    /**
     * Single-item form of the URL update: a null item is ignored, a matched row changes only when
     * its URL differs, and there is no event.
     */
    public static void updateURL(DaoSession daoSession, M3UItem m3UItem, long playlistId) {
        if (m3UItem == null) {
            return;
        }

        QueryBuilder<GDAOTvChannel> queryBuilder = daoSession.getGDAOTvChannelDao().queryBuilder();
        queryBuilder.where(GDAOTvChannelDao.Properties.Name.eq(m3UItem.getItemName()), GDAOTvChannelDao.Properties.Playlist_id.eq(playlistId));
        queryBuilder.limit(1);
        GDAOTvChannel gdaoTvChannel = queryBuilder.unique();

        if (gdaoTvChannel != null) {
            if (!gdaoTvChannel.getUrl().equals(m3UItem.getItemUrl())) {
                gdaoTvChannel.setUrl(m3UItem.getItemUrl());
                daoSession.update(gdaoTvChannel);
            }
        } else {
            GDAOTvChannel gdaoTvChannel2 = new GDAOTvChannel();
            gdaoTvChannel2.setImage_url(m3UItem.getItemIcon());
            gdaoTvChannel2.setName(m3UItem.getItemName());
            gdaoTvChannel2.setUrl(m3UItem.getItemUrl());
            gdaoTvChannel2.setSigla(m3UItem.getItemSigla());
            gdaoTvChannel2.setGroup_title(m3UItem.getItemGroupName());
            gdaoTvChannel2.setPlaylist_id(playlistId);
            gdaoTvChannel2.setIs_locked(false);
            gdaoTvChannel2.setIs_favorite(false);
            // Unlike the batch updaters, a row created here takes its EPG name from the item.
            gdaoTvChannel2.setEpg_name(m3UItem.getItemEpgName());
            daoSession.insertOrReplace(gdaoTvChannel2);
        }
    }

    public String getEpg_name() {
        return mDbTvChannel.getEpg_name();
    }

    /**
     * Reads the stored flag, not the isFavorite field that setFavorite writes.
     */
    public Boolean getFavorite() {
        return mDbTvChannel.getIs_favorite();
    }

    @Override
    public String getGroupTitle() {
        return mDbTvChannel.getGroup_title();
    }

    /**
     * Returns the row id unboxed to a primitive long.
     */
    public long getId() {
        return mDbTvChannel.getId();
    }

    @Override
    public String getImage_url() {
        return mDbTvChannel.getImage_url();
    }

    /**
     * Returns the public field set by setLocked, not the stored lock flag that isLocked reads.
     */
    public Boolean getLocked() {
        return isLocked;
    }

    @Override
    public String getName() {
        return mDbTvChannel.getName();
    }

    public Long getPlaylistId() {
        return mDbTvChannel.getPlaylist_id();
    }

    @Override
    public String getSigla() {
        return mDbTvChannel.getSigla();
    }

    @Override
    public String getUrl() {
        return mDbTvChannel.getUrl();
    }

    /**
     * The stored Boolean is unboxed here to a primitive boolean.
     */
    @Override
    public boolean isLocked() {
        return mDbTvChannel.getIs_locked();
    }

    /**
     * Channels are always reported as not being a series.
     */
    @Override
    public boolean isSerie() {
        return false;
    }

    /**
     * Stores the value only in the public field; getEpg_name keeps reading the row.
     */
    public void setEpg_name(String epg_name) {
        this.epg_name = epg_name;
    }

    public void setFavorite(Boolean bool) {
        this.isFavorite = bool;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    /**
     * Writes through to the wrapped row, unlike most setters here.
     */
    public void setId(long id) {
        mDbTvChannel.setId(id);
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setLocked(Boolean bool) {
        this.isLocked = bool;
    }

    public void setName(String name) {
        mDbTvChannel.setName(name);
    }

    public void setPlaylistId(Long playlistId) {
        mDbTvChannel.setPlaylist_id(playlistId);
    }

    public void setSigla(String sigla) {
        this.sigla = sigla;
    }
}
