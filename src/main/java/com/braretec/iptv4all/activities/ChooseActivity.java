/*
 * Hosts the app's main screen: a bottom tab bar swaps fragments into R.id.container, an ad banner
 * is shown or hidden, and the player service is bound. onCreate sets the theme, binds the service,
 * sets up the banner and tabs, may show a rating prompt, seeds a sample playlist on first launch
 * and then restores the last playlist. Playlist state is read from the static
 * PlayerService.sService instead of the binder passed to the connection callbacks. A broadcast
 * receiver, live only between onStart and onStop, moves the bar to position 1 when the current
 * playlist changes.
 */
package com.braretec.iptv4all.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.BannerView;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.NavigationManager;
import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.Preference.PreferencesWrapperFragment;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.appodeal.AppoDealAdManager;
import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.db.object.Setting;
import com.braretec.iptv4all.fragments.ChannelsPagerFragment;
import com.braretec.iptv4all.fragments.MyChannelsPagerFragment;
import com.braretec.iptv4all.fragments.RecentsPagerFragment;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.service.PlayerService;
import com.braretec.iptv4all.service.PlayerServiceCommandHelper;
import com.braretec.iptv4all.utils.Utils;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

public class ChooseActivity extends AppCompatActivity implements OnTabSelectListener, OnTabReselectListener, ServiceConnection {

    public static final String ACTION_DEEP_LINK_HOME = "deep_link_home";
    /**
     * Static, so it is shared by every instance; onDestroy is the only place here that changes it,
     * setting it to false.
     */
    public static boolean isRunningChooseActivity = true;
    public BottomBar mBottomBar;
    public ActionBar mActionBar;
    public BannerView mBanner;
    /*START: Player*/
    public Utils.ServiceToken mServiceToken;
    public ChannelsPagerFragment channelsPagerFragment;
    /**
     * Only acts on the playlist-change action, and only when the bar exists, the channels tab is
     * not already current and the service has a current playlist; it then shows that playlist's
     * name as the title and moves the bar to position 1 without animation.
     */
    public final BroadcastReceiver mEventsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = (intent != null) ? intent.getAction() : null;

            if (intent != null)
                intent.getExtras();

            if (action == null) {
                return;
            }

