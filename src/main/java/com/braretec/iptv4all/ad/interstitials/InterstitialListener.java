/*
 * Callbacks through which an interstitial reports clicks, load results and dismissal to its
 * manager.
 */
package com.braretec.iptv4all.ad.interstitials;

public interface InterstitialListener
{
    void onAdClicked();

    void onLoadError();

    void onLoadSuccess();

    void onDismiss();
}
