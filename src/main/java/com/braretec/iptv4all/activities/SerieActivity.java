/*
 * Shows one series chosen on an earlier screen: a collapsing header with its title, release date
 * and cover (or a letter tile), then its episodes loaded off the main thread into a single tab.
 * The series arrives as a serializable intent extra. onCreate fills the header, links the app
 * bar's scroll to the cover animation, and restarts the loader. The loader asks API for the series
 * info using the playlist that PlayerService currently holds. onLoadFinished hides the spinner and
 * builds the ViewPager with one SeriesEpisodeFragment, while the rvItems grid's click handler
 * passes TvChannel items to the player service and opens MainActivity.
 */
package com.braretec.iptv4all.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.RecyclerViewClickListener;
import com.braretec.iptv4all.adapter.ChannelsAdapter;
import com.braretec.iptv4all.api.API;
import com.braretec.iptv4all.appodeal.AppoDealAdManager;
import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.db.object.TvChannel;
import com.braretec.iptv4all.db.object.XCSerie;
import com.braretec.iptv4all.fragments.serie.SeriesEpisodeFragment;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.model.Playable;
import com.braretec.iptv4all.service.PlayerService;
import com.braretec.iptv4all.service.PlayerServiceCommandHelper;
import com.braretec.iptv4all.utils.ItemOffsetDecoration;
import com.braretec.iptv4all.utils.xtreamcodes.XCSeriesEpisodeWrapper;
import com.braretec.iptv4all.utils.xtreamcodes.XCSeriesInfo;

import java.util.ArrayList;
import java.util.List;

