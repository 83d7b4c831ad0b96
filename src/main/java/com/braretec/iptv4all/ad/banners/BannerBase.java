/*
 * Base for one network's banner: it holds the activity, the container size in pixels and the
 * listener that receives load results. Subclasses supply key loading, loading and the view. The
 * nested Factory maps a network name to a concrete banner.
 */
package com.braretec.iptv4all.ad.banners;

import android.app.Activity;
import android.view.View;

import com.braretec.iptv4all.R;
import com.braretec.iptv4all.ad.AdManager;

public abstract class BannerBase {
    public final String mType; // type name
    public final Activity mActivity;
    public final int mWidth;
    public final int mHeight;
    public BannerListener mManagerListener;

    public BannerBase(String type, Activity activity, int width, int height, BannerListener listener) {
        mType = type;
        mActivity = activity;
        mWidth = width;
        mHeight = height;
        mManagerListener = listener;
    }

//------------------------------------------------------------------------------------------------
// Public methods
//------------------------------------------------------------------------------------------------

    public void destroy() {
        // Dropping the listener means callbacks that arrive after destroy reach no wrapper, so a
        // discarded banner cannot move the rotation.
        mManagerListener = null;
    }

    public String getType() {
        return mType;
    }

    abstract public View getView();
    abstract public void loadKeys();
    abstract public void load();

//------------------------------------------------------------------------------------------------
// Factory
//------------------------------------------------------------------------------------------------

    public static class Factory {
        /**
         * Both AdMob names produce an AdMobBanner, differing only in the string resource that
         * names the key. mopub and any other name throw IllegalArgumentException, which the
         * wrapper treats like a failed load. A null type throws NullPointerException from equals.
         */
        public static BannerBase createInstance(String type, Activity activity, int width, int height, BannerListener listener) throws IllegalArgumentException {
            if (type.equals(AdManager.NETWORK_ADMOB_1)) {
                return new AdMobBanner(type, activity, width, height, listener, R.string.manifest_key_pub_admob_banner_1);
            } else if (type.equals(AdManager.NETWORK_ADMOB_5)) {
                return new AdMobBanner(type, activity, width, height, listener, R.string.manifest_key_pub_admob_banner_5);
            } else if (type.equals(AdManager.NETWORK_MOPUB)) {
                // no banner for this network, falls through to the exception
            }

            throw new IllegalArgumentException();
        }
    }
}
