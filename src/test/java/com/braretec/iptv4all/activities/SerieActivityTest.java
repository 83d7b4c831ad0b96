/*
 * Robolectric tests of SerieActivity with a series passed as the selected_serie extra. The first
 * test finds The Lighthouse Keepers in an Xtream Codes playlist on a local IptvServer and checks
 * the header. It waits for the single Episodes tab, recreates the screen, taps the first episode
 * and expects PlayerService to play that episode's series URL. The second test serves one
 * hand-written get_series_info answer from a MockWebServer, with no seasons listed and episode
 * keys 0 and 2, and checks that both titles appear.
 */
package com.braretec.iptv4all.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.braretec.iptv4all.Host;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.Playlists;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.db.GDAOXCSeries;
import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.db.object.XCSerie;
import com.braretec.iptv4all.model.Playable;
import com.braretec.iptv4all.service.PlayerService;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import iptvserver.IptvServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The series screen: header, episodes through get_series_info, an episode plays. */
@RunWith(RobolectricTestRunner.class)
public class SerieActivityTest {
    private IptvServer server;

    @Before
    public void setUp() {
        // A static field, cleared so that a MainActivity left over from another test is not seen.
        MainActivity.instance = null;
    }

    @After
    public void tearDown() {
        // server stays null in the test that uses MockWebServer.
        if (server != null) server.stop();
    }

    @Test
    public void seriesShowsItsHeaderAndEpisodesAndAnEpisodePlays() throws Exception {
        server = IptvServer.start(0);
        Host host = new Host();
        Playlist playlist = Playlists.xtream(host, server);
        XCSerie serie = null;
        // If several items have that name, the last one wins. If none matches, serie stays null.
        for (Playable item : XCSerie.getByPlaylistId(MyApplication.getInstance().getDaoSession(), playlist.getId())) {
            if (item.getName().equals("The Lighthouse Keepers")) serie = (XCSerie) item;
        }
        ActivityController<SerieActivity> controller = Robolectric.buildActivity(SerieActivity.class,
                new Intent(host.app, SerieActivity.class).putExtra("selected_serie", serie)).setup();
        SerieActivity screen = controller.get();
        assertEquals("The Lighthouse Keepers", ((TextView) screen.findViewById(R.id.series_title)).getText().toString());
        assertEquals("2021-03-01", ((TextView) screen.findViewById(R.id.series_subtitle)).getText().toString());
        assertNotNull(((ImageView) screen.findViewById(R.id.materialup_profile_image)).getDrawable());

        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        // Episodes arrive from the server after the screen starts, so the tab is awaited. Exactly
        // one tab titled Episodes is expected.
        assertTrue(host.await(() -> tabs.getTabCount() == 1, 10));
        assertEquals("Episodes", tabs.getTabAt(0).getText().toString());
        host.run(300);
        assertFalse(screen.findViewById(R.id.pb_loading).isShown());

        // Rotated, the screen is made again and the episodes page keeps its episodes.
        SerieActivity rotated = controller.recreate().get();
        host.run(1000);
        assertFalse(rotated.findViewById(R.id.pb_loading).isShown());
        Playlists.tap(rotated.findViewById(R.id.viewpager), "The Lighthouse Keepers - S1E1 - Arrival");
        host.startNext(MainActivity.class);
        assertTrue(host.await(PlayerService.sService::isPlaying, 10));
        // The played URI is built from the series path, the demo credentials, and the episode id
        // with its file extension.
        assertEquals("http://127.0.0.1:" + server.port() + "/series/demo/demo/3011.mkv", PlayerService.sService.mp4VideoUri.toString());
    }

    @Test
    public void episodesShowWhenTheSeasonsStartAtZeroAndSkipANumber() throws Exception {
        Host host = new Host();
        MockWebServer web = new MockWebServer();
        // Seasons is empty and the episode keys start at 0 and skip 1, and both titles must still
        // be shown.
        web.enqueue(new MockResponse().setBody("{\"seasons\":[],\"episodes\":{"
                + "\"0\":[{\"id\":\"1\",\"title\":\"Special\",\"info\":{}}],"
                + "\"2\":[{\"id\":\"2\",\"title\":\"Return\",\"info\":{}}]}}"));
        web.start();
        try {
            String url = web.url("/player_api.php?username=demo&password=demo").toString();
            // The playlist is made current directly, without the loading dialog, so the first
            // request to the web server, which has exactly one queued answer, is the series
            // request.
            Playlist.createChannel(host.app, MyApplication.getInstance().getDaoSession(), "Mock", 2, url);
            PlayerService.sService.setmCurrentPlaylist(Playlist.getByNameAndUrl(MyApplication.getInstance().getDaoSession(), "Mock", url), false);
            // A bare row with only a name and series id 7 is enough to build the XCSerie whose
            // episodes the screen requests.
            GDAOXCSeries row = new GDAOXCSeries();
            row.setName("Odd Seasons");
            row.setSeries_id(7);
            SerieActivity screen = Robolectric.buildActivity(SerieActivity.class,
                    new Intent(host.app, SerieActivity.class).putExtra("selected_serie", new XCSerie(row))).setup().get();
            TabLayout tabs = screen.findViewById(R.id.tab_layout);
            assertTrue(host.await(() -> tabs.getTabCount() == 1, 10));
            host.run(300);
            // The dump also serves as the failure message, so a missing title shows what the page
            // did contain.
            String shown = Host.dump(screen.findViewById(R.id.viewpager), "");
            assertTrue(shown, shown.contains("\"Special\"") && shown.contains("\"Return\""));
        } finally {
            web.shutdown();
        }
    }
}
