/*
 * Wraps another RecyclerView adapter and inserts Appodeal native ads between its rows, so the list
 * shown is the user adapter's items plus ads at computed positions. Placed ads live in
 * nativeAdList, keyed by their position in the combined list. Item counts, view types and binding
 * all consult that map, and other positions are turned back into user-adapter positions by
 * getPositionInUserAdapter. Ads are added by fillListWithAd, which runs at construction, on a full
 * change or insertion in the user adapter, and when Appodeal reports a loaded native ad. Each pass
 * stops as soon as no ad is available.
 */
package com.braretec.iptv4all.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.NativeCallbacks;
import com.braretec.iptv4all.R;

import java.util.List;

public class AppodealWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements NativeCallbacks {

    /**
     * Ad rows are created by matching this view type in onCreateViewHolder, so a user adapter that
     * also returns 600 for its own rows would get ad holders for them.
     */
    public static final int VIEW_HOLDER_NATIVE_AD_TYPE = 600;
    public static final int DEFAULT_NATIVE_STEP = 5;

    public RecyclerView.Adapter<RecyclerView.ViewHolder> userAdapter;
    public Context mContext;

    public boolean nativeAlignRight = false;
    /**
     * Holds the constructor argument plus one. The first ad goes at nativeStep - 1, which is the
     * argument itself, and the gaps between later ads alternate between nativeStep and nativeStep
     * + 1.
     */
    public int nativeStep = DEFAULT_NATIVE_STEP; //five lines - then native

    /**
     * Keys are positions in the combined list, and SparseArray keeps them in ascending order. The
     * last-key lookups and the counting loop in getPositionInUserAdapter rely on that order.
     */
    public SparseArray<NativeAd> nativeAdList = new SparseArray<>();

