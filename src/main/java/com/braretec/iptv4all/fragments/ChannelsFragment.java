/*
 * Shows one group of playable items (live channels, VOD, series, or favorites) from the player
 * service's current playlist in a RecyclerView, laid out as a one-column list or a three-column
 * grid. onCreateView builds the adapter and layout manager from the list-style preference and the
 * selected mode, then starts a loader. The loader's background step picks a database query from
 * the group title, the playlist type and the mode, and onLoadFinished either fills the adapter or
 * shows an empty-group message. While the fragment is started, broadcast events switch list/grid
 * style, reload favorites, filter rows, or reload after a playlist change. Tapping a live item
 * brings MainActivity forward, hands the item to the player service and sends it an open command.
 */
package com.braretec.iptv4all.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.framework.CastContext;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.RecyclerViewClickListener;
import com.braretec.iptv4all.activities.MainActivity;
import com.braretec.iptv4all.adapter.AppodealWrapperAdapter;
import com.braretec.iptv4all.adapter.ChannelsAdapter;
import com.braretec.iptv4all.appodeal.AppoDealAdManager;
import com.braretec.iptv4all.db.object.EpgProgram;
import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.db.object.TvChannel;
import com.braretec.iptv4all.db.object.XCLive;
import com.braretec.iptv4all.db.object.XCSerie;
import com.braretec.iptv4all.db.object.XCVOD;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.model.Playable;
import com.braretec.iptv4all.service.PlayerService;
import com.braretec.iptv4all.service.PlayerServiceCommandHelper;
import com.braretec.iptv4all.utils.ItemOffsetDecoration;
import com.braretec.iptv4all.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own loader callbacks, so the loader it creates delivers straight into onLoadFinished
 * on this instance.
 */
