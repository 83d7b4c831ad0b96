package com.braretec.iptv4all.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.recyclerview.widget.GridLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braretec.iptv4all.Host;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.activities.ChooseActivity;
import com.braretec.iptv4all.activities.LoadPlaylistActivityDialog;
import com.braretec.iptv4all.activities.MainActivity;
import com.braretec.iptv4all.activities.SearchActivity;
import com.braretec.iptv4all.activities.SerieActivity;
import com.braretec.iptv4all.api.API;
import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.object.EpgFont;
import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.db.object.Setting;
import com.braretec.iptv4all.db.object.XCLive;
import com.braretec.iptv4all.model.Playable;
import com.braretec.iptv4all.service.APISyncServiceCommandHelper;
import com.braretec.iptv4all.service.PlayerService;
import com.braretec.iptv4all.utils.VideoPlayerViewHolder;
import com.roughike.bottombar.BottomBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import iptvserver.IptvServer;

/** Channels tab, search, favourites, locks and the inline preview, against the IPTV server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTabTest {
    IptvServer server;
    Host host;
    DaoSession dao;
    String base;
    ChooseActivity home;

    @Before
    public void setUp() throws Exception {
        server = IptvServer.start(0);
        base = "http://127.0.0.1:" + server.port();
        host = new Host();
        // Picasso's provider comes from its aar manifest, which this build doesn't merge.
        dao = MyApplication.getInstance().getDaoSession();
        Preferences.setBooleanSetting(R.string.pref_key_is_first_launch, false);
        Preferences.setBooleanSetting(R.string.pref_key_islist, true);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    Playlist m3u() {
        String url = base + "/get.php?username=demo&password=demo&type=m3u_plus&output=ts";
        Playlist.createChannel(host.app, dao, "Demo", 0, url);
        return Playlist.getByNameAndUrl(dao, "Demo", url);
    }

    Playlist xtream() {
        String url = base + "/player_api.php?username=demo&password=demo";
        Playlist.createChannel(host.app, dao, "Demo XC", 2, url, API.parseXtreamCodesPlaylistLogin(url));
        // as the Xtream login does: the account's guide becomes an EPG source
        String epg = base + "/xmltv.php?next_days=3&username=demo&password=demo";
        EpgFont.createEpgFont(host.app, dao, "Demo XC", epg, true);
        APISyncServiceCommandHelper.issueUpdateEPG(host.app, EpgFont.getByURL(dao, epg));
        return Playlist.getByNameAndUrl(dao, "Demo XC", url);
    }

    void load(Playlist playlist) {
        PlayerService.sService.setmCurrentPlaylist(playlist, true);
        LoadPlaylistActivityDialog load = host.startNext(LoadPlaylistActivityDialog.class);
        assertTrue(host.await(load::isFinishing, 60));
    }

    /** Loads the playlist, opens the home screen and its channels tab. */
    void openTab(Playlist playlist) {
        load(playlist);
        Setting.setSetting(dao, "setting_key.recent_playlist_id", Long.toString(playlist.getId()));
        home = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        host.run(500);
        clearStarted();
        ((BottomBar) home.findViewById(R.id.bottomBar)).selectTabAtPosition(1, false);
        host.run(2000);
    }

    void clearStarted() {
        while (shadowOf(host.app).getNextStartedActivity() != null) ;
    }

    ChannelsFragment page(int index) {
        home.channelsPagerFragment.viewPager.setCurrentItem(index);
        ChannelsFragment page = (ChannelsFragment) ((ChannelsPagerFragment.ViewPagerAdapter)
                home.channelsPagerFragment.viewPager.getAdapter()).getItem(index);
        host.await(() -> page.rvItems != null && page.rvItems.getChildCount() > 0, 5);
        return page;
    }

    List<String> tabs() {
        ChannelsPagerFragment.ViewPagerAdapter adapter =
                (ChannelsPagerFragment.ViewPagerAdapter) home.channelsPagerFragment.viewPager.getAdapter();
        return adapter.mFragmentTitleList;
    }

    VideoPlayerViewHolder row(ChannelsFragment page, String name) {
        for (int i = 0; i < page.mAdapter.getItemCount(); i++) {
            if (page.mAdapter.getItem(i).getName().equals(name)) {
                page.rvItems.scrollToPosition(i);
                host.run(200);
                return (VideoPlayerViewHolder) page.rvItems.findViewHolderForAdapterPosition(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Picks an entry of the popup menu that is showing; gives the entry's title. */
    CharSequence pick(int itemId) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(
                home.getSystemService(Context.WINDOW_SERVICE))).getViews();
        ListView list = find(windows.get(windows.size() - 1), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MenuItemImpl item = (MenuItemImpl) list.getAdapter().getItem(i);
            if (item.getItemId() == itemId) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                host.run(300);
                return item.getTitle();
            }
        }
        throw new AssertionError("no menu item");
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    CharSequence menu(VideoPlayerViewHolder row, int itemId) {
        row.moreOptions.performClick();
        return pick(itemId);
    }

    void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(1000);
    }

    void enterPin(String pin) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.current_pincode)).setText(pin);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        host.run(500);
    }

    Intent started() {
        return shadowOf(host.app).getNextStartedActivity();
    }

    @Test
    public void m3uPlaylistShowsFavouritesAllAndGroupPagesInListOrGrid() {
        openTab(m3u());
        assertEquals("[Favorites, All channels, Kids, News, Sports]", tabs().toString());
        ChannelsFragment all = page(1);
        assertEquals(5, all.mAdapter.getItemCount());
        VideoPlayerViewHolder news = row(all, "Demo News");
        assertEquals("Demo News", news.title.getText().toString());
        assertTrue(news.thumbnail.getDrawable() != null);
        assertEquals(2, page(3).mAdapter.getItemCount());

        shadowOf(home).clickMenuItem(R.id.action_list_style);
        host.run(500);
        assertEquals(R.layout.layout_video_grid_item, all.mAdapter.getmResource());
        assertEquals(3, ((GridLayoutManager) all.rvItems.getLayoutManager()).getSpanCount());
    }

    @Test
    public void xtreamPlaylistHasLiveVodAndSeriesPages() {
        openTab(xtream());
        assertEquals("[Favorites, All channels, Kids, News, Sports]", tabs().toString());
        VideoPlayerViewHolder news = row(page(1), "Demo News");
        assertEquals(View.VISIBLE, news.subTitle.getVisibility());

        shadowOf(home).clickMenuItem(R.id.action_mode_vod);
        host.run(2000);
        assertEquals("[Favorites, All channels, Action, Comedy]", tabs().toString());
        VideoPlayerViewHolder vod = row(page(1), "Office Hours");
        assertEquals(View.VISIBLE, vod.mLLVod.getVisibility());
        assertEquals(8.1f, vod.mVodRating.getRating(), 0.5f);

        shadowOf(home).clickMenuItem(R.id.action_mode_series);
        host.run(2000);
        clearStarted();
        row(page(1), "Rivers of Stone").itemView.performClick();
        Intent serie = started();
        assertEquals(SerieActivity.class.getName(), serie.getComponent().getClassName());
        assertEquals("Rivers of Stone", ((Playable) serie.getSerializableExtra("selected_serie")).getName());
    }

    @Test
    public void searchListsFiltersAndPlays() {
        openTab(m3u());
        shadowOf(home).clickMenuItem(R.id.action_search);
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, started()).setup();
        SearchActivity search = controller.get();
        assertTrue(host.await(() -> search.mAdapter.getItemCount() == 5, 10));
        // The user leaves the app and comes back: the list is delivered again, and still searched once.
        controller.pause().stop().restart().start().resume();
        host.run(300);

        search.mSearchView.setQuery("sport", false);
        assertTrue(host.await(() -> search.mAdapter.getItemCount() == 2, 5));
        search.mSearchView.setQuery("", false);
        assertTrue(host.await(() -> search.mAdapter.getItemCount() == 5, 5));
        search.mSearchView.setQuery("kids", false);
        assertTrue(host.await(() -> search.mAdapter.getItemCount() == 1, 5));
        host.run(300);
        clearStarted();
        search.rvItems.getChildAt(0).performClick();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("Demo Kids", PlayerService.sService.getmCurrentPlayable().getName());
    }

    @Test
    public void favouritesFromRowMenuAndPlayerButton() {
        openTab(m3u());
        menu(row(page(1), "Demo Sport 1"), R.id.menu2);
        confirm();
        ChannelsFragment favourites = page(0);
        assertTrue(host.await(() -> favourites.mAdapter.getItemCount() == 1
                && favourites.rvItems.getVisibility() == View.VISIBLE, 5));

        // the player's button takes it out again
        clearStarted();
        row(favourites, "Demo Sport 1").itemView.performClick();
        MainActivity player = host.startNext(MainActivity.class);
        host.run(500);
        assertTrue(player.mIsFavorite);
        player.mIbFavorite.performClick();
        confirm();
        assertFalse(player.mIsFavorite);
        assertTrue(host.await(() -> favourites.mTvEmptyText.getVisibility() == View.VISIBLE, 5));
    }

    @Test
    public void xtreamReloadKeepsFavouritesAndLocks() {
        Playlist playlist = xtream();
        openTab(playlist);
        Setting.setSetting(dao, "setting_key.parentalcontrol_pincode", "1234");
        ChannelsFragment all = page(1);
        menu(row(all, "Demo Kids"), R.id.menu2);
        confirm();
        menu(row(all, "Demo News"), R.id.menu3);
        enterPin("1234");

        load(playlist);
        assertEquals("Demo Kids", XCLive.getAllFavoritesByPlaylistId(dao, playlist.getId()).get(0).getName());
        for (Playable live : XCLive.getByPlaylistId(dao, playlist.getId())) {
            assertEquals(live.getName(), live.getName().equals("Demo News"), live.isLocked());
        }
    }

    @Test
    public void lockAsksForANewPinFirstAndLockedRowsAskForIt() {
        openTab(m3u());
        ChannelsFragment all = page(1);
        menu(row(all, "Demo News"), R.id.menu3);
        MaterialDialog newPin = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) newPin.getCustomView().findViewById(R.id.new_pincode)).setText("1234");
        ((EditText) newPin.getCustomView().findViewById(R.id.new_pincode_confirm)).setText("1234");
        newPin.getActionButton(DialogAction.POSITIVE).performClick();
        host.run(1000);
        VideoPlayerViewHolder news = row(all, "Demo News");
        assertTrue(news.getSelectedPlayable().isLocked());

        clearStarted();
        news.itemView.performClick();
        enterPin("0000");
        assertNull(started());
        news.itemView.performClick();
        enterPin("1234");
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("Demo News", PlayerService.sService.getmCurrentPlayable().getName());

        // unlocking takes the PIN as well
        menu(news, R.id.menu3);
        enterPin("1234");
        assertFalse(row(all, "Demo News").getSelectedPlayable().isLocked());
    }

    @Test
    public void seriesLockBehindThePinAndTheirFavouriteIsRemovedAgain() {
        openTab(xtream());
        Setting.setSetting(dao, "setting_key.parentalcontrol_pincode", "1234");
        shadowOf(home).clickMenuItem(R.id.action_mode_series);
        host.run(2000);
        ChannelsFragment all = page(1);
        menu(row(all, "Rivers of Stone"), R.id.menu3);
        enterPin("1234");
        VideoPlayerViewHolder serie = row(all, "Rivers of Stone");
        assertTrue(serie.getSelectedPlayable().isLocked());
        clearStarted();
        serie.itemView.performClick();
        assertNull(started());
        enterPin("1234");
        assertEquals(SerieActivity.class.getName(), started().getComponent().getClassName());
        menu(serie, R.id.menu3);
        enterPin("1234");
        assertFalse(row(all, "Rivers of Stone").getSelectedPlayable().isLocked());

        String add = host.app.getString(R.string.TRANS_FAVORITES_ADD_TEXT);
        assertEquals(add, menu(row(all, "Rivers of Stone"), R.id.menu2));
        confirm();
        ChannelsFragment favourites = page(0);
        assertTrue(host.await(() -> favourites.mAdapter.getItemCount() == 1, 5));
        assertEquals(host.app.getString(R.string.TRANS_FAVORITES_REMOVE_TEXT), menu(row(all, "Rivers of Stone"), R.id.menu2));
        confirm();
        assertTrue(host.await(() -> favourites.mTvEmptyText.getVisibility() == View.VISIBLE, 5));
        assertEquals(add, menu(row(all, "Rivers of Stone"), R.id.menu2));
    }

    @Test
    public void previewPlaysMutedInTheRowOrShowsTheErrorIcon() {
        openTab(xtream());
        VideoPlayerViewHolder news = row(page(1), "Demo News");
        news.mPlayButton.performClick();
        assertTrue(host.await(() -> news.isVideoViewAdded, 20));
        assertEquals(View.GONE, news.thumbnail.getVisibility());

        server.stop();
        VideoPlayerViewHolder kids = row(page(1), "Demo Kids");
        kids.mPlayButton.performClick();
        assertTrue(host.await(() -> kids.mErrorButton.getVisibility() == View.VISIBLE, 20));
        assertFalse(kids.isVideoViewAdded);
        server = null;
    }
}
