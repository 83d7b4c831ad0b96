/*
 * Rotates banner ads through a priority list of network names and shows the first one that loads
 * in a container. onStart stores the activity, container and list, marks the wrapper running and
 * calls load, which copies the list and starts at index 0. Each error moves to the next name, and
 * a success attaches that banner's view. A reset timer reloads from the top of the list every
 * RESET_TIME, and onStop or onDestroy cancel both handlers and destroy the current banner.
 */
package com.braretec.iptv4all.ad.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BannerWrapper implements BannerListener {
    public static final String TAG = BannerWrapper.class.getSimpleName();

    public static final int DEFAULT_REFRESH_TIME = 20 * 1000; // delay before retrying the first network after all failed
    public static final int RESET_TIME = 2 * 60 * 1000; // every two minutes we reset

    public String[] mPriorities;
    public final List<String> mCurrentPrioritiesList = new ArrayList<>();
    public int mCurrentTypeIndex = 0;

    public Activity mActivity;
    public ViewGroup mContainer;
    public BannerBase mBanner;
    /**
     * Both handlers use the looper of the thread that constructs the wrapper. mHandler carries the
     * pending banner load and mResetHandler the periodic reset.
     */
    public final Handler mHandler = new Handler();
    public final Handler mResetHandler = new Handler();
    public boolean mIsRunning = false;

//------------------------------------------------------------------------------------------------
// Public methods
//------------------------------------------------------------------------------------------------

    public synchronized void onCreate() {
        mIsRunning = false;
    }

    public synchronized void onDestroy() {
        mIsRunning = false;
        stopAdRotation();
        destroyBanner();
    }

    public synchronized void onStart(Activity activity, ViewGroup container, String[] priorities) {
        setup(activity, container, priorities);
        // The flag must be set before load, which returns without loading while the wrapper is not
        // running.
        mIsRunning = true;
        load();
    }

    public synchronized void onStop() {
        mIsRunning = false;
        stopAdRotation();
        destroyBanner();
    }

//------------------------------------------------------------------------------------------------
// Listener
//------------------------------------------------------------------------------------------------

    @Override
    public void onLoadSuccess() {
        showBanner(); // show current banner
    }

    @Override
    public void onLoadError() {
        Log.e(TAG, String.format(Locale.US, "Error when showing %s banner.", (mCurrentTypeIndex <mCurrentPrioritiesList.size())? mCurrentPrioritiesList.get(mCurrentTypeIndex) : "INVALID"));

        // Worked example with two networks: index 0 fails, so the index becomes 1 and that network
        // loads with no delay. Index 1 then fails, so the index wraps to 0, the container is
        // hidden and the wrapper waits DEFAULT_REFRESH_TIME, 20 seconds, before trying the first
        // network again.
        mCurrentTypeIndex = (mCurrentTypeIndex < mCurrentPrioritiesList.size()-1)? (mCurrentTypeIndex+1) : 0;
        loadNextBanner(true);
    }

//------------------------------------------------------------------------------------------------
// Private methods
//------------------------------------------------------------------------------------------------

    public synchronized void setup(Activity activity, ViewGroup container, String[] priorities) {
        mActivity = activity;
        mContainer = container;
        mPriorities = priorities;
    }

    private void load() {
        stopAdRotation();

        if (mActivity == null || mContainer == null || !mIsRunning)
            return;

        destroyBanner();
        mCurrentPrioritiesList.clear();
        // The list is a copy, so later changes to the priority array do not affect a rotation
        // already running.
        Collections.addAll(mCurrentPrioritiesList, mPriorities);

        loadNextBanner(false);

        scheduleReset();
    }

    private synchronized void loadNextBanner(boolean delay) {
        if (mActivity == null || mCurrentPrioritiesList.isEmpty() || mContainer == null || !mIsRunning) {
            stopAdRotation();
            return;
        }

        // The old banner is destroyed first, which also drops its listener, so its late callbacks
        // cannot advance the index.
        if (mBanner != null) {
            mBanner.destroy();
            mBanner = null;
        }

        try {
            // The container's current pixel size is passed to the banner, and AdMobBanner uses the
            // width to choose its ad size.
            mBanner = BannerBase.Factory.createInstance(mCurrentPrioritiesList.get(mCurrentTypeIndex), mActivity, mContainer.getWidth(), mContainer.getHeight(), this);
            // Clearing the handler first keeps at most one banner load pending.
            mHandler.removeCallbacksAndMessages(null);

            long delayMillis = (mCurrentTypeIndex != 0 || !delay)? 0 : DEFAULT_REFRESH_TIME;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mBanner != null)
                        mBanner.load();
                    else
                        onLoadError();
                }
            }, delayMillis);

            if ((mCurrentTypeIndex == 0) && delay)
                mContainer.setVisibility(View.GONE);
        } catch (IllegalArgumentException e) {
            // Unknown network is skipped like a failed load, posted with the same delay, so a list
            // of only unknown entries retries every DEFAULT_REFRESH_TIME instead of recursing.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadError();
                }
            }, (mCurrentTypeIndex != 0 || !delay)? 0 : DEFAULT_REFRESH_TIME);
        }
    }

    private void scheduleReset() {
        // Any earlier reset is dropped before the next one is queued RESET_TIME, two minutes,
        // ahead.
        mResetHandler.removeCallbacksAndMessages(null);
        mResetHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "BannerWrapper reset!");
                load();
                mResetHandler.postDelayed(this, RESET_TIME);
            }
        }, RESET_TIME);
    }

    private synchronized void showBanner() {
        // A success that arrives after stop, or with no container, only cancels the rotation.
        if ((mActivity == null) || (mCurrentPrioritiesList.isEmpty()) || (mContainer == null)|| (!mIsRunning)) {
            stopAdRotation();
            return;
        }

        View view = (mBanner != null)? mBanner.getView() : null;
        String type = (mBanner != null)? mBanner.getType() : null;
        // A banner that reported success but has no view is handled as a failed load.
        if (view == null) {
            onLoadError();
            return;
        }

        Log.e(TAG, "showing "+type+" banner");

        // The view is detached from any earlier parent, since addView rejects a child that already
        // has one.
        if (view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Attaching runs on the main thread. The index returns to 0, so the next failure
                // cycle starts from the first network.
                mContainer.removeAllViews();
                mContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                mContainer.setVisibility(View.VISIBLE);
                mCurrentTypeIndex = 0;
            }});
    }

    private void destroyBanner() {
        if (mBanner != null) {
            mBanner.destroy();
            mBanner = null;
        }
    }



    private void stopAdRotation() {
        mHandler.removeCallbacksAndMessages(null);
        mResetHandler.removeCallbacksAndMessages(null);
        // Resetting the index makes the next rotation start with the first network.
        mCurrentTypeIndex = 0;
    }
}
