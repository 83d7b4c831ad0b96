package com.braretec.iptv4all.Preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.braretec.iptv4all.R;
import com.braretec.iptv4all.fragments.PreferencesFragment;

/**
 * Settings tab: hosts PreferencesFragment in a child container. After a recreate (theme switch)
 * the child fragment manager restores the settings page itself, so it is added only once.
 */
public class PreferencesWrapperFragment extends Fragment {

    public PreferencesWrapperFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to its container itself.
        View view = inflater.inflate(R.layout.fragment_wrapper, container, false);
        // After a recreate the child manager has already restored the page, so adding it again
        // would stack a second copy.
        if (getChildFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, PreferencesFragment.newInstance(), PreferencesFragment.TAG)
                    .commit();
        }
        return view;
    }
}
