package com.braretec.iptv4all;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.braretec.iptv4all.activities.ChooseActivity;
import com.braretec.iptv4all.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android does (MyApplication, then the launcher activity) and prints the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensTheHomeScreen() {
        Host host = new Host();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(host.await(() -> shadowOf(host.app).peekNextStartedActivity() != null, 10));
        ChooseActivity home = host.startNext(ChooseActivity.class);
        host.run(3000);
        String screen = Host.dump(home.getWindow().getDecorView(), "");
        System.out.println(screen);
        for (String shown : new String[]{"Playlists", "EPG", "Channels", "Recordings", "Settings", "\"Sample\""}) {
            assertTrue(shown, screen.contains(shown));
        }
    }
}
