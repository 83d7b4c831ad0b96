/*
 * Checks that PlayableSettings keeps one row per channel name and playlist id. Favouriting "BBC
 * One" in playlists 1 and 2 gives two rows, and un-favouriting it in playlist 1 leaves two rows. A
 * later sync of a locked copy of the channel in playlist 3 adds a third row marked locked.
 * Playlist 2's favourite flag is untouched by that sync.
 */
package com.braretec.iptv4all.db.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.DatabaseManager;
import com.braretec.iptv4all.db.GDAOTvChannel;
import com.braretec.iptv4all.model.Playable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

// Waits in src/test/pending until TvChannel compiles (it needs PlayerService and
// LoadPlaylistActivityDialog); then it moves to src/test/java.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayableSettingsTest {

    /**
     * Builds an unlocked channel that has only a name and a playlist id; every other column of the
     * row stays unset.
     */
    private static TvChannel channel(String name, long playlistId) {
        GDAOTvChannel row = new GDAOTvChannel();
        row.setName(name);
        row.setPlaylist_id(playlistId);
        row.setIs_locked(false);
        return new TvChannel(row);
    }

    @Test
    public void favouriteIsKeptPerNameAndPlaylist() {
        Context context = RuntimeEnvironment.getApplication();
        // The session is created directly, with no separate initializeDatabase call.
        DaoSession session = DatabaseManager.createSession(context);

        PlayableSettings.updateFavorite(context, session, channel("BBC One", 1L), true);
        PlayableSettings.updateFavorite(context, session, channel("BBC One", 2L), true);
        // This call matches the first call's name and playlist, so it changes that row; the count
        // below stays at two.
        PlayableSettings.updateFavorite(context, session, channel("BBC One", 1L), false);

        assertEquals(2, session.getGDAOPlayableSettingsDao().queryBuilder().count());
        // Playlist 1's row still exists, since the count is two, but the query with type -1
        // returns nothing for it. Playlist 2's row is still returned.
        assertTrue(PlayableSettings.getAllByPlaylistIDAndType(session, 1L, -1).isEmpty());
        assertEquals(1, PlayableSettings.getAllByPlaylistIDAndType(session, 2L, -1).size());

        // A sync writes the item's own playlist row and leaves the other playlists' rows alone.
        TvChannel locked = channel("BBC One", 3L);
        // The lock flag is set on the wrapped row itself, so the sync sees a locked channel that
        // is not a favourite.
        locked.mDbTvChannel.setIs_locked(true);
        PlayableSettings.updateSyncFavorites(session, Collections.<Playable>singletonList(locked));
        // Playlist 3 had no row before, so the sync adds one: 2 rows become 3.
        assertEquals(3, session.getGDAOPlayableSettingsDao().queryBuilder().count());
        assertTrue(PlayableSettings.getAllByPlaylistIDAndType(session, 3L, -1).get(0).isLocked());
        assertTrue(PlayableSettings.getAllByPlaylistIDAndType(session, 2L, -1).get(0).isFavorite());
        // No @After runs in this class, so the test closes the database itself.
        session.getDatabase().close();
    }
}
