/*
 * Backs a RecyclerView of EPG programs, drawing each row as a title, a start–end time range and an
 * icon loaded through Picasso. Data sits in two lists: mItems is what rows are bound from, and
 * mInitialItems keeps the last full set given to addAll or reloadItems, while addAllFilter
 * replaces only mItems. Binding runs from onBindViewHolder through getRealPosition into
 * setupItemView, which reads mItems at that index. Row clicks are passed with their adapter
 * position to the listener supplied at construction.
 */
package com.braretec.iptv4all.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.RecyclerViewClickListener;
import com.braretec.iptv4all.db.object.EpgProgram;
import com.braretec.iptv4all.service.PlayerService;
import com.braretec.iptv4all.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProgramsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_TYPE_PHONE = 0;
    public static final int ITEM_TYPE_AD = 1;
    public Context mContext;
    public List<EpgProgram> mItems = new ArrayList<>();
    public List<EpgProgram> mInitialItems = new ArrayList<>();
    public int mCurrentlyPlayingIndex = -1;
    public RecyclerViewClickListener mClickListener;

    /**
     * Layout inflated for every row; it must contain tv_title, tv_time, progress and iv_icon,
     * otherwise the holder's fields are null and setupItemView returns without binding anything.
     */
    public int mResource;

    /**
     * Leaves mClickListener null, so row clicks reach no listener.
     */
    public ProgramsAdapter(Context context, int resource) {
        super();
        mContext = context;
        mResource = resource;
    }

    public ProgramsAdapter(Context context, int resource, RecyclerViewClickListener clickListener) {
        super();
        mContext = context;
        mResource = resource;
        mClickListener = clickListener;
    }

    /**
     * A null collection is ignored, leaving both lists and the display as they were; otherwise
     * both lists end up with the same elements in the same order.
     */
    public void addAll(Collection<EpgProgram> collection) {
        if (collection == null) {
            return;
        }
        mItems.clear();
        mItems.addAll(collection);
        // The backup list is replaced along with the shown list.
        mInitialItems.clear();
        mInitialItems.addAll(collection);
        notifyDataSetChanged();
    }

    /**
     * Only the shown list changes and nothing is notified, so mInitialItems still holds the full
     * set and the caller must refresh the RecyclerView itself.
     */
    public void addAllFilter(Collection<EpgProgram> collection) {
        if (collection == null) {
            return;
        }
        mItems.clear();
        mItems.addAll(collection);
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Until the caller notifies, the RecyclerView keeps showing old rows although getItemCount
     * already returns 0.
     */
    public void clearWithNoNotify() {
        mItems.clear();
    }

    /**
     * Out-of-range positions, including -1 and NO_POSITION, yield null instead of throwing.
     */
    public EpgProgram getItem(int position) {
        if ((position >= 0) && (position < mItems.size())) {
            return mItems.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int pos = getRealPosition(position);
        if (holder instanceof ProgramsViewHolder) {
            ProgramsViewHolder programsViewHolder = (ProgramsViewHolder) holder;
            setupItemView(pos, programsViewHolder.mTvProgramTitle, programsViewHolder.mTvProgramSubTitle, programsViewHolder.mPbLive, programsViewHolder.mIcon);
        }
    }

    /**
     * Returns the position unchanged, so adapter positions and mItems indices coincide.
     */
    public int getRealPosition(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE_PHONE;
    }

    /**
     * Any missing view aborts binding entirely, leaving the row with whatever it showed before.
     */
    private void setupItemView(int position, TextView tvProgramTitle, TextView tvProgramSubtitle, final ProgressBar pbLive, final ImageView icon) {
        if (tvProgramTitle == null
                || pbLive == null || tvProgramSubtitle == null || icon == null) {
            return;
        }
        // The row container is the title's grandparent; it is made invisible rather than gone for
        // positions past the end of mItems, so the row keeps its space.
        ViewGroup parent = (ViewGroup) tvProgramTitle.getParent().getParent();
        if (position < mItems.size()) {
            EpgProgram item = mItems.get(position);
            String programTitle = item.getTitle();
            // An empty or null title leaves the text view unchanged, so a recycled row can still
            // show the previous program's title.
            if (programTitle != null && !programTitle.isEmpty())
                tvProgramTitle.setText(programTitle);
            // Both ends go through Utils.getProgramTime with a second argument of 0, producing
            // text of the form "start - end".
            tvProgramSubtitle.setText(Utils.getProgramTime(item.getStart_time_utc_millis(), 0) + " - " + Utils.getProgramTime(item.getEnd_time_utc_millis(), 0));

            String url = item.getIcon();
            if (url != null && !url.isEmpty()) {
                // The launcher icon serves both while the image loads and when loading fails.
                Drawable placeholder = AppCompatDrawableManager.get().getDrawable(mContext, R.mipmap.ic_launcher);

                // Tagging with the adapter groups these requests under one tag in Picasso; fit()
                // sizes the image to the ImageView's measured size and centerInside scales it
                // without cropping.
                Picasso.get()
                        .load(url)
                        .fit()
                        .centerInside()
                        .tag(this)
                        .placeholder(placeholder)
                        .error(placeholder)
                        .into(icon);
            } else {
                // No program icon: fall back to the image of the currently playing channel
                Drawable placeholder = AppCompatDrawableManager.get().getDrawable(mContext, R.mipmap.ic_launcher);
                // The static service reference may be null, for example before the service starts,
                // in which case the launcher icon is set directly.
                if (PlayerService.sService != null) {
                    if (PlayerService.sService.getmCurrentPlayable() != null
                            && !TextUtils.isEmpty(PlayerService.sService.getmCurrentPlayable().getImage_url())) {
                        Picasso.get()
                                .load(PlayerService.sService.getmCurrentPlayable().getImage_url())
                                .fit()
                                .centerInside()
                                .tag(this)
                                .placeholder(placeholder)
                                .error(placeholder)
                                .into(icon);
                    } else {
                        icon.setImageResource(R.mipmap.ic_launcher);
                    }
                } else {
                    icon.setImageResource(R.mipmap.ic_launcher);
                }
            }
            parent.setVisibility(View.VISIBLE);
        } else {
            parent.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only ITEM_TYPE_PHONE inflates a row; any other view type falls through and returns null.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM_TYPE_PHONE:
                View v = LayoutInflater.from(parent.getContext()).inflate(mResource, parent, false);
                viewHolder = new ProgramsViewHolder(v);
                break;
        }
        return viewHolder;
    }

    public class ProgramsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView mTvProgramTitle;
        public final TextView mTvProgramSubTitle;
        public final ProgressBar mPbLive;
        public final ImageView mIcon;
        public RecyclerViewClickListener mListener;

        public ProgramsViewHolder(View itemView) {
            super(itemView);
            mTvProgramTitle = itemView.findViewById(R.id.tv_title);
            mTvProgramSubTitle = itemView.findViewById(R.id.tv_time);
            mPbLive = itemView.findViewById(R.id.progress);
            mIcon = itemView.findViewById(R.id.iv_icon);

            // The Boolean tag must be set here because onClick unboxes it and would throw on a
            // view without it.
            itemView.setTag(false);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            boolean isLongClick = (Boolean) view.getTag();
            int adapterPosition = getAdapterPosition();
            // NO_POSITION occurs when the holder was removed or its position is pending a layout
            // pass; such clicks are dropped.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            if (mItems != null) {
                if (mClickListener != null) {
                    mClickListener.onClick(view, adapterPosition);
                }
            } else {
                if (mClickListener != null)
                    mClickListener.onClick(view, adapterPosition);
            }
        }
    }

    /**
     * Every row occupies one span, whatever its position.
     */
    public int getSpanSize(int position) {
        return 1;
    }

    /**
     * Same update as addAll but without notifying, so the caller must refresh the view; the backup
     * list is again replaced.
     */
    public void reloadItems(Collection<EpgProgram> collection) {
        if (collection == null) {
            return;
        }
        mItems.clear();
        mItems.addAll(collection);

        // Unlike addAllFilter, this also resets the backup list, so a later restore from
        // mInitialItems yields this collection.
        mInitialItems.clear();
        mInitialItems.addAll(collection);
    }
}
