/*
 * Wraps one stored series row as a Playable and gathers the static greenDAO helpers that read,
 * rebuild, flag and delete series rows of a playlist. A playlist reload goes through updateAllURL:
 * it reads the saved settings, deletes the playlist's rows, then inserts one row per incoming
 * XCSeriesWrapper, carrying locked and favorite flags over by name while reporting progress. Query
 * helpers build a QueryBuilder on the series DAO and pass rows through convertList, which wraps
 * each non-null row in an XCSerie. Instance getters and setters read and write the wrapped row in
 * memory, so a change is stored only when that row is later written through a session. The
 * createChannel helpers write GDAOTvChannel rows, not series rows.
 */
package com.braretec.iptv4all.db.object;

import android.content.Context;

import com.braretec.iptv4all.activities.LoadPlaylistActivityDialog;
import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.GDAOTvChannel;
import com.braretec.iptv4all.db.GDAOXCSeries;
import com.braretec.iptv4all.db.GDAOXCSeriesDao;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.model.Playable;
import com.braretec.iptv4all.utils.xtreamcodes.XCSeriesWrapper;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Instances are thin views over one GDAOXCSeries row; the Playable methods map series fields onto
 * the channel-style interface.
 */
public class XCSerie implements Serializable, Playable {

    /**
     * The wrapped row itself; every accessor below reads or mutates it directly, so two XCSerie
     * objects built on the same row see each other's changes.
     */
    public final GDAOXCSeries mDbTvChannel;

    /**
     * Stores the given row as is, without a null check; a null row makes every accessor throw.
     */
    public XCSerie(GDAOXCSeries dbTvChannel) {
        mDbTvChannel = dbTvChannel;
    }

    /**
     * Reporting true lets code holding only a Playable tell a series apart from a plain channel.
     */
    @Override
    public boolean isSerie() {
        return true;
    }
    /**
     * A null channel is ignored silently; otherwise its fields are forwarded to the field-wise
     * overload, which stores a channel-table row.
     */
    public static void createChannel(final Context context, final DaoSession daoSession, final TvChannel channelObj) {
        if (channelObj == null)
            return;
        createChannel(context, daoSession, channelObj.getImage_url(), channelObj.getName(), channelObj.getUrl(), channelObj.getSigla(), channelObj.getGroupTitle(), channelObj.getPlaylistId());
    }

    /**
     * Delegates straight to createChannel, so no favorite flag is set on the stored row.
     */
    public static void createChannelFavorite(final Context context, final DaoSession daoSession, final TvChannel channel) {
        createChannel(context, daoSession, channel);
    }

    /**
     * Bulk delete of every series row whose playlist id matches; entities already loaded in the
     * session cache stay attached, so an XCSerie built earlier can still hold a row that no longer
     * exists.
     */
    public static void deleteByPlaylistId(final DaoSession daoSession, final Long playlistId) {
        final QueryBuilder<GDAOXCSeries> qb = daoSession.getGDAOXCSeriesDao().queryBuilder();
        qb.where(GDAOXCSeriesDao.Properties.Playlist_id.eq(playlistId));
        final DeleteQuery<GDAOXCSeries> bd = qb.buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
    }

    public static List<Playable> getAll(final DaoSession daoSession) {
        final QueryBuilder<GDAOXCSeries> qb = daoSession.getGDAOXCSeriesDao().queryBuilder();
        // Series from all playlists, sorted by name ascending.
        qb.orderAsc(GDAOXCSeriesDao.Properties.Name);
        return convertList(qb.list());
    }

    /**
     * Matches names exactly across all playlists, in no set order, so the same name in two
     * playlists yields two entries.
     */
    public static List<Playable> getAllByNames(final DaoSession daoSession, List<String> names) {
        final QueryBuilder<GDAOXCSeries> qb = daoSession.getGDAOXCSeriesDao().queryBuilder();
        qb.where(GDAOXCSeriesDao.Properties.Name.in(names));
        return convertList(qb.list());
    }

