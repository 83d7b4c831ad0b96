/*
 * Turns rows of the greenDAO playable-settings table into Playable objects and stores per-item
 * favorite and locked flags, keyed by item name plus playlist id. The read methods build a
 * QueryBuilder from the DaoSession, always sort by name, and pass the rows through convertList or
 * convertList2 to wrap each one in a PlayableSettings. updateFavorite and updateLocked change one
 * flag for a single item: they update the matching row, or else insert a new row that copies the
 * other flag from the item, and then send an event either way. updateSyncFavorites writes both
 * flags for a whole list, checking it against a snapshot of the table read once at the start. Each
 * written row gets a type code picked by the item's concrete class: TvChannel -1, XCLive 0, XCVOD
 * 1, XCSerie 2.
 */
package com.braretec.iptv4all.db.object;

import android.content.Context;

import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.GDAOPlayableSettings;
import com.braretec.iptv4all.db.GDAOPlayableSettingsDao;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.model.Playable;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A Playable view of one stored settings row: only the name and the favorite and locked flags come
 * from the row, while image URL, URL, sigla and group title are always null and isSerie is always
 * false.
 */
public class PlayableSettings implements Serializable, Playable {
    /**
     * The wrapped row; every getter that reads state goes through it, so it must not be null when
     * those getters are called.
     */
    public final GDAOPlayableSettings mDbTvChannel;

    /**
     * Keeps the given row as is, with no null check and no copy, so later changes to the row show
     * through this object.
     */
    public PlayableSettings(GDAOPlayableSettings dbTvChannel) {
        this.mDbTvChannel = dbTvChannel;
    }

    @Override
    public String getName() {
        return mDbTvChannel.getName();
    }

    @Override
    public String getImage_url() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getSigla() {
        return null;
    }

    @Override
    public String getGroupTitle() {
        return null;
    }

    public boolean isFavorite() {
        // Returns the row's boolean getter directly; if that getter yields a boxed Boolean, a null
        // value would throw on unboxing.
        return mDbTvChannel.getIs_favorite();
    }

    @Override
    public boolean isLocked() {
        return mDbTvChannel.getIs_locked();
    }

    @Override
    public boolean isSerie() {
        return false;
    }

    /**
     * Returns null for a null list, not an empty one, so callers such as getAll pass null through
     * unchanged; null elements are dropped, so the result can be shorter than the input.
     */
    public static List<Playable> convertList(List<GDAOPlayableSettings> dbChannels) {
        if (dbChannels == null) return null;

        final List<Playable> channels = new ArrayList<>();
        for (GDAOPlayableSettings channel : dbChannels) {
            if (channel != null)
                channels.add(new PlayableSettings(channel));
        }

        return channels;
    }

    /**
     * Same conversion as convertList but typed as List<PlayableSettings>, for callers that need
     * the concrete type, as getAllByPlaylistIDAndType does.
     */
    public static List<PlayableSettings> convertList2(List<GDAOPlayableSettings> dbChannels) {
        if (dbChannels == null) return null;

        final List<PlayableSettings> channels = new ArrayList<>();
        for (GDAOPlayableSettings channel : dbChannels) {
            if (channel != null)
                channels.add(new PlayableSettings(channel));
        }

        return channels;
    }

    public static List<Playable> getAll(final DaoSession daoSession) {
        QueryBuilder<GDAOPlayableSettings> query = daoSession.getGDAOPlayableSettingsDao().queryBuilder();
        // Every row in the table, sorted by name in ascending order, with no filter.
        query.orderAsc(GDAOPlayableSettingsDao.Properties.Name);
        return convertList(query.list());
    }

    public static List<Playable> getAllByPlaylistID(final DaoSession daoSession, Long mPlaylistId) {
        QueryBuilder<GDAOPlayableSettings> query = daoSession.getGDAOPlayableSettingsDao().queryBuilder();
        // Only rows whose playlist id equals the argument; because of the name sort, rows with the
        // same name stay next to each other.
        query.where(GDAOPlayableSettingsDao.Properties.Playlist_id.eq(mPlaylistId));
        query.orderAsc(GDAOPlayableSettingsDao.Properties.Name);
        return convertList(query.list());
    }

