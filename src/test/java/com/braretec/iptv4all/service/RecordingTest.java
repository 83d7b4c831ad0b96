/*
 * Robolectric tests of recording the playing channel. The @Before method starts the local
 * IptvServer, grants storage permission, stores and opens a channel, and builds the player screen,
 * so each test starts with playback running. The first test records from the screen and stops from
 * the notification's Stop action. The second starts a new recording on another channel, which
 * saves the running one under the channel it began on while the notification stays. open()
 * switches playback to a new channel and waits until it is current.
 */
package com.braretec.iptv4all.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.view.View;

import com.braretec.iptv4all.Host;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.activities.MainActivity;
import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.GDAOTvChannel;
import com.braretec.iptv4all.db.object.Recording;
import com.braretec.iptv4all.db.object.TvChannel;
import com.braretec.iptv4all.model.Playable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteAsyncTask;

import java.io.File;
import java.util.List;

import iptvserver.IptvServer;

/** Recording the playing channel from the player screen, stopped from the notification or the screen. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    private IptvServer server;
    private Host host;
    private MainActivity player;

    @Before
    public void playChannel() throws Exception {
        server = IptvServer.start(0);
        host = new Host();
        // Granted before the screen is built, since a recording writes a file.
        shadowOf(host.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DaoSession dao = MyApplication.getInstance().getDaoSession();
        GDAOTvChannel row = new GDAOTvChannel();
        row.setName("Demo News");
        row.setUrl("http://127.0.0.1:" + server.port() + "/live/demo/demo/101.ts");
        // The channel's tvg id, stored through setSigla.
        row.setSigla("news.demo");
        row.setIs_locked(false);
        row.setIs_favorite(false);
        dao.insertOrReplace(row);
        Playable channel = TvChannel.getAll(dao).get(0);
        PlayerServiceCommandHelper.issueOpenCommand(host.app, "", channel);
        // Waits until the service holds the channel before the player screen is created.
        assertTrue(host.await(() -> PlayerService.sService.getmCurrentPlayable() != null, 10));
        player = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Reads the stored recordings again on every call, so each check sees the current database.
     */
    private List<Playable> recordings() {
        return Recording.getAll(MyApplication.getInstance().getDaoSession());
    }

    @Test
    public void recordFromPlayerAndStopFromNotification() throws Exception {
        player.findViewById(R.id.btn_record).performClick();
        NotificationService recorder = host.service(NotificationService.class);
        // The record container becomes visible once recording has started.
        assertTrue(host.await(() -> player.mRecordContainer.getVisibility() == View.VISIBLE, 10));
        // NotificationService's foreground notification names the channel being recorded and
        // offers Stop.
        Notification shown = shadowOf(recorder).getLastForegroundNotification();
        assertEquals("Recording…", shadowOf(shown).getContentTitle().toString());
        assertEquals("Demo News", shadowOf(shown).getContentText().toString());
        assertEquals("Stop", shown.actions[0].title.toString());
        // ffmpeg reports progress once it has probed the stream and writes the file
        assertTrue(host.await(() -> recorder.recordFFMPEGCMD != null, 30));

        // Sends the Stop action's PendingIntent, as a tap on the notification would.
        shown.actions[0].actionIntent.send();
        assertTrue(host.await(() -> player.mRecordContainer.getVisibility() == View.GONE, 10));
        // Stopping removes the foreground notification, hides the container and stores one
        // Recording with a non-empty file.
        assertEquals(null, shadowOf(recorder).getLastForegroundNotification());
        Recording saved = (Recording) recordings().get(0);
        assertEquals("Demo News", saved.getName());
        assertTrue(new File(saved.getFilePath()).length() > 0);
    }

    /**
     * Inserts a channel for the given stream id, reads it back by the key that insertOrReplace
     * assigned, and waits until the service plays it by name.
     */
    private void open(String name, int id) {
        GDAOTvChannel row = new GDAOTvChannel();
        row.setName(name);
        row.setUrl("http://127.0.0.1:" + server.port() + "/live/demo/demo/" + id + ".ts");
        row.setIs_locked(false);
        row.setIs_favorite(false);
        MyApplication.getInstance().getDaoSession().insertOrReplace(row);
        Playable channel = TvChannel.getById(MyApplication.getInstance().getDaoSession(), row.getId());
        PlayerServiceCommandHelper.issueOpenCommand(host.app, "", channel);
        assertTrue(host.await(() -> name.equals(PlayerService.sService.getmCurrentPlayable().getName()), 10));
    }

    @Test
    public void recordingAgainSavesTheRunningOneUnderItsChannelAndKeepsTheNotification() {
        // Called directly instead of through the record button.
        player.recordVideo2();
        NotificationService recorder = host.service(NotificationService.class);
        assertTrue(host.await(() -> recorder.ffmpeg.ffmpegExecuteAsyncTask != null, 10));
        // Kept, so the second recording can be told apart from the first by identity.
        FFmpegExecuteAsyncTask first = recorder.ffmpeg.ffmpegExecuteAsyncTask;
        open("Demo Kids", 105);
        player.recordVideo2();
        assertTrue(host.await(() -> recorder.ffmpeg.ffmpegExecuteAsyncTask != first, 10));
        // Starting again on "Demo Kids" completes the first ffmpeg run before the new one replaces
        // it.
        assertTrue(first.isProcessCompleted());
        // The notification stays in place between the two recordings.
        assertEquals("Recording…", shadowOf(shadowOf(recorder).getLastForegroundNotification()).getContentTitle().toString());
        // The first recording is saved as "Demo News", the channel that was playing when it began.
        assertEquals("Demo News", recordings().get(0).getName());

        open("Demo Sport 1", 103);
        // Playback has moved on to "Demo Sport 1" before the stop, yet the saved name is "Demo
        // Kids", the channel that was playing when the second recording began. The newest
        // recording comes first, giving [Demo Kids, Demo News].
        recorder.stopRecord();
        assertEquals(2, recordings().size());
        assertEquals("Demo Kids", recordings().get(0).getName());
    }
}