    /**
     * The observer and the Appodeal callbacks are registered before the first fill, so ads that
     * are not loaded yet can still be placed later by a data change or onNativeLoaded.
     */
    public AppodealWrapperAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> userAdapter, int nativeStep) {
        this.userAdapter = userAdapter;
        this.nativeStep = nativeStep + 1;
        // Only full changes and insertions are overridden here. Removals, moves and range changes
        // fall to the base observer's empty callbacks, so they do not reach this adapter.
        userAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Ads past the end of the reloaded list are dropped, last first.
                while (nativeAdList.size() > 0 && nativeAdList.keyAt(nativeAdList.size() - 1) >= getItemCount())
                    nativeAdList.removeAt(nativeAdList.size() - 1);
                // The whole list is redrawn first, and then fillListWithAd reports each ad it adds
                // with notifyItemInserted.
                AppodealWrapperAdapter.this.notifyDataSetChanged();
                fillListWithAd();
            }

            // Existing ad keys are not shifted: the ads stay at their combined positions while the
            // user rows move around them. New ads then go after the last key wherever the larger
            // list has room.
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                AppodealWrapperAdapter.this.notifyDataSetChanged();
                fillListWithAd();
            }
        });
        // From here on this adapter receives Appodeal's native callbacks, and onNativeLoaded
        // places newly loaded ads.
        Appodeal.setNativeCallbacks(this);
        fillListWithAd();
    }


    @Override
    public int getItemCount() {
        // The total includes the placed ads, so each ad placed raises the limit that
        // canUseThisPosition checks the next one against.
        return getNativeAdsCount() + getUserAdapterItemCount();
    }

    /**
     * A position is an ad row exactly when nativeAdList has a key for it.
     */
    private boolean isNativeAdPosition(int position) {
        return nativeAdList.get(position) != null;
    }

    @Override
    public int getItemViewType(int position) {
        if (isNativeAdPosition(position)) {
            return VIEW_HOLDER_NATIVE_AD_TYPE;
        } else {
            return userAdapter.getItemViewType(getPositionInUserAdapter(position));
        }
    }

    public int getPositionInUserAdapter(int position) {
        // Subtracts the ads placed before this position. With ads at 5, 11 and 18, position 12
        // gives 12 - 2 = 10.
        int adsBefore = 0;
        while (adsBefore < nativeAdList.size() && nativeAdList.keyAt(adsBefore) < position)
            adsBefore++;
        return position - adsBefore;
    }

    /**
     * Ad rows report a span size of two and user rows one. Nothing in this class reads the value.
     */
    public int getSpanSize(int position) {
        if (isNativeAdPosition(position)) { return 2; }
        else { return 1; }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad holders are recognised by class, not by view type. The ad is looked up by combined
        // position, and a missing ad leaves the holder unchanged because fillNative ignores null.
        if (holder instanceof NativeCustomAdViewHolder) {
            NativeCustomAdViewHolder adHolder = (NativeCustomAdViewHolder) holder;
            NativeAd adItem = nativeAdList.get(position);
            adHolder.fillNative(adItem);
        } else
            userAdapter.onBindViewHolder(holder, getPositionInUserAdapter(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        if (viewType == VIEW_HOLDER_NATIVE_AD_TYPE) {
            mContext = parent.getContext();
            LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad, parent, false);
            // The holder inflates R.layout.native_ad itself from the parent.
            result = new NativeCustomAdViewHolder(parent);
        } else
            result = userAdapter.onCreateViewHolder(parent, viewType);
        return result;
    }

    private int getNativeAdsCount() {
        if (nativeAdList != null) { return nativeAdList.size(); }
        else { return 0; }
    }

    private int getUserAdapterItemCount() {
        if (userAdapter != null) {
            return userAdapter.getItemCount();
        }
        else {
            return 0;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Each load report starts another placement pass. The other callbacks below do nothing.
     */
    @Override
    public void onNativeLoaded() {
        fillListWithAd();
    }
    @Override
    public void onNativeFailedToLoad() { }
    @Override
    public void onNativeShown(NativeAd nativeAd) { }
    @Override
    public void onNativeShowFailed(NativeAd nativeAd) { }
    @Override
    public void onNativeClicked(NativeAd nativeAd) { }
    @Override
    public void onNativeExpired() { }

    //More Utilities
    private void fillListWithAd() {
        // Ads are placed one at a time, each at the position computed from the ads already placed,
        // until a position falls outside the combined list or Appodeal has no ad. Example: with
        // stored nativeStep 6 and 20 user rows, ads go to 5, 11 and 18 while the count grows to
        // 21, 22 and 23. The next position, 24, is not below 23, so the loop ends.
        int nextAdPosition = findNextAdPosition();
        while (canUseThisPosition(nextAdPosition)) {

            NativeAd nativeAd = getNativeAdItem();
            if (nativeAd == null){
                // The position stays free, and a later onNativeLoaded or data change tries it
                // again.
                return;
            }
            nativeAdList.put(nextAdPosition, nativeAd);
            // Each insertion is reported at its combined position, so the rows after it shift down
            // by one.
            notifyItemInserted(nextAdPosition);
            nextAdPosition = findNextAdPosition();
        }
    }
    private boolean canUseThisPosition(int position) {
        // Short lists get no ad. With no ads placed and at most nativeStep user rows,
        // findNextAdPosition returns the row count, and that is not below getItemCount.
        return nativeAdList.get(position) == null && getItemCount() > position;
    }
    /**
     * nativeAlignRight follows the number of ads placed, so a result that is then rejected changes
     * nothing. Gaps alternate between nativeStep and nativeStep + 1: with nativeStep 6 the ads go
     * to 5, 11 and 18.
     */
    private int findNextAdPosition() {
        if (nativeAdList.size() > 0) {
            nativeAlignRight = nativeAdList.size() % 2 == 1;
            int lastAdPosition = nativeAdList.keyAt(nativeAdList.size() - 1);
            if (!nativeAlignRight)
                return lastAdPosition + nativeStep + 1;
            else
                return lastAdPosition + nativeStep;
        }
        else {
            // Example with stored nativeStep 6: six user rows give position 6, which is then
            // rejected, while seven rows put the first ad at 5.
            if (userAdapter.getItemCount() <= nativeStep) {
                return userAdapter.getItemCount();
            }
            else {
                return nativeStep - 1;
            }
        }
    }
    private NativeAd getNativeAdItem() {
        // Asks Appodeal for one native ad. An empty list means none is loaded, and the caller
        // stops placing ads.
        List<NativeAd> nativeAds = Appodeal.getNativeAds(1);
        if (!nativeAds.isEmpty()) {
            return nativeAds.get(0);
        }
        return null;
    }

    //The custom Ad ViewHolder
    public static class NativeCustomAdViewHolder extends RecyclerView.ViewHolder {

        public final ViewGroup mContainer;
        public TextView nativeAdSign;
        public TextView nativeTitle;
        public TextView nativeDescription;
        public RatingBar nativeRating;
        public Button nativeCta;
        public ImageView nativeIcon;
        public ViewGroup nativeView;

        /**
         * Each view is looked up by id and stays null if the layout lacks that id, which is why
         * fillNative checks every view before using it.
         */
        public NativeCustomAdViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad, parent, false));
            mContainer = itemView.findViewById(R.id.ad_container);
            nativeAdSign = itemView.findViewById(R.id.iv_ad_badge);
            nativeTitle = itemView.findViewById(R.id.appinstall_headline);
            nativeDescription = itemView.findViewById(R.id.appinstall_body);
            nativeRating = itemView.findViewById(R.id.appinstall_stars);
            nativeCta = itemView.findViewById(R.id.appinstall_call_to_action);
            nativeIcon = itemView.findViewById(R.id.appinstall_app_icon);
            nativeView = itemView.findViewById(R.id.native_ad_container);
        }
        public void fillNative(NativeAd ad) {
            if (ad != null) {
                if (nativeAdSign != null) { nativeAdSign.setText("Ad"); }
                if (nativeTitle != null) { nativeTitle.setText(ad.getTitle()); }
                if (nativeDescription != null) {
                    // Descriptions are cut to three lines with a trailing ellipsis.
                    nativeDescription.setMaxLines(3);
                    nativeDescription.setEllipsize(TextUtils.TruncateAt.END);
                    nativeDescription.setText(ad.getDescription());
                }
                if (nativeRating != null) {
                    // A rating of zero hides the bar with INVISIBLE, which keeps its space. Any
                    // other value shows the bar read-only in steps of 0.1.
                    if (ad.getRating() == 0) { nativeRating.setVisibility(View.INVISIBLE); }
                    else {
                        nativeRating.setVisibility(View.VISIBLE);
                        nativeRating.setRating(ad.getRating());
                        nativeRating.setIsIndicator(true);
                        nativeRating.setStepSize(0.1f);
                    }
                }
                if (nativeCta != null) { nativeCta.setText(ad.getCallToAction()); }
            }
        }
    }
}
