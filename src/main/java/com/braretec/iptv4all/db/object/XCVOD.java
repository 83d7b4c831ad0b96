/*
 * Stores Xtream Codes movie entries as GDAOXCVOD rows through a greenDAO DaoSession and presents
 * each row as a Playable by wrapping it in an XCVOD. Static methods query, count, delete and
 * rebuild the rows of one playlist; each list query ends in convertList or convertListField. A
 * full reload goes through updateAllURL, which carries lock and favorite flags over by item name
 * from PlayableSettings entries. Instance getters and setters read and write the wrapped entity in
 * memory, and getUrl builds the stream address from the playlist that PlayerService currently
 * holds.
 */
package com.braretec.iptv4all.db.object;

import android.content.Context;
import android.net.Uri;

import com.braretec.iptv4all.activities.LoadPlaylistActivityDialog;
import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.GDAOTvChannel;
import com.braretec.iptv4all.db.GDAOXCVOD;
import com.braretec.iptv4all.db.GDAOXCVODDao;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.model.Playable;
import com.braretec.iptv4all.service.PlayerService;
import com.braretec.iptv4all.utils.Utils;
import com.braretec.iptv4all.utils.xtreamcodes.XCVODWrapper;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XCVOD implements Playable, Serializable {
    /**
     * The wrapped row; every instance accessor reads or writes this object, so a change made
     * through a setter shows in any other view of the same entity.
     */
    public final GDAOXCVOD mDbTvChannel;

    public XCVOD(GDAOXCVOD dbTvChannel) {
        this.mDbTvChannel = dbTvChannel;
    }

    /**
     * Returns null for a null input but an empty list for an empty one; null elements are dropped,
     * so the result may be shorter than the input.
     */
    public static List<Playable> convertList(List<GDAOXCVOD> tvChannels) {
        if (tvChannels == null) return null;

        List<Playable> arrayList = new ArrayList<>();
        for (GDAOXCVOD tvChannel : tvChannels) {
            if (tvChannel != null)
                arrayList.add(new XCVOD(tvChannel));
        }

        return arrayList;
    }

    /**
     * Collects each row's category id in input order, keeping duplicates: rows with categories 5,
     * 5, 7 give [5, 5, 7].
     */
    public static List<String> convertListField(List<GDAOXCVOD> tvChannels) {
        if (tvChannels == null) return null;

        List<String> arrayList = new ArrayList<>();
        for (GDAOXCVOD tvChannel : tvChannels) {
            if (tvChannel != null)
                arrayList.add(tvChannel.getCategory_id());
        }

        return arrayList;
    }

    /**
     * A null channel is ignored; otherwise its fields are passed to the String overload below.
     */
    public static void createChannel(Context context, DaoSession daoSession, TvChannel tvChannel) {
        if (tvChannel == null)
            return;

        createChannel(context, daoSession, tvChannel.getImage_url(), tvChannel.getName(), tvChannel.getUrl(), tvChannel.getSigla(), tvChannel.getGroupTitle(), tvChannel.getPlaylistId());
    }

    /**
     * Does exactly what createChannel does; no favorite flag is set here.
     */
    public static void createChannelFavorite(Context context, DaoSession daoSession, TvChannel
            tvChannel) {
        createChannel(context, daoSession, tvChannel);
    }

    /**
     * Deletes in SQL without detaching entities, so objects already loaded into the session's
     * identity scope stay in memory.
     */
    public static void delete(Context context, DaoSession daoSession, Long id) {
        QueryBuilder<GDAOXCVOD> queryBuilder = daoSession.getGDAOXCVODDao().queryBuilder();
        queryBuilder.where(GDAOXCVODDao.Properties.Id.eq(id));
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Removes every movie row of one playlist; updateAllURL calls this before re-inserting the
     * fresh list.
     */
    public static void deleteByPlaylistId(DaoSession daoSession, Long playlistId) {
        QueryBuilder<GDAOXCVOD> queryBuilder = daoSession.getGDAOXCVODDao().queryBuilder();
        queryBuilder.where(GDAOXCVODDao.Properties.Playlist_id.eq(playlistId));
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Rows from all playlists, sorted by name ascending.
     */
    public static List<Playable> getAll(DaoSession daoSession) {
        List<GDAOXCVOD> tvChannels;
        QueryBuilder<GDAOXCVOD> queryBuilder = daoSession.getGDAOXCVODDao().queryBuilder();
        queryBuilder.orderAsc(GDAOXCVODDao.Properties.Name);
        tvChannels = queryBuilder.list();
        return convertList(tvChannels);
    }

    /**
     * Matches any of the given names across all playlists, with no ordering applied.
     */
    public static List<Playable> getAllByNames(DaoSession daoSession, List<String> names) {
        List<GDAOXCVOD> tvChannels;
        QueryBuilder<GDAOXCVOD> queryBuilder = daoSession.getGDAOXCVODDao().queryBuilder();
        queryBuilder.where(GDAOXCVODDao.Properties.Name.in(names));
        tvChannels = queryBuilder.list();
        return convertList(tvChannels);
    }

    /**
     * Both conditions must hold: the row is in the playlist and marked favorite.
     */
    public static List<Playable> getAllFavoritesByPlaylistId(DaoSession daoSession,
                                                             Long playlistId) {
        List<GDAOXCVOD> tvChannels;
        QueryBuilder<GDAOXCVOD> queryBuilder = daoSession.getGDAOXCVODDao().queryBuilder();
        queryBuilder.where(GDAOXCVODDao.Properties.Playlist_id.eq(playlistId), GDAOXCVODDao.Properties.Is_favorite.eq(true));
        queryBuilder.orderAsc(GDAOXCVODDao.Properties.Name);
        tvChannels = queryBuilder.list();
        return convertList(tvChannels);
    }

    /**
     * Rows that are favorite or locked, or both, from any playlist, sorted by name.
     */
    public static List<Playable> getAllSettings(DaoSession daoSession) {
        List<GDAOXCVOD> tvChannels;
        QueryBuilder<GDAOXCVOD> queryBuilder = daoSession.getGDAOXCVODDao().queryBuilder();
        queryBuilder.whereOr(GDAOXCVODDao.Properties.Is_favorite.eq(true), GDAOXCVODDao.Properties.Is_locked.eq(true));
        queryBuilder.orderAsc(GDAOXCVODDao.Properties.Name);
        tvChannels = queryBuilder.list();
        return convertList(tvChannels);
    }

    /**
     * Matches by name within a playlist; limit(1) makes unique() return the first match instead of
     * failing when several rows share the name.
     */
    public static Playable getByFavorite(DaoSession daoSession, Long playlistId, String name) {
        QueryBuilder<GDAOXCVOD> queryBuilder = daoSession.getGDAOXCVODDao().queryBuilder();
        queryBuilder.where(GDAOXCVODDao.Properties.Playlist_id.eq(playlistId),
                GDAOXCVODDao.Properties.Name.eq(name));
        queryBuilder.limit(1);
        GDAOXCVOD tvChannel = queryBuilder.unique();
        if(tvChannel != null)
            return new XCVOD(tvChannel);
        else
            return null;
    }

    /**
     * Returns null when no row has this id.
     */
    public static Playable getById(DaoSession daoSession, Long id) {
        QueryBuilder<GDAOXCVOD> queryBuilder = daoSession.getGDAOXCVODDao().queryBuilder();
        queryBuilder.where(GDAOXCVODDao.Properties.Id.eq(id));
        queryBuilder.limit(1);
        GDAOXCVOD tvChannel = queryBuilder.unique();
        if(tvChannel != null)
            return new XCVOD(tvChannel);
        else
            return null;
    }

    public static List<Playable> getByPlaylistId(DaoSession daoSession, Long playlistId) {
        List<GDAOXCVOD> tvChannels;
        QueryBuilder<GDAOXCVOD> queryBuilder = daoSession.getGDAOXCVODDao().queryBuilder();
        queryBuilder.where(GDAOXCVODDao.Properties.Playlist_id.eq(playlistId));
        tvChannels = queryBuilder.list();
        return convertList(tvChannels);
    }

    public static List<Playable> getByPlaylistIdAndGroup(DaoSession daoSession, Long playlistId,
                                                         String groupTitle) {
        List<GDAOXCVOD> tvChannels;
        QueryBuilder<GDAOXCVOD> queryBuilder = daoSession.getGDAOXCVODDao().queryBuilder();
        // The group title is matched against the category id column, as getGroupTitle returns that
        // column.
        queryBuilder.where(GDAOXCVODDao.Properties.Playlist_id.eq(playlistId), GDAOXCVODDao.Properties.Category_id.eq(groupTitle));
        queryBuilder.orderAsc(GDAOXCVODDao.Properties.Name);
        tvChannels = queryBuilder.list();
        return convertList(tvChannels);
    }

    /**
     * One entry per row, not per distinct category; sorting by category id puts duplicates next to
     * each other, so callers can collapse them in one pass.
     */
    public static List<String> getByPlaylistIdGroups(DaoSession daoSession, Long playlistId) {
        List<GDAOXCVOD> tvChannels;
        QueryBuilder<GDAOXCVOD> queryBuilder = daoSession.getGDAOXCVODDao().queryBuilder();
        queryBuilder.where(GDAOXCVODDao.Properties.Playlist_id.eq(playlistId));
        queryBuilder.orderAsc(GDAOXCVODDao.Properties.Category_id);
        tvChannels = queryBuilder.list();
        return convertListField(tvChannels);
    }

    /**
     * The row count is returned as text, for example "120" for 120 movies.
     */
    public static String getPlaylistChannelsSize(DaoSession daoSession, Long playlistId) {
        QueryBuilder<GDAOXCVOD> queryBuilder = daoSession.getGDAOXCVODDao().queryBuilder();
        queryBuilder.where(GDAOXCVODDao.Properties.Playlist_id.eq(playlistId));
        return Long.toString(queryBuilder.count());
    }

    /**
     * Rebuilds a playlist's movie rows from the downloaded list and reports progress once per list
     * index.
     */
    public static void updateAllURL(DaoSession daoSession, List<XCVODWrapper> list, long playlistId,
                                    LoadPlaylistActivityDialog.LoadingPlaylist.Progress progress) {
        // Settings of type 1 are loaded before the rows are deleted; they are the only source of
        // lock and favorite flags for the new rows.
        List<PlayableSettings> itemSettings = PlayableSettings.getAllByPlaylistIDAndType(daoSession,
                playlistId, 1);
        deleteByPlaylistId(daoSession, playlistId);
        boolean itemSettingsExists;
        // Null entries are skipped but still counted for progress, so a list of 3 publishes (0,3),
        // (1,3) and (2,3).
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                XCVODWrapper item = list.get(i);

                GDAOXCVOD tv = new GDAOXCVOD();

                tv.setNumber(item.getItemNumber());
                tv.setName(item.getItemName());
                tv.setStream_type(item.getItemStreamType());
                tv.setStream_id(item.getItemStreamId());
                tv.setStream_icon(item.getItemStreamIcon());
                tv.setRating(item.getItemRating());
                tv.setRating_5based(item.getItemRating5based());
                tv.setAdded(item.getItemAdded());
                tv.setCategory_id(item.getItemCategoryID());
                tv.setContainer_extension(item.getItemContainerExtension());
                tv.setCustom_sid(item.getItemCustomSID());
                tv.setDirect_source(item.getItemDirectSource());
                tv.setPlaylist_id(playlistId);

                itemSettingsExists = false;
                if (itemSettings != null && itemSettings.size() > 0) {
                    // The first setting whose name equals the item name wins; its lock and
                    // favorite flags are copied onto the new row.
                    for (PlayableSettings setting : itemSettings) {
                        if (setting.getName().equals(item.getItemName())) {
                            tv.setIs_locked(setting.isLocked());
                            tv.setIs_favorite(setting.isFavorite());
                            itemSettingsExists = true;
                            break;
                        }
                    }
                }

                // Items without a matching setting start unlocked and not favorite, so both flags
                // are never left unset.
                if (!itemSettingsExists) {
                    tv.setIs_locked(false);
                    tv.setIs_favorite(false);
                }

                daoSession.insertOrReplace(tv);
            }

            progress.publish(i, list.size());
        }

    }

    /**
     * Looks the row up by this wrapper's id, sets the favorite flag, stores it and broadcasts a
     * favorite update. Returns false without any event if the row is gone. Unlike updateLocked,
     * only the row is written and no settings entry is touched.
     */
    public static boolean updateFavorite(Context context,
                                         DaoSession daoSession,
                                         XCVOD vod,
                                         boolean favorite) {
        QueryBuilder<GDAOXCVOD> queryBuilder = daoSession.getGDAOXCVODDao().queryBuilder();
        queryBuilder.where(GDAOXCVODDao.Properties.Id.eq(vod.getId()));
        queryBuilder.limit(1);
        GDAOXCVOD dbVod = queryBuilder.unique();
        if (dbVod != null) {
            dbVod.setIs_favorite(favorite);
            daoSession.update(dbVod);
            EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.FAVORITE_UPDATE");
            return true;
        } else
            return false;
    }

    /**
     * Same lookup as updateFavorite, but the flag is also written to PlayableSettings and a
     * channels-updated event is sent.
     */
    public static boolean updateLocked(Context context, DaoSession daoSession, XCVOD vod
            , boolean locked) {
        QueryBuilder<GDAOXCVOD> queryBuilder = daoSession.getGDAOXCVODDao().queryBuilder();
        queryBuilder.where(GDAOXCVODDao.Properties.Id.eq(vod.getId()));
        queryBuilder.limit(1);
        GDAOXCVOD dbVod = queryBuilder.unique();
        if (dbVod != null) {
            dbVod.setIs_locked(locked);
            daoSession.update(dbVod);
            // Kept by name as well, so that a reload of the playlist restores the lock.
            PlayableSettings.updateLocked(context, daoSession, vod, locked);
            EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.EVENT_CHANNELS_UPDATED");
            return true;
        } else
            return false;
    }

    /**
     * Updates one item in place: a row is found by item number within the playlist.
     */
    public static void updateURL(DaoSession daoSession, XCVODWrapper tv, long playlistId) {
        if (tv != null) {
            QueryBuilder<GDAOXCVOD> queryBuilder = daoSession.getGDAOXCVODDao().queryBuilder();
            queryBuilder.where(GDAOXCVODDao.Properties.Number.eq(tv.getItemNumber()), GDAOXCVODDao.Properties.Playlist_id.eq(playlistId));
            queryBuilder.limit(1);
            GDAOXCVOD dbC = queryBuilder.unique();
            if (dbC != null) {
                // An existing row only has its stream id refreshed, and is written only when that
                // id differs; name, icon, category and flags are left as they are.
                if (!dbC.getStream_id().equals(tv.getItemStreamId())) {
                    dbC.setStream_id(tv.getItemStreamId());
                    daoSession.update(dbC);
                }
            } else {
                GDAOXCVOD tvDB = new GDAOXCVOD();

                tvDB.setNumber(tv.getItemNumber());
                tvDB.setName(tv.getItemName());
                tvDB.setStream_type(tv.getItemStreamType());
                tvDB.setStream_id(tv.getItemStreamId());
                tvDB.setStream_icon(tv.getItemStreamIcon());
                tvDB.setRating(tv.getItemRating());
                tvDB.setRating_5based(tv.getItemRating5based());
                tvDB.setAdded(tv.getItemAdded());
                tvDB.setCategory_id(tv.getItemCategoryID());
                tvDB.setContainer_extension(tv.getItemContainerExtension());
                tvDB.setCustom_sid(tv.getItemCustomSID());
                tvDB.setDirect_source(tv.getItemDirectSource());
                tvDB.setPlaylist_id(playlistId);
                tvDB.setIs_locked(false);
                tvDB.setIs_favorite(false);

                daoSession.insertOrReplace(tvDB);
            }
        }
    }

    /**
     * Inserts a GDAOTvChannel row, not a GDAOXCVOD, with an empty EPG name.
     */
    public static void createChannel(Context context, DaoSession daoSession, String image_url,
                                     String name, String url, String sigla, String group_title,
                                     Long playlistId) {
        GDAOTvChannel tv = new GDAOTvChannel();
        tv.setImage_url(image_url);
        tv.setName(name);
        tv.setUrl(url);
        tv.setSigla(sigla);
        tv.setGroup_title(group_title);
        tv.setPlaylist_id(playlistId);
        tv.setEpg_name("");
        daoSession.insertOrReplace(tv);
    }

    /**
     * Returns the stored Boolean as is, which may be null if the column was never set.
     */
    public Boolean getFavorite() {
        return mDbTvChannel.getIs_favorite();
    }

    /**
     * The category id serves as the group title, so grouping follows the category column.
     */
    @Override
    public String getGroupTitle() {
        return mDbTvChannel.getCategory_id();
    }

    public long getId() {
        return mDbTvChannel.getId();
    }

    /**
     * The stream icon doubles as the image URL.
     */
    @Override
    public String getImage_url() {
        return mDbTvChannel.getStream_icon();
    }

    public String getItemAdded() {
        return mDbTvChannel.getAdded();
    }

    public String getItemCategoryId() {
        return mDbTvChannel.getCategory_id();
    }

    public String getItemContainerExtension() {
        return mDbTvChannel.getContainer_extension();
    }

    public String getItemCustomsid() {
        return mDbTvChannel.getCustom_sid();
    }

    public String getItemDirectSource() {
        return mDbTvChannel.getDirect_source();
    }

    public String getItemName() {
        return mDbTvChannel.getName();
    }

    public int getItemNumber() {
        return mDbTvChannel.getNumber();
    }

    /**
     * A missing rating comes back as -1.
     */
    public float getItemRating() {
        if (mDbTvChannel.getRating() != null)
            return mDbTvChannel.getRating();
        else
            return -1;
    }

    public float getItemRating5Based() {
        return mDbTvChannel.getRating_5based();
    }

    public String getItemStreamIcon() {
        return mDbTvChannel.getStream_icon();
    }

    public int getItemStreamId() {
        return mDbTvChannel.getStream_id();
    }

    public String getItemStreamType() {
        return mDbTvChannel.getStream_type();
    }

    public Boolean getLocked() {
        return mDbTvChannel.getIs_locked();
    }

    @Override
    public String getName() {
        return mDbTvChannel.getName();
    }

    public Long getPlaylistId() {
        return mDbTvChannel.getPlaylist_id();
    }

    /**
     * The rating is returned as text in this slot, for example 7.5f becomes "7.5".
     */
    @Override
    public String getSigla() {
        return String.valueOf(mDbTvChannel.getRating());
    }

    @Override
    public String getUrl() {
        // Reads the current playlist from the static PlayerService instance, so the service must
        // already exist when this runs.
        Playlist playlist = PlayerService.sService.getmCurrentPlaylist();
        // Only Xtream Codes playlists carry the credentials needed for the movie URL
        if (playlist != null && playlist.getPlayableType() == Utils.PLAYLIST_TYPE_XTREAM_CODES) {
            Uri baseUrl = Uri.parse(playlist.getUri());
            String username = baseUrl.getQueryParameter("username");
            String password = baseUrl.getQueryParameter("password");
            String host = baseUrl.getHost();
            // getPort() is -1 when the URI names no port; the port segment is then left out.
            String port = baseUrl.getPort() != -1 ? ":" + baseUrl.getPort() : "";
            StringBuilder url = new StringBuilder(baseUrl.getScheme() + "://" + host + port + "/movie/" + username + "/" + password + "/");
            url.append(String.valueOf(mDbTvChannel.getStream_id()));
            url.append(".");
            url.append(mDbTvChannel.getContainer_extension());

            return url.toString();
        } else
            return null;
    }

    /**
     * Unlike getLocked, this unboxes the stored value to a primitive.
     */
    @Override
    public boolean isLocked() {
        return mDbTvChannel.getIs_locked();
    }

    /**
     * Always false: a movie entry is never treated as a series.
     */
    @Override
    public boolean isSerie() {
        return false;
    }

    /**
     * This and the other setters change only the entity in memory; nothing reaches the database
     * until the session updates or inserts it.
     */
    public void setFavorite(Boolean favorite) {
        mDbTvChannel.setIs_favorite(favorite);
    }

    public void setId(long id) {
        mDbTvChannel.setId(id);
    }

    public void setItemAdded(String added) {
        mDbTvChannel.setAdded(added);
    }

    public void setItemCategoryId(String category_id) {
        mDbTvChannel.setCategory_id(category_id);
    }

    public void setItemContainerExtension(String container_extension) {
        mDbTvChannel.setContainer_extension(container_extension);
    }

    /**
     * Writes the custom sid column, the same one getItemCustomsid reads.
     */
    public void setItemCustomId(String custom_id) {
        mDbTvChannel.setCustom_sid(custom_id);
    }

    public void setItemDirectSource(String direct_source) {
        mDbTvChannel.setDirect_source(direct_source);
    }

    public void setItemName(String name) {
        mDbTvChannel.setName(name);
    }

    public void setItemNumber(int number) {
        mDbTvChannel.setNumber(number);
    }

    public void setItemRating(float rating) {
        mDbTvChannel.setRating(rating);
    }

    public void setItemRating5based(float rating_5based) {
        mDbTvChannel.setRating_5based(rating_5based);
    }

    public void setItemStreamIcon(String stream_icon) {
        mDbTvChannel.setStream_icon(stream_icon);
    }

    public void setItemStreamId(int stream_id) {
        mDbTvChannel.setStream_id(stream_id);
    }

    public void setItemStreamType(String stream_type) {
        mDbTvChannel.setStream_type(stream_type);
    }

    public void setLocked(Boolean locked) {
        mDbTvChannel.setIs_locked(locked);
    }

    public void setPlaylistId(Long playlistId) {
        mDbTvChannel.setPlaylist_id(playlistId);
    }
}
