/*
 * Records the stream of PlayerService's current playable to an MP4 file in the app cache with an
 * FFmpeg binary, driven by command intents and reachable through a local Binder. onCreate stores
 * the static instance and loads the FFmpeg binary, whose result sets mCanUseRecord. onStartCommand
 * reads the command extra and sends RECORD to recordVideo2 and RECORD_STOP to stopRecord;
 * TRANSCODE does nothing. recordVideo2 shows the media notification, creates the output file and
 * starts FFmpeg, while stopRecord kills the process, saves a Recording row, broadcasts the stop
 * and removes the notification. onUnbind keeps the service alive while an FFmpeg task is still
 * running.
 */
package com.braretec.iptv4all.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.Nullable;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.db.object.Recording;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.helpers.MediaNotificationManager;
import com.braretec.iptv4all.media.PlayerManager;
import com.braretec.iptv4all.model.Playable;

import java.io.File;

public class NotificationService extends Service {
    public static final String TAG = "NotificationService";
    public static final String CMD = "NOTIFICATION_COMMAND";

    public static final String CMD_RECORD = "RECORD";
    public static final String CMD_RECORD_STOP = "RECORD_STOP";
    public static final String CMD_TRANSCODE = "TRANSCODE";
    public static final String CMD_EXTRA_PLAYLIST = "EXTRA_PLAYLIST";
    public static final String CMD_EXTRA_PLAYABLE = "EXTRA_PLAYABLE";
    public static final String CMD_EXTRA_FROM = "EXTRA_FROM";


    public PlayerManager player;
    public MediaNotificationManager mMediaNotificationManager;

    public String userAgent;
    /**
     * Returned from onBind; its getService hands bound clients this instance directly.
     */
    public Binder mBinder = new Binder();
    /**
     * Set together in recordVideo2; stopRecord reads both to build the saved Recording.
     */
    public File mCurrentFileRecord = null;
    public Playable mCurrentPlayableRecord = null;
    /**
     * Holds the text following the size field of the latest FFmpeg progress line.
     */
    public String recordFFMPEGCMD = null;
    /**
     * Starts true, so recording is allowed before the binary load reports back; only a load
     * failure sets it false.
     */
    public boolean mCanUseRecord = true;
    public FFmpeg ffmpeg;

    public static NotificationService sService;

