/*
 * Robolectric tests for EPG updates run by the sync service against the local IptvServer's XMLTV
 * feed. setUp starts the server on a free port and builds the guide URL with the demo credentials,
 * and tearDown stops it. source() stores an EPG source and reads it back by URL to get its id, and
 * programmes() counts that source's programmes for "news.demo". The tests cover a gzip feed,
 * updates started by the home screen, live lookups that depend on the enabled flag, and a failed
 * download that leaves stored data untouched.
 */
package com.braretec.iptv4all.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braretec.iptv4all.Host;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.activities.ChooseActivity;
import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.object.EpgChannel;
import com.braretec.iptv4all.db.object.EpgFont;
import com.braretec.iptv4all.db.object.EpgProgram;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import iptvserver.IptvServer;

/** EPG sources updated in the background from the server stand-in's XMLTV. */
@RunWith(RobolectricTestRunner.class)
public class APISyncServiceTest {
    private IptvServer server;
    private String guide;
    private Host host;
    private DaoSession dao;

    @Before
    public void setUp() throws Exception {
        server = IptvServer.start(0);
        guide = "http://127.0.0.1:" + server.port() + "/xmltv.php?username=demo&password=demo";
        host = new Host();
        dao = MyApplication.getInstance().getDaoSession();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reading the row back by URL gives the caller the stored id, which programmes() needs.
     */
    private EpgFont source(String name, String url, boolean enabled) {
        EpgFont.createEpgFont(host.app, dao, name, url, enabled);
        return EpgFont.getByURL(dao, url);
    }

    private int programmes(EpgFont font) {
        // Filters on one source's id passed as a string, the same form getAllEnabledID produces.
        return EpgProgram.getProgramsByChannel(dao, "news.demo", Long.toString(font.getId())).size();
    }

    @Test
    public void gzipGuideIsUnpackedAndStored() {
        // The extra gzip=1 parameter asks the server for a compressed guide.
        EpgFont font = source("Gzip", guide + "&gzip=1", true);
        APISyncServiceCommandHelper.issueUpdateEPG(host.app, font);
        assertTrue(host.await(() -> programmes(font) > 0, 20));
        assertEquals(5, EpgChannel.getAll(dao).size());
        // The uppercase id still finds the programmes stored for "news.demo", the first of them
        // titled "Headlines".
        assertEquals("Headlines", EpgProgram.getProgramsByChannel(dao, "NEWS.DEMO", Long.toString(font.getId())).get(0).getTitle());
    }

    @Test
    public void homeScreenUpdatesEveryEnabledSource() {
        EpgFont on = source("On", guide, true);
        EpgFont off = source("Off", guide + "&gzip=1", false);
        // Only the home screen is started. Any update has to come from its startup.
        Robolectric.buildActivity(ChooseActivity.class).setup();
        assertTrue(host.await(() -> programmes(on) > 0, 20));
        // Once the enabled source has arrived, the extra second gives a disabled source time to
        // show up if it were fetched.
        host.run(1000);
        assertEquals(0, programmes(off));
    }

    @Test
    public void onlyEnabledSourcesGiveProgrammesOnNow() {
        EpgFont font = source("Demo", guide, true);
        APISyncServiceCommandHelper.issueUpdateEPG(host.app, font);
        assertTrue(host.await(() -> programmes(font) > 0, 20));
        // With the source enabled, five programmes are live now.
        assertEquals(5, EpgProgram.getAllLiveProgramRaw(dao, EpgFont.getAllEnabledID(dao)).size());
        EpgFont.editChecked(host.app, dao, font, false);
        // With no source enabled, the ID list is empty and the live lookup below finds nothing.
        assertEquals("", EpgFont.getAllEnabledID(dao));
        assertNull(EpgProgram.getLiveProgramByChannelRaw(dao, "news.demo", EpgFont.getAllEnabledID(dao)));
    }

    @Test
    public void failedDownloadKeepsTheStoredGuide() {
        EpgFont font = source("Demo", guide, true);
        EpgFont other = source("Other", guide + "&gzip=1", true);
        APISyncServiceCommandHelper.issueUpdateEPG(host.app, font);
        assertTrue(host.await(() -> programmes(font) > 0, 20));
        int stored = programmes(font);

        // A wrong password makes the next download of this source fail.
        EpgFont.editEpgFont(host.app, dao, font, "Demo", guide.replace("password=demo", "password=wrong"));
        APISyncServiceCommandHelper.issueUpdateEPG(host.app, font);
        // The service works through its commands in turn: once the other source is stored, the
        // failed update has run.
        APISyncServiceCommandHelper.issueUpdateEPG(host.app, other);
        assertTrue(host.await(() -> programmes(other) > 0, 20));
        // The earlier programmes of the failed source remain, and their count is unchanged.
        assertEquals(stored, programmes(font));
    }
}
