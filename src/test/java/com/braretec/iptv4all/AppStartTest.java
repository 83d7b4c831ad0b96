/*
 * Drives a real app start through the Host helper and checks the home screen by its texts. The
 * optional second half depends on the playlist system property and must keep the order shown. The
 * first-launch load finishes, the new playlist is saved and made current, and only then does a
 * second load run before the screen is dumped again.
 */
package com.braretec.iptv4all;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.braretec.iptv4all.activities.ChooseActivity;
import com.braretec.iptv4all.activities.LoadPlaylistActivityDialog;
import com.braretec.iptv4all.activities.SplashActivity;
import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.service.PlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does (MyApplication, then the launcher activity) and prints the home
 * screen. With -Dplaylist=URL it then adds that M3U playlist as the playlists page does, loads it
 * and prints the channels tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensTheHomeScreen() {
        // Host is created before the splash is built, because it sets up the providers and binds
        // the player service that the activities use.
        Host host = new Host();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Polls for up to 10 seconds until the splash asks for its next activity; otherwise
        // startNext would fail on a null intent.
        assertTrue(host.await(() -> shadowOf(host.app).peekNextStartedActivity() != null, 10));
        ChooseActivity home = host.startNext(ChooseActivity.class);
        // Gives about 3000 ms of looper time in 50 ms steps so the home screen can fill in before
        // the dump.
        host.run(3000);
        String screen = Host.dump(home.getWindow().getDecorView(), "");
        System.out.println(screen);
        // Each label must appear in the dump. "\"Sample\"", with its quotes, matches only a
        // TextView whose whole text is Sample, because dump wraps each text in quotes.
        for (String shown : new String[]{"Playlists", "EPG", "Channels", "Recordings", "Settings", "\"Sample\""}) {
            assertTrue(shown, screen.contains(shown));
        }

        String url = System.getProperty("playlist");
        if (url != null) {
            load(host); // the sample, on first launch
            DaoSession dao = MyApplication.getInstance().getDaoSession();
            Playlist.createChannel(home, dao, "Playlist", 0, url);
            // The second load below waits for the loading dialog that making this playlist current
            // is expected to start.
            PlayerService.sService.setmCurrentPlaylist(Playlist.getByNameAndUrl(dao, "Playlist", url), true);
            load(host);
            host.run(3000);
            System.out.println(Host.dump(home.getWindow().getDecorView(), ""));
        }
    }

    private static void load(Host host) {
        assertTrue(host.await(() -> shadowOf(host.app).peekNextStartedActivity() != null, 10));
        LoadPlaylistActivityDialog loading = host.startNext(LoadPlaylistActivityDialog.class);
        // Waits for up to 60 seconds until the loading dialog finishes itself.
        assertTrue(host.await(loading::isFinishing, 60));
    }
}
