/*
 * Loads one AdMob banner view for an ad unit key and reports the result to its wrapper through the
 * inherited listener. The key is read from the application's metadata bundle, under a name held in
 * a string resource. The constructor reads the key, load builds a fresh AdView and requests an ad,
 * and the AdListener turns SDK callbacks into onLoadSuccess or onLoadError. After a success the
 * wrapper takes the view from getView.
 */
package com.braretec.iptv4all.ad.banners;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.utils.Utils;

public class AdMobBanner extends BannerBase {
    public AdView mBannerView;
    public final int mKeyStringId;
    public String mAdMobBannerKey;

    public AdMobBanner(String type, Activity activity, int width, int height, BannerListener listener, int keyStringId) {
        super(type, activity, width, height, listener);

        mKeyStringId = keyStringId;
        loadKeys();
    }

//------------------------------------------------------------------------------------------------
// Public methods
//------------------------------------------------------------------------------------------------

    @Override
    public void loadKeys() {
        // With no metadata bundle the key stays null, and load then reports an error instead of
        // requesting an ad.
        Bundle metaData = MyApplication.getInstance().getMetadataBundle();
        if (metaData != null)
            mAdMobBannerKey = metaData.getString(MyApplication.getInstance().getString(mKeyStringId));
    }

    @Override
    public void destroy() {
        super.destroy();

        // Releasing the view is posted to the main looper so it runs on the UI thread;
        // super.destroy has already cut the listener by then.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mBannerView != null) {
                    mBannerView.destroy();
                    mBannerView = null;
                }
            }
        });
    }

    @Override
    public View getView() {
        return mBannerView;
    }

    @Override
    public void load() {
        AdSize adSize = AdSize.SMART_BANNER;

        // Tablets in landscape get a fixed size that fits the container width, phones and
        // portrait get smart banners.
        if (MyApplication.getInstance().isTablet() && (MyApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            // Example: a container whose width converts to 600 dp is narrower than LEADERBOARD's
            // 728 dp, so the smaller BANNER size is used.
            if (Utils.pxToDp(MyApplication.getInstance().getApplicationContext(), mWidth) < AdSize.LEADERBOARD.getWidth())
                adSize = AdSize.BANNER;
            else
                adSize = AdSize.LEADERBOARD;
        }

        // A missing or empty key fails at once through the listener, which makes the wrapper move
        // on to its next network.
        if (mAdMobBannerKey == null || mAdMobBannerKey.isEmpty()) {
            if (mManagerListener != null)
                mManagerListener.onLoadError();
            return;
        }

        if (mActivity == null)
            return;

        // Any earlier view is destroyed first, so each load owns exactly one AdView.
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }

        mBannerView = new AdView(mActivity);
        mBannerView.setAdListener(mAdListener);
        mBannerView.setAdUnitId(mAdMobBannerKey);
        mBannerView.setAdSize(adSize);

        AdRequest.Builder requestBuilder = new AdRequest.Builder();

        if (mBannerView != null)
            mBannerView.loadAd(requestBuilder.build());
    }

//------------------------------------------------------------------------------------------------
// Listeners
//------------------------------------------------------------------------------------------------

    public AdListener mAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            if (mManagerListener != null)
                mManagerListener.onLoadSuccess();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (mManagerListener != null)
                mManagerListener.onLoadError();
        }
    };
}
