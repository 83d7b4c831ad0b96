/*
 * Shows the episodes of one series as a list or grid in a RecyclerView backed by ChannelsAdapter
 * and starts playback when one is tapped. newInstance with a list stores the title and episodes
 * both on the instance and in the arguments, and onCreate reads them back from the arguments.
 * onCreateView picks the row layout and span count from the list-style preference, then fills the
 * adapter and reveals the list when episodes exist. A tap on a TvChannel or XCLive item opens
 * MainActivity, makes the item PlayerService's current playable, replaces the running player and
 * sends an open command. A receiver registered from onStart to onStop switches between list and
 * grid and forwards live filter queries to the adapter.
 */
package com.braretec.iptv4all.fragments.serie;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.framework.CastContext;
import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.RecyclerViewClickListener;
import com.braretec.iptv4all.activities.MainActivity;
import com.braretec.iptv4all.adapter.AppodealWrapperAdapter;
import com.braretec.iptv4all.adapter.ChannelsAdapter;
import com.braretec.iptv4all.appodeal.AppoDealAdManager;
import com.braretec.iptv4all.db.object.TvChannel;
import com.braretec.iptv4all.db.object.XCLive;
import com.braretec.iptv4all.fragments.ChannelsPagerFragment;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.model.Playable;
import com.braretec.iptv4all.service.PlayerService;
import com.braretec.iptv4all.service.PlayerServiceCommandHelper;
import com.braretec.iptv4all.utils.ItemOffsetDecoration;

import java.util.ArrayList;
import java.util.List;

public class SeriesEpisodeFragment extends Fragment{

    public static final String FragmentTAG = "channels";
    public static final long serialVersionUID = -5103594373557002405L;

    public static final int LOADER_ID = 1;
    public int loader_id = -1;
    public List<Playable>  mItems = new ArrayList<>();
    /**
     * Span counts: one column in list mode and three in grid mode; the tablet and phone branches
     * use the same values.
     */
    public static final int GRID_ITEM_SPAN_SMALL = 1;
    public static final int GRID_SPAN_TABLET = 3;
    public static final int GRID_SPAN_PHONE = 1;

    /**
     * Series variants of the row layouts are only chosen when mSelectedMode is MODE_SERIES; with
     * the default MODE_LIVE the plain list or grid layout is used.
     */
    public int mResourceList = R.layout.layout_video_list_item;
    public int mResourceGrid = R.layout.layout_video_grid_item;
    public int mResourceListSerie = R.layout.layout_video_list_item;
    public int mResourceGridSerie = R.layout.layout_serie_grid_item;

    public boolean mIsList = true;
    public List<Playable> TVChannelData;
    public ChannelsAdapter mAdapter;
    public int mSelectedMode = ChannelsPagerFragment.MODE_LIVE;

    public String mGroupTitle;
    public List<Playable> mSeriesEpisode;



    public RecyclerView rvItems;

    public TextView mTvEmptyText;
    public ProgressBar mPbLoading;
    public AppodealWrapperAdapter appodealWrapperAdapter;
    public CastContext castContext;

    /**
     * Sets fields only and stores no arguments, so onCreate finds nothing to restore for an
     * instance built this way.
     */
    public static SeriesEpisodeFragment newInstance(String groupTitle,int loaderId) {
        SeriesEpisodeFragment seriesEpisodeFragment    = new SeriesEpisodeFragment();
        seriesEpisodeFragment.setmGroupTitle(groupTitle);
        seriesEpisodeFragment.setLoader_id(loaderId);
        return seriesEpisodeFragment;
    }

    public int getLoader_id() {
        return loader_id;
    }

    public String getmGroupTitle() {
        return mGroupTitle;
    }

