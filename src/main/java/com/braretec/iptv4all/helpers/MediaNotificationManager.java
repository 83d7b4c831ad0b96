/*
 * Builds and maintains the foreground notification shown while the current playable is being
 * recorded, offering a Stop action that broadcasts back to this receiver. One constructor binds to
 * PlayerService and follows its media session through a MediaControllerCompat, so playback state
 * changes rebuild and repost the notification; the other binds to NotificationService and has no
 * session. Callers construct, then call the matching startNotification, which registers this
 * object as receiver for the stop broadcast and puts the service into the foreground, then call
 * the matching stopNotification to undo it. mStarted is the shared flag that gates callback
 * registration and makes stopping repeatable.
 */
package com.braretec.iptv4all.helpers;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.braretec.iptv4all.R;
import com.braretec.iptv4all.model.Playable;
import com.braretec.iptv4all.service.NotificationService;
import com.braretec.iptv4all.service.PlayerService;
import com.braretec.iptv4all.service.RecordServiceCommandHelper;

public class MediaNotificationManager extends BroadcastReceiver {

    public static final String TAG = "NotificationManager";

    /**
     * Shared by the stop broadcast PendingIntent and the activity PendingIntent from
     * createContentIntent; one comes from getBroadcast and the other from getActivity, so they
     * remain separate PendingIntents.
     */
    public static final int REQUEST_CODE = 6;

    /**
     * Used by startForeground, by the repost in the controller callback and by cancel, so every
     * update replaces the one foreground notification instead of adding another.
     */
    public static final int NOTIFICATION_ID = 912;

    /**
     * Both startNotification variants register this receiver for ACTION_STOP alone; the other
     * actions have cases in onReceive but no filter in this class includes them.
     */
    public static final String ACTION_NEXT = "com.appgeneration.ituner.next";
    public static final String ACTION_PAUSE = "com.appgeneration.ituner.pause";
    public static final String ACTION_PLAY = "com.appgeneration.ituner.play";
    public static final String ACTION_PREV = "com.appgeneration.ituner.prev";
    public static final String ACTION_STOP = "com.appgeneration.ituner.stop";
    public static final String ACTION_BUFFERING = "com.appgeneration.ituner.buffering";
    public static final String ACTION_FAVORITE = "com.appgeneration.ituner.favorite";
    public static final String ACTION_STOP_CASTING = "com.appgeneration.ituner.stop_cast";

    public static final String CHANNEL_ID = "com.braretec.iptv4all.MUSIC_CHANNEL_ID";

    public final int mNotificationColor;

    /**
     * Exactly one of these two is set, depending on the constructor; code that needs a Context
     * picks whichever is non-null.
     */
    public PlayerService mService;
    public NotificationService mNotificationService;

    /**
     * Set only through updateSessionToken, which only the PlayerService constructor and the
     * session-destroyed callback call, so all three stay null in the NotificationService mode.
     */
    public MediaSessionCompat.Token mSessionToken;
    public MediaControllerCompat mController;
    public MediaControllerCompat.TransportControls mTransportControls;

    public final NotificationManager mNotificationManager;
    public final PendingIntent mStopIntent;
    /**
     * Decides whether updateSessionToken registers the callback on a new controller, and lets
     * stopNotification run its cleanup once per start.
     */
    public boolean mStarted = false;

    /**
     * Rebuilds the whole notification on every playback state change and reposts it under
     * NOTIFICATION_ID; exceptions from notify are swallowed so a failed update cannot break the
     * controller callback.
     */
    public final MediaControllerCompat.Callback mCb = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {

            final Notification notification = createNotification();
            if (notification != null) {
                try {
                    mNotificationManager.notify(NOTIFICATION_ID, notification);
                } catch (Exception e) {
                }
            }
        }

