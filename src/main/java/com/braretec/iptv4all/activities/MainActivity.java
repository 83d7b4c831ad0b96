/*
 * Runs the player screen. It binds to the player service in onCreate and then reads the service
 * through the static PlayerService.sService. From that service it takes the current item for the
 * header, the favorite button, a programs pager for live items and a side list of items from the
 * same playlist, which an AsyncTaskLoader fills. Tapping a list item zaps by swapping the
 * service's item and issuing an open command. Broadcasts through EventsHelper drive the spinner,
 * error, cast, recording and picture-in-picture views. The receiver is registered in onStart and
 * removed in onStop, except while playback has been handed to the floating window.
 */
package com.braretec.iptv4all.activities;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Rational;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.BannerView;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.NavigationManager;
import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.RecyclerViewClickListener;
import com.braretec.iptv4all.adapter.ChannelsAdapter;
import com.braretec.iptv4all.appodeal.AppoDealAdManager;
import com.braretec.iptv4all.db.object.TvChannel;
import com.braretec.iptv4all.db.object.XCLive;
import com.braretec.iptv4all.db.object.XCSerie;
import com.braretec.iptv4all.db.object.XCVOD;
import com.braretec.iptv4all.fragments.player.ProgramsPagerFragment;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.model.Playable;
import com.braretec.iptv4all.playback.CastPlayback;
import com.braretec.iptv4all.playback.Playback;
import com.braretec.iptv4all.service.PlayerService;
import com.braretec.iptv4all.service.PlayerServiceCommandHelper;
import com.braretec.iptv4all.service.FloatingWidgetShowService;
import com.braretec.iptv4all.service.RecordServiceCommandHelper;
import com.braretec.iptv4all.utils.ExtendedTimeBar;
import com.braretec.iptv4all.utils.ItemOffsetDecoration;
import com.braretec.iptv4all.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own service connection, whose callbacks are empty, and its own loader
 * callbacks for the side list. It is also the click listener for the minimize, favorite, restart
 * and record buttons, and onClick tells them apart by view id.
 */
