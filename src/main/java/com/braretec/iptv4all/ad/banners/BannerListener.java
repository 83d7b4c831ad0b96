/*
 * Callbacks a banner uses to report that its ad loaded or failed.
 */
package com.braretec.iptv4all.ad.banners;

public interface BannerListener {
    public void onLoadSuccess();
    public void onLoadError();
}
