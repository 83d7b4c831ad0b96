/*
 * Shows a list of Playable channels in a RecyclerView, as VideoPlayerViewHolder rows or
 * ChannelsViewHolder rows depending on mType, and supports text search through ChannelsFilter. Two
 * lists are kept: mItems is what is displayed, and mInitialItems is the full set that the filter
 * searches and restores from. addAll and reloadItems replace both lists, while the filter rewrites
 * only mItems. Clicks on channel rows reach the RecyclerViewClickListener with the adapter
 * position, and player rows receive the live EPG programmes when they bind.
 */
package com.braretec.iptv4all.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.NativeAd;
import com.squareup.picasso.Picasso;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.RecyclerViewClickListener;
import com.braretec.iptv4all.ad.AdManager;
import com.braretec.iptv4all.db.object.EpgProgram;
import com.braretec.iptv4all.db.object.TvChannel;
import com.braretec.iptv4all.model.Playable;
import com.braretec.iptv4all.utils.VideoPlayerViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChannelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public static final int ITEM_TYPE_PHONE = 0;
    public static final int ITEM_TYPE_AD = 1;
    public static final int ITEM_TYPE_PLAYER = 2;

    /**
     * Rows currently shown. Its size is the item count, and bound positions index it directly.
     */
    public List<Playable> mItems = new ArrayList<>();
    public RecyclerViewClickListener mClickListener;
    public int mResource;
    public Context mContext;
    /**
     * Full item set that ChannelsFilter searches, and that replaces mItems when the search text is
     * empty.
     */
    public List<Playable> mInitialItems = new ArrayList<>();
    /**
     * Index of the row drawn as selected in setupItemView; -1 matches no row.
     */
    public int mCurrentlyPlayingIndex = -1;
    public List<NativeAd> mNativeAds = new ArrayList<>();
    public int nativeAdPosition = 0;
    public boolean fromHandler;
    /**
     * Passed to every VideoPlayerViewHolder.onBind. setmResetVideos changes it only for later
     * binds and triggers no refresh.
     */
    public boolean mResetVideos = false;
    /**
     * -1, or any value other than ITEM_TYPE_PLAYER, gives phone rows.
     */
    public int mType = -1;
    /**
     * Constructors that take livePrograms keep the caller's list, and addAllPrograms clears and
     * refills that same list.
     */
    public List<EpgProgram> mLivePrograms = new ArrayList<>();
    public TvChannel mSelectedPlayable;
    public ChannelsFilter filter;

    /**
     * Without a listener, clicks on channel rows still request the zapping interstitial but reach
     * no callback.
     */
    public ChannelsAdapter(Context context,
                           int resource) {

        mContext = context;
        mResource = resource;
    }

    public ChannelsAdapter(Context context,
                           int resource,
                           RecyclerViewClickListener clickListener) {

        mContext = context;
        mResource = resource;
        mClickListener = clickListener;
    }


    public ChannelsAdapter(Context context,
                           List<EpgProgram> livePrograms,
                           int resource,
                           RecyclerViewClickListener clickListener) {

        mContext = context;
        mResource = resource;
        mClickListener = clickListener;
        mLivePrograms = livePrograms;

    }

    public ChannelsAdapter(Context context,
                           int resource,
                           RecyclerViewClickListener clickListener, int mType) {

        mContext = context;
        mResource = resource;
        mClickListener = clickListener;
        this.mType = mType;
    }


    public ChannelsAdapter(Context context,
                           List<EpgProgram> livePrograms,
                           int resource,
                           RecyclerViewClickListener clickListener, int mType) {

        mContext = context;
        mResource = resource;
        mClickListener = clickListener;
        this.mType = mType;
        mLivePrograms = livePrograms;
    }




    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type inflates mResource, so the layout must suit whichever holder mType
        // selects.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(mResource, parent, false);
        switch (viewType) {
            case ITEM_TYPE_PHONE:
                return new VideoPlayerViewHolder(view, this, mResource);
            case ITEM_TYPE_PLAYER:
                return new ChannelsViewHolder(view);
            case ITEM_TYPE_AD:
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // getRealPosition returns its argument, so this is the index into mItems.
        int realPosition = getRealPosition(position);

        if (holder instanceof ChannelsViewHolder){
            ChannelsViewHolder tv = (ChannelsViewHolder) holder;
            setupItemView(realPosition, tv.mTvTitle, tv.mTvEpisodeTitle, tv.mIvIcon);
        } else if (holder instanceof VideoPlayerViewHolder) {
            VideoPlayerViewHolder vh = (VideoPlayerViewHolder) holder;
            // Player rows bind with their item plus the reset flag and programme list shared by
            // all rows.
            vh.onBind(mItems.get(realPosition),mContext, mResetVideos, mLivePrograms);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on mType, so every row uses the same holder class.
        if (mType != ITEM_TYPE_PLAYER) {
            return ITEM_TYPE_PHONE;
        } else {
            return ITEM_TYPE_PLAYER;
        }
    }


    public class ChannelsViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener{

        public RecyclerViewClickListener mListener;
        public final TextView mTvTitle;
        public final ImageView mIvIcon;
        public final TextView mTvEpisodeTitle;

        public ChannelsViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mIvIcon= itemView.findViewById(R.id.iv_icon);
            mTvEpisodeTitle = itemView.findViewById(R.id.tv_channel_title);

            // The tag starts as false so that the boolean cast in onClick finds a Boolean. A tag
            // later set to a non-Boolean would make that cast throw.
            itemView.setTag(false);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The interstitial is requested before the position check, so it is asked for even
            // when the click is then ignored.
            AdManager.getInstance().showInterstitialForZapping();
            boolean isPlaying = (boolean) view.getTag();
            int clickedPosition = getAdapterPosition();
            // NO_POSITION is returned while the row is being removed or a layout is pending, and
            // such clicks reach no listener.
            if (clickedPosition == (RecyclerView.NO_POSITION)) { return; }

            if (mItems != null) {

                // While a filter is active, the position indexes the filtered mItems rather than
                // mInitialItems, so getItem resolves it to the right channel.
                if (mClickListener != null) { mClickListener.onClick(view, clickedPosition); }
            } else {
                if (mClickListener != null) { mClickListener.onClick(view, clickedPosition); }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Any exception from opening the context menu is printed, and the long click is still
            // consumed by returning true.
            try {
                v.showContextMenu();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }


    private void setupItemView(int position, TextView tvTitle, TextView tvEpisodeTitle, ImageView ivIcon) {

        // Rows lacking a title or icon view are left as they are.
        if (tvTitle == null || ivIcon == null) { return; }

        // Selection and visibility are set on the title's grandparent, so the title view must sit
        // two levels below the row root.
        View parent = (View) tvTitle.getParent().getParent();

        // A position past the end of mItems hides the row with INVISIBLE, which keeps its space.
        if (position < mItems.size()) {

            Playable playable = mItems.get(position);

            String icon = playable.getImage_url();
            if (icon != null && !icon.isEmpty()) {
                // The launcher icon serves as both placeholder and error image, so a failed load
                // still shows an icon.
                Drawable placeholder = AppCompatDrawableManager
                        .get()
                        .getDrawable(mContext, R.mipmap.ic_launcher);
                // Requests are tagged with this adapter, so Picasso can pause or cancel all of
                // this list's loads by that tag.
                Picasso.get()
                        .load(icon)
                        .fit()
                        .centerInside()
                        .tag(this)
                        .placeholder(placeholder)
                        .error(placeholder)
                        .into(ivIcon);
            } else {
                ivIcon.setImageResource(R.mipmap.ic_launcher);
            }

            String title = playable.getName();

            if (title != null && !title.isEmpty()) {
                tvTitle.setText(title);
            }

            // Only the row at mCurrentlyPlayingIndex is selected. Every other row is deselected,
            // which clears selection left on recycled views.
            parent.setSelected(position == mCurrentlyPlayingIndex);
            parent.setVisibility(View.VISIBLE);
        } else {
            parent.setVisibility(View.INVISIBLE);
        }
    }

    public int getSpanSize(int position) {
        return 1;
    }

    public int getRealPosition(int position) {
        return position;
    }


    public void addAll(Collection<Playable> collection) {
        // A null collection leaves both lists and the display untouched.
        if (collection != null) {
            mItems.clear();
            mItems.addAll(collection);
            // mInitialItems, which the filter restores from, is replaced like mItems. It is cleared,
            // not swapped, because the filter holds this same list.
            mInitialItems.clear();
            mInitialItems.addAll(collection);
            notifyDataSetChanged();
        }
    }


    /**
     * Replaces only the shown rows and does not notify; ChannelsFilter calls notifyDataSetChanged
     * itself afterwards.
     */
    public void addAllFilter(Collection<Playable> collection) {
        if (collection != null) {
            mItems.clear();
            mItems.addAll(collection);
        }
    }


    /**
     * Works like addAll but does not notify, so the caller must refresh the view afterwards.
     */
    public void reloadItems(Collection<Playable> collection) {
        if (collection != null) {
            mItems.clear();
            mItems.addAll(collection);
            mInitialItems.clear();
            mInitialItems.addAll(collection);
        }
    }

    /**
     * Refills mLivePrograms in place and redraws every row, since each player row receives this
     * list when it binds.
     */
    public void addAllPrograms(Collection<EpgProgram> collection) {
        if (collection != null) {
            mLivePrograms.clear();
            mLivePrograms.addAll(collection);
            notifyDataSetChanged();
        }
    }


    /**
     * mInitialItems is kept, so an empty search afterwards brings the rows back; clearAll drops
     * both lists.
     */
    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void clearAll() {
        mItems.clear();
        mInitialItems.clear();
        notifyDataSetChanged();
    }



    /**
     * ChannelsFilter calls this before addAllFilter and refreshes the display itself.
     */
    public void clearWithNoNotify() {
        mItems.clear();
    }

    public boolean ismResetVideos() {
        return mResetVideos;
    }


    /**
     * Returns null for any position outside mItems, including -1 and NO_POSITION.
     */
    public Playable getItem(int position) {
        if (position >= 0 && position < mItems.size()) {
            return mItems.get(position);
        }
        return null;
    }


    /**
     * Affects only view holders created afterwards, because onCreateViewHolder inflates mResource.
     */
    public void setmResource(int mResource) {
        this.mResource = mResource;
    }

    public int getmResource() {
        return mResource;
    }

    public void setmResetVideos(boolean mResetVideos) {
        this.mResetVideos = mResetVideos;
    }



    /**
     * Returns the live list, not a copy. The filter both searches it and restores mItems from it.
     */
    public List<Playable> getmInitialItems() {
        return mInitialItems;
    }

    @Override
    public Filter getFilter() {
        // The filter is built once and keeps the mInitialItems list it was given.
        if (filter == null) {
            filter = new ChannelsFilter(getmInitialItems(), this);
        }

        return filter;
    }
}
