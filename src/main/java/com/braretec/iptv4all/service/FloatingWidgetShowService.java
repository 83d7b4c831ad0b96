/*
 * Shows a draggable overlay window with a video surface, a loading indicator and play, pause,
 * close and full-screen buttons while a PlayerService instance exists. onCreate inflates the
 * layout, adds it to the WindowManager with overlay-type params, wires the buttons and the touch
 * listener, and hides the expanded control layer after 3 seconds. onTouch saves the window and
 * finger positions on ACTION_DOWN, moves the window on ACTION_MOVE and shows the controls again
 * for 3 seconds on ACTION_UP. mEventReceiver switches between the video view and the loading
 * indicator as player broadcasts arrive, and the stop broadcast ends the service; onDestroy
 * unbinds, unregisters the receiver and removes the overlay.
 */
package com.braretec.iptv4all.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.utils.Utils;

public class FloatingWidgetShowService extends Service implements ServiceConnection, View.OnTouchListener {
    public Utils.ServiceToken mServiceToken;
    public WindowManager windowManager;
    public View floatingView;
    public View collapsedView;
    public View expandedView;
    /**
     * Static reference to the running instance, assigned in onCreate.
     */
    public static FloatingWidgetShowService sService;
    /**
     * Raw screen coordinates of the finger at ACTION_DOWN; ACTION_MOVE measures the drag from
     * these.
     */
    public float TouchY;
    public float TouchX;
    /**
     * Window position at ACTION_DOWN; the drag offset is added to these, not to the current
     * params, so movement does not build up.
     */
    public int X_Axis;
    public int Y_Axis;
    public SimpleExoPlayerView floatingsimpleExoPlayerView;
    public TextView mLoadingText;
    public ProgressBar mProgressBar;


    public ImageView mBtnPlay;
    public ImageView mBtnPause;
    public ImageView mBtnShowScreen;
    /**
     * Shared by addView in onCreate and updateViewLayout in onTouch: onTouch changes x and y here
     * and then reapplies the whole object to move the window.
     */
    public WindowManager.LayoutParams params;
    public RelativeLayout mainLayout;

    /**
     * Starts true and, in the code shown, changes only in onDestroy, where it becomes false.
     */
    public static boolean isRunningFloatingView = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // stopSelf only schedules the stop, so the rest of onCreate still runs and builds the
        // overlay, which onDestroy later removes.
        if (PlayerService.sService == null) {
            stopSelf();
        }

        if (mServiceToken != null)
            Utils.unbindFromService(mServiceToken);

        // This service is passed as its own ServiceConnection, whose callbacks are empty; the
        // token is kept so onDestroy and the stop event can unbind.
        mServiceToken = Utils.bindToService(this, this);

        EventsHelper.registerReceiver(this, mEventReceiver, "com.exampledev.mytvportugal.events.PLAYER_STATE_CHANGE");
        sService = this;

        EventsHelper.registerReceiver(this, mEventReceiver, "com.exampledev.mytvportugal.events.STOP_PLAYER",
                "com.exampledev.mytvportugal.events.PLAYER_READY",
                "com.exampledev.mytvportugal.events.PLAYER_BUFFERING");

        floatingView = LayoutInflater.from(this).inflate(R.layout.floating_widget, null);
        // The window wraps its content. TYPE_APPLICATION_OVERLAY exists only from Android O, so
        // older versions use TYPE_PHONE. FLAG_NOT_FOCUSABLE sends key input to the windows
        // underneath, and TRANSLUCENT allows transparent pixels.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager)

                getSystemService(WINDOW_SERVICE);

        // The view is attached before its children are looked up; onDestroy removes it again
        // whenever floatingView is non-null.
        windowManager.addView(floatingView, params);

        expandedView = floatingView.findViewById(R.id.Layout_Expended);

        mLoadingText = floatingView.findViewById(R.id.pb_loading_text);
        mProgressBar = floatingView.findViewById(R.id.pb_loading);