    public static List<Playable> getAllFavoritesByPlaylistId(final DaoSession daoSession, final Long id) {
        final QueryBuilder<GDAOXCSeries> qb = daoSession.getGDAOXCSeriesDao().queryBuilder();
        // Both conditions in one where call are combined with AND: this playlist and flagged
        // favorite.
        qb.where(GDAOXCSeriesDao.Properties.Playlist_id.eq(id), GDAOXCSeriesDao.Properties.Is_favorite.eq(true));
        qb.orderAsc(GDAOXCSeriesDao.Properties.Name);
        return convertList(qb.list());
    }

    public static List<Playable> getAllSettings(final DaoSession daoSession) {
        final QueryBuilder<GDAOXCSeries> qb = daoSession.getGDAOXCSeriesDao().queryBuilder();
        // whereOr keeps a row flagged favorite or locked or both, across every playlist.
        qb.whereOr(GDAOXCSeriesDao.Properties.Is_favorite.eq(true), GDAOXCSeriesDao.Properties.Is_locked.eq(true));
        qb.orderAsc(GDAOXCSeriesDao.Properties.Name);
        return convertList(qb.list());
    }

    /**
     * The two where calls are ANDed; no favorite flag is checked, only playlist and exact name.
     */
    public static XCSerie getByFavorite(final DaoSession daoSession, final Long playlistId, final String name) {
        final QueryBuilder<GDAOXCSeries> qb = daoSession.getGDAOXCSeriesDao().queryBuilder();
        qb.where(GDAOXCSeriesDao.Properties.Playlist_id.eq(playlistId));
        qb.where(GDAOXCSeriesDao.Properties.Name.eq(name));
        // limit(1) keeps unique() from failing when several rows share the name; which of them
        // comes back is not fixed. Null is returned when nothing matches.
        qb.limit(1);
        final GDAOXCSeries dbSerie = qb.unique();
        return dbSerie != null ? new XCSerie(dbSerie) : null;
    }

    /**
     * Looks a row up by primary key and returns null when it is absent.
     */
    public static Playable getById(final DaoSession daoSession, final Long id) {
        final QueryBuilder<GDAOXCSeries> qb = daoSession.getGDAOXCSeriesDao().queryBuilder();
        qb.where(GDAOXCSeriesDao.Properties.Id.eq(id));
        qb.limit(1);
        final GDAOXCSeries dbSerie = qb.unique();
        return dbSerie != null ? new XCSerie(dbSerie) : null;
    }

    /**
     * All series of the playlist, unsorted.
     */
    public static List<Playable> getByPlaylistId(final DaoSession daoSession, final Long id) {
        final QueryBuilder<GDAOXCSeries> qb = daoSession.getGDAOXCSeriesDao().queryBuilder();
        qb.where(GDAOXCSeriesDao.Properties.Playlist_id.eq(id));
        return convertList(qb.list());
    }

    public static List<Playable> getByPlaylistIdAndGroup(final DaoSession daoSession, final Long id,
                                                      final String category) {
        final QueryBuilder<GDAOXCSeries> qb = daoSession.getGDAOXCSeriesDao().queryBuilder();
        // The category argument is compared with the stored Category_id string, and results are
        // sorted by name.
        qb.where(GDAOXCSeriesDao.Properties.Playlist_id.eq(id), GDAOXCSeriesDao.Properties.Category_id.eq(category));
        qb.orderAsc(GDAOXCSeriesDao.Properties.Name);
        return convertList(qb.list());
    }

    /**
     * Returns one category id per row, not a distinct set, ordered by category: three rows in "5"
     * and one in "7" give ["5","5","5","7"].
     */
    public static List<String> getByPlaylistIdGroups(final DaoSession daoSession, final Long id) {
        final QueryBuilder<GDAOXCSeries> qb = daoSession.getGDAOXCSeriesDao().queryBuilder();
        qb.where(GDAOXCSeriesDao.Properties.Playlist_id.eq(id));
        qb.orderAsc(GDAOXCSeriesDao.Properties.Category_id);
        return convertListField(qb.list());
    }

