/*
 * Shows the stored EPG sources in a vertical RecyclerView with swipe-to-refresh. onCreateView
 * wires the views and adapter and starts an activity-scoped loader whose background step reads
 * every EpgFont row through the application's DAO session. onLoadFinished then fills mItems and
 * the adapter, or shows the empty view. A swipe, or an EPGFONT_UPDATE broadcast reaching
 * mEventsReceiver, restarts that loader so the list is read again; the receiver is registered in
 * onStart and unregistered in onDestroy. Row taps are accepted but do nothing.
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

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.RecyclerViewClickListener;
import com.braretec.iptv4all.adapter.EpgFontAdapter;
import com.braretec.iptv4all.db.object.EpgFont;
import com.braretec.iptv4all.helpers.EventsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for managing selectable epgs
 */
public class EpgFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<List<EpgFont>> {

    public static final String FragmentTAG = "live";
    /**
     * Loaders live in the activity's LoaderManager, not the fragment's, so this id must differ
     * from those of other fragments hosted by the same activity; LiveAvailableFragment uses 2.
     */
    public static final int LOADER_ID = 3;
    /**
     * Span size that SpanLookup returns for every position.
     */
    public static final int GRID_ITEM_SPAN_SMALL = 1;
    public static final int GRID_SPAN_PHONE = 1;
    public static final long serialVersionUID = -5103594373557002405L;

    /**
     * Copy of the last non-empty list delivered by the loader, kept next to the adapter's own
     * data.
     */
    public List<EpgFont> mItems = new ArrayList<>();

    public ProgressBar mPbLoading;
    public RecyclerView rvItems;
    public LinearLayout mEmptyView;
    public SwipeRefreshLayout mSwipeRefreshLayout;

    public EpgFontAdapter mAdapter;

    public static EpgFragment newInstance() {
        EpgFragment fragment = new EpgFragment();
        return fragment;
    }

    public EpgFragment() {

    }

    /**
     * Puts parser_code in a Bundle and hands it to the activity's LoaderManager. With restart
     * true, the loader under LOADER_ID is dropped and onCreateLoader builds a new one. Otherwise
     * an existing loader is reused, or a new one created, and forceLoad starts a background read
     * at once. Does nothing while the fragment has no activity.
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
    public Loader<List<EpgFont>> onCreateLoader(int id, Bundle args) {

        return new AsyncTaskLoader<List<EpgFont>>(getContext()) {

            // Last list passed to deliverResult. It belongs to this loader instance only, so a
            // restart starts without it.
            public List<EpgFont> resultFromHttp;

            @Override
            public void onStartLoading() {
                // A list delivered earlier is handed back at once without reading the database;
                // with none yet, a background read starts.
                if (resultFromHttp != null) {
                    deliverResult(resultFromHttp);
                } else {
                    forceLoad();
                }
            }

            @Override
            public void deliverResult(List<EpgFont> data) {
                // Caching before super.deliverResult lets onStartLoading replay the list when the
                // loader is started again.
                resultFromHttp = data;
                super.deliverResult(data);
            }

            @Override
            public List<EpgFont> loadInBackground() {
                // Runs on a background thread; whatever EpgFont.getAll returns, null included,
                // reaches onLoadFinished.
                return EpgFont.getAll(MyApplication.getInstance().getDaoSession());
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.choose_live_epg, container, false);
        mPbLoading = view.findViewById(R.id.pb_loading);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mEmptyView = view.findViewById(R.id.empty_view);

        rvItems = view.findViewById(R.id.rv_items);

        // Without rv_items no adapter is created, so onLoadFinished takes its fallback branch for
        // every result.
        if (rvItems != null) {
            rvItems.setLayoutManager(new LinearLayoutManager(getContext()));
            // Add divider per item
            ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.channel_padding);
            // ItemOffsetDecoration turns R.dimen.channel_padding into pixels and adds that space
            // below each row.
            rvItems.addItemDecoration(itemDecoration);

            // The click callback is empty, so taps on rows have no effect.
            mAdapter = new EpgFontAdapter(getContext(), R.layout.epg_item, new RecyclerViewClickListener() {
                @Override
                public void onClick(View view, int position) {

                }
            });


            rvItems.setAdapter(mAdapter);
            registerForContextMenu(rvItems);
        }

        // The refresh listener is attached only when the container exists, so onRefresh can use
        // mSwipeRefreshLayout without a null check.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
        }

        // initLoader keeps an existing loader with this id, so a recreated view gets the cached
        // list first. forceLoad inside startLoader still triggers a fresh read, which replaces it.
        startLoader(false, -1);

        return view;
    }


    public static String getTAG() {
        return FragmentTAG;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onStart, so the receiver stays registered while the
        // fragment is stopped and is removed only here.
        EventsHelper.unregisterReceiver(getContext(), mEventsReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Posting defers the loader restart to a later pass of the UI thread's queue instead of
        // running it inside the refresh callback.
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
        // Registered in onStart, but of these actions only EPGFONT_UPDATE is acted on. A restart
        // replaces the registration, which stays while stopped and ends in onDestroy.
        EventsHelper.unregisterReceiver(getContext(), mEventsReceiver);
        EventsHelper.registerReceiver(getContext(), mEventsReceiver,
                "com.exampledev.mytvportugal.events.EVENT_DISABLE_SEARCH",
                "com.exampledev.mytvportugal.events.STOP_EXTERNAL_HANDLER",
                "com.exampledev.mytvportugal.events.EVENT_FILTER_LIVE",
                "com.exampledev.mytvportugal.events.EPGFONT_UPDATE");
    }

    @Override
    public void onLoadFinished(Loader<List<EpgFont>> loader, List<EpgFont> data) {
        if (data != null && mAdapter != null && rvItems != null && mEmptyView != null) {
            if (!data.isEmpty()) {
                rvItems.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                // Both lists are replaced, so a refresh or a repeated delivery shows each source
                // once.
                mItems.clear();
                mItems.addAll(data);
                mAdapter.addAll(data);
                mAdapter.notifyDataSetChanged();
            } else {
                // An empty list only swaps visibility; mItems and the adapter keep whatever they
                // held before.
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
    public void onLoaderReset(Loader<List<EpgFont>> loader) {

    }

    /**
     * Adds mItemOffset pixels below every row and nothing on the other sides; with an offset of 8
     * px, each row, the last one included, gets 8 px of space beneath it.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        public int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public ItemOffsetDecoration(Context context, int itemOffsetId) {
            // getDimensionPixelSize converts the dimension resource to whole pixels, whatever unit
            // the resource uses.
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // set overwrites whatever super wrote, so the final insets are exactly 0, 0, 0 and
            // mItemOffset.
            outRect.set(0, 0, 0, mItemOffset);
        }
    }

    /**
     * Class to attach the lookup to the Gridlayout manager
     */
    public static class SpanLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            // Both branches return GRID_ITEM_SPAN_SMALL, so every position, including 1, spans a
            // single column.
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
        // A null intent or null action is ignored. EPGFONT_UPDATE restarts the loader so the list
        // is re-read; any other action matches no case and has no effect.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = (intent != null ? intent.getAction() : null);
            Bundle extras = (intent != null ? intent.getExtras() : null);

            if (action == null) return;

            switch (action) {

                case "com.exampledev.mytvportugal.events.EPGFONT_UPDATE":
                    startLoader(true, -1);
                    break;

            }
        }
    };


}