public class ChannelsFragment extends Fragment implements
    LoaderManager.LoaderCallbacks<List<Playable>> {

  /**
   * Tag string that getTAG returns.
   */
  public static final String FragmentTAG = "channels";

  public static final long serialVersionUID = -5103594373557002405L;
  public static final int LOADER_ID = 1;

  public static final int GRID_SPAN_PHONE = 1;
  /**
   * Column count for grid mode, used by both onCreateView and the list-style event; the tablet
   * flag read beside it does not change this value.
   */
  public static final int GRID_SPAN_TABLET = 3;
  /**
   * Span that SpanLookup gives to every position.
   */
  public static final int GRID_ITEM_SPAN_SMALL = 1;

  /**
   * Compared with the localized Favorites and All channels strings to choose the query; any other
   * value is used as a group name in the database lookup.
   */
  public String mGroupTitle;
  /**
   * Handed to the adapter once, when the view is created.
   */
  public List<EpgProgram> mLivePrograms;

  public ProgressBar mPbLoading;
  public RecyclerView rvItems;

  public TextView mTvEmptyText;

  public SearchView mSearchView;

  public AppodealWrapperAdapter appodealWrapperAdapter;

  public ChannelsAdapter mAdapter;
  public TvChannel mSelectedPlayable;

  /**
   * -1 means unset, and startLoader then does nothing; the loader actually used has id loader_id +
   * 1.
   */
  public int loader_id = -1;

  /**
   * The four row layouts are chosen by two flags: list or grid, and series mode or any other mode.
   */
  public int mResourceList = R.layout.layout_video_list_item;
  public int mResourceGrid = R.layout.layout_video_grid_item;

  public int mResourceListSerie = R.layout.layout_serie_list_item;
  public int mResourceGridSerie = R.layout.layout_serie_grid_item;

  /**
   * Overwritten from the list-style preference in onCreateView.
   */
  public boolean mIsList = true;
  /**
   * Holds the rows of the last load that returned data.
   */
  public List<Playable> mItems = new ArrayList<>();

  /**
   * Selects which Xtream Codes table is queried and whether series layouts are used; defaults to
   * live.
   */
  public int mSelectedMode = ChannelsPagerFragment.MODE_LIVE;

  public List<Playable> TVChannelData;

  public CastContext castContext;

  /**
   * Lets the adapter decide how many columns each row occupies; both layout managers built in this
   * fragment install it.
   */
  public final GridLayoutManager.SpanSizeLookup mSpanSizeLookup =
      new GridLayoutManager.SpanSizeLookup() {

        @Override
        public int getSpanSize(int position) {
          return mAdapter.getSpanSize(position);
        }

      };

  /**
   * Maps each known action to a code from 0 to 4 and then acts on that code; registered actions
   * not listed here leave the code at -1 and are ignored.
   */
  public final BroadcastReceiver mEventsReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {

      String action = null;
      if (intent != null) {
        action = intent.getAction();
      }

      Bundle extras = null;
      if (intent != null) {
        extras = intent.getExtras();
      }

      // With no action there is nothing to dispatch, so null intents end here as well.
      if (action == null) {
        return;
      }

      int type = -1;
      switch (action) {
        case "com.exampledev.mytvportugal.events.CHANGE_LIST_STYLE":
          type = 0;
          break;
        case "com.exampledev.mytvportugal.events.EVENT_CHANNELS_UPDATED":
          type = 1;
          break;
        case "com.exampledev.mytvportugal.events.FAVORITE_UPDATE":
          type = 2;
          break;
        case "com.exampledev.mytvportugal.events.EVENT_FILTER_LIVE":
          type = 3;
          break;
        case "com.exampledev.mytvportugal.events.CURRENT_PLAYLIST_CHANGE":
          type = 4;
          break;
      }


      switch (type) {
        case 0:

          // Update recyclerview orientation (list/grid)
          if (ChannelsFragment.this.rvItems != null && ChannelsFragment.this.mAdapter != null) {
            // Defaults to false, so grid mode is used when the preference was never set.
            boolean isList = Preferences.getBooleanSetting(R.string.pref_key_islist, false);

            Resources res = getResources();
            res.getBoolean(R.bool.isTablet);

            GridLayoutManager gridLayoutManager;
            if (isList) {
              // A single column makes the grid behave as a list.
              gridLayoutManager = new GridLayoutManager(getContext(), 1);
            } else {
              gridLayoutManager = new GridLayoutManager(getContext(), GRID_SPAN_TABLET);
            }
            gridLayoutManager.setSpanSizeLookup(ChannelsFragment.this.mSpanSizeLookup);
            ChannelsFragment.this.rvItems.setLayoutManager(gridLayoutManager);

            // Example: list style in series mode gives mResourceListSerie, and grid style in live
            // mode gives mResourceGrid.
            int resource = isList ? mSelectedMode != ChannelsPagerFragment.MODE_SERIES ? mResourceList : mResourceListSerie
                : mSelectedMode != ChannelsPagerFragment.MODE_SERIES ? mResourceGrid : mResourceGridSerie;
            ChannelsFragment.this.mAdapter.setmResource(resource);
            // Every row must be rebound because each row's layout resource has changed.
            ChannelsFragment.this.mAdapter.notifyDataSetChanged();
          }
          break;
        case 1:
          // With no group title the event is ignored.
          if (ChannelsFragment.this.mGroupTitle != null) {
            if (ChannelsFragment.this.mGroupTitle.equals(
                getResources().getString(R.string.TRANS_CHANNELSPAGER_FAVORITES))) {
              // The favorites group's own membership changed, so it must be queried again; other
              // groups keep their rows and only redraw them.
              startLoader(true, -1);
            } else {
              if (ChannelsFragment.this.rvItems != null && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
              }
            }
          }
          break;
        case 2:
          if (ChannelsFragment.this.mGroupTitle != null) {
            // Update favorites group
            if (ChannelsFragment.this.mGroupTitle.equals(
                getResources().getString(R.string.TRANS_CHANNELSPAGER_FAVORITES))) {
              startLoader(true, -1);
            } else {
              // Update Adapter
              if (ChannelsFragment.this.rvItems != null && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
              }
            }
          }
          break;
        case 3:
          String query = null;

          // Without a query string no filter is applied.
          if (intent.getExtras() != null) {
            query = intent.getExtras().getString("com.exampledev.mytvportugal.events.EVENT_FILTER_LIVE_QUERY");
          }
          if (mAdapter != null && query != null) {
            // This filters the adapter's rows. mItems stays unfiltered; clicks read the adapter.
            mAdapter.getFilter().filter(query);
          }
          break;
        case 4:
          // A new playlist changes every group's contents, so the loader is restarted, which
          // discards any cached result.
          startLoader(true, -1);
          break;
      }
    }

  };

  public ChannelsFragment() {

  }

  /**
   * The fragment keeps a no-argument constructor, so these factories set group title, loader id
   * and, in the longer forms, live programs and mode through setters before the view is built.
   */
  public static ChannelsFragment newInstance(String mGroupTitle, int loader_id) {
    ChannelsFragment channelsFragment = new ChannelsFragment();
    channelsFragment.setmGroupTitle(mGroupTitle);
    channelsFragment.setLoader_id(loader_id);
    return channelsFragment;
  }

  public static ChannelsFragment newInstance(String mGroupTitle, int loader_id,
      List<EpgProgram> mLivePrograms) {
    ChannelsFragment channelsFragment = new ChannelsFragment();
    channelsFragment.setmGroupTitle(mGroupTitle);
    channelsFragment.setLoader_id(loader_id);
    channelsFragment.setmLivePrograms(mLivePrograms);
    return channelsFragment;
  }

  public static ChannelsFragment newInstance(String mGroupTitle, int loader_id,
      List<EpgProgram> mLivePrograms, int selectedMode) {
    ChannelsFragment channelsFragment = new ChannelsFragment();
    channelsFragment.setmGroupTitle(mGroupTitle);
    channelsFragment.setLoader_id(loader_id);
    channelsFragment.setmLivePrograms(mLivePrograms);
    channelsFragment.setmSelectedMode(selectedMode);
    return channelsFragment;
  }

  public static String getTAG() {
    return FragmentTAG;
  }

  /**
   * With forceClear, restartLoader drops the existing loader and its cached list and runs a new
   * one; otherwise initLoader reuses any loader with that id and forceLoad starts a fresh
   * background load. The loader manager belongs to the activity, so each fragment needs its own
   * loader_id to keep its loader separate; for example, loader_id 4 uses loader 5.
   */
  private void startLoader(boolean forceClear, int parser_code) {
    if (getActivity() != null && loader_id != -1 && getActivity().getSupportFragmentManager() != null) {
      Bundle b = new Bundle();
      b.putInt("parser_code", parser_code);
      if (forceClear) {
        getActivity().getSupportLoaderManager()
            .restartLoader(loader_id + 1, b, this);
      } else {
        getActivity().getSupportLoaderManager()
            .initLoader(loader_id + 1, b, this)
            .forceLoad();
      }
    }
  }

  public int getLoader_id() {
    return loader_id;
  }

  public void setLoader_id(int loader_id) {
    this.loader_id = loader_id;
  }

  public String getmGroupTitle() {
    return mGroupTitle;
  }

  public void setmGroupTitle(String mGroupTitle) {
    this.mGroupTitle = mGroupTitle;
  }

  public List<EpgProgram> getmLivePrograms() {
    return mLivePrograms;
  }

  public void setmLivePrograms(List<EpgProgram> mLivePrograms) {
    this.mLivePrograms = mLivePrograms;
  }

  public boolean ismIsList() {
    return mIsList;
  }

  public void setmIsList(boolean mIsList) {
    this.mIsList = mIsList;
  }

  public int getmSelectedMode() {
    return mSelectedMode;
  }

  public void setmSelectedMode(int mSelectedMode) {
    this.mSelectedMode = mSelectedMode;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }


  @Override
  public Loader<List<Playable>> onCreateLoader(int id, Bundle args) {

    int parser_code = args.getInt("parser_code");

    // Anonymous loader that caches its last delivered list so a restart can redeliver it without
    // querying again.
    return new AsyncTaskLoader<List<Playable>>(getContext()) {
      public List<Playable> resultFromHttp;

      @Override
      public void onStartLoading() {
        // A loader that already delivered once hands the cached list back instead of rerunning the
        // query.
        if (resultFromHttp != null) {
          // something loaded already
          deliverResult(resultFromHttp);
        } else {
          // trigger loading
          forceLoad();
        }
      }

      @Override
      public void deliverResult(List<Playable> data) {
        // Stored before passing on so onStartLoading can reuse it.
        this.resultFromHttp = data;
        super.deliverResult(data);
      }

      @Override
      public List<Playable> loadInBackground() {
        // The service is reached through a static field; when it or its playlist is missing, the
        // method falls through and returns null.
        PlayerService sService = PlayerService.sService;
        Playlist mCurrentPlaylist = sService != null
            ? sService.getmCurrentPlaylist()
            : null;
        if (mCurrentPlaylist != null && ChannelsFragment.this.mGroupTitle != null) {
          if (ChannelsFragment.this.mGroupTitle.equals(
              getResources().getString(R.string.TRANS_CHANNELSPAGER_FAVORITES))) {
            // Xtream Codes playlists keep live, VOD and series items in separate tables picked by
            // mode, with unknown modes falling back to live; other playlist types use TvChannel
            // for every mode.
            if (mCurrentPlaylist.getPlayableType() == Utils.PLAYLIST_TYPE_XTREAM_CODES) {
              switch (mSelectedMode) {
                case ChannelsPagerFragment.MODE_LIVE:
                  return XCLive.getAllFavoritesByPlaylistId(MyApplication.getInstance().getDaoSession(), mCurrentPlaylist.getId());
                case ChannelsPagerFragment.MODE_VOD:
                  return XCVOD.getAllFavoritesByPlaylistId(MyApplication.getInstance().getDaoSession(), mCurrentPlaylist.getId());
                case ChannelsPagerFragment.MODE_SERIES:
                  return XCSerie.getAllFavoritesByPlaylistId(MyApplication.getInstance().getDaoSession(), mCurrentPlaylist.getId());
                default:
                  return XCLive.getAllFavoritesByPlaylistId(MyApplication.getInstance().getDaoSession(), mCurrentPlaylist.getId());
              }
            } else {
              return TvChannel.getAllFavoritesByPlaylistId(MyApplication.getInstance().getDaoSession(), mCurrentPlaylist.getId());
            }
          } else if (ChannelsFragment.this.mGroupTitle.equals(
              getResources().getString(R.string.TRANS_CHANNELSPAGER_ALLCHANNELS))) {
            if (mCurrentPlaylist.getPlayableType() == Utils.PLAYLIST_TYPE_XTREAM_CODES) {
              switch (mSelectedMode) {
                case ChannelsPagerFragment.MODE_LIVE:
                  return XCLive.getByPlaylistId(MyApplication.getInstance().getDaoSession(), mCurrentPlaylist.getId());
                case ChannelsPagerFragment.MODE_VOD:
                  return XCVOD.getByPlaylistId(MyApplication.getInstance().getDaoSession(), mCurrentPlaylist.getId());
                case ChannelsPagerFragment.MODE_SERIES:
                  return XCSerie.getByPlaylistId(MyApplication.getInstance().getDaoSession(), mCurrentPlaylist.getId());
                default:
                  return XCLive.getByPlaylistId(MyApplication.getInstance().getDaoSession(), mCurrentPlaylist.getId());
              }
            } else {
              return TvChannel.getByPlaylistId(MyApplication.getInstance().getDaoSession(), mCurrentPlaylist.getId());
            }
          } else {
            if (mCurrentPlaylist.getPlayableType() == Utils.PLAYLIST_TYPE_XTREAM_CODES) {
              switch (mSelectedMode) {
                case ChannelsPagerFragment.MODE_LIVE:
                  return XCLive.getByPlaylistIdAndGroup(MyApplication.getInstance().getDaoSession(), mCurrentPlaylist.getId(), ChannelsFragment.this.mGroupTitle);
                case ChannelsPagerFragment.MODE_VOD:
                  return XCVOD.getByPlaylistIdAndGroup(MyApplication.getInstance().getDaoSession(), mCurrentPlaylist.getId(), ChannelsFragment.this.mGroupTitle);
                case ChannelsPagerFragment.MODE_SERIES:
                  return XCSerie.getByPlaylistIdAndGroup(MyApplication.getInstance().getDaoSession(), mCurrentPlaylist.getId(), ChannelsFragment.this.mGroupTitle);
                default:
                  return XCLive.getByPlaylistIdAndGroup(MyApplication.getInstance().getDaoSession(), mCurrentPlaylist.getId(), ChannelsFragment.this.mGroupTitle);
              }
            } else {
              return TvChannel.getByPlaylistIdAndGroup(MyApplication.getInstance().getDaoSession(), mCurrentPlaylist.getId(), ChannelsFragment.this.mGroupTitle);
            }
          }
        }
        // Null reaches onLoadFinished, which handles it the same way as an empty list.
        return null;

      }
    };
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View v = inflater.inflate(R.layout.choose_activity,
        container, false);

    mIsList = Preferences.getBooleanSetting(R.string.pref_key_islist, false);

    mTvEmptyText = v.findViewById(R.id.tv_favorites_empty);
    mPbLoading = v.findViewById(R.id.pb_loading);

    // Init channels list view
    rvItems = v.findViewById(R.id.rv_items);
    if (rvItems != null) {
      // A maximum of zero means views of this item type are never kept in the pool, so each one is
      // created anew when it is shown.
      rvItems.getRecycledViewPool().setMaxRecycledViews(ChannelsAdapter.ITEM_TYPE_PHONE, 0);
      // Stays hidden until a load delivers at least one item.
      rvItems.setVisibility(View.GONE);
      mAdapter =
          new ChannelsAdapter(getContext(), mLivePrograms,
              mIsList ? mSelectedMode != ChannelsPagerFragment.MODE_SERIES ? mResourceList : mResourceListSerie : mSelectedMode != ChannelsPagerFragment.MODE_SERIES ? mResourceGrid : mResourceGridSerie,
              new RecyclerViewClickListener() {

                @Override
                public void onClick(View view, int position) {
                  // Click positions index the adapter's rows, which a live filter can narrow.
                  Playable playable = mAdapter.getItem(position);
                  // Only live items, TvChannel or XCLive, start playback; taps on other item types
                  // do nothing here.
                  if (playable != null && (playable instanceof TvChannel
                      || playable instanceof XCLive)) {
                    Intent i = new Intent(getContext(), MainActivity.class);
                    // The flags are only set on Android O and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                      i.setFlags(
                          Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    }
                    getContext().startActivity(i);
                    // The service gets the new item and any running player is destroyed before the
                    // open command is sent for the tapped item.
                    if (PlayerService.sService != null) {
                      PlayerService.sService.setmCurrentPlayable(playable);
                      EventsHelper.sendEvent(getContext(), "com.exampledev.mytvportugal.events.EVENT_PLAYER_PLAYABLE_CHANGE");
                      if (PlayerService.sService.player != null) {
                        PlayerService.sService.destroyPlayer();
                      }
                    }
                    PlayerServiceCommandHelper.issueOpenCommand(getContext(), "", playable);
                    // Runs after every channel switch started from this list.
                    AppoDealAdManager.getInstance().showInterstitialForZapping();
                  }
                }

              });

      if (mAdapter != null) {
        rvItems.setAdapter(mAdapter);
      }

      GridLayoutManager gridLayoutManager;
      Resources res = this.getResources();
      res.getBoolean(R.bool.isTablet);

      if (mIsList) {
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
      } else {
        gridLayoutManager = new GridLayoutManager(getContext(), GRID_SPAN_TABLET);
      }
      gridLayoutManager.setSpanSizeLookup(mSpanSizeLookup);
      rvItems.setLayoutManager(gridLayoutManager);

      // Adds the channel_padding dimension as spacing around each item.
      ItemOffsetDecoration itemOffsetDecoration =
          new ItemOffsetDecoration(getContext(), R.dimen.channel_padding);
      rvItems.addItemDecoration(itemOffsetDecoration);
    }

    // The spinner is shown only when both views exist; onLoadFinished hides it again.
    if (mPbLoading != null && rvItems != null) {
      mPbLoading.setVisibility(View.VISIBLE);
      registerForContextMenu(rvItems);
    }

    // The load starts as soon as the view exists, clearing any result left from an earlier view of
    // this fragment.
    startLoader(true, -1);

    return v;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }


  @Override
  public void onDetach() {
    super.onDetach();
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
    // The receiver is active only between onStart and onStop, so events sent while the fragment is
    // stopped do not reach it.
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

  /**
   * Gives every position a single column; the layout managers built in this fragment use
   * mSpanSizeLookup instead.
   */
  public static class SpanLookup extends GridLayoutManager.SpanSizeLookup {

    @Override
    public int getSpanSize(int position) {
      return GRID_ITEM_SPAN_SMALL;
    }
  }

  /**
   * Nothing is released here; mItems and the adapter keep their rows after a reset.
   */
  @Override
  public void onLoaderReset(Loader<List<Playable>> loader) {

  }

  @Override
  public void onLoadFinished(Loader<List<Playable>> loader, List<Playable> data) {
    // A result can arrive after the fragment is detached, when getResources and the views can no
    // longer be used.
    if (!isAdded()) {
      return;
    }
    if (data != null && data.size() > 0) {
      // mItems is cleared and refilled, while the adapter receives the same rows through its
      // addAll.
      mItems.clear();
      mItems.addAll(data);
      mAdapter.addAll(data);
      mAdapter.notifyDataSetChanged();
      if(mPbLoading != null ){
        mPbLoading.setVisibility(View.GONE);
      }

      if (rvItems != null) {
        rvItems.setVisibility(View.VISIBLE);
      }

      if (mTvEmptyText != null) {
        mTvEmptyText.setVisibility(View.GONE);
      }
    } else {
      // Null or empty data hides the list and shows a message chosen by whether this is the
      // favorites group.
      if (rvItems != null) {
        rvItems.setVisibility(View.GONE);
      }
      if(mPbLoading != null ){
        mPbLoading.setVisibility(View.GONE);
      }

      if (mTvEmptyText != null) {
        mTvEmptyText.setVisibility(View.VISIBLE);
        // Relies on mGroupTitle having been set through a factory or setter.
        mTvEmptyText.setText(
            mGroupTitle.equals(getResources().getString(R.string.TRANS_CHANNELSPAGER_FAVORITES))
                ? getResources().getString(R.string.TRANS_CHANNELSPAGER_NOFAVORITES)
                : getResources().getString(R.string.TRANS_CHANNELSPAGER_NOGROUPCHANNELS));
      }
    }
  }
}
