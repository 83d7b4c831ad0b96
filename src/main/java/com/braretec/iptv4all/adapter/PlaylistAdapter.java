/*
 * Backs a RecyclerView of Playlist rows, each showing a name, a second line and an overflow menu.
 * Callers load rows into mItems through addAll, reloadItems or addAllFilter. onCreateViewHolder
 * inflates mResource, and onBindViewHolder passes each position through getRealPosition to
 * setupItemView. For playable type 2, the second line shows status and a formatted license expiry
 * instead of the URI. Menu actions make the row's playlist current in PlayerService, open an edit
 * dialog chosen by type, or delete the playlist and its TvChannel rows after confirmation. Only
 * addAll and clear repaint; the other loaders leave notifying to the caller.
 */
package com.braretec.iptv4all.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.NativeAd;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.RecyclerViewClickListener;
import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.db.object.TvChannel;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.service.PlayerService;
import com.braretec.iptv4all.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes; getItemViewType here returns ITEM_TYPE_PHONE for every position, and
     * onCreateViewHolder builds a holder only for that code.
     */
    public static final int ITEM_TYPE_PHONE = 0;
    public static final int ITEM_TYPE_AD = 1;
    /**
     * Row layout id; rows bind only when it holds tv_title and iv_moreoptions, the second line is
     * written to tv_url, and tv_title's grandparent must be a ViewGroup.
     */
    public int mResource;
    /**
     * Adapter position drawn as selected on bind; the default -1 selects no row.
     */
    public int mCurrentlyPlayingIndex = -1;
    public Context mContext;
    public ChannelsFilter filter;
    /**
     * mItems is what is shown. mInitialItems holds the last batch given to addAll or reloadItems.
     */
    public List<Playlist> mItems =  new ArrayList();
    public List<Playlist> mInitialItems =  new ArrayList();
    public List<NativeAd> mNativeAds = new ArrayList<>();
    public int nativeAdPosition = 0;
    public boolean fromHandler;
    public TvChannel mSelectedPlayable;
    /**
     * Receives row taps with the adapter position; left null by the two-argument constructor, in
     * which case taps do nothing.
     */
    public RecyclerViewClickListener mClickListener;

    /**
     * Caches one row's views and acts as its own click and long-click listener.
     */
    public class ChannelsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public final TextView mTvTitle, mTvUrl;
        public final ImageView mIvMoreOptions;
        public RecyclerViewClickListener mListener;

        public ChannelsViewHolder(View v) {
            super(v);
            mTvTitle = v.findViewById(R.id.tv_title);
            mTvUrl = v.findViewById(R.id.tv_url);
            mIvMoreOptions = v.findViewById(R.id.iv_moreoptions);

            // The tag starts as Boolean false; onClick casts it back to boolean, so any other tag
            // value makes that cast throw.
            v.setTag(false);
            v.setOnClickListener(this);

            v.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            boolean mTwoPaneMode = (boolean) v.getTag();


            // NO_POSITION appears while the row is being removed or before a pending layout;
            // returning keeps -1 from reaching the listener.
            final int pos = getAdapterPosition();
            if(pos == RecyclerView.NO_POSITION) {
                return;
            }

            if(mItems != null) {
                if(mClickListener != null) {
                    mClickListener.onClick(v, getAdapterPosition());
                }

            } else {
                if(mClickListener != null) {
                    mClickListener.onClick(v, getAdapterPosition());
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // An exception from opening the context menu is printed, not rethrown; returning true
            // consumes the long press so no tap follows it.
            try {
                v.showContextMenu();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }
    }

    public PlaylistAdapter(Context context, int resource) {
        mContext = context;
        mResource = resource;
    }

    /**
     * Also sets the listener that row taps are forwarded to.
     */
    public PlaylistAdapter(Context context, int resource, RecyclerViewClickListener clickListener) {
        mContext = context;
        mResource = resource;
        mClickListener = clickListener;
    }

    public int getItemViewType(int position) {
        return ITEM_TYPE_PHONE;
    }

    public int getSpanSize(int position){
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v = null;
        switch(viewType) {
            case ITEM_TYPE_PHONE:
                // attachToRoot is false because RecyclerView attaches the row itself; the parent
                // only supplies layout params.
                v = LayoutInflater.from(parent.getContext()).inflate(mResource, parent, false);
                vh = new ChannelsViewHolder(v);
                break;
            default:

                break;
        }

        return vh;
    }

    /**
     * Identity mapping, so adapter position 3 binds mItems.get(3).
     */
    public int getRealPosition(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int realPosition = getRealPosition(position);
        if(holder instanceof ChannelsViewHolder) {
            ChannelsViewHolder itemHolder = (ChannelsViewHolder) holder;
            setupItemView(realPosition, itemHolder.mTvTitle, itemHolder.mTvUrl, itemHolder.mIvMoreOptions);
        }
    }

    @Override
    public int getItemCount() {
        // Only mItems counts; mInitialItems adds no rows.
        return mItems.size();
    }

    /**
     * Binds the Playlist at realposition and rebuilds the menu listener around that captured item;
     * expirationDate stays empty unless a usable expiry is parsed.
     */
    private void setupItemView(int realposition, TextView nameView, TextView urlView, ImageView moreOptions) {
        // A missing title or menu icon skips binding entirely.
        if(nameView == null || moreOptions == null) {
            return;
        }

        // The row container is the title's grandparent; selection and visibility are set on it.
        ViewGroup channel = (ViewGroup) nameView.getParent().getParent();


        // A position beyond mItems hides the container as INVISIBLE, which keeps its space in the
        // layout.
        if(realposition < mItems.size()) {
            final Playlist itemPlaylist = mItems.get(realposition);
            String expirationDate = "";

            final String itemName = itemPlaylist.getName();
            // A null or empty name leaves whatever text a recycled view already held.
            if(itemName != null && !itemName.isEmpty()) {
                nameView.setText(itemName);
            }

            String itemUrl = itemPlaylist.getUri();
            // A null URI leaves the second line untouched, whatever the playable type.
            if(itemUrl != null) {
                // playable type 2 is an Xtream Code playlist
                if(itemPlaylist.getPlayableType() == 2 && itemPlaylist.getLicense_expdate() != null && !itemPlaylist.getLicense_expdate().isEmpty() && !itemPlaylist.getLicense_expdate().equals("null")) {
                    // The expiry is stored as text holding seconds; null, empty and the literal
                    // "null" are filtered above, but other non-numeric text makes parseLong throw
                    // NumberFormatException. For example, "3600" becomes 3600000 ms after the
                    // epoch before formatting.
                    long timestamp = Long.parseLong(itemPlaylist.getLicense_expdate());
                    Date date = new Date(timestamp * 1000L); // *1000 is to convert seconds to milliseconds
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm"); // the format of the date
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT-4")); // give a timezone reference for formatting
                    expirationDate = sdf.format(date);
                }

                // Type 2 rows read "Status: <status> Expiration Date: <date>", with nothing after
                // the label when no expiry was parsed; other types show the URI itself.
                urlView.setText(itemPlaylist.getPlayableType() == 2 ?
                        "Status: "+itemPlaylist.getStatus()+" Expiration Date: "+expirationDate :
                        itemUrl);
            }

            // With mCurrentlyPlayingIndex 2, the row at position 2 is drawn selected and every
            // other bound row clears a flag its recycled view may still carry.
            if(realposition == mCurrentlyPlayingIndex) {
                channel.setSelected(true);
            } else {
                channel.setSelected(false);
            }

            channel.setVisibility(View.VISIBLE);

                // Listeners are rebuilt on each bind, and the menu handlers below act on the
                // playlist bound to this row, even if the list changed since binding.
                moreOptions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every row gets the same menu resource, whatever its type.
                        PopupMenu popup = new PopupMenu(mContext, moreOptions);
                        popup.inflate(R.menu.home_moreoptions_menu);
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.menu_open:
                                        // Needs a live PlayerService instance; when sService is
                                        // null the click is still consumed but nothing changes.
                                        // Otherwise the captured playlist becomes current and an
                                        // event with this action string is sent through
                                        // EventsHelper.
                                        if(mItems != null && PlayerService.sService != null) {
                                            PlayerService.sService.setmCurrentPlaylist(itemPlaylist, false);
                                            EventsHelper.sendEvent(mContext, "com.exampledev.mytvportugal.events.CURRENT_PLAYLIST_CHANGE");
                                        }
                                        return true;
                                    case R.id.menu_edit:
                                        // Type 2 playlists are edited with the Xtream dialog
                                        // layout and all others with the custom layout; both use
                                        // the EPG adapter's positive-button text.
                                        if(itemPlaylist.getPlayableType() == 2) {
                                            Utils.showDialogEditXtreamView(
                                                    mContext,
                                                    mContext.getString(R.string.TRANS_PLAYLISTADAPTER_EDITDATA_TITLE),
                                                    R.layout.item_dialogxtreamcode_option,
                                                    mContext.getString(R.string.TRANS_EPGFONTADAPTER_EDITDATA_POSITIVE_TEXT),
                                                    itemPlaylist);

                                        } else {
                                            Utils.showDialogEditView(
                                                    mContext,
                                                    mContext.getString(R.string.TRANS_PLAYLISTADAPTER_EDITDATA_TITLE),
                                                    R.layout.item_dialogcustom_option,
                                                    mContext.getString(R.string.TRANS_EPGFONTADAPTER_EDITDATA_POSITIVE_TEXT),
                                                    itemPlaylist);
                                        }

                                        return true;

                                    case R.id.menu_delete:
                                        // Asks for confirmation first; a result of 1 deletes the
                                        // playlist row, then its TvChannel rows by the playlist
                                        // id, and any other result deletes nothing.
                                        Utils.showDialogDeleteView(
                                                mContext,
                                                mContext.getString(R.string.TRANS_PLAYLISTADAPTER_REMOVE_TITLE),
                                                mContext.getString(R.string.TRANS_PLAYLISTADAPTER_REMOVE_POSITIVE_TEXT, itemPlaylist.getName()),
                                                new Utils.OnDialogListener() {
                                                    @Override
                                                    public void onListener(int value) {
                                                        if(value == 1) {
                                                            Playlist.delete(
                                                                    mContext,
                                                                    MyApplication.getInstance().getDaoSession(), itemPlaylist.getId()
                                                            );

                                                            TvChannel.deleteByPlaylistId(
                                                                    mContext,
                                                                    MyApplication.getInstance().getDaoSession(), itemPlaylist.getId()
                                                            );
                                                        }
                                                    }
                                                });

                                        return true;
                                    default:
                                        // Unknown menu ids return false, leaving the click
                                        // unhandled.
                                        return false;
                                }
                            }
                        });
                        popup.show();

                    }
                });
        } else {
            channel.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Replaces the shown items and mInitialItems and repaints. A null collection does nothing.
     */
    public void addAll(java.util.Collection<Playlist> collection) {
        if(collection != null) {
            mItems.clear();
            mItems.addAll(collection);
            mInitialItems.clear();
            mInitialItems.addAll(collection);

            notifyDataSetChanged();
        }
    }

    /**
     * Replaces mItems and mInitialItems like addAll but does not notify, so the caller must call
     * notifyDataSetChanged before the shown rows change.
     */
    public void reloadItems(java.util.Collection<Playlist> collection) {
        if(collection != null) {
            mItems.clear();
            mItems.addAll(collection);
            mInitialItems.clear();
            mInitialItems.addAll(collection);
        }
    }

    /**
     * Replaces only mItems, so the last full batch stays in mInitialItems while a subset is shown;
     * no repaint is triggered.
     */
    public void addAllFilter(java.util.Collection<Playlist> collection) {
        if(collection != null) {
            mItems.clear();
            mItems.addAll(collection);
        }
    }

    /**
     * Empties mItems without notifying; getItemCount drops to 0 at once, so the caller has to
     * notify for the rows to go.
     */
    public void clearWithNoNotify() {
            mItems.clear();
    }

    /**
     * Empties mItems but keeps mInitialItems, then repaints with zero rows.
     */
    public void clear() {
        mItems.clear();

        notifyDataSetChanged();
    }

    /**
     * Bounds-checked lookup: -1 or mItems.size() returns null instead of throwing.
     */
    public Playlist getItem(int position) {
        if(position >= 0 && position < mItems.size()) {
            return mItems.get(position);
        } else {
            return null;
        }
    }
};