    public static List<PlayableSettings> getAllByPlaylistIDAndType(final DaoSession daoSession, Long mPlaylistID, int mType) {
        QueryBuilder<GDAOPlayableSettings> query = daoSession.getGDAOPlayableSettingsDao().queryBuilder();
        // The two conditions passed to where are combined with AND.
        query.where(GDAOPlayableSettingsDao.Properties.Playlist_id.eq(mPlaylistID), GDAOPlayableSettingsDao.Properties.Xtream_codes_type.eq(mType));
        // greenDAO adds this OR group as one more condition ANDed with the others. A row is kept
        // only if its playlist and type match and it is favorite or locked or both, so rows with
        // both flags false are never returned.
        query.whereOr(GDAOPlayableSettingsDao.Properties.Is_favorite.eq(true), GDAOPlayableSettingsDao.Properties.Is_locked.eq(true));
        query.orderAsc(GDAOPlayableSettingsDao.Properties.Name);
        return convertList2(query.list());
    }

    public static void updateFavorite(Context context, final DaoSession daoSession, Playable playable, boolean favorite) {
        QueryBuilder<GDAOPlayableSettings> query = daoSession.getGDAOPlayableSettingsDao().queryBuilder();
        // The row key is name plus playlist id, and the playlist id has to be read through a cast
        // because Playable does not expose it.
        if (playable instanceof TvChannel) {
            query.where(GDAOPlayableSettingsDao.Properties.Name.eq(playable.getName()), GDAOPlayableSettingsDao.Properties.Playlist_id.eq(((TvChannel) playable).getPlaylistId()));
        } else if (playable instanceof XCLive) {
            query.where(GDAOPlayableSettingsDao.Properties.Name.eq(playable.getName()), GDAOPlayableSettingsDao.Properties.Playlist_id.eq(((XCLive) playable).getPlaylistId()));
        } else if (playable instanceof XCVOD) {
            query.where(GDAOPlayableSettingsDao.Properties.Name.eq(playable.getName()), GDAOPlayableSettingsDao.Properties.Playlist_id.eq(((XCVOD) playable).getPlaylistId()));
        } else if (playable instanceof XCSerie) {
            query.where(GDAOPlayableSettingsDao.Properties.Name.eq(playable.getName()), GDAOPlayableSettingsDao.Properties.Playlist_id.eq(((XCSerie) playable).getPlaylistId()));
        }
        // greenDAO's unique() throws if the query returns more than one row, so limiting to one
        // keeps duplicate name/playlist rows from failing here and takes the first one instead.
        query.limit(1);
        GDAOPlayableSettings gdaoPlayableSettings = query.unique();
        // An existing row only has its favorite flag changed; its locked flag and type code stay
        // as stored.
        if (gdaoPlayableSettings != null) {
            gdaoPlayableSettings.setIs_favorite(favorite);
            daoSession.update(gdaoPlayableSettings);
            EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.FAVORITE_UPDATE");
        } else {
            // With no stored row, a new one is built so that the locked state the item already
            // carries is kept next to the new favorite value.
            GDAOPlayableSettings gdaoPlayableSettings2 = new GDAOPlayableSettings();
            if (playable instanceof TvChannel) {
                TvChannel ch = (TvChannel) playable;
                gdaoPlayableSettings2.setName(ch.getName());
                gdaoPlayableSettings2.setPlaylist_id(ch.getPlaylistId());
                gdaoPlayableSettings2.setIs_locked(ch.isLocked());
                gdaoPlayableSettings2.setIs_favorite(favorite);
                // The type code depends on the concrete class, checked in this order: TvChannel
                // -1, XCLive 0, XCVOD 1, XCSerie 2.
                gdaoPlayableSettings2.setXtream_codes_type(-1);
            } else if (playable instanceof XCLive) {
                XCLive ch = (XCLive) playable;
                gdaoPlayableSettings2.setName(ch.getName());
                gdaoPlayableSettings2.setPlaylist_id(ch.getPlaylistId());
                gdaoPlayableSettings2.setIs_locked(ch.isLocked());
                gdaoPlayableSettings2.setIs_favorite(favorite);
                gdaoPlayableSettings2.setXtream_codes_type(0);
            } else if (playable instanceof XCVOD) {
                XCVOD ch = (XCVOD) playable;
                gdaoPlayableSettings2.setName(ch.getName());
                gdaoPlayableSettings2.setPlaylist_id(ch.getPlaylistId());
                gdaoPlayableSettings2.setIs_locked(ch.isLocked());
                gdaoPlayableSettings2.setIs_favorite(favorite);
                gdaoPlayableSettings2.setXtream_codes_type(1);
            } else if (playable instanceof XCSerie) {
                XCSerie ch = (XCSerie) playable;
                gdaoPlayableSettings2.setName(ch.getName());
                gdaoPlayableSettings2.setPlaylist_id(ch.getPlaylistId());
                gdaoPlayableSettings2.setIs_locked(ch.isLocked());
                gdaoPlayableSettings2.setIs_favorite(favorite);
                gdaoPlayableSettings2.setXtream_codes_type(2);
            }

            // If the item matches none of the four classes, the row is written with only its
            // default field values.
            daoSession.insertOrReplace(gdaoPlayableSettings2);

            // The event is sent on both branches, so listeners hear about every call whether it
            // updated a row or inserted one.
            EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.FAVORITE_UPDATE");
        }

    }