    public List<Playable> getmSeriesEpisode() {
        return mSeriesEpisode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and episodes come from the arguments, which Android keeps when it recreates
        // the fragment.
        if (getArguments() != null) {
            mGroupTitle = getArguments().getString("group_title");
            // Unchecked cast; newInstance stores an ArrayList copy under this key.
            mSeriesEpisode = (List<Playable>) getArguments().getSerializable("series_episode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.choose_activity, container, false);

        mIsList = Preferences.getBooleanSetting(R.string.pref_key_islist,false);

        mTvEmptyText  = view.findViewById(R.id.tv_favorites_empty);
        mPbLoading  = view.findViewById(R.id.pb_loading);

        rvItems = view.findViewById(R.id.rv_items);

        if (rvItems != null) {
            // A pool limit of 0 for this view type means its rows are never reused from the pool
            // and are inflated fresh each time.
            rvItems.getRecycledViewPool().setMaxRecycledViews(ChannelsAdapter.ITEM_TYPE_PHONE, 0);
            // Stays hidden until episodes are put into the adapter below.
            rvItems.setVisibility(View.GONE);

            // List mode picks a list row and grid mode a grid row, each in its series variant only
            // for MODE_SERIES.
            mAdapter = new ChannelsAdapter(getContext(), mIsList ?
                    (mSelectedMode != ChannelsPagerFragment.MODE_SERIES ? mResourceList : mResourceListSerie)
                    :
                    (mSelectedMode != ChannelsPagerFragment.MODE_SERIES ? mResourceGrid : mResourceGridSerie), new RecyclerViewClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // position indexes the adapter's rows, the episodes shown (filtered or not).
                    final Playable channel = mAdapter.getItem(position);
                    if (channel != null) {
                        // Only live channel types start playback; taps on any other Playable are
                        // ignored.
                        if (channel instanceof TvChannel ||channel  instanceof XCLive) {
                            Intent intent = new Intent(getContext(), MainActivity.class);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                            getContext().startActivity(intent);


                            // Sets the current playable and broadcasts the change before the open
                            // command, and destroys an existing player so the open command starts
                            // from a new one.
                            if (PlayerService.sService != null) {
                                PlayerService.sService.setmCurrentPlayable(channel);
                                EventsHelper.sendEvent(getContext(), "com.exampledev.mytvportugal.events.EVENT_PLAYER_PLAYABLE_CHANGE");

                                if(PlayerService.sService.player != null)
                                    PlayerService.sService.destroyPlayer();
                            }

                            PlayerServiceCommandHelper.issueOpenCommand(getContext(),"",channel);

                            // Asks the ad manager for an interstitial on every zap, after playback
                            // has been requested.
                            AppoDealAdManager.getInstance().showInterstitialForZapping();
                        }
                    }
                }
            });

            if (mAdapter != null)
                rvItems.setAdapter(mAdapter);


            GridLayoutManager layoutManager;

            if (getResources().getBoolean(R.bool.isTablet))
                layoutManager = new GridLayoutManager(getContext(), mIsList ? GRID_SPAN_PHONE : GRID_SPAN_TABLET);
            else
                layoutManager = new GridLayoutManager(getContext(), mIsList ? GRID_SPAN_PHONE : GRID_SPAN_TABLET);

            // Span sizes come from the adapter through mSpanSizeLookup, so mAdapter must exist
            // before the layout manager measures rows.
            layoutManager.setSpanSizeLookup(mSpanSizeLookup);
            rvItems.setLayoutManager(layoutManager);

            ItemOffsetDecoration itemOffsetDecoration =
                    new ItemOffsetDecoration(getContext(), R.dimen.channel_padding);
            rvItems.addItemDecoration(itemOffsetDecoration);
        }

        // The progress bar is shown and the context menu registered only when both views were
        // found.
        if (mPbLoading != null && rvItems != null) {
            mPbLoading.setVisibility(View.VISIBLE);
            registerForContextMenu(rvItems);

        }
        // With episodes present the adapter is filled at once and the list replaces the progress
        // bar; without them the progress bar stays visible and the list hidden.
        if (mSeriesEpisode != null)
        {
            mAdapter.addAll(mSeriesEpisode);
            mAdapter.notifyDataSetChanged();
            if (mPbLoading != null)
                mPbLoading.setVisibility(View.GONE);

            if (rvItems != null)
                rvItems.setVisibility(View.VISIBLE);

            if (mTvEmptyText != null)
                mTvEmptyText.setVisibility(View.GONE);
        }


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so events arrive only while the fragment is
        // started; of the actions listed, only list-style changes and live filtering are acted on
        // here.
        EventsHelper.registerReceiver(getContext(), mEventsReceiver,
                "com.exampledev.mytvportugal.events.EVENT_DISABLE_SEARCH",
                "com.exampledev.mytvportugal.events.STOP_EXTERNAL_HANDLER",
                "com.exampledev.mytvportugal.events.NATIVE_LOADED",
                "com.exampledev.mytvportugal.events.CURRENT_PLAYLIST_CHANGE",
                "com.exampledev.mytvportugal.events.CHANGE_LIST_STYLE",
                "com.exampledev.mytvportugal.events.FAVORITE_UPDATE",
                "com.exampledev.mytvportugal.events.EVENT_CHANNELS_UPDATED",
                "com.exampledev.mytvportugal.events.EVENT_FILTER_LIVE");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventsHelper.unregisterReceiver(getContext(), mEventsReceiver);
    }