            switch (action) {
                case "com.exampledev.mytvportugal.events.CURRENT_PLAYLIST_CHANGE":
                    if (mBottomBar != null) {
                        if (mBottomBar.getCurrentTab().getId() != R.id.tab_channels) {
                            if(PlayerService.sService != null){
                                Playlist currentPlaylist = PlayerService.sService.getmCurrentPlaylist();
                                if (currentPlaylist != null) {
                                    setTitle(currentPlaylist.getName());
                                    mBottomBar.selectTabAtPosition(1, false);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };
    /*END: Player*/

    private void clearBackstack() {
        // popBackStack only queues a pop, so the entry count stays the same during the loop and
        // one pop is queued per entry.
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); ++i) {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onBackPressed() {

        // With more than one entry, the top one is popped and the activity stays; otherwise the
        // default back handling runs and the bar returns to position 0.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {

            //Clear top BackStack
            getSupportFragmentManager().popBackStack();

        } else {

            super.onBackPressed();

            mBottomBar.selectTabAtPosition(0, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate and setContentView, or the inflated views
        // would not use it.
        if (Preferences.getBooleanSetting(R.string.pref_key_theme, false)) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppTheme);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        /*START: Player*/
        if (mServiceToken != null) {
            Utils.unbindFromService(mServiceToken);
        }

        // This activity is its own ServiceConnection, but both callbacks are empty, so the token
        // is kept only so it can be unbound in onDestroy.
        mServiceToken = Utils.bindToService(this, this);
        AppoDealAdManager.getInstance().onCreate(ChooseActivity.this, R.id.appodealBannerView);
        /*END: Player*/

        //Banner
        mBanner = findViewById(R.id.appodealBannerView);
        if (mBanner != null) {
            // The banner is hidden only when the is_free string resource is exactly "false"; any
            // other value shows it.
            if (getString(R.string.is_free).equals("false")) {
                mBanner.setVisibility(View.GONE);
            } else {
                mBanner.setVisibility(View.VISIBLE);
            }
        }

        //Bottom menu
        mBottomBar = findViewById(R.id.bottomBar);
        if (mBottomBar != null) {
            mBottomBar.setItems(R.xml.bottom_bar_tabs);
            // The true argument makes the bar call onTabSelected for the tab that is already
            // selected, so a fragment is shown without any tap.
            mBottomBar.setOnTabSelectListener(this, true);
            mBottomBar.setOnTabReselectListener(this);

            // Try do default
            mBottomBar.selectTabAtPosition(0, false);

            //Check if this activity is launched by deep link
            boolean isDeepLinkFlag = getIntent().getBooleanExtra("is_deep_link_flag", false);
            if (isDeepLinkFlag) {
                Bundle bundle = getIntent().getExtras();

                //Start: check deep link
                if (ACTION_DEEP_LINK_HOME.equals(getIntent().getAction())) {
                    mBottomBar.selectTabAtPosition(0, false);
                }
            }
        }

        boolean isAlreadyRate = Preferences.getBooleanSetting(R.string.pref_key_already_rate, false);
        if (!isAlreadyRate) {
            // Once launched on at least 5 days after install and 5 times, the rating dialog may
            // appear, with a 1-day reminder interval and no later button; monitor() records this
            // launch before the check just below.
            AppRate.with(this)
                    .setInstallDays(5)
                    .setLaunchTimes(5)
                    .setRemindInterval(1)
                    .setShowLaterButton(false)
                    .setDebug(false)
                    .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                        @Override
                        public void onClickButton(int which) {
                            // Only the positive button sets the flag, so after that the prompt is
                            // no longer set up; any other button leaves it eligible.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                Preferences.setBooleanSetting(R.string.pref_key_already_rate, true);
                            }

                        }
                    })
                    .monitor();


            // Show a dialog if meets conditions
            AppRate.showRateDialogIfMeetsConditions(this);
        }

        // If is 1st time launch app then import a sample IPTV url
        boolean isFirstLaunch = Preferences.getBooleanSetting(R.string.pref_key_is_first_launch, true);
        // The flag is cleared and the launch time saved before the sample is created, so this
        // block runs on a single launch even if sService is still null and no sample gets created.
        if (isFirstLaunch) {
            Preferences.setBooleanSetting(R.string.pref_key_is_first_launch, false);

            long currentTime = System.currentTimeMillis();
            Preferences.setLongSetting(R.string.pref_key_first_launch_time, currentTime);

            //Start: Create sample channel
            if (PlayerService.sService != null) {

                Playlist.createChannel(this, MyApplication.getInstance().getDaoSession(), "Sample", Utils.PLAYLIST_TYPE_XTREAM_BUILTIN_CONTENT,
                        "test://simpleiptv");
                // Reads the row back by name and URL to get its database id, which createChannel
                // does not return here.
                Playlist pls = Playlist.getByNameAndUrl(MyApplication.getInstance().getDaoSession(), "Sample",
                        "test://simpleiptv");

                if (pls != null) {
                    PlayerService.sService.setmCurrentPlaylist(pls, true);
                    // The id is stored as a string under the same key read as a long below, so the
                    // sample becomes the playlist restored on later launches.
                    Setting.setSetting(MyApplication.getInstance().getDaoSession(), "setting_key.recent_playlist_id", Long.toString(pls.getId()));
                }

            }
        }

        // Restore the most recently selected playlist
        long recentPlaylistId = Setting.getLongSetting(MyApplication.getInstance().getDaoSession(), "setting_key.recent_playlist_id", 0L);
        // The read falls back to 0 when the key is absent, and the restore is skipped only for a
        // stored -1.
        if (recentPlaylistId != -1) {
            Playlist pls = Playlist.getById(MyApplication.getInstance().getDaoSession(), recentPlaylistId);
            PlayerServiceCommandHelper.issueSetPlaylistCommand(this, pls);
            // Broadcasts the change so that listeners, including this activity's receiver once
            // registered in onStart, can update their title and tab.
            EventsHelper.sendEvent(this, "com.exampledev.mytvportugal.events.CURRENT_PLAYLIST_CHANGE");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunningChooseActivity = false;
        // Releases the binding made in onCreate.
        Utils.unbindFromService(mServiceToken);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.activityPaused();

    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.activityResumed();
        AppoDealAdManager.getInstance().onResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Called on every start, not only on creation.
        MyApplication.getInstance().startUpdateService();

        AppoDealAdManager.getInstance().onStart(this, R.id.appodealBannerView);

        /*START: Player*/
        EventsHelper.registerReceiver(this, mEventsReceiver, "com.exampledev.mytvportugal.events.CURRENT_PLAYLIST_CHANGE");
        /*END: Player*/
    }

    @Override
    public void onStop() {
        super.onStop();
        /*START: Player*/
        EventsHelper.unregisterReceiver(this, mEventsReceiver);
        /*END: Player*/
    }

    @Override
    public void onTabSelected(@IdRes int tabId) {
        // Cleared first so a fragment pushed under the previous tab does not stay on the stack
        // under the new one.
        clearBackstack();

        //Disable searching action
        EventsHelper.sendEvent(ChooseActivity.this, "com.exampledev.mytvportugal.events.EVENT_DISABLE_SEARCH");

        if (tabId == R.id.tab_recents) {
            setTitle(getResources().getString(R.string.TRANS_SCREEN_PLAYLISTS_TITLE));

            RecentsPagerFragment recentsPagerFragment = new RecentsPagerFragment();
            // getTag() on a fragment that has not been added returns null, so this fragment is
            // shown without a tag, unlike the channels fragment below.
            NavigationManager.showFragment(this, recentsPagerFragment.getTag(), recentsPagerFragment, R.id.container, false, true);

        } else if (tabId == R.id.tab_channels) {
            // Both the channels and recordings tabs request an interstitial ad before their
            // content is shown.
            AppoDealAdManager.getInstance().forceShowInterstitial2();

            if(PlayerService.sService != null){
                Playlist currentPlaylist = PlayerService.sService.getmCurrentPlaylist();
                if (currentPlaylist != null) {
                    setTitle(currentPlaylist.getName());
                }
            }

            // Kept in a public field so other code can reach the current channels fragment; each
            // selection of this tab replaces it with a new instance.
            this.channelsPagerFragment = new ChannelsPagerFragment();
            NavigationManager.showFragment(this, "ChannelsPagerFragment", this.channelsPagerFragment, R.id.container, true, true);

        } else if (tabId == R.id.tab_recordings) {
            // Recordings
            AppoDealAdManager.getInstance().forceShowInterstitial2();

            setTitle(getResources().getString(R.string.TRANS_SCREEN_RECORDING_TITLE));

            MyChannelsPagerFragment myChannelsPagerFragment = new MyChannelsPagerFragment();
            NavigationManager.showFragment(this, myChannelsPagerFragment.getTag(), myChannelsPagerFragment, R.id.container, false, true);

        } else if (tabId == R.id.tab_settings) {

            // Settings
            setTitle(getResources().getString(R.string.TRANS_SCREENUP_SETTINGS_TITLE));

            PreferencesWrapperFragment preferencesWrapperFragment = new PreferencesWrapperFragment();
            NavigationManager.showFragment(this, preferencesWrapperFragment.getTag(), preferencesWrapperFragment, R.id.container, true, true);
        }
    }

    @Override
    public void onTabReSelected(@IdRes int tabId) { /* Not handled */ }

    /*START: Player*/
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Each shortcut selects a fixed bar position without animation and does nothing when the bar
     * was not found.
     */
    public void shortcutMyChannelsTab() {
        if (mBottomBar != null) {
            mBottomBar.selectTabAtPosition(3, false);
        }
    }

    public void shortcutLiveTab() {
        if (mBottomBar != null) {
            mBottomBar.selectTabAtPosition(0, false);
        }
    }

    public void shortcutChannelsTab() {
        if (mBottomBar != null) {
            mBottomBar.selectTabAtPosition(1, false);
        }
    }

    /*END: Player*/
}