    /**
     * Mirror of updateFavorite with the two flags swapped: it sets locked and, when it inserts a
     * new row, copies the favorite flag from the item.
     */
    public static void updateLocked(Context context, final DaoSession daoSession, Playable channel, boolean is_locked) {
        QueryBuilder<GDAOPlayableSettings> query = daoSession.getGDAOPlayableSettingsDao().queryBuilder();
        if (channel instanceof TvChannel) {
            query.where(GDAOPlayableSettingsDao.Properties.Name.eq(channel.getName()), GDAOPlayableSettingsDao.Properties.Playlist_id.eq(((TvChannel) channel).getPlaylistId()));
        } else if (channel instanceof XCLive) {
            query.where(GDAOPlayableSettingsDao.Properties.Name.eq(channel.getName()), GDAOPlayableSettingsDao.Properties.Playlist_id.eq(((XCLive) channel).getPlaylistId()));
        } else if (channel instanceof XCVOD) {
            query.where(GDAOPlayableSettingsDao.Properties.Name.eq(channel.getName()), GDAOPlayableSettingsDao.Properties.Playlist_id.eq(((XCVOD) channel).getPlaylistId()));
        } else if (channel instanceof XCSerie) {
            query.where(GDAOPlayableSettingsDao.Properties.Name.eq(channel.getName()), GDAOPlayableSettingsDao.Properties.Playlist_id.eq(((XCSerie) channel).getPlaylistId()));
        }
        // Same reason as in updateFavorite: limiting to one row keeps unique() from throwing when
        // duplicates exist.
        query.limit(1);
        GDAOPlayableSettings gdaoPlayableSettings = query.unique();
        if (gdaoPlayableSettings != null) {
            // Only the locked flag changes here; the row's favorite flag and type code are left as
            // stored.
            gdaoPlayableSettings.setIs_locked(is_locked);
            daoSession.update(gdaoPlayableSettings);
            // Sends the same event string as updateFavorite, so a lock change reaches the same
            // listeners as a favorite change.
            EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.FAVORITE_UPDATE");
        } else {
            GDAOPlayableSettings gdaoPlayableSettings2 = new GDAOPlayableSettings();
            if (channel instanceof TvChannel) {
                TvChannel ch = (TvChannel) channel;
                gdaoPlayableSettings2.setName(ch.getName());
                gdaoPlayableSettings2.setPlaylist_id(ch.getPlaylistId());
                gdaoPlayableSettings2.setIs_locked(is_locked);
                // A new row takes its favorite value from the item, so locking an item with no
                // stored row keeps whatever favorite state the item currently holds.
                gdaoPlayableSettings2.setIs_favorite(ch.getFavorite());
                // Uses the same type codes as updateFavorite, so rows look the same no matter
                // which method created them.
                gdaoPlayableSettings2.setXtream_codes_type(-1);
            } else if (channel instanceof XCLive) {
                XCLive ch = (XCLive) channel;
                gdaoPlayableSettings2.setName(ch.getName());
                gdaoPlayableSettings2.setPlaylist_id(ch.getPlaylistId());
                gdaoPlayableSettings2.setIs_locked(is_locked);
                gdaoPlayableSettings2.setIs_favorite(ch.getFavorite());
                gdaoPlayableSettings2.setXtream_codes_type(0);
            } else if (channel instanceof XCVOD) {
                XCVOD ch = (XCVOD) channel;
                gdaoPlayableSettings2.setName(ch.getName());
                gdaoPlayableSettings2.setPlaylist_id(ch.getPlaylistId());
                gdaoPlayableSettings2.setIs_locked(is_locked);
                gdaoPlayableSettings2.setIs_favorite(ch.getFavorite());
                gdaoPlayableSettings2.setXtream_codes_type(1);
            } else if (channel instanceof XCSerie) {
                XCSerie ch = (XCSerie) channel;
                gdaoPlayableSettings2.setName(ch.getName());
                gdaoPlayableSettings2.setPlaylist_id(ch.getPlaylistId());
                gdaoPlayableSettings2.setIs_locked(is_locked);
                gdaoPlayableSettings2.setIs_favorite(ch.getFavorite());
                gdaoPlayableSettings2.setXtream_codes_type(2);
            }

            // The row is written before the event is sent, so a listener that queries on the event
            // sees the new row.
            daoSession.insertOrReplace(gdaoPlayableSettings2);

            // As in updateFavorite, the event goes out on the insert path too.
            EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.FAVORITE_UPDATE");
        }
    }