    public NotificationService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sService = this;
        loadFFMPEG();
    }


    @Override
    public boolean onUnbind(Intent intent) {
        Log.e(NotificationService.class.getName(), "service unbound!");
        // A command counts as running while its async task exists and has not completed; ffmpeg is
        // assigned in loadFFMPEG, which onCreate calls.
        boolean isffmpegCommandRunning = ffmpeg.ffmpegExecuteAsyncTask != null && !ffmpeg.ffmpegExecuteAsyncTask.isProcessCompleted();

        if (isffmpegCommandRunning) {
            Log.e(NotificationService.class.getName(), "not stoping self! ffmpeg command is running");
            // Returns true on both paths, so a later bind triggers onRebind.
            return true;
        }
        Log.e(NotificationService.class.getName(), "stoping self!");
        stopSelf();
        return true;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Stops the service when the user removes the app's task.
        stopSelf();
    }

    public void loadFFMPEG() {
        try {
            // Reuses the shared FFmpeg.instance so only one FFmpeg object is built, but loadBinary
            // runs on every call.
            if (ffmpeg == null) {
                if(FFmpeg.instance == null)
                    FFmpeg.instance = new FFmpeg(this);

                ffmpeg = FFmpeg.instance;
            }

            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    mCanUseRecord = true;
                }

                @Override
                public void onFailure() {
                    mCanUseRecord = false;
                }

            });
        } catch (FFmpegNotSupportedException e) {

        } catch (Exception e) {
        }
    }

    public boolean ismCanUseRecord() {
        return mCanUseRecord;
    }

    public void setmCanUseRecord(boolean mCanUseRecord) {
        this.mCanUseRecord = mCanUseRecord;
    }


    private void execFFmpegBinary(final String[] command) {
        try {
            // If another command is already running, the exception is caught and this command does
            // not start.
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                }

                @Override
                public void onSuccess(String s) {
                }

                @Override
                public void onProgress(String s) {
                    // keeps the text that follows the "size" field of the progress line
                    String arr[] = s.split("\\=");

                    // Example: in the progress line "q=2.0 size=  256kB time=00:00:01.00", the
                    // first piece containing "size" is "2.0 size", so the next piece, "  256kB
                    // time", becomes "  256kB". With a single piece, that piece itself is used.
                    for (int i = 0; i < arr.length; i++) {
                        if (arr[i].contains("size")) {
                            recordFFMPEGCMD = arr[arr.length > 1 ? i + 1 : i].replace(" time", "");
                            break;
                        }

                    }


                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            // Only intents whose action equals CMD are handled; the command name comes from the
            // extra with the same key.
            if (action != null && action.equals(CMD)) {
                String commandName = intent.getStringExtra(CMD);
                String extraFrom = intent.getStringExtra(CMD_EXTRA_FROM);
                Playable playable = (Playable) intent.getSerializableExtra(CMD_EXTRA_PLAYABLE);
                Playlist playlist = (Playlist) intent.getSerializableExtra(CMD_EXTRA_PLAYLIST);
                switch (commandName) {
                    case CMD_RECORD:
                        recordVideo2();
                        break;
                    case CMD_TRANSCODE:
                        break;
                    case CMD_RECORD_STOP:
                        stopRecord();
                        break;
                }
            }
        }

        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }

    private void startNotification() {
        try {
            mMediaNotificationManager = new MediaNotificationManager(this);
        } catch (RemoteException e) {
            // A failure to build the notification manager is rethrown unchecked instead of letting
            // recording go on without it.
            throw new IllegalStateException("Could not create a MediaNotificationManager", e);
        }

        if (mMediaNotificationManager != null) {
            mMediaNotificationManager.startNotification(this);
        }
    }

    public void stopRecord() {
        // Saves only when a recording file exists and killRunningProcesses reports success. The
        // timestamp is in seconds since the epoch.
        if (ffmpeg != null && mCurrentFileRecord != null && ffmpeg.killRunningProcesses()) {
            Long tsLong = System.currentTimeMillis() / 1000;
            Recording.createRecording(MyApplication.getInstance().getDaoSession(), "", false, mCurrentFileRecord.toString(), mCurrentPlayableRecord.getImage_url(), mCurrentPlayableRecord.getName(), tsLong);
            EventsHelper.sendEvent(this, "com.exampledev.mytvportugal.events.CURRENT_PLAYABLE_STOP_RECORDING");
            EventsHelper.sendEvent(this, "com.exampledev.mytvportugal.events.RECORDING_UPDATE ");
            if (mMediaNotificationManager != null)
                mMediaNotificationManager.stopNotification(this);
        }
    }



    public void recordVideo2() {
        // A recording that is already running is stopped and saved before the new one starts, so
        // only one FFmpeg process records at a time.
        if (mCanUseRecord && PlayerService.sService != null && PlayerService.sService.getmCurrentPlayable() != null) {
            if (ffmpeg != null && ffmpeg.ffmpegExecuteAsyncTask != null && !ffmpeg.ffmpegExecuteAsyncTask.isProcessCompleted()) {
                stopRecord();
            }
            startNotification();

            // Seconds since the epoch make file names unique per second for the same channel.
            String stime = Long.valueOf(System.currentTimeMillis() / 1000).toString();
            try {
                File rootFolder = new File(getCacheDir(), "IPTVRecordings");
                if (!rootFolder.exists()) {
                    rootFolder.mkdirs();
                }


                // Example: a playable named "Sport TV/1" with stime 12345 gives
                // "SportTV1_12345_recording.mp4"; spaces and slashes are removed so the name stays
                // a single path segment.
                File f = new File(rootFolder + "/" + PlayerService.sService.getmCurrentPlayable().getName().replace(" ", "").replace("/", "") + "_" + stime + "_recording.mp4");
                // Any file with the same name is replaced by a new empty one, and "-y" also lets
                // FFmpeg overwrite it.
                if (f.exists()) {
                    f.delete();
                }
                f.createNewFile();
                mCurrentFileRecord = f;
                mCurrentPlayableRecord = PlayerService.sService.getmCurrentPlayable();


                // Re-encodes the stream URL to 320x240 at 25 fps as MPEG-4 video at 150k, with
                // 2-channel 48 kHz audio at a bitrate of 48000.
                execFFmpegBinary(new String[]{"-y", "-i", PlayerService.sService.getmCurrentPlayable().getUrl(), "-s", "320x240", "-r", "25", "-vcodec", "mpeg4", "-b:v", "150k", "-b:a", "48000", "-ac", "2", "-ar", "48000", f.toString()});
                EventsHelper.sendEvent(this, "com.exampledev.mytvportugal.events.CURRENT_PLAYABLE_START_RECORDING");
            } catch (Exception e) {
                // Any failure while creating the file or starting FFmpeg only prints a stack
                // trace, and the start-recording event is skipped because it comes after the
                // failing step.
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Local binder giving bound clients in the same process a direct reference to the service.
     */
    public class Binder extends android.os.Binder {
        public NotificationService getService() {
            return NotificationService.this;
        }

    }
}
