package com.braretec.iptv4all;

import android.view.View;

/**
 * Row click callback of the lists: the clicked view and its adapter position.
 */
public interface RecyclerViewClickListener {

    /**
     * The view is the row itself, so the position is the only link back to the adapter's data.
     */
    void onClick(View view, int position);
}
