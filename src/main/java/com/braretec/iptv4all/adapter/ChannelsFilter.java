/*
 * Filters a ChannelsAdapter's channels by a case-insensitive substring of their names.
 * performFiltering builds the matches from the list it was given, which is the adapter's
 * mInitialItems. publishResults then copies the result into the adapter's shown rows and refreshes
 * it. An empty or null search restores the full list. As with any Android Filter, performFiltering
 * runs on a worker thread and publishResults on the UI thread.
 */
package com.braretec.iptv4all.adapter;

import android.widget.Filter;

import com.braretec.iptv4all.model.Playable;

import java.util.ArrayList;
import java.util.List;

public class ChannelsFilter extends Filter {

    public ChannelsAdapter adapter;
    /**
     * Held by reference, so changes the adapter makes to its initial list show up in the next
     * search.
     */
    public List<Playable> filterList;

    public ChannelsFilter(List<Playable> filterList, ChannelsAdapter adapter) {
        this.adapter=adapter;
        this.filterList=filterList;
    }

    //FILTERING OCURS
    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        FilterResults results=new FilterResults();

            //CHANGE TO UPPER
            if (constraint != null && constraint.length() > 0) {

                // Both the query and each name are upper-cased, so "news" matches "Sky News HD".
                constraint = constraint.toString().toUpperCase();
                //STORE OUR FILTERED CHANNELS
                ArrayList<Playable> filteredChannels=new ArrayList<>();

                // Channels with a null name are skipped, so they never match a non-empty query.
                for (int i=0;i<filterList.size();i++)
                {
                    //CHECK
                    if(filterList.get(i).getName() != null) {
                        if (filterList.get(i).getName().toUpperCase().contains(constraint)) {
                            //ADD CHANNEL TO FILTERED CHANNELS
                            filteredChannels.add(filterList.get(i));
                        }
                    }
                }

                results.count=filteredChannels.size();
                results.values=filteredChannels;
            } else {
                // An empty query returns the source list itself, with its full count.
                results.count = filterList.size();
                results.values = filterList;
            }

        return results;
    }


    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {

        // For a non-empty query both branches do the same thing: mItems becomes the matches, so a
        // search with no match shows an empty list.
        if (constraint != null && !constraint.equals("")) {
            if (results != null && results.count > 0) {
                adapter.clearWithNoNotify();
                adapter.addAllFilter(((List<Playable>) results.values));
                //REFRESH
                adapter.notifyDataSetChanged();
            } else {
                adapter.clearWithNoNotify();
                adapter.addAllFilter(((List<Playable>) results.values));
                adapter.notifyDataSetChanged();
            }
        } else {
            // An empty query reloads mItems from the adapter's full list instead of from results.
            adapter.clearWithNoNotify();
            adapter.addAllFilter(adapter.getmInitialItems());
            adapter.notifyDataSetChanged();
        }

    }
}
