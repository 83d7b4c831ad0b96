/*
 * Robolectric tests of MainActivity, the player screen, reached from the home screen's channels
 * tab with a demo m3u playlist served by a local IptvServer. setUp clears the static
 * MainActivity.instance, creates the Host and the server, and opens the channels tab; tearDown
 * stops whichever server is current. Each test taps a channel and then follows
 * PlayerService.sService (playing, paused, current item, playback type) along with the visibility
 * of views. The tests cover errors and restart, zapping from the side list, picture-in-picture,
 * Cast, external players and the reorder-to-front event.
 */
package com.braretec.iptv4all.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braretec.iptv4all.Host;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.adapter.ChannelsAdapter;
import com.braretec.iptv4all.db.GDAOTvChannel;
import com.braretec.iptv4all.db.GDAOTvChannelDao;
import com.braretec.iptv4all.db.object.TvChannel;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.Playlists;
import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.playback.CastPlayback;
import com.braretec.iptv4all.playback.LocalPlayback;
import com.braretec.iptv4all.service.PlayerService;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import iptvserver.IptvServer;

/** The player screen: a tapped channel plays, fails, restarts, zaps, goes picture-in-picture and to Cast. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private IptvServer server;
    private Host host;
    private ChooseActivity home;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server choose a free port, and the playlist URL is built from
        // server.port().
        server = IptvServer.start(0);
        // A static field survives from one test to the next in the same JVM unless it is cleared
        // here.
        MainActivity.instance = null;
        host = new Host();
        home = Playlists.channelsTab(host, Playlists.m3u(host, server));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Taps the channel on the home screen, takes the MainActivity that the tap started, and runs
     * it briefly so its first views are laid out.
     */
    private MainActivity tap(String channel) {
        Playlists.tap(home.getWindow().getDecorView(), channel);
        MainActivity main = host.startNext(MainActivity.class);
        host.run(200);
        return main;
    }

    /**
     * isShown is true only when the view and every ancestor are visible and attached to a window.
     */
    private boolean shown(MainActivity main, int id) {
        return main.findViewById(id).isShown();
    }

    @Test
    public void tappedChannelLoadsThenPlaysAndBackStopsIt() {
        MainActivity main = tap("Demo News");
        // The spinner must be visible right after the tap, before playback has started.
        assertTrue(shown(main, R.id.pb_loading));
        assertTrue(host.await(PlayerService.sService::isPlaying, 10));
        assertTrue(host.await(() -> !shown(main, R.id.pb_loading), 5));
        assertTrue(PlayerService.sService.getmPlayback() instanceof LocalPlayback);
        assertEquals("Demo News", PlayerService.sService.getmCurrentPlayable().getName());

        // Back ends playback: the service's player becomes null and the screen finishes.
        main.onBackPressed();
        assertNull(PlayerService.sService.player);
        assertFalse(PlayerService.sService.isPlaying());
        assertTrue(main.isFinishing());
    }

    @Test
    public void playerErrorShowsTheErrorViewAndRestartPlaysAgain() throws Exception {
        // The port is kept so the restarted server answers on the same address the stored playlist
        // URL uses.
        int port = server.port();
        server.stop();
        MainActivity main = tap("Demo News");
        // With nothing listening, playback fails. The error view replaces the spinner, and the
        // service is left with no player and no loading state.
        assertTrue(host.await(() -> shown(main, R.id.iv_noise_error), 10));
        assertFalse(shown(main, R.id.pb_loading));
        assertNull(PlayerService.sService.player);
        assertFalse(PlayerService.sService.isLoading());

        // The restart button only retries. It succeeds here because the server is back on the old
        // port.
        server = IptvServer.start(port);
        main.findViewById(R.id.player_restart).performClick();
        host.run(100);
        assertTrue(host.await(PlayerService.sService::isPlaying, 10));
        assertTrue(host.await(() -> !shown(main, R.id.iv_noise_error), 5));
    }

    @Test
    public void sideListZapsWithinThePlaylistAndTheHeaderFollows() {
        MainActivity main = tap("Demo News");
        RecyclerView list = main.landscapeRvItems;
        // The demo playlist has five channels, and the side list shows all of them.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(Boolean.FALSE, main.mIsFavorite);
        // The item at position 1 is expected to be Demo Business. Marking it as a favourite before
        // the zap checks that mIsFavorite is refreshed for the new channel and not carried over
        // from Demo News.
        TvChannel business = (TvChannel) ((ChannelsAdapter) list.getAdapter()).getItem(1);
        TvChannel.updateFavorite(main, MyApplication.getInstance().getDaoSession(), business, true);
        Playlists.tap(list, "Demo Business");
        host.run(300);

        assertEquals("Demo Business", PlayerService.sService.getmCurrentPlayable().getName());
        assertEquals("Demo Business", ((TextView) main.findViewById(R.id.item_name)).getText().toString());
        assertEquals(Boolean.TRUE, main.mIsFavorite);
        assertTrue(host.await(PlayerService.sService::isPlaying, 10));
    }

    @Test
    public void pictureInPictureFromMinimizeAndItsActionsPauseAndRestore() {
        // The feature is switched on before the tap. The next test shows that without it the
        // screen does not enter picture-in-picture.
        shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        MainActivity main = tap("Demo News");
        assertTrue(host.await(PlayerService.sService::isPlaying, 10));

        main.findViewById(R.id.exo_minimize_button).performClick();
        assertTrue(main.isInPictureInPictureMode());
        // The callback is called directly so the test can check that it hides the media controls.
        main.onPictureInPictureModeChanged(true, new Configuration());
        assertFalse(shown(main, R.id.mediacontroller_container));

        // The picture-in-picture actions arrive as ACTION_MEDIA_CONTROL broadcasts carrying a
        // control type, and their effect is read from the service state.
        main.sendBroadcast(new Intent(MainActivity.ACTION_MEDIA_CONTROL).putExtra(MainActivity.EXTRA_CONTROL_TYPE, MainActivity.CONTROL_TYPE_PAUSE));
        assertTrue(host.await(PlayerService.sService::isPaused, 5));
        main.sendBroadcast(new Intent(MainActivity.ACTION_MEDIA_CONTROL).putExtra(MainActivity.EXTRA_CONTROL_TYPE, MainActivity.CONTROL_TYPE_PLAY));
        assertTrue(host.await(PlayerService.sService::isPlaying, 5));
    }

    @Test
    public void leavingWhilePlayingEntersPictureInPictureOnlyWithTheFeature() {
        MainActivity main = tap("Demo News");
        assertTrue(host.await(PlayerService.sService::isPlaying, 10));
        // Leaving while playing does not enter picture-in-picture before the system feature is
        // present.
        main.onUserLeaveHint();
        assertFalse(main.isInPictureInPictureMode());

        shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        main.onUserLeaveHint();
        assertTrue(main.isInPictureInPictureMode());
    }

    @Test
    public void castSessionLoadsTheChannelAndShowsCastControlsUntilItEnds() {
        MainActivity main = tap("Demo News");
        assertTrue(host.await(PlayerService.sService::isPlaying, 10));

        // Starting a session on the shared CastContext should switch playback to CastPlayback and
        // load the current channel's URL as the remote content id. It should also release the
        // local player and show the cast controls.
        CastContext cast = CastContext.getSharedInstance(host.app);
        cast.getSessionManager().startSession(new CastDevice("Living room"));
        host.run(300);
        assertTrue(PlayerService.sService.getmPlayback() instanceof CastPlayback);
        RemoteMediaClient client = cast.getSessionManager().getCurrentCastSession().getRemoteMediaClient();
        assertEquals(PlayerService.sService.getmCurrentPlayable().getUrl(), client.getMediaInfo().getContentId());
        assertNull(PlayerService.sService.player);
        assertTrue(shown(main, R.id.ll_cast_controlview));

        // Ending the session returns playback to LocalPlayback and hides the cast controls.
        cast.getSessionManager().endCurrentSession(true);
        host.run(300);
        assertTrue(PlayerService.sService.getmPlayback() instanceof LocalPlayback);
        assertFalse(shown(main, R.id.ll_cast_controlview));
    }

    @Test
    public void externalPlayerGetsTheStreamOrTheInstallDialogOpens() {
        Preferences.setBooleanSetting(R.string.pref_key_use_internal_player, false);
        Preferences.setStringSetting(R.string.pref_key_external_player, "2");
        Playlists.tap(home.getWindow().getDecorView(), "Demo News");
        Intent sent = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("video/*", sent.getType());
        assertEquals("org.videolan.vlc", sent.getPackage());
        assertEquals("http://127.0.0.1:" + server.port() + "/live/demo/demo/101.ts", sent.getDataString());

        // With checkActivities(true), Robolectric makes startActivity fail for intents that no
        // installed activity resolves. The second tap therefore shows the install dialog and
        // records no started activity.
        shadowOf(host.app).checkActivities(true);
        Playlists.tap(home.getWindow().getDecorView(), "Demo News");
        Dialog install = ShadowDialog.getLatestDialog();
        assertTrue(install.isShowing());
        assertNull(shadowOf(host.app).getNextStartedActivity());

        // the same for a channel without a stream URL
        install.dismiss();
        GDAOTvChannel row = MyApplication.getInstance().getDaoSession().getGDAOTvChannelDao().queryBuilder()
                .where(GDAOTvChannelDao.Properties.Name.eq("Demo News")).unique();
        // Clearing the stored URL covers a channel without a stream. The tap must open a new
        // install dialog, not reuse the dismissed one.
        row.setUrl(null);
        MyApplication.getInstance().getDaoSession().update(row);
        Playlists.tap(home.getWindow().getDecorView(), "Demo News");
        assertNotSame(install, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Drains every activity start recorded since the last call and counts those for MainActivity,
     * so each call sees only new starts.
     */
    private int startedPlayers() {
        int count = 0;
        Intent started;
        while ((started = shadowOf(host.app).getNextStartedActivity()) != null) {
            if (started.getComponent().getClassName().equals(MainActivity.class.getName())) count++;
        }
        return count;
    }

    @Test
    public void reorderToFrontKeepsTheSideListAndOnlyAStartedScreenHandlesEvents() {
        Playlists.tap(home.getWindow().getDecorView(), "Demo News");
        // Built through a controller with the intent the tap started, so the test can drive its
        // lifecycle afterwards.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                shadowOf(host.app).getNextStartedActivity()).setup();
        RecyclerView list = screen.get().landscapeRvItems;
        assertTrue(host.await(() -> list.getAdapter().getItemCount() == 5, 5));

        // brought to front again, the side list is loaded again and still zaps
        EventsHelper.sendEvent(host.app, EventsHelper.EVENT_ACTIVITY_REORDERFRONT);
        host.run(300);
        assertTrue(host.await(() -> list.getAdapter().getItemCount() == 5, 5));
        // One item decoration means reloading did not add a second one, and exactly one
        // MainActivity start follows the event.
        assertEquals(1, list.getItemDecorationCount());
        assertEquals(1, startedPlayers());
        Playlists.tap(list, "Demo Business");
        host.run(300);
        assertEquals("Demo Business", PlayerService.sService.getmCurrentPlayable().getName());

        // stopped and started again it handles each event once, and once destroyed none
        screen.pause().stop().restart().resume();
        EventsHelper.sendEvent(host.app, EventsHelper.EVENT_ACTIVITY_REORDERFRONT);
        host.run(300);
        // After stop and restart, the event still leads to exactly one start, not two.
        assertEquals(1, startedPlayers());

        screen.pause().stop().destroy();
        EventsHelper.sendEvent(host.app, EventsHelper.EVENT_ACTIVITY_REORDERFRONT);
        host.run(300);
        // Once the screen is destroyed, the event starts nothing.
        assertEquals(0, startedPlayers());
    }
}