    /**
     * Row count of the playlist as a decimal string, "0" when it has none.
     */
    public static String getPlaylistChannelsSize(final DaoSession daoSession, final Long id) {
        final QueryBuilder<GDAOXCSeries> qb = daoSession.getGDAOXCSeriesDao().queryBuilder();
        qb.where(GDAOXCSeriesDao.Properties.Playlist_id.eq(id));
        return Long.toString(qb.count());
    }

    /**
     * Rebuilds the playlist's series table from a freshly loaded list and calls progress once per
     * list index.
     */
    public static void updateAllURL(final DaoSession session, final List<XCSeriesWrapper> seriesList, final long playlistID,
                                    final LoadPlaylistActivityDialog.LoadingPlaylist.Progress progress) {

        // Settings are fetched before any row is deleted, so the flags to carry over are already
        // in memory when the rebuild starts.
        final List<PlayableSettings> savedSettings = PlayableSettings.getAllByPlaylistIDAndType(session, playlistID, 2);
        // Every series row of this playlist is removed and rebuilt from seriesList, so row ids are
        // not kept across a reload. Only name-matched flags survive.
        deleteByPlaylistId(session, playlistID);

        // Progress is published for every index, null entries included; with four entries the
        // calls are (0,4), (1,4), (2,4), (3,4).
        for (int i = 0; i < seriesList.size(); i++) {

            // Null entries are skipped without storing anything, so the stored count can be lower
            // than the list size.
            if (seriesList.get(i) != null) {
                final XCSeriesWrapper wrapper = seriesList.get(i);
                final GDAOXCSeries dbSerie = new GDAOXCSeries();

                dbSerie.setNumber(wrapper.getItemNumber());
                dbSerie.setName(wrapper.getItemName());
                dbSerie.setSeries_id(wrapper.getItemSeriesID());
                dbSerie.setCover(wrapper.getItemCover());
                dbSerie.setPlot(wrapper.getItemPlot());
                dbSerie.setCast(wrapper.getItemCast());
                dbSerie.setDirector(wrapper.getItemDirector());
                dbSerie.setGenre(wrapper.getItemGenre());
                dbSerie.setRelease_date(wrapper.getItemReleaseDate());
                dbSerie.setLast_modified(wrapper.getItemLastModified());
                dbSerie.setBackdrop_path(wrapper.getItemBackdropPath());
                dbSerie.setYoutube_trailer(wrapper.getItemYoutubeTrailer());
                dbSerie.setEpisode_run_time(wrapper.getItemEpisodeRunTime());
                dbSerie.setRating(wrapper.getItemRating());
                dbSerie.setRating_5based(wrapper.getItem5based());
                dbSerie.setCategory_id(wrapper.getItemCategoryId());
                // The playlist id comes from the argument, not from the wrapper, so every row
                // lands in the playlist being reloaded.
                dbSerie.setPlaylist_id(playlistID);

                // keep the locked/favorite state previously saved for a serie with the same name
                boolean found = false;
                // Linear scan per series; the first setting whose name equals the series name wins
                // and the loop stops there.
                if (savedSettings != null && savedSettings.size() > 0) {
                    for (PlayableSettings setting : savedSettings) {
                        if (setting.getName().equals(wrapper.getItemName())) {
                            dbSerie.setIs_locked(setting.isLocked());
                            dbSerie.setIs_favorite(setting.isFavorite());
                            found = true;
                            break;
                        }
                    }
                }
                // Unmatched series get explicit false values, which keeps isLocked from unboxing a
                // null flag on a freshly loaded row.
                if (!found) {
                    dbSerie.setIs_locked(false);
                    dbSerie.setIs_favorite(false);
                }

                // Each row is written on its own call; this method opens no transaction around the
                // loop.
                session.insertOrReplace(dbSerie);
            } // null check

            progress.publish(i, seriesList.size());
        } // for loop

    }

