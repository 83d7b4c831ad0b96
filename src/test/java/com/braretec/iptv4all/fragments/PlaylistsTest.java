package com.braretec.iptv4all.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.braretec.iptv4all.Host;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.activities.ChooseActivity;
import com.braretec.iptv4all.activities.LoadPlaylistActivityDialog;
import com.braretec.iptv4all.activities.SplashActivity;
import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.db.object.TvChannel;
import com.braretec.iptv4all.service.PlayerService;
import com.roughike.bottombar.BottomBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Playlists: first launch, adding, selecting, editing, deleting and loading them. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

    private Host host;

    /** Starts the app from the launcher activity, with the player service not yet bound (a fresh process). */
    private ChooseActivity home() {
        host = new Host();
        PlayerService.sService = null;
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(host.await(() -> shadowOf(host.app).peekNextStartedActivity() != null, 10));
        return host.startNext(ChooseActivity.class);
    }

    /** Runs the load dialog the service opened until it closes itself. */
    private LoadPlaylistActivityDialog load() {
        assertTrue(host.await(() -> shadowOf(host.app).peekNextStartedActivity() != null, 10));
        LoadPlaylistActivityDialog dialog = host.startNext(LoadPlaylistActivityDialog.class);
        assertTrue(host.await(dialog::isFinishing, 20));
        return dialog;
    }

    @Test
    public void firstLaunchCreatesSelectsAndLoadsTheSample() {
        ChooseActivity home = home();
        load();
        Playlist sample = PlayerService.sService.getmCurrentPlaylist();
        assertEquals("Sample", sample.getName());
        assertEquals(6, TvChannel.getByPlaylistId(MyApplication.getInstance().getDaoSession(), sample.getId()).size());
        ((BottomBar) home.findViewById(R.id.bottomBar)).selectTabAtPosition(1, false);
        host.run(1000);
        String screen = Host.dump(home.getWindow().getDecorView(), "");
        assertTrue(screen.contains("Demo News"));
    }
}