        // Re-reads the token from the service; if it now differs, updateSessionToken swaps in a
        // controller for the new session.
        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            try {
                updateSessionToken();
            } catch (RemoteException e) {
                Log.e(TAG, e + "could not connect media controller");
            }
        }
    };

    /**
     * Mediasession constructor
     */
    public MediaNotificationManager(PlayerService service) throws RemoteException {
        // mService is assigned first because updateSessionToken reads the session token from it.
        mService = service;
        updateSessionToken();

        mNotificationColor = ContextCompat.getColor(mService, R.color.colorPrimary);

        mNotificationManager = (NotificationManager) mService.getSystemService(Context.NOTIFICATION_SERVICE);

        String pkg = mService.getPackageName();
        // setPackage limits the Stop broadcast to this app, and FLAG_CANCEL_CURRENT cancels any
        // earlier PendingIntent with the same request code and Intent before creating this one.
        mStopIntent = PendingIntent.getBroadcast(mService, REQUEST_CODE,
                new Intent(ACTION_STOP).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);

        // Clears any notifications this app still has posted before a new one is started.
        mNotificationManager.cancelAll();
    }

    /**
     * Background constructor
     */
    public MediaNotificationManager(NotificationService service) throws RemoteException {
        // No session token is read here, so the controller callback never runs in this mode and
        // the notification changes only through start and stop.
        mNotificationService = service;

        mNotificationColor = ContextCompat.getColor(mNotificationService, R.color.colorPrimary);

        mNotificationManager = (NotificationManager) mNotificationService.getSystemService(Context.NOTIFICATION_SERVICE);

        String pkg = mNotificationService.getPackageName();
        mStopIntent = PendingIntent.getBroadcast(mNotificationService, REQUEST_CODE,
                new Intent(ACTION_STOP).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);

        mNotificationManager.cancelAll();
    }

    /**
     * Leave the foreground state while the notification is not started
     */
    private void setNotificationPlaybackState( NotificationCompat.Builder mBuilder ) {

        if ( !mStarted ) {
            if(mService != null) {
                mService.stopForeground( true );
            } else if (mNotificationService != null) {
                mNotificationService.stopForeground( true );
            }
        }

    }


    /**
     * Add actions for the notification
     */
    private int addActions(NotificationCompat.Builder notificationBuilder) {
        // Adds the Stop action only when PlayerService.sService exists and has a current playable;
        // the return value is 0 in every case.
        Playable playable = null;
        if (PlayerService.sService != null) {
            playable = PlayerService.sService.getmCurrentPlayable();

            if(playable != null) {
                notificationBuilder.addAction (new NotificationCompat.Action
                        ( R.drawable.cast_ic_notification_stop_live_stream, "Stop", mStopIntent ) );
            }
        }
        return 0;
    }


    /**
     * Create notification
     */
    private Notification createNotification() {
        // On Android O and later a notification posted to a channel that does not exist is not
        // shown, so the channel is ensured before the builder is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mService != null ? mService : mNotificationService, CHANNEL_ID);
        addActions(notificationBuilder);

        // When sService is null the builder is returned with only the channel and any actions set,
        // with no title, text or icon.
        if (PlayerService.sService != null) {
            PlayerService playerservice = PlayerService.sService;

            Playable playable = null;
            if (playerservice != null) {
                playable = playerservice.getmCurrentPlayable();
            }

            // Both SDK branches set the same fields; with a playable the content text is its name,
            // without one only the title is shown.
            if(playable != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    notificationBuilder.setTicker(playerservice.getString(R.string.TRANS_NOTIFICATION_RECORDING));
                    notificationBuilder.setOngoing(true);
                    notificationBuilder.setAutoCancel(false);
                    notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
                    notificationBuilder.setContentTitle(playerservice.getString(R.string.TRANS_NOTIFICATION_RECORDING));
                    notificationBuilder.setContentText(playable.getName());
                    // The final true makes the bar indeterminate, so the 100 and 0 are ignored and
                    // the bar just animates.
                    notificationBuilder.setProgress(100, 0, true);
                    notificationBuilder.setWhen(0);
                }else{
                    notificationBuilder.setTicker(playerservice.getString(R.string.TRANS_NOTIFICATION_RECORDING));
                    notificationBuilder.setOngoing(true);
                    notificationBuilder.setAutoCancel(false);
                    notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
                    notificationBuilder.setContentTitle(playerservice.getString(R.string.TRANS_NOTIFICATION_RECORDING));
                    notificationBuilder.setContentText(playable.getName());
                    notificationBuilder.setProgress(100, 0, true);
                    notificationBuilder.setWhen(0);
                }
            }else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    notificationBuilder.setTicker(playerservice.getString(R.string.TRANS_NOTIFICATION_RECORDING));
                    notificationBuilder.setOngoing(true);
                    notificationBuilder.setAutoCancel(false);
                    notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
                    notificationBuilder.setContentTitle(playerservice.getString(R.string.TRANS_NOTIFICATION_RECORDING));
                    notificationBuilder.setProgress(100, 0, true);
                    notificationBuilder.setWhen(0);
                }else{
                    notificationBuilder.setTicker(playerservice.getString(R.string.TRANS_NOTIFICATION_RECORDING));
                    notificationBuilder.setOngoing(true);
                    notificationBuilder.setAutoCancel(false);
                    notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
                    notificationBuilder.setContentTitle(playerservice.getString(R.string.TRANS_NOTIFICATION_RECORDING));
                    notificationBuilder.setProgress(100, 0, true);
                    notificationBuilder.setWhen(0);
                }

            }


        }

        return notificationBuilder.build();
    }

    /**
     * Notification channel creation on android O+
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // Channels persist once created, so creation is skipped when one with CHANNEL_ID already
        // exists; IMPORTANCE_LOW shows the notification without sound.
        if (mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            Context context = mService != null ? mService : mNotificationService;
            NotificationChannel notificationChannel = new NotificationChannel(
                    CHANNEL_ID,
                    context.getString(R.string.notification_channel),
                    NotificationManager.IMPORTANCE_LOW);

            notificationChannel.setDescription(context.getString(R.string.notification_channel_description));
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Create content intent for the notification
     */
    private PendingIntent createContentIntent(MediaDescriptionCompat description) {
        // Reads mService, so it can only work in PlayerService mode; FLAG_ACTIVITY_NEW_TASK is
        // needed because the Activity is launched from outside any Activity.
        Intent openUI = new Intent("com.braretec.iptv4all.NOTIFICATION_LAUNCH_ACTIVITY");
        openUI.addCategory(Intent.CATEGORY_DEFAULT);
        openUI.setPackage(mService.getPackageName());
        openUI.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return PendingIntent.getActivity(mService, REQUEST_CODE, openUI,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Update the sesson token
     */
    private void updateSessionToken() throws RemoteException {
        // Acts only when the token changes, from null to a value or to a different value; for
        // example old token A and fresh token B unregister the callback from A's controller, build
        // a controller for B and re-register if started.
        MediaSessionCompat.Token freshToken = mService.getSessionToken();

        if (mSessionToken == null && freshToken != null ||
                mSessionToken != null && !mSessionToken.equals(freshToken)) {
            if (mController != null) {
                // Unregistering first stops the old session from still triggering notification
                // rebuilds after the swap.
                mController.unregisterCallback(mCb);
            }

            mSessionToken = freshToken;

            if (mSessionToken != null) {
                mController = new MediaControllerCompat(mService, mSessionToken);
                mTransportControls = mController.getTransportControls();
                // Registers only while started, since startNotification registers the callback
                // itself when it starts.
                if (mStarted) {
                    mController.registerCallback(mCb);
                }
            }
        }
    }

    /**
     * Process Intent triggered action
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // ACTION_STOP uses only the record command helper and not mTransportControls, so it also
        // works in NotificationService mode where the controls are null; ACTION_BUFFERING maps to
        // pause.
        final String action = intent.getAction();
        switch (action) {
            case ACTION_PAUSE:
                mTransportControls.pause();
                break;
            case ACTION_PLAY:
                mTransportControls.play();
                break;
            case ACTION_NEXT:
                mTransportControls.skipToNext();
                break;
            case ACTION_PREV:
                mTransportControls.skipToPrevious();
                break;
            case ACTION_BUFFERING:
                mTransportControls.pause();
                break;
            case ACTION_FAVORITE:
                break;
            case ACTION_STOP:
                RecordServiceCommandHelper.issueRecordStopCommand(context);
                break;
            case ACTION_STOP_CASTING:
                mTransportControls.stop();
                // Playback is stopped through the session first, then the notification and
                // foreground state are removed.
                stopNotification();
                break;
            default:
                Log.w(TAG, "Unknown intent ignored. Action=" + action);
                break;
        }
    }

    /**
     * Start the notification
     */
    public void startNotification() {
        // Needs mController to be non-null, which holds only in PlayerService mode after a session
        // token was found; mStarted is set last, after the service has entered the foreground.
        Notification notification = createNotification();
        if (notification != null) {
            mController.registerCallback(mCb);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_STOP);
            mService.registerReceiver(this, filter);

            mService.startForeground(NOTIFICATION_ID, notification);
            mStarted = true;

        }
    }

    /**
     * Start the background notification
     */
    public void startNotification(NotificationService service) {

        // Unlike the session variant, no controller callback is registered, so this notification
        // is not rebuilt on playback changes.
        Notification notification = createNotification();
        if (notification != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_STOP);
            service.registerReceiver(this, filter);

            service.startForeground(NOTIFICATION_ID, notification);
            mStarted = true;

        }
    }

    /**
     * Stop the notification
     */
    public void stopNotification() {
        // mStarted is cleared before cleanup, so a second call does nothing even if the steps
        // below fail.
        if (mStarted) {
            mStarted = false;
            if (mController != null) {
                mController.unregisterCallback(mCb);
            }
            try {
                mNotificationManager.cancel(NOTIFICATION_ID);
                mService.unregisterReceiver(this);
            } catch (IllegalArgumentException ex) {
                // ignore if the receiver is not registered.
            }
            // Passing true also removes the notification, in case the cancel above was skipped by
            // the exception.
            mService.stopForeground(true);
        }
    }

    /**
     * Stop the background notification
     */
    public void stopNotification(NotificationService service) {
        // Must receive the same service given to startNotification(service), because the receiver
        // was registered on that Context and unregisterReceiver only finds it there.
        if (mStarted) {
            mStarted = false;
            if (mController != null) {
                mController.unregisterCallback(mCb);
            }
            try {
                mNotificationManager.cancel(NOTIFICATION_ID);
                service.unregisterReceiver(this);
            } catch (IllegalArgumentException ex) {
                // ignore if the receiver is not registered.
            }
            service.stopForeground(true);
        }
    }
}
