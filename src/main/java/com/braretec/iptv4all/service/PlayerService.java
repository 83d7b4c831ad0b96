/*
 * Runs playback for the app as a media browser service: it owns the media session, receives
 * commands and app broadcasts, drives a PlayerManager for local video or a Cast session for remote
 * playback, and turns player callbacks into one integer state that it broadcasts to the UI.
 * Commands arrive as intents whose action is CMD and go to mPlayback, a LocalPlayback or
 * CastPlayback that the Cast session listener swaps. open() releases the old player, queues the
 * stream address and asks PlayerServiceCommandHelper for a play-next command, while play() builds
 * the URI and starts either a PlayerManager or a Cast queue load. Callers share mPlaybackState (2
 * loading, 3 playing, 1 or 4 paused or stopped, 100 nothing to play), mCurrentPlayable and the
 * static sService. A delayed idle check is cleared on bind, start commands and playback start, and
 * is posted again after each start command or stop.
 */
package com.braretec.iptv4all.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.Surface;

import androidx.media.MediaBrowserServiceCompat;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.images.WebImage;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.activities.ChooseActivity;
import com.braretec.iptv4all.activities.LoadPlaylistActivityDialog;
import com.braretec.iptv4all.activities.MainActivity;
import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.db.object.Recording;
import com.braretec.iptv4all.db.object.TvChannel;
import com.braretec.iptv4all.db.object.XCLive;
import com.braretec.iptv4all.db.object.XCSerie;
import com.braretec.iptv4all.db.object.XCVOD;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.helpers.MediaNotificationManager;
import com.braretec.iptv4all.media.PlayerManager;
import com.braretec.iptv4all.model.Playable;
import com.braretec.iptv4all.playback.CastPlayback;
import com.braretec.iptv4all.playback.LocalPlayback;
import com.braretec.iptv4all.playback.Playback;
import com.braretec.iptv4all.playback.PlaybackManager;
import com.braretec.iptv4all.utils.Metadata;
import com.braretec.iptv4all.utils.ReachabilityTestTask;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Implements ExoPlayer's player and video-renderer listeners, PlaybackManager's service callback
 * and PlayerManager's state listener, so events from each of these reach this one object and are
 * folded into mPlaybackState. Most ExoPlayer callbacks below have empty bodies.
 */
