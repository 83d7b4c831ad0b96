/*
 * Defines the contract each interstitial network implements: a manager drives load, show and
 * destroy and gets results back through an InterstitialListener. The Origin value records what
 * triggered a show. The nested Factory maps a network type string to a concrete instance.
 */
package com.braretec.iptv4all.ad.interstitials;

import android.app.Activity;

import com.braretec.iptv4all.R;

public abstract class InterstitialBase
{
    /**
     * None means no pending trigger; the wrapper sets Zapping for a click-count show and Timer for
     * an elapsed-time show.
     */
    public enum Origin
    {
        None,
        Zapping,
        Timer
    }

    public Origin mOrigin = Origin.None;

    public final String mType;
    public final Activity mActivity;

    public InterstitialListener mManagerListener;

    public abstract void loadKeys();

    public abstract void load();

    /**
     * Returns true when an ad was displayed; the wrapper treats false as a failure and fetches a
     * new instance.
     */
    public abstract boolean show();

    public abstract void destroy();

    public Origin getOrigin()
    {
        return mOrigin;
    }

    public String getType()
    {
        return mType;
    }

    public void setManagerListener(final InterstitialListener managerListener)
    {
        mManagerListener = managerListener;
    }

    public void setOrigin(final Origin origin)
    {
        mOrigin = origin;
    }

    public InterstitialBase(final String type, final Activity activity)
    {
        mType = type;
        mActivity = activity;
    }

    public static class Factory
    {
        /**
         * Both known types build an AdMobInterstitial that differs only in its key resource id.
         * Any other string throws, and so does a null type in the switch; the wrapper's load
         * catches either and turns it into onLoadError.
         */
        public static InterstitialBase createInstance(final String type, final Activity activity)
                throws IllegalArgumentException
        {
            switch (type)
            {
                case "admob":
                {
                    return new AdMobInterstitial(activity, type, R.string.manifest_key_pub_admob_interstitial_1);
                }
                case "admob_5":
                {
                    return new AdMobInterstitial(activity, type, R.string.manifest_key_pub_admob_interstitial_5);
                }
            }

            throw new IllegalArgumentException(String.format("Unknown network '%s'", type));
        }
    }
}
