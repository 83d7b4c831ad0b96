/*
 * Lists the stored playlists and lets a tap make one of them the player's current playlist.
 * onCreateView builds the RecyclerView with a PlaylistAdapter. On a first launch it creates a
 * built-in sample playlist and selects it. It then starts an activity-scoped loader that reads all
 * Playlist rows from the DAO session in the background. onLoadFinished copies the result into
 * mItems and the adapter, which the click handler indexes by position, or shows the empty view.
 * Swipe-to-refresh and a PLAYLIST_UPDATE broadcast both restart the loader; mEventsReceiver is
 * registered in onStart and unregistered in onDestroy.
 */
package com.braretec.iptv4all.fragments.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.RecyclerViewClickListener;
import com.braretec.iptv4all.adapter.PlaylistAdapter;
import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.db.object.Setting;
import com.braretec.iptv4all.db.object.TvChannel;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.service.PlayerService;
import com.braretec.iptv4all.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LiveAvailableFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<List<Playlist>> {

    public static final String FragmentTAG = "live";
    /**
     * Both this fragment and EpgFragment use the activity's LoaderManager, so the ids must stay
     * distinct; EpgFragment uses 3.
     */
    public static final int LOADER_ID = 2;
    public static final int GRID_ITEM_SPAN_SMALL = 1;
    public static final int GRID_SPAN_PHONE = 1;
    public static final long serialVersionUID = -5103594373557002405L;

    /**
     * Rows in adapter order; the click handler calls mItems.get(position), so this must hold the
     * same list the adapter shows.
     */
    public List<Playlist> mItems = new ArrayList<>();

    public SwipeRefreshLayout mSwipeRefreshLayout;
    public TextView mTvEmptyText;
    public LinearLayout mEmptyView;
    public RecyclerView rvItems;
    public ProgressBar mPbLoading;
    public PlaylistAdapter mAdapter;

    public TvChannel mSelectedPlayable;
    /**
     * Read only by the EVENT_DISABLE_SEARCH case, which skips all of its work while this is null.
     */
    public SearchView mSearchView;

    public static LiveAvailableFragment newInstance() {
        LiveAvailableFragment fragment = new LiveAvailableFragment();
        return fragment;
    }

    public LiveAvailableFragment() {

    }

    /**
     * Puts parser_code in a Bundle for the activity's LoaderManager. With restart true, the loader
     * under LOADER_ID is replaced by a new one from onCreateLoader. Otherwise it is reused or
     * created, and forceLoad triggers an immediate read. Skipped when the fragment has no
     * activity.
     */
    private void startLoader(boolean restart, int parser_code) {
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            Bundle args = new Bundle();
            args.putInt("parser_code", parser_code);
            //restartLoader - is same as  destroyLoader + initLoader
            if (restart)
                getActivity().getSupportLoaderManager().restartLoader(LOADER_ID, args, this);
            else
                getActivity().getSupportLoaderManager().initLoader(LOADER_ID, args, this).forceLoad();

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public Loader<List<Playlist>> onCreateLoader(int id, Bundle args) {

        return new AsyncTaskLoader<List<Playlist>>(getContext()) {

            // Holds the last delivered list for this loader instance only; a restarted loader
            // begins without it.
            public List<Playlist> resultFromHttp;

            @Override
            public void onStartLoading() {
                // Replays the cached list without a database read; when nothing was delivered yet,
                // a background read is forced.
                if (resultFromHttp != null) {
                    deliverResult(resultFromHttp);
                } else {
                    forceLoad();
                }
            }

            @Override
            public void deliverResult(List<Playlist> data) {
                // Stored before super.deliverResult so a later onStartLoading can hand the same
                // list back.
                resultFromHttp = data;
                super.deliverResult(data);
            }

            @Override
            public List<Playlist> loadInBackground() {
                // Runs off the main thread; the returned list, null included, goes to
                // onLoadFinished.
                return Playlist.getAll(MyApplication.getInstance().getDaoSession());
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.choose_live, container, false);

        mTvEmptyText = view.findViewById(R.id.tv_favorites_empty);
        mEmptyView = view.findViewById(R.id.empty_view);
        mPbLoading = view.findViewById(R.id.pb_loading);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        rvItems = view.findViewById(R.id.rv_items);

        // Without rv_items no adapter is made, and onLoadFinished then always restarts the loader
        // instead of showing data.
        if (rvItems != null) {
            rvItems.setLayoutManager(new LinearLayoutManager(getContext()));

            // Add divider per item
            ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.channel_padding);
            rvItems.addItemDecoration(itemDecoration);

            // Does nothing unless PlayerService.sService is set. Otherwise the tapped playlist
            // becomes the service's current one, with false as the second argument. A
            // CURRENT_PLAYLIST_CHANGE event is then broadcast, and the playlist id is saved as a
            // string under the recent-playlist setting key.
            mAdapter = new PlaylistAdapter(getContext(), R.layout.playlist_item, new RecyclerViewClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (PlayerService.sService != null) {
                        // The adapter position indexes mItems, which onLoadFinished fills with the
                        // same list as the adapter; tapping the third row, for example, reads
                        // mItems.get(2).
                        Playlist playlist = mItems.get(position);
                        if (playlist != null) {
                            PlayerService.sService.setmCurrentPlaylist(playlist, false);
                            // send event
                            EventsHelper.sendEvent(getContext(), "com.exampledev.mytvportugal.events.CURRENT_PLAYLIST_CHANGE");
                            // Store new recent playlist
                            Setting.setSetting(MyApplication.getInstance().getDaoSession(), "setting_key.recent_playlist_id", Long.toString(playlist.getId()));
                        }
                    }

                }
            });


            rvItems.setAdapter(mAdapter);
            registerForContextMenu(rvItems);

        }

        // The listener is set only when the container exists, which lets onRefresh use
        // mSwipeRefreshLayout without a null check.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
        }


        // The preference defaults to true, so a missing key counts as a first launch. The flag is
        // cleared and the launch time stored before anything else. As a result this block runs
        // once while the preference persists, even when the service is absent and no sample is
        // created.
        if (Preferences.getBooleanSetting(R.string.pref_key_is_first_launch, true)) {
            Preferences.setBooleanSetting(R.string.pref_key_is_first_launch, false);
            Preferences.setLongSetting(R.string.pref_key_first_launch_time, System.currentTimeMillis());

            // Hard code a default playlist for test playback
            if (PlayerService.sService != null) {
                // Creates a playlist named Sample of the built-in content type. The row is then
                // looked up by the same name and URL to get a Playlist carrying its id.
                Playlist.createChannel(getContext(), MyApplication.getInstance().getDaoSession(), "Sample", Utils.PLAYLIST_TYPE_XTREAM_BUILTIN_CONTENT, "test://simpleiptv");

                Playlist playlist = Playlist.getByNameAndUrl(MyApplication.getInstance().getDaoSession(), "Sample", "test://simpleiptv");
                if (playlist != null) {
                    // Unlike a tap, this passes true as the second argument and broadcasts no
                    // CURRENT_PLAYLIST_CHANGE event. The recent-playlist setting is still written
                    // the same way.
                    PlayerService.sService.setmCurrentPlaylist(playlist, true);
                    Setting.setSetting(MyApplication.getInstance().getDaoSession(), "setting_key.recent_playlist_id", Long.toString(playlist.getId()));
                }
            }

        }
        // Runs after any first-launch setup. It reuses a loader already held under LOADER_ID, and
        // forceLoad reads the table again either way.
        startLoader(false, -1);

        return view;
    }


    public static String getTAG() {
        return FragmentTAG;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onStart, so the receiver keeps getting broadcasts while
        // the fragment is stopped.
        EventsHelper.unregisterReceiver(getContext(), mEventsReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // The restart is posted to the UI thread's queue rather than run inside the refresh
        // callback.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                startLoader(true, -1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart. Only EVENT_DISABLE_SEARCH and PLAYLIST_UPDATE change anything
        // here. A restart replaces the registration, which stays while stopped and ends in
        // onDestroy.
        EventsHelper.unregisterReceiver(getContext(), mEventsReceiver);
        EventsHelper.registerReceiver(getContext(), mEventsReceiver,
                "com.exampledev.mytvportugal.events.EVENT_DISABLE_SEARCH",
                "com.exampledev.mytvportugal.events.STOP_EXTERNAL_HANDLER",
                "com.exampledev.mytvportugal.events.EVENT_FILTER_LIVE",
                "com.exampledev.mytvportugal.events.PLAYLIST_UPDATE");
    }

    @Override
    public void onLoadFinished(Loader<List<Playlist>> loader, List<Playlist> data) {
        if (data != null && mAdapter != null && rvItems != null && mEmptyView != null) {
            if (!data.isEmpty()) {
                rvItems.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                // Both lists are replaced, so clicks index the rows shown.
                mItems.clear();
                mItems.addAll(data);
                mAdapter.addAll(data);
                mAdapter.notifyDataSetChanged();
            } else {
                // An empty result only toggles visibility, so mItems and the adapter keep their
                // earlier rows.
                rvItems.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            }
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            if (mPbLoading != null) {
                mPbLoading.setVisibility(View.GONE);
            }
        } else {
            startLoader(true, 1);
        }

    }

    @Override
    public void onLoaderReset(Loader<List<Playlist>> loader) {

    }

    /**
     * Puts mItemOffset pixels of space under each row, the last one too, and none on the other
     * sides; an offset of 6 px yields a 6 px gap below every playlist.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        public int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public ItemOffsetDecoration(Context context, int itemOffsetId) {
            // The dimension resource is resolved to a whole pixel count before the int constructor
            // stores it.
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // set replaces what super wrote, leaving only the bottom inset.
            outRect.set(0, 0, 0, mItemOffset);
        }
    }

    /**
     * Class to attach the lookup to the Gridlayout manager
     */
    public static class SpanLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            // Both branches return GRID_ITEM_SPAN_SMALL, so each position, 1 included, takes one
            // column.
            switch (position) {
                case 1:
                    return GRID_ITEM_SPAN_SMALL;
                default:
                    return GRID_ITEM_SPAN_SMALL;
            }
        }
    }

    /**
     * Broadcast Receiver containing relevant events
     */
    public final BroadcastReceiver mEventsReceiver = new BroadcastReceiver() {
        // A null intent or null action is ignored. EVENT_DISABLE_SEARCH resets and hides the
        // search view, and PLAYLIST_UPDATE restarts the loader. The other registered actions match
        // no case.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = (intent != null ? intent.getAction() : null);
            Bundle extras = (intent != null ? intent.getExtras() : null);

            if (action == null) return;

            switch (action) {

                case "com.exampledev.mytvportugal.events.EVENT_DISABLE_SEARCH":
                    if (mSearchView != null) {
                        // Passing false clears the text without submitting it as a query.
                        mSearchView.setQuery("", false);
                        mSearchView.clearFocus();
                        mSearchView.setVisibility(View.GONE);
                    }
                    break;

                case "com.exampledev.mytvportugal.events.PLAYLIST_UPDATE":
                    startLoader(true, -1);
                    break;

            }
        }
    };


}