public class SerieActivity extends AppCompatActivity
        implements LoaderManager.LoaderCallbacks<XCSeriesInfo>, AppBarLayout.OnOffsetChangedListener
{
    /**
     * Percentage of the app bar's total scroll range at which the cover shrinks away or grows
     * back.
     */
    public static final int PERCENTAGE_TO_ANIMATE_AVATAR = 20;
    /**
     * The same id is used for restartLoader and initLoader, so the activity only ever has this one
     * loader.
     */
    public static final int LOADER_ID = 5000;
    /**
     * A span count of one makes the grid lay items out as a single-column list.
     */
    public static final int GRID_SPAN_PHONE = 1;

    /**
     * Read in onCreate and read again in onOffsetChanged while it is still zero, for example
     * before the bar has been laid out.
     */
    public int mMaxScrollSize;

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ProgressBar mPbLoading;
    public ImageView mProfileImage;
    public RecyclerView rvItems;
    public ChannelsAdapter mAdapter;
    public SearchView mSearchView;
    public TextView mSeriesTitle;
    public TextView mSeriesSubtitle;



    public int mResourceList = R.layout.layout_video_list_item;
    public XCSerie mCurrentSelectedSerie = null;
    public XCSeriesInfo mSeriesInfo = null;
    /**
     * The click handler looks up the tapped item here by adapter position, so this list must hold
     * the adapter's items in the same order.
     */
    public List<Playable> mItems = new ArrayList<Playable>();
    /**
     * Tracks whether the cover is at full scale, so the shrink and grow animations start only when
     * the scroll crosses the threshold and not on every offset change.
     */
    public boolean mIsAvatarShown = true;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme must be set before super.onCreate and setContentView so the views are inflated
        // with the chosen style.
        final boolean isDarkThemeEnabled = Preferences.getBooleanSetting(R.string.pref_key_theme, false);
        setTheme(isDarkThemeEnabled ? R.style.AppThemeDark : R.style.AppTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series2);

        //try to retrieve selected item for series
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // May stay null; the header code and the loader both check for it, and the loader then
            // returns null.
            mCurrentSelectedSerie = (XCSerie) extras.getSerializable("selected_serie");
        }
        // The layout's own toolbar handles back navigation, so the theme's action bar is hidden.
        getSupportActionBar().hide();

        tabLayout = findViewById(R.id.tab_layout);
        viewPager =  findViewById(R.id.viewpager);

        AppBarLayout appbarLayout = findViewById(R.id.materialup_appbar);
        mProfileImage  = findViewById(R.id.materialup_profile_image);
        mSeriesTitle = findViewById(R.id.series_title);
        mSeriesSubtitle = findViewById(R.id.series_subtitle);

        if(mCurrentSelectedSerie != null)
        {
            if(mSeriesTitle != null)
            {
                mSeriesTitle.setText(mCurrentSelectedSerie.getItemName());
            }
            if(mSeriesSubtitle != null)
            {
                mSeriesSubtitle.setText(mCurrentSelectedSerie.getItemReleaseDate());
            }


            if(mProfileImage != null)
            {
                // The letter tile serves as the image when there is no cover URL, and otherwise as
                // Picasso's placeholder while loading and its fallback on error.
                TextDrawable textDrawable = setupTextDrawable(mCurrentSelectedSerie);
                if(mCurrentSelectedSerie.getItemCover() != null && !mCurrentSelectedSerie.getItemCover().isEmpty())
                {
                    // fit() waits for the view to be measured, and tag(this) groups the request
                    // under this activity.
                    Picasso.get().load(mCurrentSelectedSerie.getItemCover()).fit().centerCrop().tag(this).placeholder(textDrawable).error(textDrawable).into(mProfileImage);
                }
                else
                {
                    mProfileImage.setImageDrawable(textDrawable);
                }

            }
        }

        Toolbar toolbarLayout = findViewById(R.id.materialup_toolbar);
        toolbarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        appbarLayout.addOnOffsetChangedListener(this);
        // This can still be zero at this point; onOffsetChanged reads the range again before it
        // divides by it.
        mMaxScrollSize = appbarLayout.getTotalScrollRange();

        mPbLoading = findViewById(R.id.pb_loading);
        rvItems = findViewById(R.id.rv_items);
        if (rvItems != null)
        {
            // A pool size of zero for view type 0 stops rows of that type from being reused, so
            // each one is inflated again.
            rvItems.getRecycledViewPool().setMaxRecycledViews(0, 0);
            rvItems.setVisibility(View.GONE);

            mAdapter = new ChannelsAdapter(this, mResourceList, new RecyclerViewClickListener()
            {
                @Override
                public void onClick(View view, int position)
                {
                    // The position indexes mItems, not the adapter's own data.
                    Playable playable = mItems.get(position);

                    if (playable != null)
                    {
                        // Only TvChannel items start playback; taps on any other Playable do
                        // nothing.
                        if (playable instanceof TvChannel)
                        {
                            // navigate to main activity

                            Intent intent = new Intent(SerieActivity.this, MainActivity.class);
                            // On Android O and later the intent also gets the new-task and
                            // exclude-from-recents flags.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            }

                            startActivity(intent);

                            // start playing the selected tv show

                            if (PlayerService.sService != null)
                            {
                                PlayerService.sService.setmCurrentPlayable(playable);
                                EventsHelper.sendEvent(SerieActivity.this, "com.exampledev.mytvportugal.events.EVENT_PLAYER_PLAYABLE_CHANGE");
                                if (PlayerService.sService.player != null)
                                {
                                    PlayerService.sService.destroyPlayer();
                                }
                            }

                            PlayerServiceCommandHelper.issueOpenCommand(SerieActivity.this, "", playable);
                            // Each channel switch from this screen can trigger an interstitial ad.
                            AppoDealAdManager.getInstance().showInterstitialForZapping();

                        }
                    }
                }
            });

            if (mAdapter != null)
            {
                rvItems.setAdapter(mAdapter);
            }

            getResources().getBoolean(R.bool.isTablet);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, GRID_SPAN_PHONE);
            // mSpanSizeLookup asks the adapter for each position's span size.
            gridLayoutManager.setSpanSizeLookup(mSpanSizeLookup);
            rvItems.setLayoutManager(gridLayoutManager);

            ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(this, R.dimen.channel_padding);
            rvItems.addItemDecoration(itemOffsetDecoration);
        }

        if (mPbLoading != null && rvItems != null)
        {
            mPbLoading.setVisibility(View.VISIBLE);
            // Registration only happens when both the spinner and the list are in the layout.
            registerForContextMenu(rvItems);
        }
        // Passing true discards any loader kept under LOADER_ID, so a fresh load runs for the
        // series in this intent.
        startLoader(true, -1);
    }


    /**
     * This is initialised before onCreate runs, but it is only called once the layout manager is
     * attached, which happens after mAdapter is created.
     */
    public final GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup()
    {
        @Override
        public int getSpanSize(int position)
        {
            return mAdapter.getSpanSize(position);
        }
    };

    /**
     * With restart the previous loader and its cached result are dropped. Without it an existing
     * loader is reused, and forceLoad still starts a new background load even when it already
     * holds data.
     */
    private void startLoader(boolean restart, int loaderIdToRestart)
    {
        if (restart)
        {
            getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
        }
        else
        {
            Loader<XCSeriesInfo> loader = getSupportLoaderManager().initLoader(LOADER_ID, null, this);
            loader.forceLoad();
        }
    }



    /**
     * Builds the fallback tile from mCurrentSelectedSerie's name, which gives both the colour and
     * the letter. ColorGenerator.MATERIAL maps the string "iptv4all_color" plus the name to a
     * palette colour, so the same name always gets the same colour. The builder draws bold
     * monospace upper-case text on a rectangle with a 4-pixel border, so a name of "lost" shows
     * "L".
     */
    private TextDrawable setupTextDrawable(Playable playable)
    {
        // generate a color from a String
        int color = ColorGenerator.MATERIAL.getColor("iptv4all_color" + mCurrentSelectedSerie.getName());
        // generate TextDrawable instance
        TextDrawable.IBuilder builder = TextDrawable.builder()
                .beginConfig()
                .useFont(Typeface.MONOSPACE)
                .bold()
                .toUpperCase()
                .withBorder(4)
                .endConfig()
                .rect();
        TextDrawable textDrawable = null;

        if (mCurrentSelectedSerie.getName() != null && !mCurrentSelectedSerie.getName().isEmpty())
        {
            // TODO: Workaround, in case the text received starts with a space char.
            String text = "";
            // Skips one leading space, so for " Lost" the tile shows "L". A name that is only a
            // single space keeps it.
            if (String.valueOf(mCurrentSelectedSerie.getName().charAt(0)).equals(" ") && mCurrentSelectedSerie.getName().length() > 1)
            {
                text = String.valueOf(mCurrentSelectedSerie.getName().charAt(1));
            }
            else
            {
                text = String.valueOf(mCurrentSelectedSerie.getName().charAt(0));
            }
            textDrawable = builder.build(text, color);
        }
        else
        {
            // A null or empty name gives a tile showing "0".
            textDrawable = builder.build(String.valueOf(0), color);
        }

        return textDrawable;
    }

    @Override
    public Loader<XCSeriesInfo> onCreateLoader(int id, Bundle args)
    {
        // The loader keeps its last result in resultFromHttp, so when loading starts again it
        // delivers the cached value instead of fetching again.
        return new AsyncTaskLoader<XCSeriesInfo>(this)
        {

            public XCSeriesInfo resultFromHttp;

            @Override
            public void onStartLoading()
            {
                // Runs when the loader starts; it only fetches when nothing has been cached yet.
                if (resultFromHttp != null)
                {
                    deliverResult(resultFromHttp);
                }
                else
                {
                    forceLoad();
                }
            }

            @Override
            public void deliverResult(XCSeriesInfo data)
            {
                // Caching here covers every delivery, including the one after loadInBackground
                // finishes.
                resultFromHttp = data;
                super.deliverResult(data);
            }

            @Override
            public XCSeriesInfo loadInBackground()
            {
                // Returns null when the service is not running, it has no current playlist, or no
                // series came with the intent; onLoadFinished then only hides the spinner.
                if (PlayerService.sService != null)
                {
                    Playlist playlist = PlayerService.sService.getmCurrentPlaylist();

                    if (playlist != null && mCurrentSelectedSerie != null)
                    {
                        return API
                                .parseXtreamCodesPlaylistSeriesInfo(playlist, mCurrentSelectedSerie);
                    }
                }
                return null;
            }
        };
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
    {
        if (mMaxScrollSize == 0)
        {
            mMaxScrollSize = appBarLayout.getTotalScrollRange();
        }

        // Integer arithmetic; for example, a range of 300 and an offset of -90 give 90 * 100 / 300
        // = 30, which is at or above 20, so the cover shrinks.
        int currentScrollPercentage = (Math.abs(verticalOffset)) * 100 / mMaxScrollSize;

        if (currentScrollPercentage >= PERCENTAGE_TO_ANIMATE_AVATAR &&
                mIsAvatarShown)
        {
            mIsAvatarShown = false;
            // The cover shrinks to nothing over 200 ms.
            mProfileImage.animate()
                    .scaleY(0)
                    .scaleX(0)
                    .setDuration(200)
                    .start();
        }

        if (currentScrollPercentage <= PERCENTAGE_TO_ANIMATE_AVATAR &&
                !mIsAvatarShown)
        {
            mIsAvatarShown = true;

            // The cover grows back using the animator's default duration.
            mProfileImage.animate()
                    .scaleY(1)
                    .scaleX(1)
                    .start();
        }
    }

    @Override
    public void onLoadFinished(Loader<XCSeriesInfo> loader, XCSeriesInfo result)
    {

        if (mPbLoading != null)
        {
            mPbLoading.setVisibility(View.GONE);
        }
        if (result != null)
        {
            // Passing true to setupWithViewPager makes the tabs refresh when the pager adapter's
            // data changes.
            setupViewPager(viewPager, result);
            tabLayout.setupWithViewPager(viewPager, true);
        }
    }

    @Override
    public void onLoaderReset(Loader<XCSeriesInfo> loader)
    {

    }

    /**
     * Copies the non-null episodes into a new list and creates one fragment for them, using the
     * episode string resource both as the fragment argument and as the tab title.
     */
    private void setupViewPager(ViewPager viewPager, XCSeriesInfo result)
    {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());



        ArrayList<Playable> episodesList = new ArrayList<Playable>();
        for (XCSeriesEpisodeWrapper episode: result.getmSeriesEpisodes())
        {
            if (episode != null)
            {
                episodesList.add(episode);
            }
        }

        adapter.addFrag(SeriesEpisodeFragment.newInstance(getResources().getString(R.string.TRANS_SERIESPAGER_EPISODE), episodesList), getResources().getString(R.string.TRANS_SERIESPAGER_EPISODE));

        viewPager.setAdapter(adapter);
    }


    /**
     * Keeps fragments and their titles in two parallel lists. addFrag appends to both lists, so an
     * index gives the matching fragment and title. In setupViewPager all fragments are added
     * before setAdapter.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter
    {
        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();
        public ViewPagerAdapter(FragmentManager manager)
        {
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
        public CharSequence getPageTitle(int position)
        {
            return mFragmentTitleList.get(position);
        }
    }
}
