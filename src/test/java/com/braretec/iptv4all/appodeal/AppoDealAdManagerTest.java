package com.braretec.iptv4all.appodeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.appodeal.ads.Appodeal;
import com.braretec.iptv4all.Host;
import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.activities.ChooseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Ads by flavour: the shipped is_free is "false"; the qualifier mcc001 selects the test resource
 * src/test/res/values-mcc001 where it is "true". An interstitial shown resets the click count.
 */
@RunWith(RobolectricTestRunner.class)
public class AppoDealAdManagerTest {

    private Host host;
    private ChooseActivity home;

    @Before
    public void startHome() {
        Appodeal.initialize(null, null, 0, false); // forget an earlier test's key
        host = new Host();
        home = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        host.run(300); // the sample playlist's event opens the channels tab
        AppoDealAdManager.resetClickCount();
    }

    private int clicks() {
        return Preferences.getIntSetting(R.string.pref_key_other_zapping_click_count, 0);
    }

    private void selectTab(int position) {
        home.mBottomBar.selectTabAtPosition(position, false);
        host.run(100);
    }

    @Test
    @Config(qualifiers = "mcc001")
    public void freeFlavourInitialisesAppodealShowsTheBannerAndAnInterstitialEverySecondTab() {
        assertEquals("placeholder", Appodeal.getAppKey()); // manifest meta-data pub_appodeal_app_key
        assertEquals(View.VISIBLE, home.findViewById(R.id.appodealBannerView).getVisibility());
        selectTab(2);
        assertEquals(1, clicks());
        selectTab(1);
        assertEquals(0, clicks());
    }

    @Test
    public void paidFlavourHidesTheBannerAndCallsNoAd() {
        assertNull(Appodeal.getAppKey());
        assertEquals(View.GONE, home.findViewById(R.id.appodealBannerView).getVisibility());
        selectTab(2);
        assertEquals(0, clicks());
    }

    @Test
    @Config(qualifiers = "mcc001")
    public void zappingInterstitialWaitsTenMinutesThenComesEveryThirdClickOrAfterTheInterval() {
        AppoDealAdManager ads = AppoDealAdManager.getInstance();
        long now = System.currentTimeMillis();
        Preferences.setLongSetting(R.string.pref_key_first_launch_time, now);
        ads.showInterstitialForZapping();
        ads.showInterstitialForZapping();
        ads.showInterstitialForZapping();
        assertEquals(3, clicks()); // still within the first 10 minutes

        Preferences.setLongSetting(R.string.pref_key_first_launch_time, now - 11 * 60 * 1000L);
        ads.showInterstitialForZapping();
        assertEquals(0, clicks()); // 3 clicks counted while waiting: the next one shows
        ads.showInterstitialForZapping();
        assertEquals(1, clicks());

        Preferences.setLongSetting(R.string.pref_key_other_last_timed_interstitial_dismissed, now - 6 * 60 * 1000L);
        ads.showInterstitialForZapping();
        assertEquals(0, clicks()); // interval passed: shown
    }
}
