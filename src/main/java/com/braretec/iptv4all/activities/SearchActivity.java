/*
 * Shows a searchable grid of playable items from the player service's current playlist, narrowed
 * as the user types in the action-bar search view. onCreate builds the views and adapter, then
 * runs GetLivePrograms, which queries live EPG programs off the main thread and hands them to the
 * adapter. Only when that task finishes is the loader started, so programs are always fetched
 * before the item list. The loader chooses channels, VOD or series by playlist type and
 * mCurrentSelectedMode, and onLoadFinished fills the adapter and switches the progress bar and
 * grid visibility. Tapping a TvChannel passes it to PlayerService and brings up MainActivity.
 */
package com.braretec.iptv4all.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.RecyclerViewClickListener;
import com.braretec.iptv4all.adapter.ChannelsAdapter;
import com.braretec.iptv4all.appodeal.AppoDealAdManager;
import com.braretec.iptv4all.db.object.EpgFont;
import com.braretec.iptv4all.db.object.EpgProgram;
import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.db.object.TvChannel;
import com.braretec.iptv4all.db.object.XCLive;
import com.braretec.iptv4all.db.object.XCSerie;
import com.braretec.iptv4all.db.object.XCVOD;
import com.braretec.iptv4all.fragments.ChannelsPagerFragment;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.model.Playable;
import com.braretec.iptv4all.service.PlayerService;
import com.braretec.iptv4all.service.PlayerServiceCommandHelper;
import com.braretec.iptv4all.utils.ItemOffsetDecoration;
import com.braretec.iptv4all.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own loader callbacks, so the single loader registered under LOADER_ID reports the
 * playable list back here.
 */
public class SearchActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<List<Playable>> {

    public ProgressBar mPbLoading;
    public RecyclerView rvItems;
    public SearchView mSearchView;
    public int mResourceList = R.layout.layout_video_list_item;
    public ChannelsAdapter mAdapter;
    /**
     * Stays -1 when the intent has no extras; if extras exist without the "selected_mode" key,
     * Bundle.getInt yields 0. The loader's switch sends any value other than the VOD and series
     * modes to its live branch.
     */
    public int mCurrentSelectedMode = -1;
    public static final int LOADER_ID = 5000;
    /**
     * Null until GetLivePrograms returns a non-null list.
     */
    public List<EpgProgram> mLivePrograms;
    /**
     * Copy of the last non-empty list the loader delivered.
     */
    public List<Playable> mItems = new ArrayList<>();

    public class GetLivePrograms extends AsyncTask<String, Void, List<EpgProgram>> {