    public final BroadcastReceiver mEventsReceiver = new BroadcastReceiver() {
        // Reacts to list style changes and live filter queries
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent != null ? intent.getAction() : null;

            if (action == null) return;

            switch (action) {
                // Reads the preference again and swaps in a new layout manager with the matching
                // span count, keeping the adapter's span lookup.
                case "com.exampledev.mytvportugal.events.CHANGE_LIST_STYLE":
                    if (rvItems != null && mAdapter != null) {
                        boolean isList = Preferences.getBooleanSetting(R.string.pref_key_islist, false);

                        GridLayoutManager layoutManager;

                        if (getResources().getBoolean(R.bool.isTablet)) {
                            if (isList)
                                layoutManager = new GridLayoutManager(getContext(), GRID_SPAN_PHONE);
                            else
                                layoutManager = new GridLayoutManager(getContext(), GRID_SPAN_TABLET);
                        }
                        else
                            layoutManager = new GridLayoutManager(getContext(), isList ? GRID_SPAN_PHONE : GRID_SPAN_TABLET);

                        layoutManager.setSpanSizeLookup(mSpanSizeLookup);
                        rvItems.setLayoutManager(layoutManager);
                        // Switches to the plain list or grid row whatever mSelectedMode is, then
                        // redraws all rows.
                        mAdapter.setmResource(isList ? mResourceList : mResourceGrid);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;

                case "com.exampledev.mytvportugal.events.EVENT_FILTER_LIVE":
                    String query = null;

                    // The query travels in the intent extras; a missing query leaves the current
                    // filter unchanged.
                    if (intent != null && intent.getExtras() != null)
                        query = intent.getExtras().getString("com.exampledev.mytvportugal.events.EVENT_FILTER_LIVE_QUERY");

                    if (mAdapter != null && query != null)
                        mAdapter.getFilter().filter(query);
                    break;
            }
        }
    };


    /**
     * Lets each row take as many columns as the adapter reports for its position.
     */
    public final GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return mAdapter.getSpanSize(position);
        }
    };


    public static String getTAG() {
        return FragmentTAG;
    }

    public void setLoader_id(int loader_id) {

        this.loader_id = loader_id;
    }

    public void setmGroupTitle(String groupTitle) {
        this.mGroupTitle = groupTitle;
    }

    public void setmSeriesEpisode(List<Playable> seriesEpisode) {
        this.mSeriesEpisode = seriesEpisode;
    }

    /**
     * The episode list is copied into an ArrayList so the Bundle can hold it as Serializable; a
     * null list throws in the ArrayList constructor.
     */
    public static SeriesEpisodeFragment newInstance(String groupTitle, List<Playable> seriesEpisode) {
        SeriesEpisodeFragment seriesEpisodeFragment = new SeriesEpisodeFragment();
        seriesEpisodeFragment.setmGroupTitle(groupTitle);
        seriesEpisodeFragment.setmSeriesEpisode(seriesEpisode);
        Bundle args = new Bundle();
        args.putString("group_title", groupTitle);
        args.putSerializable("series_episode", new ArrayList<>(seriesEpisode));
        seriesEpisodeFragment.setArguments(args);
        return seriesEpisodeFragment;
    }

    /**
     * Gives every item a single span regardless of position; the layout managers in this fragment
     * use mSpanSizeLookup instead.
     */
    public static class SpanLookup extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            return GRID_ITEM_SPAN_SMALL;
        }
    }
}
