/*
 * Loads the EPG programs of the channel now playing in PlayerService and shows them in a ViewPager
 * with one tab per calendar day. onCreateView inflates the layout, shows the progress bar and
 * restarts the loader, whose background task queries programs by the playable's sigla or name.
 * onLoadFinished turns start times into day labels, removes duplicates, sorts them with byDate and
 * hands them to setupViewPager. mLivePrograms is set in onLoadFinished before setupViewPager reads
 * it, and every day page receives that whole list together with its day label.
 */
package com.braretec.iptv4all.fragments.player;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.db.object.EpgFont;
import com.braretec.iptv4all.db.object.EpgProgram;
import com.braretec.iptv4all.service.PlayerService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProgramsPagerFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<List<EpgProgram>> {

    public static final String TAG = ProgramsPagerFragment.class.getSimpleName();
    public int mCurrentSpinnerSelected = 0;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public LinearLayout mMainView;
    public LinearLayout  mEmptyView;
    public ProgressBar mProgressBar;

    public boolean isList = true;


    public static final int LOADER_ID = 21;
    public AlertDialog mBrowser = null;
    public FloatingActionButton mUpdateList;
    /**
     * Last list delivered by the loader; it is shared by every day page rather than split per day.
     */
    public List<EpgProgram> mLivePrograms;


    /**
     * Sorts day labels by the date they encode rather than as text, since a plain string sort
     * would order them by weekday abbreviation first. Each label is parsed back with the same
     * pattern onLoadFinished formats with.
     */
    public static final Comparator<String> byDate = new Comparator<String>() {

        public SimpleDateFormat sdf = new SimpleDateFormat("EEE dd/MM/yyyy");

        @Override
        public int compare(String d1, String d2) {
            Date left = null;
            Date right = null;
            try {
                left = sdf.parse(d1);
                right = sdf.parse(d2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Returns only 1 or -1, never 0; the labels reaching this comparator have already had
            // duplicates removed.
            return left.getTime() > right.getTime()
                    ? 1
                    : -1;
        }


    };

    public ProgramsPagerFragment() {
    }


    /**
     * Builds a fresh adapter from the day labels; a null or empty list only shows the empty view
     * and leaves the pager's current adapter in place.
     */
    private void setupViewPager(ViewPager viewPager, List<String> days) {
        if (getActivity() == null || mEmptyView == null) {
            return;
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        if (days != null) {
            if (days.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                for (int i = 0; i < days.size(); i++) {

                    if (days.get(i) != null) {
                        // Each page gets the full program list plus its day label; an empty label
                        // is shown under the no-group title instead of a blank tab.
                        adapter.addFrag(ProgramsFragment.newInstance(mLivePrograms,days.get(i)), (days.get(i).isEmpty() ?
                                getResources().getString(R.string.TRANS_CHANNELSPAGER_NOGROUP) : days.get(i)));
                    }
                }

                viewPager.setAdapter(adapter);

                // Always opens on the first tab, which after sorting is the earliest day.
                viewPager.setCurrentItem(0);
            }
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * restartLoader drops any existing loader and its cached result, while initLoader reuses an
     * existing one and forceLoad starts a load even if it already holds data.
     */
    private void startLoader(boolean isRestart) {
        if(getActivity() == null || getActivity().getSupportFragmentManager() == null) return;
        // An empty bundle is still passed because onCreateLoader reads from args and needs it to
        // be non-null.
        Bundle bundle = new Bundle();
        if (isRestart) {
            getActivity().getSupportLoaderManager().restartLoader(LOADER_ID, bundle, this);
        } else {
            getActivity().getSupportLoaderManager().initLoader(LOADER_ID, bundle, this).forceLoad();
        }
    }

    @Override
    public Loader<List<EpgProgram>> onCreateLoader(int i, final Bundle args) {

        args.getInt("parser_code");

        // Caches the last result in resultFromHttp, so a later start of the same loader
        // re-delivers it without querying again.
        AsyncTaskLoader<List<EpgProgram>> loader = new AsyncTaskLoader<List<EpgProgram>>(getContext()) {
            public List<EpgProgram> resultFromHttp;

            @Override
            public void onStartLoading() {
                if (resultFromHttp != null) {
                    deliverResult(resultFromHttp);
                } else {
                    forceLoad();
                }
            }

            @Override
            public void deliverResult(List<EpgProgram> data) {
                resultFromHttp = data;
                super.deliverResult(data);
            }

            @Override
            public List<EpgProgram> loadInBackground() {
                // Yields null when there is no service, no current playable or no enabled EPG
                // source; onLoadFinished then shows the empty view.
                if (PlayerService.sService != null && PlayerService.sService.getmCurrentPlayable() != null) {
                    String enabledEpgFontIds = EpgFont.getAllEnabledID(MyApplication.getInstance().getDaoSession());
                    if(enabledEpgFontIds != null) {
                        // Matches programs by the playable's sigla when it has one, otherwise by
                        // its name.
                        if(PlayerService.sService.getmCurrentPlayable().getSigla() != null && !PlayerService.sService.getmCurrentPlayable().getSigla().isEmpty()) {
                            return EpgProgram.getProgramsByChannel(MyApplication.getInstance().getDaoSession(), PlayerService.sService.getmCurrentPlayable().getSigla(), enabledEpgFontIds);
                        } else
                            return EpgProgram.getProgramsByChannel(MyApplication.getInstance().getDaoSession(),PlayerService.sService.getmCurrentPlayable().getName(), enabledEpgFontIds);

                    }

                }
                return null;
            }
        };

        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_programs_pager, container, false);

        setHasOptionsMenu(true);

        isList = Preferences.getBooleanSetting(R.string.pref_key_islist, false);

        mProgressBar = rootView.findViewById(R.id.progress);
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.VISIBLE);

        mMainView = rootView.findViewById(R.id.main_view);
        if (mMainView != null)
            mMainView.setVisibility(View.GONE);


        mEmptyView = rootView.findViewById(R.id.empty_view);
        viewPager = rootView.findViewById(R.id.viewpager);
        tabLayout = rootView.findViewById(R.id.tabs);



        // Restarting rather than reusing means each new view loads programs for whatever playable
        // is current at that moment.
        startLoader(true);

        return rootView;
    }

    @Override
    public void onLoadFinished(Loader<List<EpgProgram>> loader, List<EpgProgram> result) {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);

        if (mMainView != null)
            mMainView.setVisibility(View.VISIBLE);

        // Only a non-null result with a pager present builds tabs; otherwise the empty view is
        // shown.
        if (result != null && viewPager != null) {
            mLivePrograms = result;
            List<String> dates = new ArrayList<>();

            for(int i = 0; i < result.size(); i++) {
                // Formats each start time in the device's default time zone and locale, so the day
                // boundaries follow local time even though the field holds UTC millis.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE dd/MM/yyyy");

                dates.add(simpleDateFormat.format(result.get(i).getStart_time_utc_millis()));
            }

            // The HashSet keeps one label per day but loses order, hence the sort afterwards; for
            // example, five programs spread over two days leave two labels.
            Set<String> hs = new HashSet<>();
            hs.addAll(dates);
            dates.clear();
            dates.addAll(hs);

            Collections.sort(dates, byDate);

            setupViewPager(viewPager, dates);
            // Runs after the adapter is set so the tabs take their titles from getPageTitle.
            tabLayout.setupWithViewPager(viewPager, true);
        } else {
            if (mEmptyView != null)
                mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<EpgProgram>> loader) {

    }


    /**
     * Keeps pages and titles in two parallel lists indexed by position; addFrag appends to both so
     * they stay the same length.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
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