        private GetLivePrograms() {
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public List<EpgProgram> doInBackground(String... lines) {
            // Returns null when there is no running service or no current playlist; onPostExecute
            // still starts the loader in that case.
            if(PlayerService.sService != null && PlayerService.sService.getmCurrentPlaylist()!=null){
                // The enabled EpgFont IDs, as one string, restrict the raw live-program query that
                // follows.
                String enabledEpgFontRefs = EpgFont.getAllEnabledID(MyApplication.getInstance().getDaoSession());
                return EpgProgram.getAllLiveProgramRaw(MyApplication.getInstance().getDaoSession(), enabledEpgFontRefs);
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Void... progress) {

        }

        @Override
        public void onPostExecute(List<EpgProgram> result) {
            if( result != null ){
                mLivePrograms = result;
                if(mAdapter!=null){
                    mAdapter.addAllPrograms(mLivePrograms);
                }
            }

            // Runs whether or not programs were found, so the item list always loads after the
            // program lookup; restart=true means a fresh loader from onCreateLoader.
            startLoader(true,-1);
        }
    }

    /**
     * restart=false reuses an existing loader with LOADER_ID and forces a load, while restart=true
     * discards any previous loader with that ID and builds a new one.
     */
    private void startLoader(boolean restart, int notifyIndex ){
        if(!restart){
            getSupportLoaderManager().initLoader(LOADER_ID, null, this).forceLoad();
        }else{
            getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        // The theme has to be applied before super.onCreate so the views inflated afterwards pick
        // it up.
        setTheme( Preferences.getBooleanSetting( R.string.pref_key_theme, false ) ? R.style.AppThemeDark : R.style.AppTheme );
        super.onCreate( savedInstanceState );

        setContentView(R.layout.choose_activity);

        Bundle extras = null;
        if (getIntent().getExtras() != null) {
            extras = getIntent().getExtras();
        }
        if (extras != null) {
            mCurrentSelectedMode = extras.getInt("selected_mode");
        }

        mPbLoading = findViewById(R.id.pb_loading);
        rvItems = findViewById(R.id.rv_items);

        getSupportActionBar().setTitle(getResources().getString(R.string.TRANS_SEARCHACTIVITY_TITLE));
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );

        if ( rvItems != null ) {
            // A pool limit of 0 for view type 0 keeps rows of that type from being recycled
            // between positions.
            rvItems.getRecycledViewPool().setMaxRecycledViews(0, 0);
            // Hidden until onLoadFinished receives a non-empty list.
            rvItems.setVisibility(View.GONE);
            mAdapter = new ChannelsAdapter(this, mResourceList, new RecyclerViewClickListener() {
                @Override
                public void onClick( View view, int position ) {
                    // Positions index the adapter's rows, which the search filter narrows.
                    Playable selected = mAdapter.getItem( position );
                    // Selections that are not TvChannel instances do nothing.
                    if( selected != null && selected instanceof TvChannel ) {
                        Intent i = new Intent(SearchActivity.this, MainActivity.class);
                        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
                            i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS );
                        }
                        startActivity(i);
                        // The order matters: the service gets the new playable and broadcasts the
                        // change before the old player is destroyed and the open command is
                        // issued.
                        if( PlayerService.sService != null ) {
                            PlayerService.sService.setmCurrentPlayable( selected );
                            EventsHelper.sendEvent( SearchActivity.this, "com.exampledev.mytvportugal.events.EVENT_PLAYER_PLAYABLE_CHANGE" );
                            if( PlayerService.sService.player != null ) {
                                PlayerService.sService.destroyPlayer();
                            }
                        }
                        PlayerServiceCommandHelper.issueOpenCommand( SearchActivity.this, "", selected );
                        AppoDealAdManager.getInstance().showInterstitialForZapping();
                    }
                }
            });

            if (mAdapter != null) {
                rvItems.setAdapter( mAdapter );
            }

            getResources().getBoolean(R.bool.isTablet);
            // One column on this layout; each item's span comes from the adapter through
            // mSpanSizeLookup, which is already set because instance field initializers run before
            // onCreate.
            GridLayoutManager gridLayoutManager = new GridLayoutManager( this, GRID_SPAN_PHONE );
            gridLayoutManager.setSpanSizeLookup( mSpanSizeLookup );
            rvItems.setLayoutManager( gridLayoutManager );

            ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration( this, R.dimen.channel_padding);
            rvItems.addItemDecoration(itemOffsetDecoration);
        }

        if( mPbLoading != null && rvItems != null ) {
            mPbLoading.setVisibility( View.VISIBLE );
            registerForContextMenu(rvItems);
        }

        // Starts the chain: programs first, then the loader from onPostExecute.
        new GetLivePrograms().execute();
    }