public class PlayerService extends MediaBrowserServiceCompat implements
        VideoRendererEventListener,  Player.EventListener, PlaybackManager.PlaybackServiceCallback,  PlayerManager.PlayerStateListener{

    // The action of the incoming Intent indicating that it contains a command
    // to be executed (see {@link #onStartCommand})
    public static final String CMD = "NOTIFICATION_COMMAND";

    /**
     * Values of the CMD string extra; onStartCommand switches on them, and a value with no
     * matching case only re-arms the idle check.
     */
    public static final String CMD_OPEN = "OPEN";
    public static final String CMD_PLAY = "PLAY";
    public static final String CMD_PAUSE = "PAUSE";
    public static final String CMD_STOP = "STOP";
    public static final String CMD_PLAY_STOP = "PLAY_STOP";
    public static final String CMD_CLOSE = "CLOSE";
    public static final String CMD_FAVORITE = "FAVORITE";
    public static final String CMD_RECORD = "RECORD";
    public static final String CMD_TRANSCODE = "TRANSCODE";
    public static final String CMD_RECORD_STOP = "RECORD_STOP";
    public static final String CMD_RESTORE = "RESTORE";
    public static final String CMD_LOAD_PLAYLIST = "LOAD_PLAYLIST";

    public static final String CMD_ALARM = "ALARM";
    public static final String CMD_PLAY_NEXT = "PLAY_NEXT";
    public static final String CMD_SET_PLAYLIST = "SET_PLAYLIST";
    public static final String CMD_OPEN_LAST_RADIO = "OPEN_LAST_RADIO";
    public static final String CMD_RADIO_FROM_INTENT = "INTENT_RADIO";

    /**
     * Names the caller; onStartCommand passes it on to mPlayback.open and mPlayback.stop.
     */
    public static final String CMD_EXTRA_FROM = "EXTRA_FROM";

    /**
     * Both extras are read with getSerializableExtra and cast, so senders must put a Serializable
     * Playable and Playlist under these keys.
     */
    public static final String CMD_EXTRA_PLAYABLE = "EXTRA_PLAYABLE";
    public static final String CMD_EXTRA_PLAYLIST = "EXTRA_PLAYLIST";


    public static final String TAG = "PlayerService";

    /**
     * Delay in milliseconds before the delayed idle check runs
     */
    public static final int STOP_DELAY = 30000;

    // Extra on MediaSession that contains the Cast device name currently connected to
    public static final String EXTRA_CONNECTED_CAST = "com.devstudio.iptv4all" +
            ".CAST_NAME";
    public static final int NOTIFICATION_ID = 543;

    /**
     * Set by play() from the current playable; for a TvChannel the value is cut at the first "|"
     * before it becomes the URI.
     */
    public String streamurl;
    public String streammode;
    public static final int IDLE_DELAY = 30000;

    /**
     * URI handed to the player: a file URI for a Recording, a parsed URL for everything else.
     */
    public Uri mp4VideoUri;

    /**
     * One static meter shared by every data-source factory built with
     * buildDataSourceFactory(true).
     */
    public static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    // Our reference to the singleton MediaService
    public static PlayerService sService;
    public IMediaPlayer.OnPreparedListener mOnPreparedListener;
    // Whether or not a client is still bound to this service (if true, we won't stop ourselves when we're not playing)
    public boolean mServiceInUse;

    // Extras we put on a media session
    public Bundle mSessionExtras;

    // The Media Session we inform Android about
    public MediaSessionCompat mMediaSession;

    public MediaRouter mMediaRouter;
    // Our Notification Manager
    public MediaNotificationManager mMediaNotificationManager;

    // URLs queued for playback
    public Queue<String> mItemsToPlay = new LinkedList<>();


    /**
     * Set to true by onError and onPlayerError, and set back to false by any state change that
     * onPlayerStateChanged handles.
     */
    public boolean mPlayerErrorNoResults = false;
    // Last state reported through the media session
    public int mPlayerState = Player.STATE_IDLE;
    /**
     * Once set by the floating-view event, destroyPlayer stops the player but keeps the reference;
     * nothing here sets it back to false.
     */
    public boolean mIsFloatingView = false;


    /**
     * Cleared at the start of each play() and by destroyPlayer when the player is released.
     */
    public MediaSource videoSource;
    public LoopingMediaSource loopingSource;

    /**
     * A new PlayerManager is created on every local play(); destroyPlayer sets it to null unless
     * the floating view is active.
     */
    public PlayerManager player;

    /**
     * Only read and written through the getter and setter below.
     */
    public String recordFFMPEGCMD = null;
    public File mCurrentFileRecord = null;
    public boolean mIsSeekable = false;
    /**
     * Only read and written through ismCanUseRecord and setmCanUseRecord.
     */
    public boolean mCanUseRecord = true;

    // The Cast Session Manager for the connected Cast Session
    public SessionManager mCastSessionManager;
    // The Cast Session Manager Listener for the connected Cast Session
    public SessionManagerListener<CastSession> mCastSessionManagerListener;

    // Handler for the delayed idle check
    public DelayedStopHandler mDelayedStopHandler;

    // The playback engine (Cast/Local)
    public Playback mPlayback;
    // The manager for our playback
    public PlaybackManager mPlaybackManager;
    /**
     * Assigned in onCreate, so HTTP data-source factories need to be built after onCreate has run.
     */
    public String userAgent;

    // 2 = loading, 3 = playing, 1 and 4 = paused, 100 = nothing to play
    public int mPlaybackState = -1;

    public AsyncTask<List<Metadata>, List<Metadata>, List<Metadata>> mOtherUpdatesAsyncTask;

    // The current playable that's either playing locally or being played by a Cast device
    public Playable mCurrentPlayable;
    /**
     * Set through setmCurrentPlaylist, which also decides whether the playlist loading dialog is
     * opened.
     */
    public Playlist mCurrentPlaylist;
    // The url of the current stream
    public String mCurrentStream;


    @Override
    public void onPositionDiscontinuity(int reason) {

    }



    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /** Switches playback between local and Cast when a Cast session starts or ends */
    public class CastSessionManagerListener implements SessionManagerListener<CastSession> {

        /**
         * Constructed only in onCreate, and only when Play Services report success.
         */
        private CastSessionManagerListener() {
        }

        /**
         * Drops the device name, republishes the extras, returns to a LocalPlayback and hands it
         * to PlaybackManager with false, where onSessionStarted passes true.
         */
        @Override
        public void onSessionEnded(CastSession session, int error) {
            // setExtras publishes the bundle as it is at that moment, so the name has to be
            // removed first.
            mSessionExtras.remove(EXTRA_CONNECTED_CAST);
            mMediaSession.setExtras(mSessionExtras);
            mPlayback = new LocalPlayback(PlayerService.this);
            EventsHelper.sendEvent(PlayerService.this,"com.exampledev.mytvportugal.events.EVENT_CAST_SESSION_UPDATE");
            mPlaybackManager.switchToPlayback(mPlayback, false);
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {

        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {

        }

        @Override
        public void onSessionStarting(CastSession session) {

        }

        /**
         * Local playback is stopped before the CastPlayback is built and swapped in, so the two
         * never play together.
         */
        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            /* As soon as we start, stop the local playback, since we will use the cast player */

            mSessionExtras.putString(EXTRA_CONNECTED_CAST, session.getCastDevice().getFriendlyName());
            // Passes an empty caller name.
            mPlayback.stop(false, "");
            mPlayback = new CastPlayback(PlayerService.this, mMediaSession, PlayerService .this);
            EventsHelper.sendEvent(PlayerService.this,"com.exampledev.mytvportugal.events.EVENT_CAST_SESSION_UPDATE");
            mPlaybackManager.switchToPlayback(mPlayback, true);
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {

        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {

        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {

        }

        /**
         * The Cast framework reports ending before ended, so the position is saved from the
         * outgoing playback before onSessionEnded replaces it.
         */
        @Override
        public void onSessionEnding(CastSession session) {
            mPlaybackManager.getPlayback().updateLastKnownStreamPosition();
        }
    }

    /**
     * true shares BANDWIDTH_METER; false passes null, so the factories get no meter.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // DefaultDataSourceFactory serves file, asset and content URIs itself and delegates
        // http(s) to the HTTP factory, with the same meter on both paths.
        return new DefaultDataSourceFactory(this, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // Every HTTP request sends userAgent as its User-Agent header.
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    /**
     * Stores the manager in mMediaNotificationManager before starting it; a RemoteException from
     * the constructor becomes an IllegalStateException, so the service fails rather than going on
     * without a notification.
     */
    private void startNotification() {
        MediaNotificationManager manager;
        try {
            manager = new MediaNotificationManager(this);
            mMediaNotificationManager = manager;
        } catch (RemoteException e) {
            throw new IllegalStateException("Could not create a MediaNotificationManager", e);
        }
        if (manager != null) {
            manager.startNotification();
        }
    }

    /**
     * Leaves the foreground and removes the notification (true), then counts down STOP_DELAY,
     * 30000 ms or 30 s, to the idle check.
     */
    private void gotoIdleState() {
        // Removing pending messages first leaves a single check queued; calling again restarts the
        // 30 s window rather than stacking checks.
        mDelayedStopHandler.removeCallbacksAndMessages(null);

        Message message = mDelayedStopHandler.obtainMessage();
        mDelayedStopHandler.sendMessageDelayed(message, STOP_DELAY);
        stopForeground(true);
    }

    /**
     * Sends the current item to the connected Cast device as a one-item queue starting at index 0
     * with repeat off; it assumes a Cast session exists, as it does when mPlayback is a
     * CastPlayback.
     */
    private void loadMedia() throws JSONException {

        MediaMetadataCompat metadata = null;

        if(getmCurrentPlayable() != null) {
            metadata = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(getmCurrentPlayable().getName()))
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, getmCurrentPlayable().getName())
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, getmCurrentPlayable().getSigla())
                    .build();
        } else {
                // With no current playable only a welcome title is built, though
                // buildMediaQueueItem still reads the current playable.
                metadata = new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, "Welcome to iptv4All")
                        .build();
        }

        // Attached to the load request as custom data, with item_id 0 for the single queued item.
        JSONObject customData = new JSONObject();
        customData.put("item_id", 0);

        MediaQueueItem item = buildMediaQueueItem(metadata);
        mCastSessionManager.getCurrentCastSession().getRemoteMediaClient()
                .queueLoad(new MediaQueueItem[]{item}, 0, MediaStatus.REPEAT_MODE_REPEAT_OFF, customData);
    }

    /**
     * Builds the Cast item from the current playable: its name as title, its image URL as artwork
     * and its URL as content id, as a buffered stream with content type video/mp4 for every item.
     * It needs a non-null current playable.
     */
    private MediaQueueItem buildMediaQueueItem(MediaMetadataCompat metadata) {
        com.google.android.gms.cast.MediaMetadata videoMetadata =
                new com.google.android.gms.cast.MediaMetadata(com.google.android.gms.cast.MediaMetadata.MEDIA_TYPE_MOVIE);

        videoMetadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_TITLE,
                getmCurrentPlayable().getName());
        videoMetadata.addImage(new WebImage(Uri.parse(getmCurrentPlayable().getImage_url())));

        MediaInfo mediaInfo = new MediaInfo.Builder(getmCurrentPlayable().getUrl())
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("video/mp4")
                .setMetadata(videoMetadata)
                .build();


        return new MediaQueueItem.Builder(mediaInfo).build();
    }


    /**
     * Binder for clients in the same process; onBind returns it so they can call getService and
     * use the service's methods directly.
     */
    public class Binder extends android.os.Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }
    public Binder mBinder = new Binder();


    /**
     * Synchronized entry point that delegates to stop(); the caller name is not used for anything
     * else.
     */
    public synchronized void stop(String from){
        stop();
    }

    /**
     * Always returns -1.
     */
    public long getmPlayerCurrentPosition()
    {
        return -1;
    }

    /**
     * Clears the queue first so that onUnbind no longer keeps the service alive for it, releases
     * the player, records state 4 and broadcasts it. stopForeground(false) keeps the notification
     * visible.
     */
    public void stop(){
        mItemsToPlay.clear();
        destroyPlayer();
        mPlaybackState = 4;
        EventsHelper.sendEvent(getApplicationContext(),"com.exampledev.mytvportugal.events.EVENT_STOP_PLAYER2");
        stopForeground(false); //do not remove current notification
    }

    public void resume(){

    }

    /**
     * Only acts on local playback; when mPlayback is a CastPlayback nothing happens here. State 1
     * is set as soon as the player is paused.
     */
    public void pause(){
        if (!(mPlayback instanceof CastPlayback)) {
            if(player != null)
            {
                player.pause();
                mPlaybackState = 1;
                EventsHelper.sendEvent(this,"com.exampledev.mytvportugal.events.PLAYER_STATE_CHANGE");
            }
        }
    }

    /**
     * State 3 is set right away rather than waiting for PlayerManager's onPlay callback.
     */
    public void restore(){
        if(player != null)
        {
            player.start();
            mPlaybackState = 3;
            EventsHelper.sendEvent(this,"com.exampledev.mytvportugal.events.PLAYER_STATE_CHANGE");
        }
    }

    /**
     * Derives the URI from the current playable, then either loads it into the Cast session or
     * starts a new local PlayerManager.
     */
    public void play() {
        if(mCurrentPlayable != null) {
            // If there is no current playable, the streamurl left from an earlier call is used
            // again.
            streamurl = mCurrentPlayable.getUrl();
        }

        if(streamurl != null) {
            if (mCurrentPlayable instanceof Recording) {
                mp4VideoUri = Uri.fromFile(new File(streamurl));
            } else if (mCurrentPlayable instanceof TvChannel) {

                // Only the part before "|" is the stream address
                if (streamurl.contains("|")) {
                    List<String> stringList = Arrays.asList(streamurl.split("\\|"));
                    if (stringList.size() >= 2) {
                        streamurl = stringList.get(0);
                    }
                }
                mp4VideoUri = Uri.parse(streamurl);
            } else {
                mp4VideoUri = Uri.parse(streamurl);
            }
        }

        videoSource = null;

        // On Cast, loadMedia loads the current item into the Cast session; a JSONException is
        // dropped and the state stays unchanged.
        if (mPlayback instanceof CastPlayback) {
            try {
                loadMedia();
                // State 2 is only set if loadMedia returns without throwing.
                mPlaybackState = 2;
            } catch (JSONException e) {
            }
        } else {
            // The local player is built on MainActivity.instance; if that is null, no player is
            // created and the state does not change.
            if(MainActivity.instance != null) {
                // The field is replaced without stopping the old player, so the previous one must
                // already be released through destroyPlayer, as open() and stop() do.
                player = new PlayerManager(MainActivity.instance);
                player.setFullScreenOnly(false);
                player.setScaleType("fillParent");
                player.playInFullScreen(false);
                player.setPlayerStateListener(this);
                // Needs mp4VideoUri to be set, either from this call or an earlier one, since
                // toString is called on it.
                player.play(mp4VideoUri.toString());
                // State 2 (loading) lasts until PlayerManager reports onPlay, which sets 3.
                mPlaybackState = 2;
            }

        }
    }

    /**
     * Holds the service monitor, the same one as destroyPlayer and stop(String). The player is
     * released before the null check, so open(null) stops playback but leaves mCurrentPlayable as
     * it was.
     */
    public void open(Playable playable){

        synchronized (this) {
            String itemToOpen = null;

            destroyPlayer();

            if(playable == null) return;
            mCurrentPlayable = playable;
            // Clears the stream address so nothing left from the previous item survives.
            mCurrentStream = null;
            if(playable instanceof TvChannel) {
                itemToOpen = playable.getUrl();
            }else {
                itemToOpen = playable.getUrl();
            }

            // A null or empty URL skips the queue and ends in state 100, "nothing to play".
            if(itemToOpen != null && !itemToOpen.isEmpty()) {
                // Same rule as in play(): only the part before "|" is kept, and only when there
                // are at least two non-empty parts.
                if (itemToOpen.contains("|")) {
                    List<String> stringList = Arrays.asList(itemToOpen.split("\\|"));
                    if (stringList.size() >= 2) {
                        itemToOpen = stringList.get(0);
                    }
                }

                // After open() the queue holds exactly this one address, which keeps onUnbind from
                // stopping the service.
                mItemsToPlay.clear();
                mItemsToPlay.add(itemToOpen);

                // Both listener outcomes are empty, so playback goes ahead whatever the
                // reachability result is.
                ReachabilityTestTask reachabilityTestTask = new ReachabilityTestTask(new ReachabilityTestTask.ReachabilityListener() {
                    @Override
                    public void onFalse() {
                    }

                    @Override
                    public void onTrue() {
                    }
                });
                // The thread-pool executor lets the test run alongside other AsyncTasks instead of
                // waiting in the default serial queue.
                reachabilityTestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                PlayerServiceCommandHelper.issuePlayNextCommand(this);
            } else {
                destroyPlayer();
                // 100 is the code for "nothing to play"; it is broadcast so the UI can show that.
                mPlaybackState = 100;
                EventsHelper.sendEvent(this, "com.exampledev.mytvportugal.events.PLAYER_STATE_CHANGE");
            }
        }
    }


    /**
     * These checks read mPlaybackState codes only, not the player itself.
     */
    public boolean isLoading() {
        return mPlaybackState == 2;
    }

    public boolean isPlaying() {
        return mPlaybackState == 3;
    }

    /**
     * isPaused and isStoped return the same thing: true for code 1 and for code 4.
     */
    public boolean isPaused() {
        return mPlaybackState == 4 || mPlaybackState == 1;
    }

    public boolean isStoped() {
        return mPlaybackState == 4 || mPlaybackState == 1;
    }


    /**
     * Registered in onCreate for five actions and unregistered in onDestroy;
     * PLAYER_CHANGE_ORIENTATION is registered but falls into the default case.
     */
    public final BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or action is ignored without doing anything.
            String action = intent != null ? intent.getAction() : null;
            Bundle data = intent != null ? intent.getExtras() : null;
            if (action == null) return;
            switch (action) {
                case "com.exampledev.mytvportugal.events.STOP_PLAYER":
                    destroyPlayer();
                    break;

                case "com.exampledev.mytvportugal.events.FAVORITE_UPDATE":
                    updateFavorite();
                    break;

                case "com.exampledev.mytvportugal.events.PLAYER_GET_PLAYER":
                    // Answers a state request by rebroadcasting the state-change event, whatever
                    // the error flag is.
                    if(!mPlayerErrorNoResults) {
                        EventsHelper.sendEvent(getApplicationContext(), "com.exampledev.mytvportugal.events.PLAYER_STATE_CHANGE");
                    } else {
                        if(mPlayerErrorNoResults){
                            EventsHelper.sendEvent(getApplicationContext(), "com.exampledev.mytvportugal.events.PLAYER_STATE_CHANGE");
                        }
                    }
                    break;

                case "com.exampledev.mytvportugal.events.FLOATING_VIEW_START_ACTIVITY":
                    // Set before the activity starts so that destroyPlayer keeps the player alive
                    // from now on.
                    mIsFloatingView = true;
                    Intent intentActivity = new Intent(getApplicationContext(), ChooseActivity.class);
                    // NEW_TASK is needed when a Service starts an activity; CLEAR_TOP reuses an
                    // existing ChooseActivity in the task.
                    intentActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentActivity.putExtra("Floating_view", "true");
                    // The cast means every Playable implementation must also be Serializable, or
                    // this line throws ClassCastException.
                    intentActivity.putExtra("Playable", (Serializable) mCurrentPlayable);
                    startActivity(intentActivity);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Maps player events to state codes: (true, READY) gives 3 and (true, BUFFERING) gives 2; any
     * other state with playWhenReady true is ignored; playWhenReady false always gives 4. For
     * example, onComplete arrives as (false, ENDED) and records 4.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady,  int playbackState) {
        Log.v(TAG, "Listener-onPlayerStateChanged..." + playbackState);

        final Bundle bundle = new Bundle();
        // Both flags are false when a player exists; otherwise the bundle goes out empty.
        if(player != null) {
            bundle.putBoolean("seekable", false);
            bundle.putBoolean("dynamic", false);
        }
        if(playWhenReady && playbackState == Player.STATE_READY){
            mPlayerErrorNoResults = false;
            mPlaybackState = 3;
            EventsHelper.sendEvent(this,"com.exampledev.mytvportugal.events.PLAYER_STATE_CHANGE",bundle);
        }
        else if(playWhenReady) {

            if(playbackState == Player.STATE_BUFFERING){
                mPlayerErrorNoResults = false;
                mPlaybackState = 2;
                EventsHelper.sendEvent(this,"com.exampledev.mytvportugal.events.PLAYER_STATE_CHANGE",bundle);
            }
        }
        else{
            mPlayerErrorNoResults = false;
            mPlaybackState = 4;
            EventsHelper.sendEvent(this,"com.exampledev.mytvportugal.events.PLAYER_STATE_CHANGE",bundle);

        }
    }

    /**
     * Stops the player but keeps the reference, and leaves mPlaybackState unchanged; only the
     * error flag and the PLAYER_ERROR broadcast report the failure.
     */
    @Override
    public void onError() {
        mPlayerErrorNoResults = true;
        if (player != null) player.stop();
        EventsHelper.sendEvent(this, "com.exampledev.mytvportugal.events.PLAYER_ERROR");
    }

    /**
     * The three PlayerManager callbacks go through the ExoPlayer state mapping, so onComplete
     * gives 4, onLoading 2 and onPlay 3.
     */
    @Override
    public void onComplete() {
        onPlayerStateChanged(false, Player.STATE_ENDED);
    }

    @Override
    public void onLoading() {
        onPlayerStateChanged(true, Player.STATE_BUFFERING);
    }

    @Override
    public void onPlay() {
        onPlayerStateChanged(true, Player.STATE_READY);
    }

    @Override
    public void onNotificationRequired() {
    }

    public Playlist getmCurrentPlaylist() {
        return mCurrentPlaylist;
    }

    public String getRecordFFMPEGCMD() {
        return recordFFMPEGCMD;
    }

    public void setRecordFFMPEGCMD(String recordFFMPEGCMD) {
        this.recordFFMPEGCMD = recordFFMPEGCMD;
    }

    /**
     * Changes the code without broadcasting, so listeners hear of it only at the next state event.
     */
    public void setmPlaybackState(int state){
        this.mPlaybackState = state;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener mOnPreparedListener) {
        this.mOnPreparedListener = mOnPreparedListener;
    }

    /**
     * Outside floating-view mode the player is stopped and dropped, and the second check then
     * finds null. In floating-view mode the player is only stopped and kept for the floating UI.
     */
    public synchronized void destroyPlayer(){
        if(player != null){
            if(!mIsFloatingView) {
                videoSource = null;
                player.stop();
                player = null;
            }
        }
        if(player != null) {
            player.stop();
        }
    }

    public boolean ismCanUseRecord() {
        return mCanUseRecord;
    }

    public void setmCanUseRecord(boolean mCanUseRecord) {
        this.mCanUseRecord = mCanUseRecord;
    }

    @Override
    public void onPlaybackStart() {
        // Activates the session and cancels any pending idle check; startService keeps the service
        // running after clients unbind.
        mMediaSession.setActive(true);

        mDelayedStopHandler.removeCallbacksAndMessages(null);

        // The service needs to continue running even after the bound client (usually our MediaBrowserCompat)
        // unbinds in order to continue playback
        startService(new Intent(getApplicationContext(), PlayerService.class));
    }

    /**
     * Called when playback stops
     */
    @Override
    public void onPlaybackStop() {
        // When playback stops, we post a delayed message to ourselves.  If someone starts playback again
        // within that timeframe, we remove such a message (ie: in onPlaybackStart).

        if(!isPlaying() && !isLoading()) {

            // Only when mPlaybackState is neither playing nor loading; otherwise a stop report
            // from PlaybackManager changes nothing here.
            mMediaSession.setActive(false);

            mDelayedStopHandler.removeCallbacksAndMessages(null);
            // Posts the idle check again, 30 s from now; onPlaybackStart removes it if playback
            // resumes in time.
            mDelayedStopHandler.sendEmptyMessageDelayed(0, STOP_DELAY);
            // false keeps the notification while leaving the foreground state.
            stopForeground(false);
        }
    }

    /**
     * Called from {@link PlaybackManager} to update playback state
     */
    @Override
    public void onPlaybackStateUpdated(PlaybackStateCompat newState) {
        // Publishes the state to session controllers and caches its state constant in
        // mPlayerState, which is separate from the mPlaybackState codes.
        mMediaSession.setPlaybackState(newState);
        mPlayerState = newState.getState();
    }

    /**
     * Returning null from onGetRoot refuses every media browser connection, so clients use the
     * local Binder instead.
     */
    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        return null;
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // A newly bound client cancels the idle check, and the state broadcast lets it sync with
        // current playback.
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        mServiceInUse = true;
        EventsHelper.sendEvent(this,"com.exampledev.mytvportugal.events.PLAYER_STATE_CHANGE");

        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        mServiceInUse = true;
    }



    /**
     * Always returns true, so later binds go through onRebind. The service survives the unbind
     * while playing (code 3) or while the queue holds an address; otherwise it releases the player
     * and stops itself.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        mServiceInUse = false;
        Log.e(PlayerService.class.getName(), "service unbound!");
        if (isPlaying()) {

            Log.e(PlayerService.class.getName(), "not stoping self! isPlaying() || mPausedByTransientLossOfFocus");
            return true;
        } else if (mItemsToPlay != null && !mItemsToPlay.isEmpty()) {

            Log.e(PlayerService.class.getName(), "not stoping self! (mItemsToPlay != null && !mItemsToPlay.isEmpty()) || mMediaplayerHandler.hasMessages(TRACK_ENDED)");
            return true;
        }

        // No active playback, so go ahead and stop the service right now
        Log.e(PlayerService.class.getName(), "stoping self!");
        destroyPlayer();
        stopSelf();
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Published first so that DelayedStopHandler and other classes can reach the running
        // instance.
        sService = PlayerService.this;

        // Created before anything that might post to it; it binds to the Looper of the thread
        // running onCreate.
        mDelayedStopHandler = new DelayedStopHandler(this);

        String[] events_to_register = new String[]{
                "com.exampledev.mytvportugal.events.STOP_PLAYER",
                "com.exampledev.mytvportugal.events.FAVORITE_UPDATE",
                "com.exampledev.mytvportugal.events.PLAYER_CHANGE_ORIENTATION",
                "com.exampledev.mytvportugal.events.PLAYER_GET_PLAYER",
                "com.exampledev.mytvportugal.events.FLOATING_VIEW_START_ACTIVITY",
        };

        EventsHelper.registerReceiver(this, mEventReceiver, events_to_register);

        mMediaSession = new MediaSessionCompat(this, "MediaService");
        // Media browser clients need the session token, so it is set as soon as the session
        // exists.
        setSessionToken(mMediaSession.getSessionToken());

        mPlayback = new LocalPlayback(this);
        // PlaybackManager needs the session and the playback, so it is built after both; its
        // session callback is only attached after that.
        mPlaybackManager = new PlaybackManager(this, getResources(), mPlayback, this, mMediaSession);

        mMediaSession.setCallback(mPlaybackManager.getMediaSessionCallback());
        mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        if (!mMediaSession.isActive())
            mMediaSession.setActive(true);

        mSessionExtras = new Bundle();
        mMediaSession.setExtras(mSessionExtras);

        // Desktop-browser User-Agent string used by every HTTP data source built here.
        userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.12; rv:61.0) Gecko/20100101 Firefox/61.0";

        //Cast Init
        int playServicesAvailable =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        // Cast is only wired up when Play Services are available; any exception from CastContext
        // is printed and leaves mCastSessionManager null, which onDestroy checks for.
        if (playServicesAvailable == ConnectionResult.SUCCESS) {
            try {
                mCastSessionManager = CastContext.getSharedInstance(this).getSessionManager();
                mCastSessionManagerListener = new CastSessionManagerListener();
                mCastSessionManager.addSessionManagerListener(mCastSessionManagerListener,
                        CastSession.class);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Loads the ijkplayer native libraries with the default loader (null) before any ijk
        // player can be built.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    /**
     * Clears the idle check, runs the command, then posts a new 30 s check. START_NOT_STICKY means
     * the system does not recreate the service after killing it.
     */
    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {

        mDelayedStopHandler.removeCallbacksAndMessages(null);
        if (startIntent != null) {
            String action = startIntent.getAction();
            if (action != null && action.equals(CMD)) {
                String command = startIntent.getStringExtra(CMD);
                String command_from  = startIntent.getStringExtra(CMD_EXTRA_FROM);

                Playable command_playable = (Playable) startIntent.getSerializableExtra(CMD_EXTRA_PLAYABLE);
                Playlist command_playlist = (Playlist) startIntent.getSerializableExtra(CMD_EXTRA_PLAYLIST);

                // Switching on a null String throws NullPointerException, so a CMD intent must
                // carry the command extra.
                switch (command) {
                    case CMD_SET_PLAYLIST:
                        if(command_playlist != null ) {
                            // A playlist never loaded yet (no update time) is loaded as a new one.
                            setmCurrentPlaylist(command_playlist,command_playlist.getUpdatedAt() == null);
                        }
                        break;
                    case CMD_PLAY_NEXT:
                        mPlayback.play();
                        break;

                    case CMD_OPEN:
                        if(command_playable != null) {
                            setmCurrentPlayable(command_playable);
                        }
                        // Runs even when no playable was sent; only the stored current playable is
                        // guarded by the null check.
                        mPlayback.open(command_playable, command_from);
                        break;

                    case CMD_PLAY:
                        // Play and pause are only forwarded once a current playable exists.
                        if (mCurrentPlayable != null) {
                            mPlayback.play();
                        }
                        break;

                    case CMD_PAUSE:
                        if (mCurrentPlayable != null) {
                            mPlayback.pause();
                        }
                        break;

                    case CMD_STOP:
                        mPlayback.stop(false, command_from);
                        break;
                    case CMD_CLOSE:
                        mPlayback.stop(false, command_from);
                        break;

                    case CMD_RESTORE:
                        mPlayback.restore();
                        break;

                    case CMD_TRANSCODE:
                        break;
                }
            }
        }

        mDelayedStopHandler.removeCallbacksAndMessages(null);
        // Each start command restarts the idle countdown from zero.
        Message message = mDelayedStopHandler.obtainMessage();
        mDelayedStopHandler.sendMessageDelayed(message, STOP_DELAY);
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver, drops pending checks, detaches the Cast listener and releases
        // the session; sService is cleared last so other code sees no service.
        super.onDestroy();
        EventsHelper.unregisterReceiver(this, mEventReceiver);
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        if (mCastSessionManager != null) {
            mCastSessionManager.removeSessionManagerListener(mCastSessionManagerListener, CastSession.class);
        }
        mMediaSession.release();
        sService = null;
        stopSelf();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the user removes the app's task, playback is released, STOP_APP is broadcast and
        // the service stops itself.
        super.onTaskRemoved(rootIntent);

        destroyPlayer();

        EventsHelper.sendEvent(this,"com.exampledev.mytvportugal.events.STOP_APP");
        stopSelf();

    }

    public Playback getmPlayback() { return mPlayback; }

    /**
     * Static class holding the service as a field. handleMessage returns at once while
     * ChooseActivity is running or while the service reports playing or loading, and otherwise
     * only logs.
     */
    public static class DelayedStopHandler extends Handler {
        public final PlayerService mMediaService;

        public DelayedStopHandler(PlayerService service) {
            mMediaService = service;
        }

        @Override
        public void handleMessage(Message msg) {
            // Check again to make sure nothing is playing right now
            if(ChooseActivity.isRunningChooseActivity){
                return;
            }
            // Reads the static sService, not mMediaService, so a null sService after onDestroy
            // skips the check and goes straight to the log line.
            if ((sService != null && (sService.isPlaying() || sService.isLoading()))){
                return;
             }
            Log.e(PlayerService.DelayedStopHandler.class.getName(), "DelayedStopHandler stoping self!");
        }
    }


    public Playable getmCurrentPlayable() {
        return mCurrentPlayable;
    }

    public void setmCurrentPlayable(Playable mCurrentPlayable) {
        this.mCurrentPlayable = mCurrentPlayable;
    }

    public int getPlayerState() {
        return mPlayerState;
    }

    /**
     * Stores the playlist and then decides at once whether a reload dialog has to be shown.
     */
    public void setmCurrentPlaylist(Playlist mCurrentPlaylist, boolean new_playlist) {
        this.mCurrentPlaylist = mCurrentPlaylist;
        onUpdatePlaylist(new_playlist);
    }

    public void setmPlayerState(int mPlayerState) {
        this.mPlayerState = mPlayerState;
    }

    /**
     * A new playlist always opens the loading dialog with playlist_new. Otherwise the dialog opens
     * only when the stored update time is older than the configured hours, default "6".
     */
    public void onUpdatePlaylist(boolean new_playlist) {
        if(new_playlist){
            Intent intentpassedlist = new Intent(this, LoadPlaylistActivityDialog.class);
            intentpassedlist.putExtra("playlist_new", true);
            intentpassedlist.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentpassedlist); //open LoadPlaylist dialog
        } else if(mCurrentPlaylist != null){
            Long last_update = mCurrentPlaylist.getUpdatedAt();
            if(last_update != null) {
                // getUpdatedAt is compared in seconds, so it must hold epoch seconds like now.
                long now = System.currentTimeMillis() / 1000;
                String override_delayed_update_time = Preferences.getStringSetting(R.string.pref_key_playlist_update_time, "6");
                if(override_delayed_update_time != null){
                    // setting is in hours
                    long timediff = Integer.parseInt(override_delayed_update_time) * 60 * 60;
                    // Math.abs also counts a timestamp in the future as age, so a clock skew of
                    // more than the threshold triggers a reload too.
                    long nowCompare = Math.abs(now - last_update.longValue());

                    if (nowCompare > timediff) {
                        Intent intentpassedlist = new Intent(this, LoadPlaylistActivityDialog.class);
                        intentpassedlist.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentpassedlist); //open LoadPlaylist dialog
                    }
                }
            }
        }

    }


    /**
     * Reloads the current item from the database by id so that changes such as the favorite flag
     * show up. Only the four listed types are reloaded, and a null lookup keeps the old object.
     */
    public void updateFavorite(){
        if(getmCurrentPlayable() instanceof TvChannel) {
            Playable playable = TvChannel.getById(MyApplication.getInstance().getDaoSession(), ((TvChannel) getmCurrentPlayable()).getId());
            if(playable != null) {
                setmCurrentPlayable(playable);
            }
        } else if(getmCurrentPlayable() instanceof XCLive){
            Playable playable = XCLive.getById(MyApplication.getInstance().getDaoSession(), ((XCLive) getmCurrentPlayable()).getId());
            if(playable != null) {
                setmCurrentPlayable(playable);
            }
        }
        else if(getmCurrentPlayable() instanceof XCVOD){
            Playable playable = XCVOD.getById(MyApplication.getInstance().getDaoSession(), ((XCVOD) getmCurrentPlayable()).getId());
            if(playable != null) {
                setmCurrentPlayable(playable);
            }
        }
        else if(getmCurrentPlayable() instanceof XCSerie){
            Playable playable = XCSerie.getById(MyApplication.getInstance().getDaoSession(), ((XCSerie) getmCurrentPlayable()).getId());
            if(playable != null) {
                setmCurrentPlayable(playable);
            }
        }
    }


    //Exoplayer methods
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }


    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }


    @Override
    public void onRepeatModeChanged(@Player.RepeatMode int repeatMode) {
        Log.v(TAG, "Listener-onRepeatModeChanged...");
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onSeekProcessed() {
    }

    /**
     * Sets the error flag; for source, renderer and unexpected errors it stops the player and
     * broadcasts PLAYER_ERROR. These cases call player.stop() without a null check, so the player
     * must exist.
     */
    @Override
    public void onPlayerError(ExoPlaybackException e) {

        Log.v(TAG, "Listener-onPlayerError...");
        mPlayerErrorNoResults = true;
        switch (e.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                player.stop();
                EventsHelper.sendEvent(this, "com.exampledev.mytvportugal.events.PLAYER_ERROR");
                e.getSourceException().getMessage();
                break;
            case ExoPlaybackException.TYPE_RENDERER:
                player.stop();
                EventsHelper.sendEvent(this, "com.exampledev.mytvportugal.events.PLAYER_ERROR");
                // Renderer error.
                e.getRendererException().getMessage();
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                player.stop();
                EventsHelper.sendEvent(this, "com.exampledev.mytvportugal.events.PLAYER_ERROR");
                // Unexpected runtime error.
                e.getUnexpectedException().getMessage();
                break;
        }
    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {
    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {
    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {
    }
}