    /**
     * Writes the favorite and locked state and the type of every given item to the store, updating
     * a row with the same name and playlist or inserting a new one. Null items are skipped; a null
     * list throws.
     */
    public static void updateSyncFavorites(final DaoSession daoSession, List<Playable> playables) {
        // The table is read once up front and every item is matched in memory, which costs one
        // query plus items times rows comparisons in place of one query per item.
        QueryBuilder<GDAOPlayableSettings> query = daoSession.getGDAOPlayableSettingsDao().queryBuilder();
        query.orderAsc(GDAOPlayableSettingsDao.Properties.Name);
        // This snapshot is not refreshed during the loop, so rows inserted by this call are
        // missing from it. A second item with the same name and playlist further down the list
        // goes to the insert branch again.
        List<GDAOPlayableSettings> storedSettings = query.list();

        // A row is matched by name and playlist id, so the first row with that name in the item's
        // playlist, in name order, is the one updated.
        for (int i = 0; i < playables.size(); i++) {
            // Null entries are skipped, but a non-null item with a null name throws at the equals
            // call below, because getName() is called on the item.
            if (playables.get(i) != null) {
                if (playables.get(i) instanceof TvChannel) {
                    TvChannel ch = (TvChannel) playables.get(i);
                    boolean exist = false;
                    for (GDAOPlayableSettings db : storedSettings) {
                        // Objects.equals lets a null playlist id on either side be compared
                        // without throwing, and two null ids count as a match.
                        if (ch.getName().equals(db.getName()) && Objects.equals(ch.getPlaylistId(), db.getPlaylist_id())) {
                            exist = true;
                            db.setIs_favorite(ch.getFavorite());
                            db.setIs_locked(ch.isLocked());
                            // Unlike updateFavorite and updateLocked, an existing row has all
                            // three fields overwritten: both flags and the type code.
                            db.setXtream_codes_type(-1);
                            daoSession.update(db);
                            // Stops at the first match, so if several stored rows share this name
                            // and playlist only that one is updated.
                            break;
                        }
                    }
                    // No stored row matched, so a new one is inserted with the item's current
                    // flags and type code -1.
                    if (!exist) {
                        GDAOPlayableSettings gdaoPlayableSettings2 = new GDAOPlayableSettings();
                        gdaoPlayableSettings2.setName(ch.getName());
                        gdaoPlayableSettings2.setPlaylist_id(ch.getPlaylistId());
                        gdaoPlayableSettings2.setIs_locked(ch.isLocked());
                        gdaoPlayableSettings2.setIs_favorite(ch.getFavorite());
                        gdaoPlayableSettings2.setXtream_codes_type(-1);
                        daoSession.insertOrReplace(gdaoPlayableSettings2);
                    }
                } else if (playables.get(i) instanceof XCLive) {
                    XCLive ch = (XCLive) playables.get(i);
                    boolean exist = false;
                    for (GDAOPlayableSettings db : storedSettings) {
                        if (ch.getName().equals(db.getName()) && Objects.equals(ch.getPlaylistId(), db.getPlaylist_id())) {
                            exist = true;
                            db.setIs_favorite(ch.getFavorite());
                            db.setIs_locked(ch.isLocked());
                            // Same matching and overwrite as the TvChannel branch, with type code
                            // 0 for XCLive.
                            db.setXtream_codes_type(0);
                            daoSession.update(db);
                            break;
                        }
                    }
                    if (!exist) {
                        GDAOPlayableSettings gdaoPlayableSettings2 = new GDAOPlayableSettings();
                        gdaoPlayableSettings2.setName(ch.getName());
                        gdaoPlayableSettings2.setPlaylist_id(ch.getPlaylistId());
                        gdaoPlayableSettings2.setIs_locked(ch.isLocked());
                        gdaoPlayableSettings2.setIs_favorite(ch.getFavorite());
                        gdaoPlayableSettings2.setXtream_codes_type(0);
                        // Inserted XCLive rows get type code 0 as well, the same as in
                        // updateFavorite and updateLocked.
                        daoSession.insertOrReplace(gdaoPlayableSettings2);
                    }
                } else if (playables.get(i) instanceof XCVOD) {
                    XCVOD ch = (XCVOD) playables.get(i);
                    boolean exist = false;
                    for (GDAOPlayableSettings db : storedSettings) {
                        if (ch.getName().equals(db.getName()) && Objects.equals(ch.getPlaylistId(), db.getPlaylist_id())) {
                            exist = true;
                            db.setIs_favorite(ch.getFavorite());
                            db.setIs_locked(ch.isLocked());
                            // XCVOD rows get type code 1 on both the update path and the insert
                            // path.
                            db.setXtream_codes_type(1);
                            daoSession.update(db);
                            break;
                        }
                    }
                    if (!exist) {
                        GDAOPlayableSettings gdaoPlayableSettings2 = new GDAOPlayableSettings();
                        gdaoPlayableSettings2.setName(ch.getName());
                        gdaoPlayableSettings2.setPlaylist_id(ch.getPlaylistId());
                        gdaoPlayableSettings2.setIs_locked(ch.isLocked());
                        gdaoPlayableSettings2.setIs_favorite(ch.getFavorite());
                        gdaoPlayableSettings2.setXtream_codes_type(1);
                        daoSession.insertOrReplace(gdaoPlayableSettings2);
                    }
                } else if (playables.get(i) instanceof XCSerie) {
                    XCSerie ch = (XCSerie) playables.get(i);
                    boolean exist = false;
                    for (GDAOPlayableSettings db : storedSettings) {
                        if (ch.getName().equals(db.getName()) && Objects.equals(ch.getPlaylistId(), db.getPlaylist_id())) {
                            exist = true;
                            db.setIs_favorite(ch.getFavorite());
                            db.setIs_locked(ch.isLocked());
                            // XCSerie rows get type code 2; items of any class other than these
                            // four are skipped without a write.
                            db.setXtream_codes_type(2);
                            daoSession.update(db);
                            break;
                        }
                    }
                    if (!exist) {
                        GDAOPlayableSettings gdaoPlayableSettings2 = new GDAOPlayableSettings();
                        gdaoPlayableSettings2.setName(ch.getName());
                        gdaoPlayableSettings2.setPlaylist_id(ch.getPlaylistId());
                        gdaoPlayableSettings2.setIs_locked(ch.isLocked());
                        gdaoPlayableSettings2.setIs_favorite(ch.getFavorite());
                        gdaoPlayableSettings2.setXtream_codes_type(2);
                        daoSession.insertOrReplace(gdaoPlayableSettings2);
                    }
                }

            }
        }
    }
}