    @Override
    public Loader<List<Playable>> onCreateLoader( int id, Bundle args ) {
        // Keeps the last delivered list so that a later onStartLoading can hand it back without
        // querying the database again.
        return new AsyncTaskLoader<List<Playable>>(this) {
            public List<Playable> resultFromHttp;

            @Override
            public void onStartLoading() {
                // Delivers the cached list when there is one, otherwise starts a background load.
                if(resultFromHttp!=null){
                    deliverResult(resultFromHttp);
                }else{
                    forceLoad();
                }
            }

            @Override
            public void deliverResult(List<Playable> result) {
                // The cache is set even when the result is null, but a null cache still triggers
                // forceLoad on the next start.
                resultFromHttp = result;
                super.deliverResult(result);
            }

            @Override
            public List<Playable> loadInBackground() {
                List<Playable> result = null;
                if(PlayerService.sService != null) {
                    Playlist currentItem = PlayerService.sService.getmCurrentPlaylist();
                    if (currentItem != null) {
                        // For Xtream Codes playlists, MODE_LIVE and the default share a branch, so
                        // -1, 0 or any unknown mode loads XCLive rows.
                        if (currentItem.getPlayableType() == Utils.PLAYLIST_TYPE_XTREAM_CODES) {
                            switch (mCurrentSelectedMode){
                                case ChannelsPagerFragment.MODE_LIVE:
                                default:
                                    result = XCLive.getByPlaylistId(MyApplication.getInstance().getDaoSession(), currentItem.getId());
                                    break;
                                case ChannelsPagerFragment.MODE_VOD:
                                    result = XCVOD.getByPlaylistId(MyApplication.getInstance().getDaoSession(), currentItem.getId());
                                    break;
                                case ChannelsPagerFragment.MODE_SERIES:
                                    result = XCSerie.getByPlaylistId(MyApplication.getInstance().getDaoSession(), currentItem.getId());
                                    break;
                            }
                        } else {
                            // Other playlist types always load TvChannel rows, whatever the
                            // selected mode.
                            result = TvChannel.getByPlaylistId(MyApplication.getInstance().getDaoSession(), currentItem.getId());
                        }
                    }
                }
                // Null when the service or its current playlist is missing; onLoadFinished treats
                // that like an empty list.
                return result;
            }
        };
    }

    @Override
    public void onLoadFinished( Loader<List<Playable>> loader, List<Playable> items ) {
        // On a null or empty result only visibility changes: the grid and spinner are both hidden
        // and mItems and the adapter are left as they were.
        if(items != null && items.size() > 0 ) {
            mItems.clear();
            mItems.addAll(items);
            mAdapter.addAll(items);
            mAdapter.notifyDataSetChanged();
            if( mPbLoading != null ) {
                mPbLoading.setVisibility( View.GONE );
            }
            if( rvItems != null ) {
                rvItems.setVisibility( View.VISIBLE );
            }
        } else {
            if( rvItems != null ) {
                rvItems.setVisibility( View.GONE );
            }
            if( mPbLoading != null ) {
                mPbLoading.setVisibility( View.GONE );
            }
        }
    }

    @Override
    public void onLoaderReset( Loader<List<Playable>> loader ) {

    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.navigation_items_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search_channel);
        // The action view of the search menu item supplies the SearchView used for filtering.
        this.mSearchView = (SearchView) searchItem.getActionView();
        if (this.mSearchView != null) {
            this.mSearchView.setQuery("", false);
            // Expanded and focused at once so the user can type without tapping the icon first.
            this.mSearchView.setIconified(false);
            this.mSearchView.requestFocus();
            this.mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit handling to SearchView's default behaviour.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String pattern) {
                    if (mAdapter != null) {
                        // Each text change re-runs the adapter's filter with the whole current
                        // pattern; returning true marks the change as handled.
                        mAdapter.getFilter().filter(pattern);
                    }
                    return true;
                }
            });
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        int id = item.getItemId();
        switch (id)
        {
            case android.R.id.home:
                // The up arrow closes this screen and returns to the previous activity.
                finish();
                return true;
            case R.id.action_search_channel:
                // Filter the channel list as the query text changes
                if (mSearchView != null) {
                    // Registers a listener with the same filtering behaviour as the one set in
                    // onCreateOptionsMenu.
                    mSearchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String pattern) {
                            if (mAdapter != null) {
                                mAdapter.getFilter().filter(pattern);
                            }
                            return true;
                        }
                    });
                }
                return true;
        }
        // Items not handled above report false so other handlers can process them.
        return false;
    }

    public void doMySearch(String query){

    }

    /**
     * Column counts for the grid; the layout manager here is built with GRID_SPAN_PHONE.
     */
    public static final int GRID_SPAN_PHONE = 1;
    public static final int GRID_ITEM_SPAN_SMALL = 1;
    public static final int GRID_SPAN_TABLET = 3;

    /**
     * Delegates each position's span to the adapter, which exists before the layout manager is
     * attached in onCreate.
     */
    public final GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize( int position ) {
            return mAdapter.getSpanSize(position);
        }
    };

}
