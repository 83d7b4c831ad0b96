/*
 * A single Robolectric test for the EPG shown on the channel rows and on the player screen. It
 * adds a channel with tvg id "news.demo" to the current playlist, registers an enabled EPG source
 * on the local IptvServer, and waits for the guide to be stored. It then checks the live
 * programme's title on the channels tab. On the player screen it compares the per-day programme
 * counts of the ProgramsFragment pages with the database. Last, it rebuilds the screen and checks
 * that the old pages' receivers are gone.
 */
package com.braretec.iptv4all.fragments.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.braretec.iptv4all.Host;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.activities.ChooseActivity;
import com.braretec.iptv4all.activities.MainActivity;
import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.object.EpgFont;
import com.braretec.iptv4all.db.object.EpgProgram;
import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.db.object.TvChannel;
import com.braretec.iptv4all.service.APISyncServiceCommandHelper;
import com.braretec.iptv4all.service.PlayerService;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import iptvserver.IptvServer;

/** Programmes of the enabled EPG sources on the channel rows and on the player screen. */
@RunWith(RobolectricTestRunner.class)
public class ProgramsPagerFragmentTest {

    @Test
    public void channelRowsAndPlayerShowTheGuideOfTheTvgId() throws Exception {
        // Port 0 lets the server choose a free port, and every URL is built from server.port().
        IptvServer server = IptvServer.start(0);
        String base = "http://127.0.0.1:" + server.port();
        Host host = new Host();
        DaoSession dao = MyApplication.getInstance().getDaoSession();
        ChooseActivity home = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        // Lets the home screen start PlayerService, so that sService and its current playlist
        // exist on the next line.
        host.run(500);
        Playlist playlist = PlayerService.sService.getmCurrentPlaylist();
        // No logo, as an M3U entry without tvg-logo; the guide's programmes have no icons either.
        TvChannel.createChannel(host.app, dao, "", "Demo News", base + "/live/demo/demo/101.ts", "news.demo", "News", playlist.getId());
        TvChannel channel = (TvChannel) TvChannel.getByPlaylistId(dao, playlist.getId()).get(0);
        // A new channel row has no favourite flag, which the row binding reads unchecked.
        TvChannel.updateFavorite(host.app, dao, channel, false);
        // Set explicitly, in the same way as the favourite flag above.
        TvChannel.updateLocked(host.app, dao, channel, false);
        EpgFont.createEpgFont(host.app, dao, "Demo EPG", base + "/xmltv.php?username=demo&password=demo", true);
        APISyncServiceCommandHelper.issueUpdateEPG(host.app, EpgFont.getAll(dao).get(0));
        // Waits up to 20 for the guide download and parse to store at least one programme.
        assertTrue(host.await(() -> EpgProgram.getAll(dao).size() > 0, 20));
        // The programme airing now on "news.demo", looked up among the IDs of the enabled sources.
        EpgProgram now = EpgProgram.getLiveProgramByChannelRaw(dao, "news.demo", EpgFont.getAllEnabledID(dao));

        home.onTabSelected(R.id.tab_channels);
        host.run(2000);
        String rows = Host.dump(home.getWindow().getDecorView(), "");
        // The view dump is also the failure message, so a miss prints every text on the screen.
        assertTrue(rows, rows.contains("\"" + now.getTitle().toLowerCase() + "\""));

        // Set before MainActivity is built, so the player screen opens on this channel.
        PlayerService.sService.setmCurrentPlayable(channel);
        MainActivity player = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.run(2000);
        String screen = Host.dump(player.getWindow().getDecorView(), "");
        // One tab per day, each with that day's programmes of the channel.
        SimpleDateFormat day = new SimpleDateFormat("EEE dd/MM/yyyy");
        // TreeMap keeps both maps in key order. merge counts programmes per formatted day, so
        // three programmes on one day give that day's key the value 3.
        Map<String, Integer> expected = new TreeMap<>();
        for (EpgProgram p : EpgProgram.getProgramsByChannel(dao, "news.demo", EpgFont.getAllEnabledID(dao))) {
            expected.merge(day.format(new Date(p.getStart_time_utc_millis())), 1, Integer::sum);
        }
        Map<String, Integer> shown = new TreeMap<>();
        for (ProgramsFragment page : Host.fragments(player, ProgramsFragment.class)) {
            // Each page is keyed by its date label together with its adapter's item count. A day
            // shown twice would collapse to one key and break the equality below.
            shown.put(page.mSelectedDate, page.mAdapter.getItemCount());
        }
        assertEquals(expected, shown);
        // The tab label for the live programme's day must appear on the screen.
        assertTrue(screen, screen.contains("\"" + day.format(new Date(now.getStart_time_utc_millis())) + "\""));

        // The screen is set up again (back from the floating window): the old pages go with the old pager.
        List<ProgramsFragment> old = Host.fragments(player, ProgramsFragment.class);
        // Rebuilds the screen's views, including a new pager with new pages.
        player.SetupActivity();
        host.run(2000);
        // The rebuilt screen has one page per day again, not the old pages plus the new ones.
        assertEquals(expected.size(), Host.fragments(player, ProgramsFragment.class).size());
        // Every page from before the rebuild has unregistered its event receiver.
        for (ProgramsFragment page : old) assertEquals(0, Host.registrations(page.mEventReceiver));
        server.stop();
    }
}
