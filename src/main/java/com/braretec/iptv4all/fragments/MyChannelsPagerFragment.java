/*
 * Inflates a wrapper layout and places the recordings list fragment in its container through the
 * child fragment manager, so that child lives and is restored together with this fragment.
 */
package com.braretec.iptv4all.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.braretec.iptv4all.R;
import com.braretec.iptv4all.fragments.mychannels.MyChannelsRecordingFragment;

/**
 * Recordings tab: hosts MyChannelsRecordingFragment in a child container, added once.
 */
public class MyChannelsPagerFragment extends Fragment {

    public MyChannelsPagerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wrapper, container, false);
        // After a configuration change the child manager puts the earlier child back into the
        // container, so adding only when the slot is empty avoids stacking a second copy.
        if (getChildFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, MyChannelsRecordingFragment.newInstance(),
                            MyChannelsRecordingFragment.FragmentTAG)
                    .commit();
        }
        return view;
    }
}
