/*
 * Checks the database layer under Robolectric. Before each test the database is initialized and a
 * DaoSession is opened on it, and after each test that session's database is closed. The tests
 * cover three things: a setting written twice under one key, a playlist added twice with one URI,
 * and channel rows written by several helpers and read back by playlist id. The last test also
 * stores a recording made from a channel.
 */
package com.braretec.iptv4all.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.db.object.Recording;
import com.braretec.iptv4all.db.object.Setting;
import com.braretec.iptv4all.db.object.TvChannel;
import com.braretec.iptv4all.db.object.XCLive;
import com.braretec.iptv4all.db.object.XCSerie;
import com.braretec.iptv4all.db.object.XCVOD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The plain android.app.Application runs here instead of the application class the manifest names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {

    private Context context;
    private DaoSession session;

    @Before
    public void openDatabase() {
        context = RuntimeEnvironment.getApplication();
        // The database is initialized from the context before a session is created from that same
        // context.
        DatabaseManager.initializeDatabase(context);
        session = DatabaseManager.createSession(context);
    }

    @After
    public void closeDatabase() {
        // Closing here keeps each test's session from staying open into the next test.
        session.getDatabase().close();
    }

    @Test
    public void secondSetSettingReplacesTheValue() {
        // The second write uses the same key as the first.
        Setting.setSetting(session, "setting_key.parentalcontrol_pincode", "1234");
        Setting.setSetting(session, "setting_key.parentalcontrol_pincode", "9876");

        assertEquals("9876", Setting.getStringSetting(session, "setting_key.parentalcontrol_pincode", null));
        // A count of exactly one row shows that setSetting updates the existing row rather than
        // inserting a second one.
        assertEquals(1, session.getGDAOSettingsDao().queryBuilder().count());
    }

    @Test
    public void playlistWithTheSameUriIsNotAddedTwice() {
        // The two calls have opposite return values even though the URI is the same.
        assertFalse(Playlist.createChannel(context, session, "Sample", 5, "test://simpleiptv"));
        assertTrue(Playlist.createChannel(context, session, "Other name", 0, "test://simpleiptv"));

        // A single row remains, and it keeps the first name, "Sample", so the second call renames
        // nothing.
        assertEquals(1, Playlist.getAll(session).size());
        assertEquals("Sample", Playlist.getAll(session).get(0).getName());
    }

    @Test
    public void channelAndRecordingAreStoredFromAChannel() {
        // Playlist id 1 set on this row is the id that getByPlaylistId queries below.
        GDAOTvChannel row = new GDAOTvChannel();
        row.setName("BBC One");
        row.setUrl("http://127.0.0.1:1/1.ts");
        row.setPlaylist_id(1L);
        row.setIs_locked(false);
        TvChannel channel = new TvChannel(row);
        TvChannel.createChannel(context, session, channel);
        TvChannel.createChannelFavorite(context, session, channel);
        XCLive.createChannel(context, session, channel);
        XCVOD.createChannel(context, session, channel);
        XCSerie.createChannel(context, session, channel);
        // Five create calls give five rows, all readable through TvChannel's playlist query.
        assertEquals(5, TvChannel.getByPlaylistId(session, 1L).size());
        // The row at index 4 carries the same URL as the source channel.
        assertEquals("http://127.0.0.1:1/1.ts", TvChannel.getByPlaylistId(session, 1L).get(4).getUrl());

        // The recording takes its name and URL from the channel.
        Recording.createChannelRecording(context, session, channel);
        assertEquals("BBC One", Recording.getAll(session).get(0).getName());
        assertEquals("http://127.0.0.1:1/1.ts", Recording.getAll(session).get(0).getUrl());
    }
}
