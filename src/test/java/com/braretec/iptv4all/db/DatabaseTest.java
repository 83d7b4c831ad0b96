package com.braretec.iptv4all.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.db.object.Setting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {

    private Context context;
    private DaoSession session;

    @Before
    public void openDatabase() {
        context = RuntimeEnvironment.getApplication();
        DatabaseManager.initializeDatabase(context);
        session = DatabaseManager.createSession(context);
    }

    @After
    public void closeDatabase() {
        session.getDatabase().close();
    }

    @Test
    public void secondSetSettingReplacesTheValue() {
        Setting.setSetting(session, "setting_key.parentalcontrol_pincode", "1234");
        Setting.setSetting(session, "setting_key.parentalcontrol_pincode", "9876");

        assertEquals("9876", Setting.getStringSetting(session, "setting_key.parentalcontrol_pincode", null));
        assertEquals(1, session.getGDAOSettingsDao().queryBuilder().count());
    }

    @Test
    public void playlistWithTheSameUriIsNotAddedTwice() {
        assertFalse(Playlist.createChannel(context, session, "Sample", 5, "test://simpleiptv"));
        assertTrue(Playlist.createChannel(context, session, "Other name", 0, "test://simpleiptv"));

        assertEquals(1, Playlist.getAll(session).size());
        assertEquals("Sample", Playlist.getAll(session).get(0).getName());
    }
}
