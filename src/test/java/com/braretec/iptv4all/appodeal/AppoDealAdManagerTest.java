/*
 * Robolectric tests of the ad code: AppoDealAdManager's banner and its tab and zapping
 * interstitials, AdManager's banner rotation and interstitial cooldowns, and the way
 * AppodealWrapperAdapter places native ads among program rows. startHome resets Appodeal, builds
 * the home screen, lets it settle and zeroes the zapping click count, which the tests read back
 * from preferences. Waiting periods are controlled by writing first-launch and dismissal times in
 * milliseconds relative to now.
 */
package com.braretec.iptv4all.appodeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NativeAd;
import com.braretec.iptv4all.Host;
import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.activities.ChooseActivity;
import com.braretec.iptv4all.ad.AdManager;
import com.braretec.iptv4all.ad.interstitials.InterstitialBase;
import com.braretec.iptv4all.ad.interstitials.InterstitialWrapper;
import com.braretec.iptv4all.adapter.AppodealWrapperAdapter;
import com.braretec.iptv4all.adapter.ProgramsAdapter;
import com.braretec.iptv4all.db.GDAOEpgProgram;
import com.braretec.iptv4all.db.object.EpgProgram;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        // Zeroed after the screen settles, so the home screen's own tab change is not counted.
        AppoDealAdManager.resetClickCount();
    }

    private int clicks() {
        return Preferences.getIntSetting(R.string.pref_key_other_zapping_click_count, 0);
    }

    /**
     * A tab change counts as a click for the tab interstitial, and the short run lets that
     * handling finish.
     */
    private void selectTab(int position) {
        home.mBottomBar.selectTabAtPosition(position, false);
        host.run(100);
    }

    @Test
    @Config(qualifiers = "mcc001")
    public void freeFlavourInitialisesAppodealShowsTheBannerAndAnInterstitialEverySecondTab() {
        assertEquals("placeholder", Appodeal.getAppKey()); // manifest meta-data pub_appodeal_app_key
        assertEquals(View.VISIBLE, home.findViewById(R.id.appodealBannerView).getVisibility());
        // The first tab change counts 1. The second reaches every-second, shows the interstitial
        // and brings the count back to 0.
        selectTab(2);
        assertEquals(1, clicks());
        selectTab(1);
        assertEquals(0, clicks());
    }

    @Test
    public void paidFlavourHidesTheBannerAndCallsNoAd() {
        assertNull(Appodeal.getAppKey());
        assertEquals(View.GONE, home.findViewById(R.id.appodealBannerView).getVisibility());
        // In the paid flavour, tab changes count no clicks at all.
        selectTab(2);
        assertEquals(0, clicks());
    }

    @Test
    @Config(qualifiers = "mcc001")
    public void zappingInterstitialWaitsTenMinutesThenComesEveryThirdClickOrAfterTheInterval() {
        AppoDealAdManager ads = AppoDealAdManager.getInstance();
        long now = System.currentTimeMillis();
        // With first launch set to now, the first ten minutes only count clicks and show nothing.
        Preferences.setLongSetting(R.string.pref_key_first_launch_time, now);
        ads.showInterstitialForZapping();
        ads.showInterstitialForZapping();
        ads.showInterstitialForZapping();
        assertEquals(3, clicks()); // still within the first 10 minutes

        // Eleven minutes back (660,000 ms) is past the ten-minute wait, so the waiting count of 3
        // lets this click show an interstitial.
        Preferences.setLongSetting(R.string.pref_key_first_launch_time, now - 11 * 60 * 1000L);
        ads.showInterstitialForZapping();
        assertEquals(0, clicks()); // 3 clicks counted while waiting: the next one shows
        ads.showInterstitialForZapping();
        assertEquals(1, clicks());

        // The last timed interstitial was dismissed six minutes ago, past the interval, so one
        // shows even though the count is only 1.
        Preferences.setLongSetting(R.string.pref_key_other_last_timed_interstitial_dismissed, now - 6 * 60 * 1000L);
        ads.showInterstitialForZapping();
        assertEquals(0, clicks()); // interval passed: shown
    }

    @Test
    public void bannerRotationMovesOnAfterNoFillAndSkipsUnknownNetworks() {
        AdManager ads = AdManager.getInstance();
        View slot = home.findViewById(R.id.appodealBannerView);
        ads.onCreate(home, R.id.appodealBannerView);
        ads.onStart(home, R.id.appodealBannerView);
        host.run(300); // admob and then admob_5 report no fill
        assertEquals(View.GONE, slot.getVisibility()); // hidden until the retry after a full pass
        ads.onStop();

        // When the list names only a network with no banner, the wrapper ends with no banner. The
        // shared static list is restored afterwards so later tests see the shipped order.
        AdManager.mBannerPriorities = new String[]{AdManager.NETWORK_MOPUB}; // no banner for it
        ads.onStart(home, R.id.appodealBannerView);
        host.run(300);
        assertNull(ads.mBannerWrapper.mBanner);
        AdManager.mBannerPriorities = AdManager.BANNER_PRIORITIES;
        ads.onStop();
        ads.onDestroy();
    }

    @Test
    public void interstitialWaitsThirtySecondsAfterATimedOneAndRefusedClicksKeepTheCooldown() {
        AdManager ads = AdManager.getInstance();
        ads.onCreate(home, 0);
        ads.onStart(home, 0);
        InterstitialWrapper interstitials = ads.mInterstitialWrapper;
        interstitials.mLoadingState = InterstitialWrapper.LoadingState.Loading; // a request is pending
        long now = System.currentTimeMillis();
        // First launch eleven minutes back clears the initial wait. A timed interstitial dismissed
        // one second ago still blocks, so nothing is queued and mNextToShowOrigin stays None.
        Preferences.setLongSetting(R.string.pref_key_first_launch_time, now - 11 * 60 * 1000L);
        Preferences.setLongSetting(R.string.pref_key_other_last_interstitial_dismissed, now - 2 * 60 * 1000L);
        Preferences.setLongSetting(R.string.pref_key_other_last_timed_interstitial_dismissed, now - 1000L);
        ads.showInterstitialForZapping();
        assertEquals(InterstitialBase.Origin.None, interstitials.mNextToShowOrigin);

        // The refused click above still counted, so the two calls below bring the count to three.
        // A dismissal only ten seconds ago keeps the thirty-second cooldown, and nothing is
        // queued.
        Preferences.setLongSetting(R.string.pref_key_other_last_interstitial_dismissed, now - 10 * 1000L);
        Preferences.setLongSetting(R.string.pref_key_other_last_timed_interstitial_dismissed, now - 60 * 1000L);
        ads.showInterstitialForZapping();
        ads.showInterstitialForZapping(); // the third click, ten seconds after a dismissal
        assertEquals(InterstitialBase.Origin.None, interstitials.mNextToShowOrigin);
        ads.onStop();
        ads.onDestroy();
    }

    /**
     * Empty programs are enough here, because only the number of rows matters to ad placement.
     */
    private static List<EpgProgram> programs(int count) {
        List<EpgProgram> programs = new ArrayList<>();
        for (int i = 0; i < count; i++) programs.add(new EpgProgram(new GDAOEpgProgram()));
        return programs;
    }

    /**
     * Skips positions that hold a native ad and maps the rest to positions in the wrapped adapter,
     * giving the program rows in display order.
     */
    private static List<Integer> shownRows(AppodealWrapperAdapter rows) {
        List<Integer> shown = new ArrayList<>();
        for (int position = 0; position < rows.getItemCount(); position++) {
            if (rows.nativeAdList.get(position) == null) shown.add(rows.getPositionInUserAdapter(position));
        }
        return shown;
    }

    @Test
    public void nativeAdsAlternateTheirGapsAndEachRowShowsOnceAlsoAfterAShorterReload() {
        ProgramsAdapter programs = new ProgramsAdapter(home, R.layout.program_item);
        AppodealWrapperAdapter rows = new AppodealWrapperAdapter(programs, 2); // as ProgramsFragment
        programs.addAll(programs(20));
        for (int i = 0; i < 5; i++) Appodeal.addNativeAd(new NativeAd("Ad " + i, "", 0, "Open"));
        List<Integer> adRows = new ArrayList<>();
        for (int i = 0; i < rows.nativeAdList.size(); i++) adRows.add(rows.nativeAdList.keyAt(i));
        // With 20 programs, 25 positions are shown. The five ads sit at 2, 5, 9, 12 and 16, with
        // runs of 2, 2, 3, 2 and 3 program rows before them.
        assertEquals(Arrays.asList(2, 5, 9, 12, 16), adRows);
        List<Integer> all = new ArrayList<>();
        for (int i = 0; i < 20; i++) all.add(i);
        // Programs 0 to 19 each appear exactly once, in order, around the ads.
        assertEquals(all, shownRows(rows));

        // After this second addAll the adapter shows only programs 0 to 4, a shorter reload. Each
        // of those appears once, with no rows left over from the longer list.
        programs.addAll(programs(5));
        assertEquals(all.subList(0, 5), shownRows(rows));
    }
}