        collapsedView = floatingView.findViewById(R.id.Layout_Collapsed);
        mBtnShowScreen = floatingView.findViewById(R.id.fv_btn_full_screen);
        mBtnShowScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detaches the player and schedules the stop, hides the whole widget at once so it
                // disappears before onDestroy runs, then broadcasts the reorder-to-front event.
                destroyFloatingView();
                floatingView.findViewById(R.id.MainParentRelativeLayout).setVisibility(View.GONE);
                EventsHelper.sendEvent(getApplicationContext(), "com.exampledev.mytvportugal.events.EVENT_ACTIVITY_REORDERFRONT");

            }
        });




        mBtnPause = floatingView.findViewById(R.id.fv_btn_pause);
        mBtnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mBtnPlay is assigned only further down, but this listener cannot run until
                // onCreate has finished, so the field is set by then.
                PlayerServiceCommandHelper.issuePauseCommand(getApplicationContext());
                mBtnPause.setVisibility(View.GONE);

                mBtnPlay.setVisibility(View.VISIBLE);
            }
        });


        mBtnPlay = floatingView.findViewById(R.id.fv_btn_play);
        mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides starting playback, this collapses the controls at once instead of
                // waiting for the 3-second hide.
                PlayerServiceCommandHelper.issuePlayCommand(getApplicationContext(),"");
                mBtnPlay.setVisibility(View.GONE);
                mBtnPause.setVisibility(View.VISIBLE);
                collapsedView.setVisibility(View.VISIBLE);
                expandedView.setVisibility(View.GONE);
            }
        });


        floatingsimpleExoPlayerView = floatingView.findViewById(R.id.floating_player_view);
        // FILL stretches the video over the whole view whatever its aspect ratio. The built-in
        // controller is off because the widget draws its own buttons.
        floatingsimpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        floatingsimpleExoPlayerView.setUseController(false);

        if (PlayerService.sService != null) {
            if (PlayerService.sService.player == null) {
                stopSelf();
            }
        } else {
            stopSelf();
        }
        floatingView.findViewById(R.id.Widget_Close_Icon)

                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Destroys the shared player and then stops; when no PlayerService
                        // instance exists the tap does nothing.
                        if (PlayerService.sService != null) {
                            PlayerService.sService.destroyPlayer();
                            stopSelf();
                        }
                    }
                });


        mainLayout = floatingView.findViewById(R.id.MainParentRelativeLayout);
        if (mainLayout != null) {
            mainLayout.setOnTouchListener(this);
        }


        // The Handler is created on the main thread in onCreate, so the hide runs on the UI thread
        // 3000 ms after creation.
        new Handler().

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        expandedView.setVisibility(View.GONE);
                        collapsedView.setVisibility(View.VISIBLE);
                    }
                }, 3000L);
    }

    /**
     * Clearing the player from the view and nulling the field makes the receiver's null checks
     * skip the video view until the service is gone.
     */
    public synchronized void destroyFloatingView() {
        if (floatingsimpleExoPlayerView != null) {
            floatingsimpleExoPlayerView.setPlayer(null);
            floatingsimpleExoPlayerView = null;
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.unbindFromService(mServiceToken);
        EventsHelper.unregisterReceiver(this, mEventReceiver);

        isRunningFloatingView = false;
        if (floatingView != null) {
            // Overlay windows stay on screen until they are removed explicitly, so this detach is
            // required when the service ends.
            windowManager.removeView(floatingView);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // getAction is compared directly, so secondary-pointer actions match no case and return
        // false.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Snapshot taken at each touch-down so the drag below is measured from where this
                // gesture began.
                X_Axis = params.x;
                Y_Axis = params.y;
                TouchX = motionEvent.getRawX();
                TouchY = motionEvent.getRawY();
                return true;
            case MotionEvent.ACTION_UP:

                // Every release, including the end of a drag, shows the expanded controls. Each
                // release posts its own hide, and earlier posts are not removed, so a hide still
                // pending from an earlier touch fires on its own schedule.
                collapsedView.setVisibility(View.GONE);
                expandedView.setVisibility(View.VISIBLE);
                new Handler().
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                expandedView.setVisibility(View.GONE);
                                collapsedView.setVisibility(View.VISIBLE);
                            }
                        }, 3000L);


                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: the window is at x=100 and the finger at raw x=400 on touch-down; when
                // the finger reaches 450, params.x becomes 100 + 50 = 150. The int cast drops
                // fractional pixels.
                params.x = X_Axis + (int) (motionEvent.getRawX() - TouchX);
                params.y = Y_Axis + (int) (motionEvent.getRawY() - TouchY);
                windowManager.updateViewLayout(floatingView, params);
                return true;
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public final BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent gives a null action, and the method returns.
            String event = intent != null ? intent.getAction() : null;

            Bundle extras = intent != null ? intent.getExtras() : null;

            if (event == null) {
                return;
            }
            // Each action string is mapped to a code; an unknown action stays at -1 and matches no
            // case below.
            int eventType = -1;
            switch (event) {
                case "com.exampledev.mytvportugal.events.STOP_PLAYER":
                    eventType = 0;
                    break;
                case "com.exampledev.mytvportugal.events.PLAYER_READY":
                    eventType = 1;
                    break;
                case "com.exampledev.mytvportugal.events.PLAYER_BUFFERING":
                    eventType = 2;
                    break;
                case "com.exampledev.mytvportugal.events.PLAYER_STATE_CHANGE":
                    eventType = 3;
                    break;
            }

            switch (eventType) {
                case 3:
                    // Reads PlayerService state directly. Playing or paused shows the video and
                    // hides the spinner, loading shows the spinner in place of the video, and any
                    // other state hides the spinner but leaves the video view as it is.
                    PlayerService playerService = PlayerService.sService;

                    if (playerService != null && playerService.getmPlayback() != null) {
                        if (playerService.isPlaying() || playerService.isPaused()) {

                            if (floatingsimpleExoPlayerView != null)
                                floatingsimpleExoPlayerView.setVisibility(View.VISIBLE);
                            if (mLoadingText != null && mProgressBar != null) {
                                mProgressBar.setVisibility(View.GONE);
                                mLoadingText.setVisibility(View.GONE);
                            }
                        } else if (playerService.isLoading()) {
                            if (floatingsimpleExoPlayerView != null)
                                floatingsimpleExoPlayerView.setVisibility(View.GONE);
                            if (mLoadingText != null && mProgressBar != null) {
                                mLoadingText.setVisibility(View.VISIBLE);
                                mProgressBar.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (mLoadingText != null && mProgressBar != null) {
                                mProgressBar.setVisibility(View.GONE);
                                mLoadingText.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case 0: //EVENT_STOP_PLAYER
                    // Unbinds before stopping; onDestroy then also unbinds and removes the
                    // overlay.
                    Utils.unbindFromService(mServiceToken);
                    stopSelf();
                    break;
                case 1://EVENT_PLAYER_READY
                    if (floatingsimpleExoPlayerView != null)
                        floatingsimpleExoPlayerView.setVisibility(View.VISIBLE);
                    if (mLoadingText != null && mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                        mLoadingText.setVisibility(View.GONE);
                    }
                    break;
                case 2://EVENT_PLAYER_BUFFERING
                    if (floatingsimpleExoPlayerView != null)
                        floatingsimpleExoPlayerView.setVisibility(View.GONE);
                    if (mLoadingText != null && mProgressBar != null) {
                        mLoadingText.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    /**
     * Waits 3000 ms, fades alpha from 1 to 0 over 100 ms with an accelerating curve, then sets
     * GONE, because an AlphaAnimation without fillAfter would snap the view back to full opacity.
     */
    private void fadeOutAndHideImage(final View img) {
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(3000);
        fadeOut.setDuration(100);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                img.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        img.startAnimation(fadeOut);
    }

}
