/*
 * Robolectric tests for PlayerService, each against a fresh local IptvServer. They cover answering
 * a get-player event with a state change and replacing the current item after a favourite change.
 * They also cover Xtream Codes live and VOD URLs with and without a port, the media notification
 * with and without a current item, and a destroyed service that stays off the Cast session.
 * Playlists helpers load M3U or Xtream playlists into the database, and Host waits on conditions
 * while the main looper runs.
 */
package com.braretec.iptv4all.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.braretec.iptv4all.Host;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.Playlists;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.activities.MainActivity;
import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.db.object.TvChannel;
import com.braretec.iptv4all.db.object.XCLive;
import com.braretec.iptv4all.db.object.XCVOD;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.helpers.MediaNotificationManager;
import com.braretec.iptv4all.model.Playable;
import com.braretec.iptv4all.playback.LocalPlayback;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.atomic.AtomicInteger;

import iptvserver.IptvServer;

/** PlayerService's events and Xtream Codes playback. */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    private IptvServer server;
    private Host host;
    private DaoSession dao;

    @Before
    public void setUp() throws Exception {
        server = IptvServer.start(0);
        // The static reference to the player screen is cleared, so each test starts without one.
        MainActivity.instance = null;
        host = new Host();
        dao = MyApplication.getInstance().getDaoSession();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void answersGetPlayerWithAStateChange() {
        // Lets the service start up before the receiver is registered and the event sent.
        host.run(200);
        AtomicInteger changes = new AtomicInteger();
        // Counts every state-change event. Any one event after the request passes the test.
        EventsHelper.registerReceiver(host.app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.incrementAndGet();
            }
        }, EventsHelper.EVENT_PLAYER_STATE_CHANGE);
        EventsHelper.sendEvent(host.app, EventsHelper.EVENT_PLAYER_GET_PLAYER);
        assertTrue(host.await(() -> changes.get() > 0, 5));
    }

    @Test
    public void favouriteChangeReloadsTheCurrentItem() {
        Playlist playlist = Playlists.m3u(host, server);
        TvChannel channel = (TvChannel) TvChannel.getByPlaylistId(dao, playlist.getId()).get(0);
        PlayerService.sService.setmCurrentPlayable(channel);
        TvChannel.updateFavorite(host.app, dao, channel, true);
        // The current item is replaced with a new object, not updated in place. Identity tells the
        // two apart, and the id and favourite flag below show it is the same channel, reloaded.
        assertTrue(host.await(() -> PlayerService.sService.getmCurrentPlayable() != channel, 5));
        assertEquals(channel.getId(), ((TvChannel) PlayerService.sService.getmCurrentPlayable()).getId());
        assertTrue(((TvChannel) PlayerService.sService.getmCurrentPlayable()).getFavorite());
    }

    @Test
    public void xtreamLiveAndVodPlayFromTheirStreamUrlsAlsoWithoutAPort() {
        Playlist playlist = Playlists.xtream(host, server);
        String base = "http://127.0.0.1:" + server.port();
        // Tapping the channel row starts MainActivity, which startNext then picks up.
        Playlists.tap(Playlists.channelsTab(host, playlist).getWindow().getDecorView(), "Demo News");
        MainActivity main = host.startNext(MainActivity.class);
        assertTrue(host.await(PlayerService.sService::isPlaying, 10));
        // Live Xtream streams play from /live/user/password/streamId.m3u8, here stream 101.
        assertEquals(base + "/live/demo/demo/101.m3u8", PlayerService.sService.mp4VideoUri.toString());
        // The landscape list holds this playlist's two live channels.
        assertEquals(2, main.landscapeRvItems.getAdapter().getItemCount());

        Playable vod = XCVOD.getByPlaylistId(dao, playlist.getId()).get(0);
        PlayerServiceCommandHelper.issueOpenCommand(main, "", vod);
        // The VOD item's own URL becomes the one the service plays.
        assertTrue(host.await(() -> vod.getUrl().equals(String.valueOf(PlayerService.sService.mp4VideoUri)), 5));
        assertTrue(host.await(PlayerService.sService::isPlaying, 10));

        // The portless address, followed by the reload of the playlist into the service, changes
        // the URLs built for its items.
        Playlist.editPlaylist(host.app, dao, playlist, "Demo XC", "http://127.0.0.1/player_api.php?username=demo&password=demo");
        PlayerService.sService.setmCurrentPlaylist(Playlist.getById(dao, playlist.getId()), false);
        Playable live = XCLive.getByPlaylistId(dao, playlist.getId()).get(0);
        // Without a port the live URL is just the host followed by /live/demo/demo/streamId.m3u8.
        assertEquals("http://127.0.0.1/live/demo/demo/" + ((XCLive) live).getItemStreamId() + ".m3u8", live.getUrl());
        assertTrue(vod.getUrl().startsWith("http://127.0.0.1/movie/demo/demo/"));
    }

    @Test
    public void itsNotificationShowsWithOrWithoutACurrentItem() throws Exception {
        PlayerService service = PlayerService.sService;
        MediaNotificationManager manager = new MediaNotificationManager(service);
        // With no current item, the notification has a title and no content text.
        manager.startNotification();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Recording…", shadowOf(shown).getContentTitle().toString());
        assertNull(shadowOf(shown).getContentText());
        manager.stopNotification();

        Playlist playlist = Playlists.m3u(host, server);
        service.setmCurrentPlayable(TvChannel.getByPlaylistId(dao, playlist.getId()).get(0));
        manager.startNotification();
        shown = shadowOf(service).getLastForegroundNotification();
        // With a channel current, its name becomes the content text, and the first action is Stop.
        assertEquals(service.getmCurrentPlayable().getName(), shadowOf(shown).getContentText().toString());
        assertEquals("Stop", shown.actions[0].title.toString());
        manager.stopNotification();
        // Stopping removes the foreground notification.
        assertNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void aDestroyedServiceIsLetGoAndNoLongerFollowsCast() {
        // A second service is built and destroyed on its own, so the test can watch how it lets
        // go.
        ServiceController<PlayerService> controller = Robolectric.buildService(PlayerService.class).create();
        PlayerService dead = controller.get();
        controller.destroy();
        // Destroying the service clears the static reference.
        assertNull(PlayerService.sService);
        CastContext cast = CastContext.getSharedInstance(host.app);
        cast.getSessionManager().startSession(new CastDevice("Living room"));
        // Read while the Cast session is active: the dead service must still hold LocalPlayback.
        boolean local = dead.getmPlayback() instanceof LocalPlayback;
        // The session is ended before the assertion, so it does not outlive the test if the
        // assertion fails.
        cast.getSessionManager().endCurrentSession(true);
        assertTrue(local);
    }
}
