/*
 * Shows one day's EPG programmes in a grid. newInstance hands in a full programme list and a day
 * label, and onCreateView keeps the programmes whose start time formats to that label. It sorts
 * them by time of day and fills a ProgramsAdapter wrapped in an AppodealWrapperAdapter, with an
 * empty-text view shown when none match. A loader defined here queries the database for the
 * programmes of the channel currently set in PlayerService, and onLoadFinished passes its whole
 * result to the adapter and mItems. A broadcast receiver is registered in onStart and removed in
 * onDestroy.
 */
package com.braretec.iptv4all.fragments.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.braretec.iptv4all.adapter.AppodealWrapperAdapter;
import com.braretec.iptv4all.adapter.ProgramsAdapter;
import com.braretec.iptv4all.db.object.EpgFont;
import com.braretec.iptv4all.db.object.EpgProgram;
import com.braretec.iptv4all.db.object.TvChannel;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.service.PlayerService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ProgramsFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<EpgProgram>>, View.OnClickListener {
    public static final String FragmentTAG = "my_channels";
    public static final long serialVersionUID = -5103594373557002405L;
    /**
     * Must stay distinct from other loader ids in the same activity's LoaderManager, such as the
     * recordings fragment's 6.
     */
    public static final int LOADER_ID = 7;
    public static final int GRID_ITEM_SPAN_SMALL = 1;
    public static final int GRID_SPAN_TABLET = 4;
    public static final int GRID_SPAN_PHONE = 1;
    /**
     * Orders programmes by the hour and minute of their start only. Each millisecond value is
     * formatted as "HH:mm" in the default time zone and parsed back, which drops the calendar day.
     * For example, 23:30 on one day sorts after 08:00 on the next. The SimpleDateFormat instance
     * is shared across calls, so the comparator must be used from one thread at a time.
     */
    public static final Comparator<EpgProgram> byDate = new Comparator<EpgProgram>() {
        public SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        @Override
        public int compare(EpgProgram lhs, EpgProgram rhs) {

            Date dateStart1 = null;
            Date dateStart2 = null;
            try {
                // SimpleDateFormat.format accepts a Number as epoch milliseconds, and parsing its
                // own "HH:mm" output always matches the pattern.
                dateStart1 = sdf.parse(sdf.format(lhs.getStart_time_utc_millis()));
                dateStart2 = sdf.parse(sdf.format(rhs.getStart_time_utc_millis()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return dateStart1.compareTo(dateStart2);

        }
    };

    /**
     * Gives the same ordering as byDate, using its own formatter instance.
     */
    public static final Comparator<EpgProgram> byDate2 = new Comparator<EpgProgram>() {
        public SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        @Override
        public int compare(EpgProgram lhs, EpgProgram rhs) {
            Date dateStart1 = null;
            Date dateStart2 = null;
            try {
                dateStart1 = sdf.parse(sdf.format(lhs.getStart_time_utc_millis()));
                dateStart2 = sdf.parse(sdf.format(rhs.getStart_time_utc_millis()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return dateStart1.compareTo(dateStart2);
        }
    };
    public ProgramsAdapter mAdapter;
    public AppodealWrapperAdapter appodealWrapperAdapter;
    /**
     * Holds the reference passed to setmItems without copying it. onLoadFinished replaces it with
     * a new list.
     */
    public List<EpgProgram> mItems = new ArrayList<>();
    public TvChannel mSelectedPlayable;
    public RecyclerView rvItems;
    public ProgressBar mPbLoading;
    public FloatingActionButton mAddChannel;
    public TextView mTvEmptyText;
    /**
     * Must be written with the same "EEE dd/MM/yyyy" pattern and default locale used in
     * onCreateView, or no programme matches.
     */
    public String mSelectedDate;

    public final GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return appodealWrapperAdapter.getSpanSize(position);
        }
    };

    public ProgramsFragment() {
    }

    /**
     * The values are held in fields, not in the arguments Bundle. A fragment recreated through the
     * empty constructor therefore starts with an empty list and a null date, and shows the empty
     * text.
     */
    public static ProgramsFragment newInstance(List<EpgProgram> mItems, String mSelectedDate) {
        ProgramsFragment fragment = new ProgramsFragment();
        fragment.setmItems(mItems);
        fragment.setmSelectedDate(mSelectedDate);


        return fragment;
    }

    private void startLoader(boolean restart) {
        if (getActivity() == null || getActivity().getSupportFragmentManager() == null)
            return;

        if (restart)
            getActivity().getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
        else
            getActivity().getSupportLoaderManager().initLoader(LOADER_ID, null, this).forceLoad();
    }

    public List<EpgProgram> getmItems() {
        return mItems;
    }

    public String getmSelectedDate() {
        return mSelectedDate;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }

    }

    @NonNull
    @Override
    public Loader<List<EpgProgram>> onCreateLoader(int id, @Nullable Bundle args) {
        // Caches the last delivered list in its field and redelivers it on start instead of
        // querying again.
        AsyncTaskLoader<List<EpgProgram>> loader = new AsyncTaskLoader<List<EpgProgram>>(getContext()) {
            public List<EpgProgram> resultFromHttp;

            public void onStartLoading() {
                if (resultFromHttp != null) {
                    deliverResult(resultFromHttp);
                } else {
                    forceLoad();
                }

            }

            public void deliverResult(List<EpgProgram> data) {
                resultFromHttp = data;
                super.deliverResult(data);
            }

            @Override
            public List<EpgProgram> loadInBackground() {
                // Returns null when no service is running, when it has no current playable, or
                // when getAllEnabledID gives null. Otherwise it queries by the playable's sigla if
                // that is non-empty, and by its name if not.
                if (PlayerService.sService != null && PlayerService.sService.getmCurrentPlayable() != null) {
                    String enabledEpgFontIds = EpgFont.getAllEnabledID(MyApplication.getInstance().getDaoSession());
                    if (enabledEpgFontIds != null) {
                        if (PlayerService.sService.getmCurrentPlayable().getSigla() != null && !PlayerService.sService.getmCurrentPlayable().getSigla().isEmpty()) {
                            return EpgProgram.getProgramsByChannel(MyApplication.getInstance().getDaoSession(), PlayerService.sService.getmCurrentPlayable().getSigla(), enabledEpgFontIds);
                        } else {

                            return EpgProgram.getProgramsByChannel(MyApplication.getInstance().getDaoSession(), PlayerService.sService.getmCurrentPlayable().getName(), enabledEpgFontIds);
                        }
                    }
                }
                return null;
            }
        };
        return loader;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("DEBUG", "onChannel of cHANNELFragment");
        View theView = inflater.inflate(R.layout.fragment_player_programs, container, false);

        mTvEmptyText = theView.findViewById(R.id.tv_favorites_empty);
        mPbLoading = theView.findViewById(R.id.pb_loading);
        rvItems = theView.findViewById(R.id.rv_items);

        if (rvItems != null) {
            boolean isTablet = getResources().getBoolean(R.bool.isTablet);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), (isTablet) ? GRID_SPAN_TABLET : GRID_SPAN_PHONE);
            gridLayoutManager.setSpanSizeLookup(mSpanSizeLookup);
            rvItems.setLayoutManager(gridLayoutManager);
            ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.channel_padding);
            rvItems.addItemDecoration(itemDecoration);
        }
        if (mPbLoading != null && rvItems != null) {
            mPbLoading.setVisibility(View.GONE);
            // The click listener is empty, so tapping a programme has no effect.
            mAdapter = new ProgramsAdapter(getContext(), R.layout.program_item, new RecyclerViewClickListener() {
                @Override
                public void onClick(View view, int position) {
                }
            });
            appodealWrapperAdapter = new AppodealWrapperAdapter(mAdapter, 2);
            rvItems.setAdapter(appodealWrapperAdapter);

            registerForContextMenu(rvItems);
        }
        // keep only the programs of the selected day
        List<EpgProgram> dayPrograms = new ArrayList<>();
        // Each start time is formatted in the default locale and time zone and compared as text
        // with mSelectedDate. Day names therefore have to use that same locale.
        for (int i = 0; i < mItems.size(); i++) {
            if (new SimpleDateFormat("EEE dd/MM/yyyy").format(mItems.get(i).getStart_time_utc_millis()).equals(mSelectedDate)) {
                dayPrograms.add(mItems.get(i));
            }
        }
        // Sorting runs after the day filter, so a comparator that ignores the date still gives
        // chronological order within the day.
        Collections.sort(dayPrograms, byDate);

        if (mAdapter != null)
            mAdapter.addAll(dayPrograms);
        // Visibility depends on the filtered count. A full list with no programme on the selected
        // day still shows the empty text.
        if (mTvEmptyText != null) {
            if (dayPrograms.size() > 0)
                mTvEmptyText.setVisibility(View.GONE);
            else
                mTvEmptyText.setVisibility(View.VISIBLE);
        }
        return theView;
    }

    @Override
    public void onDestroy() {
        Log.e("DEBUG", "OnDestroy of ChannelFragment");
        super.onDestroy();
        EventsHelper.unregisterReceiver(getContext(), mEventReceiver);
    }

    @Override
    public void onPause() {
        Log.e("DEBUG", "OnPause of ChannelFragment");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.e("DEBUG", "onResume of cHANNELFragment");

        super.onResume();
    }


    public final BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or a null action is ignored. Neither case of the switch below takes
            // any action.
            String eventAction = (intent != null) ? intent.getAction() : null;
            Bundle eventExtras = (intent != null) ? intent.getExtras() : null;

            if (eventAction == null)
                return;

            switch (eventAction) {
                case "com.exampledev.mytvportugal.events.RECORDING_UPDATE ":
                    break;
            }

        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // A restart replaces the registration; it ends in onDestroy.
        EventsHelper.unregisterReceiver(getContext(), mEventReceiver);
        // Only STOP_EXTERNAL_HANDLER is registered here. Unregistering first makes a second
        // onStart replace the registration rather than add another.
        EventsHelper.registerReceiver(getContext(), mEventReceiver, "com.exampledev.mytvportugal.events.STOP_EXTERNAL_HANDLER");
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
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0, 0, 0, mItemOffset);
        }
    }

    public static class SpanLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int i) {
            return GRID_ITEM_SPAN_SMALL;
        }
    }


    @Override
    public void onLoadFinished(@NonNull Loader<List<EpgProgram>> loader, List<EpgProgram> data) {
        // The loaded list is used whole, without the day filter or the sort that onCreateView
        // applies. A null result only shows the empty text and leaves the adapter and mItems
        // unchanged.
        if (data != null) {
            if (mAdapter != null)
                mAdapter.addAll(data);
            if (mItems != null) {
                mItems = new ArrayList<>();
                mItems.addAll(data);
            }
            if (mTvEmptyText != null) {
                if (data.size() > 0)
                    mTvEmptyText.setVisibility(View.GONE);
                else
                    mTvEmptyText.setVisibility(View.VISIBLE);
            }
        } else {

            if (mTvEmptyText != null)
                mTvEmptyText.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public void onLoaderReset(@NonNull Loader<List<EpgProgram>> loader) {

    }


    public static String getTAG() {
        return FragmentTAG;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it are seen here until
     * a load replaces it.
     */
    public void setmItems(List<EpgProgram> mItems) {
        this.mItems = mItems;
    }

    public void setmSelectedDate(String mSelectedDate) {
        this.mSelectedDate = mSelectedDate;
    }
}