public class MainActivity extends AppCompatActivity implements ServiceConnection, LoaderManager.LoaderCallbacks<List<Playable>>, View.OnClickListener {
    public static final String TAG = "MainActivity";
    /**
     * Request codes for the picture-in-picture PendingIntents built in
     * updatePictureInPictureActions, one per action, so the play and pause intents stay distinct.
     */
    public static final int REQUEST_PLAY = 1;
    public static final int REQUEST_PAUSE = 2;
    /**
     * Request code for the overlay settings screen opened by RuntimePermissionForUser;
     * onActivityResult matches it to retry showFloatingView.
     */
    public static final int SYSTEM_ALERT_WINDOW_PERMISSION = 7;
    /**
     * Broadcast action sent by the picture-in-picture action item and filtered by mPIPReceiver;
     * EXTRA_CONTROL_TYPE carries CONTROL_TYPE_PLAY or CONTROL_TYPE_PAUSE, and any other value is
     * ignored.
     */
    public static final String ACTION_MEDIA_CONTROL = "media_control";
    public static final String EXTRA_CONTROL_TYPE = "control_type";
    public static final int CONTROL_TYPE_PLAY = 1;
    public static final int CONTROL_TYPE_PAUSE = 2;
    /**
     * Intent actions for deep links; both name keys share the same extra key, so a channel and a
     * livecam deep link read their name the same way.
     */
    public static final String ACTION_DEEP_LINK_CHANNEL = "deep_link_channel";
    public static final String ACTION_DEEP_LINK_CHANNEL_NAME = "name";
    public static final String ACTION_DEEP_LINK_LIVECAM = "deep_link_livecam";
    public static final String ACTION_DEEP_LINK_LIVECAM_NAME = "name";
    /**
     * Id of the side-list loader; onCreate also starts a loader with id 1 for a channel deep link,
     * and onCreateLoader builds the same loader for either id.
     */
    public static final int LOADER_ID = 5;
    /**
     * Set only in onCreate, when a channel deep link carries a non-empty name; the type is 1 for
     * that case.
     */
    public String mDeepLinkPlayable;
    public int mDeepLinkType;
    /**
     * Copied from the service in SetupActivity and on EVENT_PLAYER_PLAYABLE_CHANGE. The loader
     * reads it on its background thread to choose the list query, and the record methods do
     * nothing while it is null.
     */
    public Playable mCurrentPlayable;
    /**
     * Null until setupFavorite sees one of its four supported item types; while null, a tap on the
     * favorite button does nothing.
     */
    public Boolean mIsFavorite;
    public CastContext mCastContext;
    // Cast Context and custom views
    public MediaRouteButton mMediaRouteButton;
    public ImageButton mShowChannels;
    public RecyclerView landscapeRvItems;
    public DrawerLayout mDrawerLayout;
    // Common views
    public FrameLayout programsContainer;
    /**
     * Set from the current item's getSigla in SetupActivity whenever an item is known.
     */
    public String channelSigla;
    public TextView mTVHeaderName;
    public String streammode;
    public BannerView mBanner;
    public FrameLayout noprogramsContainer;
    public ProgressBar mProgressBar;
    public LinearLayout mNoiseIView;
    public TextView mNoiseTView;
    public LinearLayout mWebLLView;
    public WebView mWebView;
    public ImageView mWebIView;
    public Boolean mPlayerError = false;
    public LinearLayout mCastControlView;
    public ImageButton mCastPlayButton;
    public ImageButton mCastPauseButton;
    public ChannelsAdapter mAdapter;
    /**
     * Set when picture-in-picture ends; from then on finish removes the whole task and starts
     * ChooseActivity as the root of a new one.
     */
    public boolean mBackstackLost = false;
    public ActionBarDrawerToggle mDrawerToggle;
    public TextView mLoadingText;
    /**
     * Row layout handed to ChannelsAdapter for each item of the side list.
     */
    public int mResource = R.layout.choose_item_player;
    public RelativeLayout mRlPlayerView;
    /**
     * Token from Utils.bindToService in onCreate, released in onDestroy.
     */
    public Utils.ServiceToken mServiceToken;
    public TextView mPlayerCurrentPosition;
    public TextView mPlayerLive;
    public TextView mPlayerTotalPosition;
    public ExtendedTimeBar mPlayerTimeBar;
    public ImageButton mMinimize;
    /**
     * Stays null until minimize first runs. updatePictureInPictureActions does nothing while it is
     * null, so the play/pause action only exists once the screen has entered picture-in-picture
     * through minimize.
     */
    public PictureInPictureParams.Builder mPictureInPictureParamsBuilder = null;
    /**
     * Fades a tapped button from full to 0.8 alpha; onClick starts it on every clicked view before
     * dispatching.
     */
    public AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.8F);
    public ProgressBar mCastLoading;
    public Button mRestart;
    public RelativeLayout mRecordContainer;
    public TextView mRecordCmd;
    public ImageButton mIbFavorite;
    /**
     * Set only by showFloatingView, just before finish. While true, onDestroy sends no stop
     * command and onStop keeps the event receiver registered.
     */
    public boolean mIsFloatingView = false;
    public IntroductoryOverlay mIntroductoryOverlay;
    /**
     * True from onResume until onStop; onPictureInPictureModeChanged reads it to decide whether
     * leaving picture-in-picture should pause playback.
     */
    public boolean activityVisible;
    /**
     * Hidden while in picture-in-picture and shown again when the mode ends.
     */
    public RelativeLayout mMediaControllerContainer;
    /**
     * Set to the newest instance in onCreate. Nothing clears it when the activity is destroyed.
     */
    public static MainActivity instance;

    /**
     * Builds a two-entry back stack, ChooseActivity under this activity, both carrying the channel
     * action, so going back from the player lands on the chooser; from API 26 only the top intent
     * is kept out of recents.
     */
    public static TaskStackBuilder intentForChannel(Context context) {
        Intent intent = new Intent(context, MainActivity.class).setAction(ACTION_DEEP_LINK_CHANNEL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        Intent parent = new Intent(context, ChooseActivity.class).setAction(ACTION_DEEP_LINK_CHANNEL);
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder.addNextIntent(parent);
        taskStackBuilder.addNextIntent(intent);
        return taskStackBuilder;
    }

    /**
     * Single-entry stack that opens ChooseActivity directly with the livecam action, with no
     * player on top.
     */
    public static TaskStackBuilder intentForHome(Context context) {
        Intent intent = new Intent(context, ChooseActivity.class).setAction(ACTION_DEEP_LINK_LIVECAM);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder.addNextIntent(intent);
        return taskStackBuilder;
    }

    /**
     * Same shape as intentForChannel but with the livecam action on both entries.
     */
    public static TaskStackBuilder intentForLivecam(Context context) {
        Intent intent = new Intent(context, MainActivity.class).setAction(ACTION_DEEP_LINK_LIVECAM);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        Intent parent = new Intent(context, ChooseActivity.class).setAction(ACTION_DEEP_LINK_LIVECAM);
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder.addNextIntent(parent);
        taskStackBuilder.addNextIntent(intent);
        return taskStackBuilder;
    }

    // for the cast button
    private void showIntroductoryOverlay() {
        // An overlay still on screen is removed first, so at most one is shown at a time.
        if (mIntroductoryOverlay != null) {
            mIntroductoryOverlay.remove();
        }
        if (mMediaRouteButton != null && mMediaRouteButton.getVisibility() == View.VISIBLE) {
            // Building is posted to the current thread's looper, so it runs after the present pass
            // and only when the route button is visible at call time; setSingleTime lets the cast
            // library show it just once.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mIntroductoryOverlay = new IntroductoryOverlay.Builder(
                            MainActivity.this, mMediaRouteButton)
                            .setTitleText(getString(R.string.TRANS_CAST_INTRODUCTION))
                            .setSingleTime()
                            .setOverlayColor(R.color.colorPrimary)
                            .setOnOverlayDismissedListener(
                                    new IntroductoryOverlay.OnOverlayDismissedListener() {
                                        @Override
                                        public void onOverlayDismissed() {
                                            mIntroductoryOverlay = null;
                                        }
                                    })
                            .build();
                    mIntroductoryOverlay.show();
                }
            });
        }
    }

    /**
     * Prefixes the text with "Deep Link: " and shows it briefly.
     */
    private void showToast(String paramsList) {
        Toast.makeText(this, "Deep Link: " + paramsList, Toast.LENGTH_SHORT).show();
    }

    /**
     * With restart true, any existing loader is dropped and onCreateLoader builds a new one, so
     * the query uses the current mCurrentPlayable. With false, an existing loader is reused and
     * forceLoad runs its query again. Both paths pass an empty bundle.
     */
    private void startLoader(boolean restart) {
        Bundle args = new Bundle();
        if (restart) {
            getSupportLoaderManager().restartLoader(LOADER_ID, args, this);
        } else {
            getSupportLoaderManager().initLoader(LOADER_ID, args, this).forceLoad();
        }
    }

    public void RuntimePermissionForUser() {
        // Opens the system overlay-permission screen for this package; the outcome comes back to
        // onActivityResult under SYSTEM_ALERT_WINDOW_PERMISSION.
        Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(i, SYSTEM_ALERT_WINDOW_PERMISSION);
    }

    /**
     * Hands playback to the floating window over other apps, asking first for the overlay
     * permission. mIsFloatingView keeps playback going when this screen goes.
     */
    public void showFloatingView() {
        // Below API 23 there is no runtime overlay check, so the floating view starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            RuntimePermissionForUser();
        } else {
            // The flag must be set before finish, because onDestroy and onStop read it to keep the
            // service playing and the receiver listening.
            mIsFloatingView = true;
            EventsHelper.sendEvent(this, "com.exampledev.mytvportugal.events.FLOATING_VIEW_START_ACTIVITY");
            startService(new Intent(this, FloatingWidgetShowService.class));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries only when the permission is now granted; a refusal leaves the player as it was,
        // so the settings screen is not reopened in a loop.
        if (requestCode == SYSTEM_ALERT_WINDOW_PERMISSION && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
            showFloatingView();
        }
    }

    /**
     * Binds views and listeners. It is called from onCreate and again on
     * EVENT_ACTIVITY_REORDERFRONT, so a second call replaces the programs fragment and builds a new
     * adapter, which the caller loads again; the item decoration is added only once.
     */
    public void SetupActivity() {

        mMediaRouteButton = findViewById(R.id.media_route_button);
        // Attaches the route button to the cast framework; its visibility is handled separately
        // below and in the cast-state event case.
        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), mMediaRouteButton);

        // Update cast button visibility
        if (MyApplication.getInstance().getmCastState() != -1 && mMediaRouteButton != null) {
            // Show the button when a cast device is discovered.
            if (MyApplication.getInstance().getmCastState() != CastState.NO_DEVICES_AVAILABLE) {
                mMediaRouteButton.setVisibility(View.VISIBLE);
            }
        }

        mMinimize = findViewById(R.id.exo_minimize_button);
        // The minimize button may be missing from a layout, hence the null check.
        if (mMinimize != null) {
            mMinimize.setOnClickListener(this);
        }

        mRlPlayerView = findViewById(R.id.rl_player_view);

        mLoadingText = findViewById(R.id.pb_loading_text);

        mProgressBar = findViewById(R.id.pb_loading);

        mNoiseIView = findViewById(R.id.iv_noise_error);

        mNoiseTView = findViewById(R.id.tv_noise_error);

        mWebLLView = findViewById(R.id.iv_webview_container);

        mWebIView = findViewById(R.id.iv_webview_play);

        mCastControlView = findViewById(R.id.ll_cast_controlview);

        mCastPlayButton = findViewById(R.id.cast_play_button);

        mCastPauseButton = findViewById(R.id.cast_pause_button);

        mCastLoading = findViewById(R.id.cast_loading);

        mTVHeaderName = findViewById(R.id.item_name);

        // Without a running service, mCurrentPlayable keeps its old value, which is null on a
        // first create, and the header and programs pager are skipped.
        if (PlayerService.sService != null) {
            mCurrentPlayable = PlayerService.sService.getmCurrentPlayable();
        }
        mIbFavorite = findViewById(R.id.btn_playable_add_favorite);
        if (mIbFavorite != null) {
            mIbFavorite.setOnClickListener(this);
        }
        // setupFavorite reads the service's item directly, so it works even when mCurrentPlayable
        // was not set above.
        setupFavorite();

        mPlayerLive = findViewById(R.id.exo_live);

        if (mCurrentPlayable != null) {
            channelSigla = mCurrentPlayable.getSigla();
            if (mTVHeaderName != null && mCurrentPlayable != null) {
                mTVHeaderName.setText(mCurrentPlayable.getName());
            }

            programsContainer = findViewById(R.id.program_container);
            // Only live items, TvChannel and XCLive, get the programs pager; a VOD item leaves the
            // container as the layout set it.
            if (mCurrentPlayable instanceof TvChannel || mCurrentPlayable instanceof XCLive) {
                if (programsContainer != null) {
                    programsContainer.setVisibility(View.VISIBLE);
                    Fragment programsFragment = new ProgramsPagerFragment();
                    NavigationManager.showFragment(this, programsFragment.getTag(), programsFragment, R.id.program_container, false, true);
                }
            }

        }

        // Looked up once: later the programs fragment's own rv_items comes first in the layout.
        if (landscapeRvItems == null) {
            landscapeRvItems = findViewById(R.id.rv_items);
        }
        if (landscapeRvItems != null) {
            boolean isTablet = getResources().getBoolean(R.bool.isTablet);
            // Each SetupActivity call builds a new adapter, which starts empty until the next
            // onLoadFinished fills it.
            mAdapter = new ChannelsAdapter(this, mResource, new RecyclerViewClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // A zap. The service's item is set first, because the
                    // EVENT_PLAYER_PLAYABLE_CHANGE case reads it to update the header and
                    // favorite. The old player is destroyed before the open command creates
                    // playback for the new item, and then an interstitial may show.
                    final Playable playable = mAdapter.getItem(position);
                    if (playable != null) {
                        // Series items, and any other type, ignore the tap.
                        if (playable instanceof TvChannel || playable instanceof XCLive || playable instanceof XCVOD) {
                            if (PlayerService.sService != null) {
                                PlayerService.sService.setmCurrentPlayable(playable);
                                EventsHelper.sendEvent(MainActivity.this, "com.exampledev.mytvportugal.events.EVENT_PLAYER_PLAYABLE_CHANGE");
                                if (PlayerService.sService.player != null) {
                                    PlayerService.sService.destroyPlayer();
                                }
                            }
                            PlayerServiceCommandHelper.issueOpenCommand(MainActivity.this, "", playable);
                            AppoDealAdManager.getInstance().showInterstitialForZapping();
                        }
                    }
                }
            }, 2);
            if (mAdapter != null) {
                landscapeRvItems.setAdapter(mAdapter);
            }
            GridLayoutManager layoutManager;
            // Both branches use a single column, so phones and tablets lay the list out alike;
            // mSpanSizeLookup still asks the adapter for each row's span.
            if (isTablet) {
                layoutManager = new GridLayoutManager(this, 1);
            } else {
                layoutManager = new GridLayoutManager(this, 1);
            }

            layoutManager.setSpanSizeLookup(mSpanSizeLookup);
            landscapeRvItems.setLayoutManager(layoutManager);
            ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.channel_padding);
            // The list view is kept across SetupActivity calls, so the spacing is added only on
            // the first call; a second copy would double the padding.
            if (landscapeRvItems.getItemDecorationCount() == 0) {
                landscapeRvItems.addItemDecoration(itemDecoration);
            }
        }
        mDrawerLayout = findViewById(R.id.drawer_layout);
        if (mDrawerLayout != null) {
            // Clears any drawer listener; this screen attaches no toggle to the drawer.
            mDrawerLayout.setDrawerListener(null);
        }
        mRestart = findViewById(R.id.player_restart);
        if (mRestart != null) {
            mRestart.setOnClickListener(this);
        }
        mMediaControllerContainer = findViewById(R.id.mediacontroller_container);
        mRecordContainer = findViewById(R.id.record_container);
        mRecordCmd = findViewById(R.id.record_cmd);
        // The layout must contain both record buttons, since these lookups have no null check.
        findViewById(R.id.btn_record).setOnClickListener(this);
        findViewById(R.id.btn_record_stop).setOnClickListener(this);
    }

    @Override
    public void finish() {
        // After picture-in-picture the task may no longer hold the chooser beneath this screen. So
        // the task is removed and ChooseActivity is started with makeRestartActivityTask as the
        // root of a fresh task, instead of a plain finish.
        if (mBackstackLost) {
            finishAndRemoveTask();
            Intent intent = new Intent(this, ChooseActivity.class);
            Intent restartIntent = Intent.makeRestartActivityTask(intent.getComponent());
            startActivity(restartIntent);
        } else {
            super.finish();
        }
    }

    public boolean isStoragePermissionGranted() {
        // Returns true only when the permission is held. Otherwise it asks with request code 1 and
        // returns false, so the triggering record tap is dropped and must be repeated after
        // granting; onRequestPermissionsResult only logs.
        if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission is granted");
            return true;
        } else {
            Log.v(TAG, "Permission is revoked");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
    }

    public void minimize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The builder is kept in the field so updatePictureInPictureActions can later swap the
            // play/pause action on the same window.
            mPictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
            // 320:240 reduces to a 4:3 window.
            Rational rational = new Rational(320, 240);
            mPictureInPictureParamsBuilder
                    .setAspectRatio(rational)
                    .build();
            this.enterPictureInPictureMode(mPictureInPictureParamsBuilder.build());
            // Tells the receiver to refresh the spinner and the play/pause action for the current
            // player state.
            EventsHelper.sendEvent(this, "com.exampledev.mytvportugal.events.PLAYER_STATE_CHANGE");
        }
    }

    @Override
    public void onBackPressed() {
        // With one back-stack entry or none, back leaves the screen. When the service exists,
        // playback is stopped and the external handler is told to stop first.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else if (PlayerService.sService != null) {
            PlayerService.sService.stop();
            EventsHelper.sendEvent(this, "com.exampledev.mytvportugal.events.STOP_EXTERNAL_HANDLER");
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        v.startAnimation(buttonClick);
        if (vId == R.id.btn_playable_add_favorite) {
            // mIsFavorite only gets a value inside setupFavorite, which checks that the service
            // exists, so this branch relies on the service still being there.
            if (mIsFavorite != null) {
                if (!mIsFavorite) {
                    if (PlayerService.sService.getmCurrentPlayable() != null) {
                        Utils.showAddFavoriteDialog(MainActivity.this, PlayerService.sService.getmCurrentPlayable());
                    }
                } else if (PlayerService.sService.getmCurrentPlayable() != null) {
                    Utils.showDeleteFavoriteDialog(MainActivity.this, PlayerService.sService.getmCurrentPlayable());
                }
            }
        } else if (vId == R.id.exo_minimize_button) {
            // Picture-in-picture needs API 26 and a device that has the feature. Otherwise the
            // player goes on in the floating window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                    minimize();
                } else {
                    showFloatingView();
                }
            } else {
                showFloatingView();
            }
        } else if (vId == R.id.player_restart) {
            // The restart button re-issues a play command for whatever the service holds.
            PlayerServiceCommandHelper.issuePlayCommand(this, "");
        } else if (vId == R.id.btn_record) {
            recordVideo2();
        } else if (vId == R.id.btn_record_stop) {
            recordStopVideo();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player box gets height 0 and a weight: 100 in landscape and 40 in portrait. Its
        // share of the vertical space therefore follows that weight against its siblings in the
        // parent LinearLayout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // code for landscape mode
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (mRlPlayerView != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 100);
                mRlPlayerView.setLayoutParams(params);
            }
        } else {
            // code for portrait mode
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            if (mRlPlayerView != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 40);
                mRlPlayerView.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // pick it up; the dark player theme follows the theme preference.
        setTheme(Preferences.getBooleanSetting(R.string.pref_key_theme, false) ? R.style.AppThemePlayerDark : R.style.AppThemePlayer);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Keeps the display on for as long as this window is shown, so playback is not interrupted
        // by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppoDealAdManager.getInstance().onCreate(this, R.id.appodealBannerView);
        // An interstitial is requested on every create of the player screen.
        AppoDealAdManager.getInstance().forceShowInterstitial(this);
        instance = this;
        if (mServiceToken != null) {
            Utils.unbindFromService(mServiceToken);
        }
        // The binding keeps the service running for this screen; the empty connection callbacks
        // mean the code reaches the service through PlayerService.sService, which is null until
        // the service exists.
        mServiceToken = Utils.bindToService(this, this);
        // Get the ads banner container
        mBanner = findViewById(R.id.appodealBannerView);
        if (mBanner != null) {
            // Check if this is the free version
            if (getString(R.string.is_free).equals("false")) {
                mBanner.setVisibility(View.GONE);
            } else {
                mBanner.setVisibility(View.VISIBLE);
            }
        }
        // Creating the channel on each launch is allowed from API 26; if the id already exists,
        // the system keeps the existing channel's importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            String channelId = "fcm_default_channel";
            String channelTitle = "iptv4all";
            NotificationChannel channel = new NotificationChannel(channelId, channelTitle, NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
            }
        }
        // A deep link is handled only when the flag extra is true, the action is the channel
        // action and the name is non-empty; the loader with id 1 runs the same side-list query.
        boolean isDeeplink = getIntent().getBooleanExtra("is_deep_link_flag", false);
        if (isDeeplink) {
            Bundle bundle = getIntent().getExtras();
            String paramsList = "Deeplink params: " + bundle;
            if (ACTION_DEEP_LINK_CHANNEL.equals(getIntent().getAction())) {
                String channelName = bundle.getString(ACTION_DEEP_LINK_CHANNEL_NAME);
                if (!TextUtils.isEmpty(channelName)) {
                    mDeepLinkPlayable = channelName;
                    mDeepLinkType = 1;
                    getSupportLoaderManager().initLoader(1, null, this).forceLoad();
                }
            }
        }
        // SetupActivity must run before the loader so mAdapter exists when results arrive and
        // mCurrentPlayable has been copied from the service for the query.
        SetupActivity();
        startLoader(true);
        EventsHelper.sendEvent(this, "com.exampledev.mytvportugal.events.PLAYER_GET_PLAYER");
    }

    @Override
    public Loader<List<Playable>> onCreateLoader(int id, Bundle args) {
        // The loader keeps its last delivered list, so a restart of the activity's loaders
        // redelivers it without another query. When nothing has been delivered yet, onStartLoading
        // runs the query.
        return new AsyncTaskLoader<List<Playable>>(this) {
            public List<Playable> resultFromHttp;
            @Override
            public void onStartLoading() {
                if (resultFromHttp != null) {
                    deliverResult(resultFromHttp);
                } else {
                    forceLoad();
                }
            }
            @Override
            public void deliverResult(List<Playable> data) {
                resultFromHttp = data;
                super.deliverResult(data);
            }
            @Override
            public List<Playable> loadInBackground() {
                // The item picks the query. A TvChannel lists its whole playlist, while XCLive and
                // XCVOD list their playlist limited to their own group title. For example, an
                // XCLive in group "Sports" of playlist 3 yields the playlist-3 live items in
                // "Sports". A null item or any other type yields null, which onLoadFinished
                // ignores.
                if (mCurrentPlayable != null) {
                    if (mCurrentPlayable instanceof TvChannel) {
                        TvChannel playable = (TvChannel) mCurrentPlayable;
                        Long playlistId = playable.getPlaylistId();
                        return TvChannel.getByPlaylistId(MyApplication.getInstance().getDaoSession(), playlistId);
                    } else if (mCurrentPlayable instanceof XCLive) {
                        XCLive playable = (XCLive) mCurrentPlayable;
                        Long playlistId = playable.getPlaylistId();
                        String group = playable.getGroupTitle();
                        return XCLive.getByPlaylistIdAndGroup(MyApplication.getInstance().getDaoSession(), playlistId, group);
                    } else if (mCurrentPlayable instanceof XCVOD) {
                        XCVOD playable = (XCVOD) mCurrentPlayable;
                        Long playlistId = playable.getPlaylistId();
                        String group = playable.getGroupTitle();
                        return XCVOD.getByPlaylistIdAndGroup(MyApplication.getInstance().getDaoSession(), playlistId, group);
                    }
                }
                return null;
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "onDestroy()...");
        // With more than one back-stack entry, one entry is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        }
        // Playback is stopped with the screen, unless it was handed to the floating window.
        if (!mIsFloatingView) {
            PlayerServiceCommandHelper.issueStopCommand(this, "");
        }
        Utils.unbindFromService(mServiceToken);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v(TAG, "onPause()...");
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // In picture-in-picture the full controls are hidden and mPIPReceiver starts listening for
        // the window's play/pause action.
        if (isInPictureInPictureMode) {
            // Starts receiving events from action items in PiP mode.
            if (mMediaControllerContainer != null) {
                mMediaControllerContainer.setVisibility(View.GONE);
            }
            registerReceiver(mPIPReceiver, new IntentFilter(ACTION_MEDIA_CONTROL));

        } else {
            if (mMediaControllerContainer != null) {
                mMediaControllerContainer.setVisibility(View.VISIBLE);
            }
            // Leaving picture-in-picture, whether back to full screen or closed, marks the back
            // stack as lost for finish.
            mBackstackLost = true;
            // If the change arrives while the activity is stopped, playback is paused; if the
            // screen is still visible, nothing more is done.
            if (activityVisible) {

            } else {
                PlayerServiceCommandHelper.issuePauseCommand(this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume as well as in onCreate.
        EventsHelper.sendEvent(this, "com.exampledev.mytvportugal.events.PLAYER_GET_PLAYER");
        Log.v(TAG, "onResume()...");
        activityVisible = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on every start and removed in onStop, so events sent while this screen is
        // stopped are missed here, except by a screen gone floating.
        EventsHelper.registerReceiver(this, mEventReceiver,
                "com.exampledev.mytvportugal.events.EVENT_PLAYER_PLAYABLE_CHANGE",
                "com.exampledev.mytvportugal.events.PLAYER_STATE_CHANGE",
                "com.exampledev.mytvportugal.events.EVENT_CAST_SESSION_UPDATE",
                "com.exampledev.mytvportugal.events.EVENT_ACTIVITY_REORDERFRONT",
                "com.exampledev.mytvportugal.events.PLAYER_ERROR",
                "com.exampledev.mytvportugal.events.FAVORITE_UPDATE",
                "com.exampledev.mytvportugal.events.EVENT_CAST_STATE_UPDATE",
                "com.exampledev.mytvportugal.events.STOP_APP",
                "com.exampledev.mytvportugal.events.EVENT_PLAYER_GET_PLAYER2",
                "com.exampledev.mytvportugal.events.EVENT_PLAYER_WEBVIEW",
                "com.exampledev.mytvportugal.events.CURRENT_PLAYABLE_START_RECORDING",
                "com.exampledev.mytvportugal.events.CURRENT_PLAYABLE_STOP_RECORDING");
        Log.v(TAG, "onStart()...");
        AppoDealAdManager.getInstance().onStart(this, -1);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.v(TAG, "onStop()...");
        activityVisible = false;
        // Registered again in onStart. A screen gone floating keeps listening, so the floating
        // window's full-screen button can bring the player back (EVENT_ACTIVITY_REORDERFRONT).
        if (!mIsFloatingView) {
            EventsHelper.unregisterReceiver(this, mEventReceiver);
        }
    }

    @Override
    public void onUserLeaveHint() {
        // Leaving with home or recents while playing or loading enters picture-in-picture when the
        // device has the feature. minimize itself needs API 26, so older systems just leave.
        if (PlayerService.sService != null) {
            if (PlayerService.sService.isPlaying() || PlayerService.sService.isLoading()) {
                if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                    minimize();
                }
            }
        }
    }

    /**
     * Left empty: nothing is taken from the binder.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Broadcast receiver that listens to player, cast and app events
     */
    public final BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or an intent without an action is ignored.
            String action = (intent != null) ? intent.getAction() : null;
            Bundle extras = intent == null ? null : intent.getExtras();
            if (action == null) {
                return;
            }
            switch (action) {
                case "com.exampledev.mytvportugal.events.EVENT_CAST_STATE_UPDATE":
                    // -1 survives only when the intent has no extras and then leaves the button
                    // untouched; unlike SetupActivity, this case can also hide it.
                    int state = -1;
                    if (intent.getExtras() != null) {
                        state = intent.getExtras().getInt("com.exampledev.mytvportugal.events.EVENT_CAST_STATE_UPDATE_DATA");
                    }
                    if (state != -1) {
                        if (mMediaRouteButton != null) {
                            // Show the button when cast devices are discovered
                            if (state == CastState.NO_DEVICES_AVAILABLE) {
                                mMediaRouteButton.setVisibility(View.GONE);
                            } else {
                                mMediaRouteButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case "com.exampledev.mytvportugal.events.PLAYER_ERROR":

                    // On an error the noise view replaces the spinner and the service is stopped;
                    // with no service, only the flag changes.
                    mPlayerError = true;
                    if (PlayerService.sService != null) {
                        if (mNoiseIView != null) {
                            mNoiseIView.setVisibility(View.VISIBLE);
                        }
                        if (mLoadingText != null && mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                            mLoadingText.setVisibility(View.GONE);
                        }
                        PlayerService.sService.stop();
                    }

                    break;

                case "com.exampledev.mytvportugal.events.EVENT_CAST_SESSION_UPDATE":
                    // The error view and spinner are cleared; the cast play/pause row shows only
                    // while the service's playback is a CastPlayback.
                    if (PlayerService.sService != null) {
                        Playback playback = PlayerService.sService.getmPlayback();
                        if (playback != null) {
                            if (mNoiseIView != null) {
                                mNoiseIView.setVisibility(View.GONE);
                            }
                            if (mLoadingText != null && mProgressBar != null) {
                                mProgressBar.setVisibility(View.GONE);
                                mLoadingText.setVisibility(View.GONE);
                            }
                            if (mCastControlView != null) {
                                mCastControlView.setVisibility(playback instanceof CastPlayback
                                        ? View.VISIBLE : View.GONE);
                            }
                        }
                    }
                    break;
                case "com.exampledev.mytvportugal.events.EVENT_ACTIVITY_REORDERFRONT":
                    // REORDER_TO_FRONT brings back a MainActivity already in the task instead of
                    // stacking a new one. Playback is then resumed, the views and side list are
                    // rebuilt, and the player is requested again. This case reads
                    // PlayerService.sService without a null check, so the service must be running
                    // when it fires.
                    Intent mainActivity = new Intent(MainActivity.this, MainActivity.class);
                    mainActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    mainActivity.putExtra("Floating_view", "false");
                    mainActivity.putExtra("Playable", (Serializable) PlayerService.sService.getmCurrentPlayable());
                    startActivity(mainActivity);
                    PlayerServiceCommandHelper.issuePlayCommand(getApplicationContext(), "");
                    SetupActivity();
                    startLoader(true);
                    EventsHelper.sendEvent(MainActivity.this, "com.exampledev.mytvportugal.events.PLAYER_GET_PLAYER");
                    // A screen gone floating kept its receiver for this event only; the screen
                    // brought forward registers its own.
                    if (mIsFloatingView) {
                        EventsHelper.unregisterReceiver(MainActivity.this, this);
                    }
                    break;

                case "com.exampledev.mytvportugal.events.PLAYER_STATE_CHANGE":

                    // The spinner shows while loading; playing or paused hides it and the error
                    // view, as in the floating window.
                    if (PlayerService.sService != null && mLoadingText != null && mProgressBar != null && mNoiseIView != null) {
                        int loading = PlayerService.sService.isLoading() ? View.VISIBLE : View.GONE;
                        mProgressBar.setVisibility(loading);
                        mLoadingText.setVisibility(loading);
                        if (PlayerService.sService.isPlaying() || PlayerService.sService.isPaused()) {
                            mNoiseIView.setVisibility(View.GONE);
                        }
                    }
                    // In picture-in-picture the single action follows the state: playing or
                    // loading offers Pause, paused offers Play. Any other state keeps the action
                    // already set.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (isInPictureInPictureMode()) {
                            if (PlayerService.sService != null) {
                                if (PlayerService.sService.isPlaying() || PlayerService.sService.isLoading()) {
                                    updatePictureInPictureActions(R.drawable.exo_controls_pause, "Pause", REQUEST_PAUSE, CONTROL_TYPE_PAUSE);
                                } else if (PlayerService.sService.isPaused()) {
                                    updatePictureInPictureActions(R.drawable.exo_controls_play, "Play", REQUEST_PLAY, CONTROL_TYPE_PLAY);
                                }
                            }
                        }
                    }
                    break;
                // STOP_APP only acts while in picture-in-picture, where it closes every activity
                // of this affinity and stops the external handler; otherwise it is ignored.
                case "com.exampledev.mytvportugal.events.STOP_APP":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (isInPictureInPictureMode()) {
                            ActivityCompat.finishAffinity(MainActivity.this);
                            EventsHelper.sendEvent(MainActivity.this, "com.exampledev.mytvportugal.events.STOP_EXTERNAL_HANDLER");
                        }
                    }
                    break;
                case "com.exampledev.mytvportugal.events.FAVORITE_UPDATE":
                    // A favorite change re-reads the flag and icon from the service's item.
                    setupFavorite();
                    break;
                case "com.exampledev.mytvportugal.events.EVENT_PLAYER_PLAYABLE_CHANGE":
                    // A zap: the header and the favorite button follow the service's new item.
                    if (PlayerService.sService != null && PlayerService.sService.getmCurrentPlayable() != null) {
                        mCurrentPlayable = PlayerService.sService.getmCurrentPlayable();
                        // Assumes the layout has the header view, since there is no null check
                        // here.
                        mTVHeaderName.setText(mCurrentPlayable.getName());
                        setupFavorite();
                    }
                    break;
                case "com.exampledev.mytvportugal.events.CURRENT_PLAYABLE_START_RECORDING":
                    // Assumes the layout has the record container; START shows it and STOP hides
                    // it.
                    mRecordContainer.setVisibility(View.VISIBLE);
                    break;
                case "com.exampledev.mytvportugal.events.CURRENT_PLAYABLE_STOP_RECORDING":
                    mRecordContainer.setVisibility(View.GONE);
                    break;
            }
        }
    };

    public void recordStopVideo() {
        // Needs a current item and storage permission; without the permission, the request dialog
        // opens and the stop tap is dropped.
        if (mCurrentPlayable != null) {
            if (isStoragePermissionGranted()) {
                RecordServiceCommandHelper.issueRecordStopCommand(this);
            }
        }
    }

    public void recordVideo2() {
        // Same guards as recordStopVideo, then asks the record service to start.
        if (mCurrentPlayable != null) {
            if (isStoragePermissionGranted()) {
                RecordServiceCommandHelper.issueRecordCommand(this);
            }
        }
    }

    /**
     * The flag comes from the service's item, not mCurrentPlayable. TvChannel, XCLive, XCVOD and
     * XCSerie show the button with the active or normal icon. Any other type leaves the button and
     * mIsFavorite as they were, and no service or no item hides the button.
     */
    public void setupFavorite() {
        if (mIbFavorite != null) {
            if (PlayerService.sService != null) {
                if (PlayerService.sService.getmCurrentPlayable() != null) {
                    if (PlayerService.sService.getmCurrentPlayable() instanceof TvChannel) {
                        mIsFavorite = ((TvChannel) PlayerService.sService.getmCurrentPlayable()).getFavorite();
                        mIbFavorite.setVisibility(View.VISIBLE);
                        mIbFavorite.setImageDrawable(mIsFavorite ? getResources().getDrawable(R.drawable.mytv_vec_favorite_active) : getResources().getDrawable(R.drawable.mytv_vec_favorite));
                    } else if (PlayerService.sService.getmCurrentPlayable() instanceof XCLive) {
                        mIsFavorite = ((XCLive) PlayerService.sService.getmCurrentPlayable()).getFavorite();
                        mIbFavorite.setVisibility(View.VISIBLE);
                        mIbFavorite.setImageDrawable(mIsFavorite ? getResources().getDrawable(R.drawable.mytv_vec_favorite_active) : getResources().getDrawable(R.drawable.mytv_vec_favorite));
                    }  else if (PlayerService.sService.getmCurrentPlayable() instanceof XCVOD) {
                        mIsFavorite = ((XCVOD) PlayerService.sService.getmCurrentPlayable()).getFavorite();
                        mIbFavorite.setVisibility(View.VISIBLE);
                        mIbFavorite.setImageDrawable(mIsFavorite ? getResources().getDrawable(R.drawable.mytv_vec_favorite_active) : getResources().getDrawable(R.drawable.mytv_vec_favorite));
                    } else if (PlayerService.sService.getmCurrentPlayable() instanceof XCSerie) {
                        mIsFavorite = ((XCSerie) PlayerService.sService.getmCurrentPlayable()).getFavorite();
                        mIbFavorite.setVisibility(View.VISIBLE);
                        mIbFavorite.setImageDrawable(mIsFavorite ? getResources().getDrawable(R.drawable.mytv_vec_favorite_active) : getResources().getDrawable(R.drawable.mytv_vec_favorite));
                    }
                } else {
                    mIbFavorite.setVisibility(View.GONE);
                }
            } else {
                mIbFavorite.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same guards as recordVideo2, but the record command goes through PlayerServiceCommandHelper
     * instead of the record service helper.
     */
    public void transcodeVideo2() {
        if (mCurrentPlayable != null) {
            if (isStoragePermissionGranted())
                PlayerServiceCommandHelper.issueRecordCommand(this);
        }
    }

    public final BroadcastReceiver mPIPReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the media-control action is handled; a missing extra reads as 0 and matches no
            // case.
            if (intent == null || !ACTION_MEDIA_CONTROL.equals(intent.getAction())) {
                return;
            }
            // This is where we are called back from Picture-in-Picture action items.
            final int controlType = intent.getIntExtra(EXTRA_CONTROL_TYPE, 0);
            switch (controlType) {
                // Play restores playback and pause pauses it, both through the application
                // context, so the commands do not depend on this activity's window state.
                case CONTROL_TYPE_PLAY:
                    PlayerServiceCommandHelper.issueRestoreCommand(getApplicationContext());
                    break;
                case CONTROL_TYPE_PAUSE:
                    PlayerServiceCommandHelper.issuePauseCommand(getApplicationContext());
                    break;
            }
        }
    };

    public void updatePictureInPictureActions(
            int iconId, String title, int requestCode, int controlType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Does nothing before minimize has created the builder. Each call replaces the whole
            // action list with one action. For example, playing gives the pause icon, title
            // "Pause", request code 2 and control type 2, and tapping it sends the media-control
            // broadcast that mPIPReceiver turns into a pause command.
            if (mPictureInPictureParamsBuilder != null) {
                final ArrayList<RemoteAction> actions = new ArrayList<>();

                // This is the PendingIntent that is invoked when a user clicks on the action item.
                // You need to use distinct request codes for play and pause, or the PendingIntent won't
                // be properly updated.
                final PendingIntent intent =
                        PendingIntent.getBroadcast(
                                MainActivity.this,
                                requestCode,
                                new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, controlType),
                                0);
                final Icon icon = Icon.createWithResource(MainActivity.this, iconId);
                actions.add(new RemoteAction(icon, title, title, intent));

                mPictureInPictureParamsBuilder.setActions(actions);

                // This is how you can update action items (or aspect ratio) for Picture-in-Picture mode.
                // Note this call can happen even when the activity is not in PiP mode. In that case, the
                // arguments will be used for at the next call of #enterPictureInPictureMode.
                setPictureInPictureParams(mPictureInPictureParamsBuilder.build());
            }
        }
    }

    /**
     * Delegates each row's span to the adapter; it is attached in SetupActivity only after
     * mAdapter has been created there.
     */
    public final GridLayoutManager.SpanSizeLookup mSpanSizeLookup =
            new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mAdapter.getSpanSize(position);
                }
            };

    @Override
    public void onLoadFinished(Loader<List<Playable>> loader, List<Playable> data) {
        // A null result (no item or unsupported type) leaves the list as it is. addAll replaces
        // what the adapter holds, so a redelivered result is not shown twice.
        if (data != null) {
            if (mAdapter != null) {
                mAdapter.addAll(data);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Left empty, so the adapter keeps its items when the loader is reset.
     */
    @Override
    public void onLoaderReset(Loader<List<Playable>> loader) {

    }
}