    /**
     * Re-reads the row by the series' id instead of writing through channel's own row, so a row
     * removed by a reload yields false instead of an update. channel must be non-null.
     */
    public static boolean updateFavorite(final Context context, final DaoSession daoSession, final XCSerie channel,
                                         final boolean isFavorite) {
        final QueryBuilder<GDAOXCSeries> qb = daoSession.getGDAOXCSeriesDao().queryBuilder();
        qb.where(GDAOXCSeriesDao.Properties.Id.eq(channel.getId()));
        qb.limit(1);
        final GDAOXCSeries dbSerie = qb.unique();

        if (dbSerie != null) {
            dbSerie.setIs_favorite(isFavorite);
            // Only the favorite column is changed in memory before the row is written back.
            daoSession.update(dbSerie);
            // The broadcast goes out only after a successful update, never when the row is
            // missing.
            EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.FAVORITE_UPDATE");
            return true;
        }
        return false;
    }

    /**
     * Same lookup-then-update flow as updateFavorite, for the lock flag, with a different event.
     */
    public static boolean updateLocked(final Context context, final DaoSession daoSession, final XCSerie channel,
                                       final boolean isLocked) {
        final QueryBuilder<GDAOXCSeries> qb = daoSession.getGDAOXCSeriesDao().queryBuilder();
        qb.where(GDAOXCSeriesDao.Properties.Id.eq(channel.getId()));
        qb.limit(1);
        final GDAOXCSeries dbSerie = qb.unique();

        if (dbSerie != null) {
            dbSerie.setIs_locked(isLocked);
            daoSession.update(dbSerie);

            EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.EVENT_CHANNELS_UPDATED");
            return true;
        }
        return false;
    }

    /**
     * Deletes at most the one row with this id and sends no event, so listeners are not told about
     * the removal.
     */
    public static void delete(final Context context, final DaoSession daoSession, final Long id) {
        final QueryBuilder<GDAOXCSeries> qb = daoSession.getGDAOXCSeriesDao().queryBuilder();
        qb.where(GDAOXCSeriesDao.Properties.Id.eq(id));
        final DeleteQuery<GDAOXCSeries> bd = qb.buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
    }

    /**
     * Null input gives null, an empty list gives an empty list, and null elements are dropped; the
     * order of the input is kept.
     */
    public static List<Playable> convertList(final List<GDAOXCSeries> list) {
        if (list == null)
            return null;

        final List<Playable> result = new ArrayList<>();
        for (GDAOXCSeries channel : list) {
            if (channel != null)
                result.add(new XCSerie(channel));
        }
        return result;
    }

    /**
     * Same null and skipping rules as convertList, but it keeps only each row's category id,
     * duplicates included.
     */
    public static List<String> convertListField(final List<GDAOXCSeries> list) {
        if (list == null)
            return null;

        final List<String> result = new ArrayList<>();
        for (final GDAOXCSeries channel : list) {
            if (channel != null)
                result.add(channel.getCategory_id());
        }
        return result;
    }

    public long getId() {
        return mDbTvChannel.getId();
    }

    public void setId(final long id) {
        mDbTvChannel.setId(id);
    }

    public int getItemNumber() {
        return mDbTvChannel.getNumber();
    }

    public void setItemNumber(final int value) {
        mDbTvChannel.setNumber(value);
    }

    public String getItemName() {
        return mDbTvChannel.getName();
    }

    public void setItemName(final String value) {
        mDbTvChannel.setName(value);
    }

    public int getItemSeriesID() {
        return mDbTvChannel.getSeries_id();
    }

    public void setItemSeriesID(final int value) {
        mDbTvChannel.setSeries_id(value);
    }

    public String getItemCover() {
        return mDbTvChannel.getCover();
    }

    public void setItemCover(final String value) {
        mDbTvChannel.setCover(value);
    }

    public String getItemPlot() {
        return mDbTvChannel.getPlot();
    }

    public void setItemPlot(final String value) {
        mDbTvChannel.setPlot(value);
    }

    public String getItemCast() {
        return mDbTvChannel.getCast();
    }

    public void setItemCast(final String value) {
        mDbTvChannel.setCast(value);
    }

    public String getItemDirector() {
        return mDbTvChannel.getDirector();
    }

    public void setItemDirector(final String value) {
        mDbTvChannel.setDirector(value);
    }

    public String getItemGenre() {
        return mDbTvChannel.getGenre();
    }

