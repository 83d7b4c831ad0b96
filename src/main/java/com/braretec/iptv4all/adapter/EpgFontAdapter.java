/*
 * Backs a RecyclerView of EpgFont rows, each showing a name, a URL, an enable checkbox and an
 * overflow menu. Callers load rows into mItems through addAll, reloadItems or addAllFilter, and
 * mItems alone sets the row count. onCreateViewHolder inflates mResource, and onBindViewHolder
 * passes each position through getRealPosition to setupItemView. setupItemView fills the views and
 * attaches listeners that save checkbox changes, deletions and update requests through EpgFont,
 * EpgChannel, EpgProgram and APISyncServiceCommandHelper. Row taps go to mClickListener with the
 * adapter position. Only addAll and clear repaint, so a caller using the other loaders has to
 * notify the adapter itself.
 */
package com.braretec.iptv4all.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.NativeAd;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.RecyclerViewClickListener;
import com.braretec.iptv4all.db.object.EpgChannel;
import com.braretec.iptv4all.db.object.EpgFont;
import com.braretec.iptv4all.db.object.EpgProgram;
import com.braretec.iptv4all.db.object.TvChannel;
import com.braretec.iptv4all.service.APISyncServiceCommandHelper;
import com.braretec.iptv4all.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EpgFontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes; getItemViewType here returns ITEM_TYPE_PHONE for every position, and
     * onCreateViewHolder builds a holder only for that code.
     */
    public static final int ITEM_TYPE_PHONE = 0;
    public static final int ITEM_TYPE_AD = 1;
    /**
     * Layout id inflated for each row; rows bind only when it holds tv_title, iv_moreoptions and
     * epg_isenable, and tv_title's grandparent must be a ViewGroup for the cast in setupItemView.
     */
    public int mResource;
    /**
     * Adapter position of the row drawn as selected on bind; the default -1 matches no position,
     * so no row is selected.
     */
    public int mCurrentlyPlayingIndex = -1;
    public Context mContext;
    public ChannelsFilter filter;
    /**
     * mItems is what is shown. mInitialItems holds the last batch given to addAll or reloadItems.
     */
    public List<EpgFont> mItems =  new ArrayList();
    public List<EpgFont> mInitialItems =  new ArrayList();
    public List<NativeAd> mNativeAds = new ArrayList<>();
    public int nativeAdPosition = 0;
    public boolean fromHandler;
    public TvChannel mSelectedPlayable;
    /**
     * Receives row taps with the adapter position; the two-argument constructor leaves it null,
     * and then taps do nothing.
     */
    public RecyclerViewClickListener mClickListener;

    /**
     * Caches one row's views and acts as its own click and long-click listener, so both gestures
     * on the row reach this holder.
     */
    public class ChannelsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public final TextView mTvTitle, mTvUrl;
        public final ImageView mIvMoreOptions;
        public RecyclerViewClickListener mListener;
        public CheckBox mIsEnable;

        public ChannelsViewHolder(View v) {
            super(v);
            mTvTitle = v.findViewById(R.id.tv_title);
            mIvMoreOptions = v.findViewById(R.id.iv_moreoptions);
            mTvUrl = v.findViewById(R.id.tv_url);
            mIsEnable = v.findViewById(R.id.epg_isenable);

            // The tag starts as Boolean false; onClick casts it back to boolean, so any other tag
            // value makes that cast throw.
            v.setTag(false);
            v.setOnClickListener(this);

            v.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            boolean mTwoPaneMode = (boolean) v.getTag();


            // NO_POSITION comes back while the row is being removed or before a pending layout;
            // returning here keeps -1 from reaching the listener.
            final int pos = getAdapterPosition();
            if(pos == RecyclerView.NO_POSITION) {
                return;
            }

            // Both branches forward the tapped view and its current adapter position to
            // mClickListener when one is set.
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
            // marks the long press as consumed so no tap follows it.
            try {
                v.showContextMenu();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }
    }

    public EpgFontAdapter(Context context, int resource) {
        mContext = context;
        mResource = resource;
    }

    /**
     * Like the two-argument constructor, but also sets the listener that row taps are forwarded
     * to.
     */
    public EpgFontAdapter(Context context, int resource, RecyclerViewClickListener clickListener) {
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
                // attachToRoot is false because RecyclerView adds the row itself; the parent is
                // still passed so the layout params resolve against it.
                v = LayoutInflater.from(parent.getContext()).inflate(mResource, parent, false);
                vh = new ChannelsViewHolder(v);
                break;
            default:

                break;
        }

        return vh;
    }

    /**
     * Identity mapping, so adapter positions index mItems directly: position 3 binds
     * mItems.get(3).
     */
    public int getRealPosition(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int realPosition = getRealPosition(position);
        if(holder instanceof ChannelsViewHolder) {
            ChannelsViewHolder itemHolder = (ChannelsViewHolder) holder;
            setupItemView(realPosition, itemHolder.mTvTitle, itemHolder.mTvUrl, itemHolder.mIvMoreOptions, itemHolder.mIsEnable);
        }
    }

    @Override
    public int getItemCount() {
        // Only mItems counts; mInitialItems adds no rows.
        return mItems.size();
    }

    /**
     * Binds the EpgFont at position and rebuilds the checkbox and menu listeners; they capture
     * that item, so later actions from this row act on it even if mItems has changed since.
     */
    private void setupItemView(int position, TextView nameView, TextView urlView, ImageView moreOptions, CheckBox isEnable) {
        // A missing title, menu icon or checkbox skips binding; the URL view may be missing.
        if(nameView == null || moreOptions == null || isEnable == null) {
            return;
        }

        // The row container is the title's grandparent; selection and visibility are set on it.
        ViewGroup channel = (ViewGroup) nameView.getParent().getParent();


        // A position beyond mItems hides the container as INVISIBLE, which keeps its space in the
        // layout.
        if(position < mItems.size()) {
            final EpgFont itemEpg = mItems.get(position);
            final String itemName = itemEpg.getName();

            // A null or empty name leaves whatever text a recycled view already held.
            if(itemName != null && !itemName.isEmpty()) {
                nameView.setText(itemName);
            }

            if(urlView != null) {
                urlView.setText(itemEpg.getUrl());
            }

            // The previous row's listener is removed first, so the bind itself does not write to
            // the database; the new listener writes to the item now shown.
            isEnable.setOnCheckedChangeListener(null);
            isEnable.setChecked(itemEpg.getEnabled());

            isEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isEnable.setChecked(isChecked);
                    // Saves the new state for the item captured at bind time through the
                    // application's DAO session.
                    EpgFont.editChecked(mContext, MyApplication.getInstance().getDaoSession(), itemEpg, isChecked);
                }
            });

            // With mCurrentlyPlayingIndex 2, the row at position 2 is drawn selected and every
            // other bound row clears a flag its recycled view may still carry.
            if(position == mCurrentlyPlayingIndex) {
                channel.setSelected(true);
            } else {
                channel.setSelected(false);
            }

            channel.setVisibility(View.VISIBLE);


            moreOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new PopupMenu anchored to the menu icon is built on each tap, and the menu
                    // resource is chosen from the name captured at bind time.
                    PopupMenu popup = new PopupMenu(mContext, moreOptions);
                    // A source with this exact name gets the menu without editing; a null name
                    // gets the full menu.
                    if("Xtream Code EPG".equals(itemName)){
                        popup.inflate(R.menu.home_epg_moreoptions_noedit_menu);
                    }else{
                        popup.inflate(R.menu.home_epg_moreoptions_menu);
                    }


                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.menu_open:
                                    if(isEnable != null) {
                                        // Inverts the box's current state, so a checked box
                                        // becomes false, then saves that state for this item.
                                        boolean enable = !isEnable.isChecked();
                                        isEnable.setChecked(enable);
                                        EpgFont.editChecked(mContext, MyApplication.getInstance().getDaoSession(), itemEpg, enable);
                                    }
                                    return true;

                                case R.id.menu_edit:
                                    // Opens the edit dialog with the item_dialogepg_option layout
                                    // and passes it this EpgFont.
                                    Utils.showDialogEditView(
                                            mContext,
                                            mContext.getString(R.string.TRANS_EPGFONTADAPTER_EDITDATA_TITLE),
                                            R.layout.item_dialogepg_option,
                                            mContext.getString(R.string.TRANS_EPGFONTADAPTER_EDITDATA_POSITIVE_TEXT),
                                            itemEpg);
                                    return true;

                                case R.id.menu_delete:
                                    // Asks for confirmation first; a result of 1 deletes the font
                                    // row, then its EpgChannel rows, then its EpgProgram rows, all
                                    // by the font's id, and any other result deletes nothing.
                                    Utils.showDialogDeleteView(
                                            mContext,
                                            mContext.getString(R.string.TRANS_EPGFONTADAPTER_REMOVE_TITLE),
                                            mContext.getString(R.string.TRANS_EPGFONTADAPTER_REMOVE_POSITIVE_TEXT, itemEpg.getName()),
                                            new Utils.OnDialogListener() {
                                                @Override
                                                public void onListener(int value) {
                                                    if(value == 1) {
                                                        EpgFont.delete(
                                                                mContext,
                                                                MyApplication.getInstance().getDaoSession(), itemEpg.getId()
                                                        );

                                                        EpgChannel.deleteByEpgFontId(
                                                                mContext,
                                                                MyApplication.getInstance().getDaoSession(), itemEpg.getId()
                                                        );

                                                        EpgProgram.deleteByEpgFontId(
                                                                mContext,
                                                                MyApplication.getInstance().getDaoSession(), itemEpg.getId()
                                                        );
                                                    }
                                                }
                                            });

                                    return true;
                                case R.id.menu_update:
                                    if(itemEpg != null) {
                                        APISyncServiceCommandHelper.issueUpdateEPG(mContext, itemEpg);
                                    }
                                    return true;

                                default:
                                    // Unknown menu ids return false, leaving the click unhandled.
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
     * Replaces the shown items and mInitialItems with the collection and repaints. A null
     * collection does nothing.
     */
    public void addAll(java.util.Collection<EpgFont> collection) {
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
    public void reloadItems(java.util.Collection<EpgFont> collection) {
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
    public void addAllFilter(java.util.Collection<EpgFont> collection) {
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
    public EpgFont getItem(int position) {
        if(position >= 0 && position < mItems.size()) {
            return mItems.get(position);
        } else {
            return null;
        }
    }
};
