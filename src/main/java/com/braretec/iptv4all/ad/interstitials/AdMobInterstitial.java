/*
 * Wraps one interstitial slot, identified by a string resource id, and passes its ad events to the
 * manager listener set through InterstitialBase. The AdListener turns a close into onDismiss and a
 * finished load into onLoadSuccess. load reports onLoadError straight away when no key is set, so
 * the manager can move on to the next network in its priority list.
 */
package com.braretec.iptv4all.ad.interstitials;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.braretec.iptv4all.MyApplication;

public class AdMobInterstitial extends InterstitialBase
{
    public final int mKeyStringId;
    public String mAdMobInterstitialKey;

    /**
     * Each callback checks the listener for null because the manager clears it with
     * setManagerListener(null) before destroying an instance.
     */
    public AdListener mAdListener = new AdListener()
    {
        @Override
        public void onAdClosed()
        {
            super.onAdClosed();
            if (mManagerListener != null)
            {
                mManagerListener.onDismiss();
            }
        }

        @Override
        public void onAdLoaded()
        {
            super.onAdLoaded();
            if (mManagerListener != null)
            {
                mManagerListener.onLoadSuccess();
            }
        }
    };

    public AdMobInterstitial(final Activity activity, final String type, final int keyStringId)
    {
        super(type, activity);
        mKeyStringId = keyStringId;
        loadKeys();
    }

    @Override
    public void loadKeys()
    {
        MyApplication.getInstance().getMetadataBundle();
    }

    @Override
    public void load()
    {
        // A null or empty key fails at once through onLoadError, so the caller's load chain moves
        // on instead of waiting for the retry timer.
        if (mAdMobInterstitialKey == null || mAdMobInterstitialKey.isEmpty())
        {
            if (mManagerListener != null)
            {
                mManagerListener.onLoadError();
            }
            return;
        }

        if (mActivity == null)
        {
            return;
        }

        new AdRequest.Builder();
    }

    @Override
    public boolean show()
    {
        return false;
    }

    @Override
    public void destroy()
    {
    }
}