    public void setItemGenre(final String value) {
        mDbTvChannel.setGenre(value);
    }

    public String getItemReleaseDate() {
        return mDbTvChannel.getRelease_date();
    }

    public void setItemReleaseDate(final String value) {
        mDbTvChannel.setRelease_date(value);
    }

    public String getItemLastModified() {
        return mDbTvChannel.getLast_modified();
    }

    public void setItemLastModified(final String value) {
        mDbTvChannel.setLast_modified(value);
    }

    public String getItemBackdropPath() {
        return mDbTvChannel.getBackdrop_path();
    }

    public void setItemBackdropPath(final String value) {
        mDbTvChannel.setBackdrop_path(value);
    }

    public String getItemYoutubeTrailer() {
        return mDbTvChannel.getYoutube_trailer();
    }

    public void setItemYoutubeTrailer(final String value) {
        mDbTvChannel.setYoutube_trailer(value);
    }

    public String getItemEpisodeRunTime() {
        return mDbTvChannel.getEpisode_run_time();
    }

    public void setItemEpisodeRunTime(final String value) {
        mDbTvChannel.setEpisode_run_time(value);
    }

    /**
     * A missing rating comes back as an empty string instead of null.
     */
    public String getItemRating() {
        return mDbTvChannel.getRating() != null ? mDbTvChannel.getRating() : "";
    }

    public void setItemRating(final String value) {
        mDbTvChannel.setRating(value);
    }

    /**
     * Returns the row's float rating as stored, unlike getItemRating this has no null fallback.
     */
    public float getItemRating5Based() {
        return mDbTvChannel.getRating_5based();
    }

    public void setItemRating5based(final float value) {
        mDbTvChannel.setRating_5based(value);
    }

    public String getItemCategoryId() {
        return mDbTvChannel.getCategory_id();
    }

    public void setItemCategoryId(final String value) {
        mDbTvChannel.setCategory_id(value);
    }

    public Long getPlaylistId() {
        return mDbTvChannel.getPlaylist_id();
    }

    public void setPlaylistId(final Long value) {
        mDbTvChannel.setPlaylist_id(value);
    }

    public Boolean getLocked() {
        return mDbTvChannel.getIs_locked();
    }

    public void setLocked(final Boolean value) {
        mDbTvChannel.setIs_locked(value);
    }

    public Boolean getFavorite() {
        return mDbTvChannel.getIs_favorite();
    }

    public void setFavorite(final Boolean value) {
        mDbTvChannel.setIs_favorite(value);
    }

    @Override
    public String getName() {
        return mDbTvChannel.getName();
    }

    /**
     * Series carry no sigla or stream URL in this row, so both Playable accessors return null.
     */
    @Override
    public String getSigla() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    /**
     * The cover doubles as the Playable image, and the category id below serves as the group
     * title, so series group by category.
     */
    @Override
    public String getImage_url() {
        return mDbTvChannel.getCover();
    }

    @Override
    public String getGroupTitle() {
        return mDbTvChannel.getCategory_id();
    }

    /**
     * Unboxes the stored Boolean, so a row whose lock flag was never set throws here; rows built
     * by updateAllURL always have it set.
     */
    @Override
    public boolean isLocked() {
        return mDbTvChannel.getIs_locked();
    }

    /* create / insert */
    public static void createChannel(final Context context, final DaoSession daoSession, final String imageUrl,
                                      final String name, final String streamUrl, final String sigla, final String groupTitle, final Long playlistID) {
        // Writes to the channel table, not the series table, with an empty EPG name;
        // insertOrReplace replaces an existing row only when the key already exists.
        final GDAOTvChannel tvChannel = new GDAOTvChannel();

        tvChannel.setImage_url(imageUrl);
        tvChannel.setName(name);
        tvChannel.setUrl(streamUrl);
        tvChannel.setSigla(sigla);
        tvChannel.setGroup_title(groupTitle);
        tvChannel.setPlaylist_id(playlistID);
        tvChannel.setEpg_name("");

        daoSession.insertOrReplace(tvChannel);
    }
}
