package com.braretec.iptv4all.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Bottom-only spacing, as the fragments' inner copies: outRect is (0, 0, 0, offset), the offset
 * being the dimension resource in whole pixels.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    public int mItemOffset;

    public ItemOffsetDecoration(Context context, @DimenRes int itemOffsetId) {
        // getDimensionPixelSize rounds to whole pixels, e.g. 8dp at density 2.0 gives 16.
        mItemOffset = context.getResources().getDimensionPixelSize(itemOffsetId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // This replaces whatever super put in outRect, so only the bottom gets space, the last
        // item included.
        outRect.set(0, 0, 0, mItemOffset);
    }
}
