/*
 * A single Robolectric test of the floating player used when picture-in-picture is reported
 * missing. It stores a channel on the local IptvServer, opens it in PlayerService, and presses
 * minimize on MainActivity. The screen first asks for overlay permission, and once that is granted
 * FloatingWidgetShowService takes over while the screen finishes and the home screen starts. The
 * test then drives the floating controls for pause, play, close and full screen. Last, it checks
 * that player events stop reaching the widget after onDestroy.
 */
package com.braretec.iptv4all.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.braretec.iptv4all.Host;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.activities.ChooseActivity;
import com.braretec.iptv4all.activities.MainActivity;
import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.GDAOTvChannel;
import com.braretec.iptv4all.db.object.TvChannel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import iptvserver.IptvServer;

/** Minimizing the player where picture-in-picture isn't available: the floating window takes playback. */
@RunWith(RobolectricTestRunner.class)
public class FloatingWidgetShowServiceTest {
    /**
     * Set inside the test and stopped after it.
     */
    private IptvServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void minimizeAsksOverlayPermissionThenFloatsWithPauseFullScreenAndClose() throws Exception {
        server = IptvServer.start(0);
        Host host = new Host();
        // Reporting no picture-in-picture support sends minimize down the floating-window path.
        shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, false);
        DaoSession dao = MyApplication.getInstance().getDaoSession();
        // Inserted directly with explicit locked and favourite flags, followed by a local stream
        // URL.
        GDAOTvChannel row = new GDAOTvChannel();
        row.setName("Demo News");
        row.setUrl("http://127.0.0.1:" + server.port() + "/live/demo/demo/101.ts");
        row.setIs_locked(false);
        row.setIs_favorite(false);
        dao.insertOrReplace(row);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity player = screen.get();
        PlayerServiceCommandHelper.issueOpenCommand(host.app, "", TvChannel.getAll(dao).get(0));
        PlayerService playback = host.service(PlayerService.class);
        // Waits until the service has created its player for the opened channel.
        assertTrue(host.await(() -> playback.player != null, 10));

        // With overlays refused, minimize must first start the system overlay-permission screen
        // for a result.
        ShadowSettings.setCanDrawOverlays(false);
        player.findViewById(R.id.exo_minimize_button).performClick();
        Intent asked = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Overlays are allowed before the result is delivered, so the activity sees the permission
        // when it handles RESULT_OK.
        shadowOf(player).receiveResult(asked, Activity.RESULT_OK, null);

        FloatingWidgetShowService floating = host.service(FloatingWidgetShowService.class);
        assertTrue(host.await(() -> playback.mIsFloatingView, 5));
        // Playback moves to the floating window, the player screen finishes, and the home screen
        // is started in its place.
        assertTrue(player.isFinishing());
        assertEquals(ChooseActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
        screen.destroy();
        host.run(300);
        // no stop command: the channel stays queued in the player
        assertEquals(1, playback.mItemsToPlay.size());
        // The floating window is added as an application overlay.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, floating.params.type);

        // Waits for real playback before pausing, so the pause is a change of state.
        assertTrue(host.await(playback::isPlaying, 15));
        floating.mBtnPause.performClick();
        assertTrue(host.await(playback::isPaused, 5));
        floating.mBtnPlay.performClick();
        // Resuming may still be buffering, so loading also counts.
        assertTrue(host.await(() -> playback.isLoading() || playback.isPlaying(), 10));

        floating.floatingView.findViewById(R.id.Widget_Close_Icon).performClick();
        // The close icon stops the service itself, which stopped-by-self records.
        assertTrue(shadowOf(floating).isStoppedBySelf());

        // Drains the queue of started activities, so the next check sees only what the full-screen
        // button starts.
        while (shadowOf(host.app).getNextStartedActivity() != null) {
            // what was started before
        }
        floating.mBtnShowScreen.performClick();
        // The full-screen button must start MainActivity.
        assertTrue(host.await(() -> shadowOf(host.app).peekNextStartedActivity() != null, 5));
        assertEquals(MainActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());

        // once destroyed, the player's events no longer reach it
        LocalBroadcastManager events = LocalBroadcastManager.getInstance(host.app);
        // sendBroadcastSync delivers at once, and buffering shows the widget's progress bar.
        events.sendBroadcastSync(new Intent("com.exampledev.mytvportugal.events.PLAYER_BUFFERING"));
        assertEquals(View.VISIBLE, floating.mProgressBar.getVisibility());
        floating.onDestroy();
        events.sendBroadcastSync(new Intent("com.exampledev.mytvportugal.events.PLAYER_READY"));
        // After onDestroy the bar stays visible on PLAYER_READY, because the widget no longer
        // receives player events.
        assertEquals(View.VISIBLE, floating.mProgressBar.getVisibility());
    }
}
