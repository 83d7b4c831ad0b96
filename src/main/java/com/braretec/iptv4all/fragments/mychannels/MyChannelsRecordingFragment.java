/*
 * Lists the recordings stored in the app's database in a grid and starts playback of the one the
 * user taps. onCreateView builds the grid, wraps a ChannelsAdapter in an AppodealWrapperAdapter
 * and then starts the loader. The loader reads every Recording on a background thread, and
 * onLoadFinished keeps those whose file is on disk, handing the same filtered list to the adapter
 * and to mItems. Taps are resolved against mItems, so the two must be filled together. A broadcast
 * receiver registered in onStart restarts the loader when a recording update event arrives.
 */
package com.braretec.iptv4all.fragments.mychannels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.RecyclerViewClickListener;
import com.braretec.iptv4all.activities.MainActivity;
import com.braretec.iptv4all.adapter.AppodealWrapperAdapter;
import com.braretec.iptv4all.adapter.ChannelsAdapter;
import com.braretec.iptv4all.appodeal.AppoDealAdManager;
import com.braretec.iptv4all.db.object.Recording;
import com.braretec.iptv4all.db.object.TvChannel;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.model.Playable;
import com.braretec.iptv4all.service.PlayerService;
import com.braretec.iptv4all.service.PlayerServiceCommandHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyChannelsRecordingFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Playable>>, View.OnClickListener {
    public static final String FragmentTAG = "my_channels";
    public static final long serialVersionUID = -5103594373557002405L;
    /**
     * The loader is registered with the activity's LoaderManager, not the fragment's, so this id
     * must differ from other loaders of the same activity, such as ProgramsFragment's 7.
     */
    public static final int LOADER_ID = 6;
    public static final int GRID_ITEM_SPAN_SMALL = 1;
    public static final int GRID_SPAN_TABLET = 4;
    public static final int GRID_SPAN_PHONE = 1;
    public ChannelsAdapter mAdapter;
    public AppodealWrapperAdapter appodealWrapperAdapter;
    /**
     * Tapped positions index into this list. Each non-empty load replaces it with a new list
     * rather than changing it in place.
     */
    public List<Playable> mItems = new ArrayList<>();
    public LinearLayout mEmptyView;
    public TvChannel mSelectedPlayable;
    public RecyclerView rvItems;
    public ProgressBar mPbLoading;
    public FloatingActionButton mAddChannel;

    /**
     * Takes the span of each position from the wrapper adapter. The adapter field is read at
     * layout time, so it must already be assigned in onCreateView before the grid lays out.
     */
    public final GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return appodealWrapperAdapter.getSpanSize(position);
        }
    };

    public MyChannelsRecordingFragment() {
    }

    public static MyChannelsRecordingFragment newInstance() {
        MyChannelsRecordingFragment fragment = new MyChannelsRecordingFragment();
        return fragment;
    }

    /**
     * restart=true drops the existing loader and its cached result, so the database is read again.
     * restart=false reuses an existing loader, and forceLoad makes it load now even if it holds a
     * cached list. A detached fragment does nothing.
     */
    private void startLoader(boolean restart) {
        if (getActivity() == null || getActivity().getSupportFragmentManager() == null)
            return;

        if (restart)
            getActivity().getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
        else
            getActivity().getSupportLoaderManager().initLoader(LOADER_ID, null, this).forceLoad();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @NonNull
    @Override
    public Loader<List<Playable>> onCreateLoader(int id, @Nullable Bundle args) {
        // The field keeps the last delivered list. onStartLoading hands that list back straight
        // away when it exists and loads only when nothing is cached yet.
        AsyncTaskLoader<List<Playable>> loader = new AsyncTaskLoader<List<Playable>>(getContext()) {
            public List<Playable> resultFromHttp;
            public void onStartLoading() {
                if (resultFromHttp != null) {
                    deliverResult(resultFromHttp);
                } else {
                    forceLoad();
                }

            }
            public void deliverResult(List<Playable> data) {
                resultFromHttp = data;
                super.deliverResult(data);
            }

            @Override
            public List<Playable> loadInBackground() {
                // Runs on the loader's worker thread and returns every Recording row from the
                // shared DAO session.
                return Recording.getAll(MyApplication.getInstance().getDaoSession());
            }
        };
        return loader;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("DEBUG","onChannel of cHANNELFragment");
        View theView = inflater.inflate(R.layout.fragment_mychannels_favorites, container, false);

        mEmptyView = theView.findViewById(R.id.empty_view);
        mPbLoading = theView.findViewById(R.id.pb_loading);
        rvItems = theView.findViewById(R.id.rv_items);

        if(rvItems != null){
            boolean isTablet = getResources().getBoolean(R.bool.isTablet);
            // The span count comes from the R.bool.isTablet resource: 4 columns on tablets, 1 on
            // phones.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), (isTablet) ? GRID_SPAN_TABLET : GRID_SPAN_PHONE);
            gridLayoutManager.setSpanSizeLookup(mSpanSizeLookup);
            rvItems.setLayoutManager(gridLayoutManager);
            ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.channel_padding);
            rvItems.addItemDecoration(itemDecoration);
        }
         // The adapters are only created when both the progress bar and the list exist. The
         // spinner is hidden at once, because the list is filled later by onLoadFinished.
         if(mPbLoading != null && rvItems != null){
            mPbLoading.setVisibility(View.GONE);
            mAdapter = new ChannelsAdapter(getContext(), R.layout.layout_video_list_item, new RecyclerViewClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // Converts the position in the wrapper to an index in ChannelsAdapter. An
                    // index at or past mItems' size is ignored, so before the first load finishes
                    // mItems is empty and every tap returns here.
                    int positionInUserAdapter = appodealWrapperAdapter.getPositionInUserAdapter(position);
                    if (positionInUserAdapter >= mItems.size())
                        return;
                    Playable playable = mItems.get(positionInUserAdapter);
                    // A tap does nothing unless PlayerService is running. The current playable is
                    // set first, so it is in place before MainActivity starts and before the
                    // change event is sent. Any existing player is then destroyed before the open
                    // command is issued for the new playable.
                    if (playable != null && PlayerService.sService!=null) {
                        PlayerService.sService.setmCurrentPlayable(playable);

                        Intent intent = new Intent(getContext(), MainActivity.class);
                        // On API 26 and above the intent carries NEW_TASK and
                        // EXCLUDE_FROM_RECENTS. Below that it starts with default flags.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        }
                        getContext().startActivity(intent);
                        EventsHelper.sendEvent(getContext(),"com.exampledev.mytvportugal.events.EVENT_PLAYER_PLAYABLE_CHANGE");
                        if(PlayerService.sService.player != null)
                            PlayerService.sService.destroyPlayer();
                        PlayerServiceCommandHelper.issueOpenCommand(getContext(), "", playable);
                        AppoDealAdManager.getInstance().showInterstitialForZapping();
                    }
                }
            });
            appodealWrapperAdapter = new AppodealWrapperAdapter(mAdapter,2);
            rvItems.setAdapter(appodealWrapperAdapter);
            registerForContextMenu(rvItems);
        }
        mAddChannel = theView.findViewById(R.id.add_channel);
        if(mAddChannel != null){
            mAddChannel.setOnClickListener(this);
        }
        // This is the first load. initLoader reuses a loader that already exists, and forceLoad
        // still makes it query again.
        startLoader(false);
        return theView;
    }

    @Override
    public void onDestroy() {
        Log.e("DEBUG","OnDestroy of ChannelFragment");
        super.onDestroy();
        EventsHelper.unregisterReceiver(getContext(), mEventReceiver);
    }

    @Override
    public void onPause() {
        Log.e("DEBUG","OnPause of ChannelFragment");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.e("DEBUG","onResume of cHANNELFragment");

        super.onResume();
    }


    public final BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or a null action is ignored. Actions that match no case fall through
            // the switch with no effect.
            String eventAction = (intent != null) ? intent.getAction() : null;
            Bundle eventExtras = (intent != null) ? intent.getExtras() : null;

            if(eventAction == null)
                return;

            switch (eventAction){
                // This label must match, character for character, the action string passed to
                // registerReceiver in onStart, or the reload never runs.
                case "com.exampledev.mytvportugal.events.RECORDING_UPDATE ":
                    // Restarting rather than re-initialising discards the cached list, so the new
                    // recording state is read from the database.
                    startLoader(true);
                    break;
            }

        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered in onStart for the stop and recording-update events;
        // RECORDING_UPDATE triggers a full reload. A restart replaces the registration, which
        // stays while stopped, so a recording ended meanwhile is listed, and ends in onDestroy.
        EventsHelper.unregisterReceiver(getContext(), mEventReceiver);
        EventsHelper.registerReceiver(getContext(), mEventReceiver, "com.exampledev.mytvportugal.events.STOP_EXTERNAL_HANDLER", "com.exampledev.mytvportugal.events.RECORDING_UPDATE ");
    }

    /**
     * RecyclerView item decoration - adds a bottom offset below each item
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {


        public int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            // Resolves the dimension resource to whole pixels before storing it as the offset.
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the bottom edge gets the offset. This overwrites whatever the super call put in
            // outRect, so the top, left and right offsets are zero.
            outRect.set(0, 0, 0, mItemOffset);
        }
    }
    /**
     * Gives every position one span. With the tablet span count of 4, that places four items per
     * row.
     */
    public static class SpanLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int i) {
            return GRID_ITEM_SPAN_SMALL;
        }
    }


    @Override
    public void onLoadFinished(@NonNull Loader<List<Playable>> loader, List<Playable> data) {
        // The choice between list and empty view is made on the unfiltered data. If every
        // recording's file is missing, the list is shown but holds no items.
        List<Playable> videoAccepted = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            if (mEmptyView != null)
                mEmptyView.setVisibility(View.GONE);
            if (rvItems != null)
                rvItems.setVisibility(View.VISIBLE);
            // keep only recordings whose file still exists
            for(Playable video :data){
                // The recording's URL is treated as a local file path. For example, with three
                // rows where one file was deleted, two are kept.
                File file = new File((video.getUrl()));
                if (file.exists())
                    videoAccepted.add(video);
            }

            if (mAdapter != null)
                mAdapter.addAll(videoAccepted);
            if (mItems != null){
                // A fresh list is assigned, so any list handed out earlier is not changed. It
                // holds exactly what the adapter was given.
                mItems = new ArrayList<>();
                mItems.addAll(videoAccepted);

            }
        } else {
            // When data is null or empty, the empty view replaces the list. The adapter and mItems
            // keep what they held before.
            if (mEmptyView != null)
                mEmptyView.setVisibility(View.VISIBLE);
            if (rvItems != null)
                rvItems.setVisibility(View.GONE);
        }
    }


    @Override
    public void onLoaderReset(@NonNull Loader<List<Playable>> loader) {

    }


    /**
     * Returns "my_channels", the same tag that ProgramsFragment returns.
     */
    public static String getTAG() {
        return FragmentTAG;
    }


}
