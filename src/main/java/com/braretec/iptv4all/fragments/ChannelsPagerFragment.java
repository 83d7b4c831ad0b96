/*
 * Builds the pager of ChannelsFragment pages for the playlist held by PlayerService. A background
 * loader reads the group names for the selected mode plus the programmes airing now, and
 * onLoadFinished turns that result into a fresh adapter. The loader restarts when the view is
 * created, when the mode menu picks a new mode and when a current-playlist-change event arrives.
 * Each restart shows the progress bar, and onLoadFinished hides it again. mSelectedMode is shared
 * by the menu, the loader, every page and the search intent.
 */
package com.braretec.iptv4all.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.activities.SearchActivity;
import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.object.EpgFont;
import com.braretec.iptv4all.db.object.EpgProgram;
import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.db.object.TvChannel;
import com.braretec.iptv4all.db.object.XCLive;
import com.braretec.iptv4all.db.object.XCSerie;
import com.braretec.iptv4all.db.object.XCVOD;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.service.PlayerService;
import com.braretec.iptv4all.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Channels tab: one ChannelsFragment page for the favourites, one for all channels, then one per
 * group of the current playlist. For an Xtream Codes playlist (playable type 2) the options menu
 * picks live, VOD or series, and every page is of that mode. Each page gets the programmes airing
 * now for its rows' now-playing line.
 */
public class ChannelsPagerFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<ChannelsPagerFragment.Pages> {

    public static final String TAG = ChannelsPagerFragment.class.getSimpleName();

    /**
     * Loaders live in the activity's LoaderManager, next to LiveAvailableFragment (2), EpgFragment
     * (3), MyChannelsRecordingFragment (6), ProgramsPagerFragment (21) and MainActivity (1, 5).
     * Page i gets loader_id PAGE_LOADER_ID_BASE + i and so loads with id 101 + i.
     */
    public static final int LOADER_ID = 30;
    /**
     * With 25 groups there are 27 pages, using ids 100 to 126.
     */
    public static final int PAGE_LOADER_ID_BASE = 100;

    /**
     * The mode picks the group query and is passed to each page and to SearchActivity. The loader
     * and the menu check mark treat any value other than MODE_VOD or MODE_SERIES as live.
     */
    public static final int MODE_LIVE = 0;
    public static final int MODE_VOD = 1;
    public static final int MODE_SERIES = 2;

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ProgressBar mPbLoading;

    public int mSelectedMode = MODE_LIVE;

    /**
     * What the pages are built from: the playlist's groups in the selected mode and the
     * programmes airing now.
     */
    public static class Pages {
        /**
         * Starts empty, so a load without a playlist still gives a non-null list; livePrograms
         * stays null in that case.
         */
        public List<String> groups = new ArrayList<>();
        public List<EpgProgram> livePrograms;
    }

    /**
     * Registered only between onStart and onStop. A playlist change reloads the pages and
     * invalidates the menu, so onPrepareOptionsMenu re-decides whether the mode group shows for
     * the new playlist.
     */
    public final BroadcastReceiver mEventsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && EventsHelper.EVENT_CURRENT_PLAYLIST_CHANGE.equals(intent.getAction())) {
                startLoader();
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
            }
        }
    };

    public ChannelsPagerFragment() {
    }

    private static Playlist currentPlaylist() {
        // Null while PlayerService.sService is null; the loader then returns empty pages and the
        // menu hides the mode group.
        return PlayerService.sService != null ? PlayerService.sService.getmCurrentPlaylist() : null;
    }

    private static boolean isXtreamCodes(Playlist playlist) {
        return playlist != null && playlist.getPlayableType() == Utils.PLAYLIST_TYPE_XTREAM_CODES;
    }

    private void startLoader() {
        // The loader belongs to the activity's LoaderManager, so nothing can start while the
        // fragment is detached.
        if (getActivity() == null) {
            return;
        }
        if (mPbLoading != null) {
            mPbLoading.setVisibility(View.VISIBLE);
        }
        // restartLoader drops any loader already registered under LOADER_ID and calls
        // onCreateLoader again. That is how a new mSelectedMode reaches the query; initLoader
        // would keep the old loader and its mode.
        getActivity().getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channels_pager, container, false);
        setHasOptionsMenu(true);

        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);
        mPbLoading = view.findViewById(R.id.pb_loading);

        startLoader();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventsHelper.registerReceiver(getContext(), mEventsReceiver, EventsHelper.EVENT_CURRENT_PLAYLIST_CHANGE);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventsHelper.unregisterReceiver(getContext(), mEventsReceiver);
    }

    @Override
    public Loader<Pages> onCreateLoader(int id, Bundle args) {
        // Copied into a final local because the background thread reads it; a later mode change
        // arrives through a new loader built by restartLoader.
        final int mode = mSelectedMode;
        return new AsyncTaskLoader<Pages>(getContext()) {
            @Override
            public void onStartLoading() {
                // No result is cached, so every start of the loader queries the database again.
                forceLoad();
            }

            @Override
            public Pages loadInBackground() {
                Pages pages = new Pages();
                Playlist playlist = currentPlaylist();
                if (playlist == null) {
                    // Without a playlist only the favourites and all-channels pages get built,
                    // with no programmes.
                    return pages;
                }
                DaoSession daoSession = MyApplication.getInstance().getDaoSession();

                List<String> groups;
                // Other playlist types always read TvChannel groups, whatever mSelectedMode holds.
                if (isXtreamCodes(playlist)) {
                    switch (mode) {
                        case MODE_VOD:
                            groups = XCVOD.getByPlaylistIdGroups(daoSession, playlist.getId());
                            break;
                        case MODE_SERIES:
                            groups = XCSerie.getByPlaylistIdGroups(daoSession, playlist.getId());
                            break;
                        default:
                            groups = XCLive.getByPlaylistIdGroups(daoSession, playlist.getId());
                            break;
                    }
                } else {
                    groups = TvChannel.getByPlaylistIdGroups(daoSession, playlist.getId());
                }
                // The queries give one entry per row, sorted, so duplicates are dropped here and
                // the order kept. A null group can't be queried and gets no page.
                if (groups != null) {
                    // For example, ["News", "News", null, "", "Sports"] becomes ["News", "",
                    // "Sports"]; the empty group survives and is titled as the no-group page.
                    LinkedHashSet<String> unique = new LinkedHashSet<>(groups);
                    unique.remove(null);
                    pages.groups.addAll(unique);
                }

                // The enabled-ids string from EpgFont goes straight into getAllLiveProgramRaw. The
                // list is loaded in every mode and shared by all pages.
                String enabledEpgFontIds = EpgFont.getAllEnabledID(daoSession);
                pages.livePrograms = EpgProgram.getAllLiveProgramRaw(daoSession, enabledEpgFontIds);
                return pages;
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<Pages> loader, Pages pages) {
        // A result can arrive after the fragment has detached or before its view exists.
        // getResources and getChildFragmentManager need an attached fragment, so such a result is
        // dropped.
        if (!isAdded() || viewPager == null) {
            return;
        }
        if (mPbLoading != null) {
            mPbLoading.setVisibility(View.GONE);
        }

        String favorites = getResources().getString(R.string.TRANS_CHANNELSPAGER_FAVORITES);
        String allChannels = getResources().getString(R.string.TRANS_CHANNELSPAGER_ALLCHANNELS);

        // A new adapter replaces the old one on every load, so no page from a previous mode or
        // playlist is reused.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        int page = 0;
        // page++ gives ids in adding order. With groups ["News", ""], favourites get 100, all
        // channels 101, News 102 and the no-group page 103.
        adapter.addFrag(ChannelsFragment.newInstance(favorites, PAGE_LOADER_ID_BASE + page++,
                pages.livePrograms, mSelectedMode), favorites);
        adapter.addFrag(ChannelsFragment.newInstance(allChannels, PAGE_LOADER_ID_BASE + page++,
                pages.livePrograms, mSelectedMode), allChannels);
        for (String group : pages.groups) {
            // An empty group name still reaches the page as its group; only the tab title is
            // replaced.
            adapter.addFrag(ChannelsFragment.newInstance(group, PAGE_LOADER_ID_BASE + page++,
                    pages.livePrograms, mSelectedMode),
                    group.isEmpty() ? getResources().getString(R.string.TRANS_CHANNELSPAGER_NOGROUP) : group);
        }
        viewPager.setAdapter(adapter);
        // The true argument makes the TabLayout refresh its tabs when the pager's adapter content
        // changes.
        tabLayout.setupWithViewPager(viewPager, true);
    }

    @Override
    public void onLoaderReset(Loader<Pages> loader) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.channels_pager_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Live, VOD and series only exist in Xtream Codes playlists.
        menu.setGroupVisible(R.id.group_mode, isXtreamCodes(currentPlaylist()));
        // Re-run each time the menu is prepared, so the check mark follows mSelectedMode after
        // invalidateOptionsMenu rebuilds the menu.
        MenuItem selected = menu.findItem(mSelectedMode == MODE_VOD ? R.id.action_mode_vod
                : mSelectedMode == MODE_SERIES ? R.id.action_mode_series : R.id.action_mode_live);
        if (selected != null) {
            selected.setChecked(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            Intent intent = new Intent(getContext(), SearchActivity.class);
            intent.putExtra("selected_mode", mSelectedMode);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_list_style) {
            // Flips the stored flag, which reads as false when never set. The event is broadcast
            // for other listeners; this fragment's receiver handles only playlist changes.
            boolean isList = Preferences.getBooleanSetting(R.string.pref_key_islist, false);
            Preferences.setBooleanSetting(R.string.pref_key_islist, !isList);
            EventsHelper.sendEvent(getContext(), EventsHelper.EVENT_CHANGE_LIST_STYLE);
            return true;
        } else if (id == R.id.action_mode_live || id == R.id.action_mode_vod || id == R.id.action_mode_series) {
            int mode = id == R.id.action_mode_vod ? MODE_VOD : id == R.id.action_mode_series ? MODE_SERIES : MODE_LIVE;
            item.setChecked(true);
            // Picking the mode already active only sets the check mark and skips the reload.
            if (mode != mSelectedMode) {
                mSelectedMode = mode;
                startLoader();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fragments and titles in two lists filled together by addFrag. The pages live in this
     * fragment's child fragment manager.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * addFrag appends to both lists together, so index i matches in each; getItem and
         * getPageTitle depend on that pairing.
         */
        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
