/*
 * Shows the onboarding slides through AppIntro2 and uses the launch extras to decide what happens
 * when the user finishes or skips. Done and Skip behave the same way. When started as the first
 * run, the activity records that onboarding is finished, opens ChooseActivity and closes. When
 * started from preferences, it only closes.
 */
package com.braretec.iptv4all.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro2;
import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.R;

/*
 * Displays the onboarding slides.
 */
public class OnBoardingActivity extends AppIntro2 {

    // Extras that tell where the activity was started from
    public static final String EXTRA_FROM_INITIAL = "fromInitial";
    public static final String EXTRA_FROM_PREFERENCES = "from_preferences";

    /**
     * Stays true only when the intent carries no extras at all; with any extras present, a missing
     * fromInitial key reads as false.
     */
    public boolean fromInital = true;
    public boolean fromPreferences = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromInital = bundle.getBoolean(EXTRA_FROM_INITIAL);
            fromPreferences = bundle.getBoolean(EXTRA_FROM_PREFERENCES);
        }

        // Passes the overlay permission to AppIntro's permission request for slide number 1.
        askForPermissions(new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, 1);

        setBarColor(getResources().getColor(R.color.colorPrimaryTransparency));
        showSkipButton(true);
        setProgressButtonEnabled(true);

    }


    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        if (fromInital) {
            // The flag is saved before ChooseActivity starts. If both flags are false, neither
            // branch runs and the activity stays open.
            Preferences.setBooleanSetting(R.string.pref_key_finished_onboarding, true);
            startActivity(new Intent(this, ChooseActivity.class));
            finish();
        } else if (fromPreferences) {
            finish();
        }
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        if (fromInital) {
            Preferences.setBooleanSetting(R.string.pref_key_finished_onboarding, true);
            startActivity(new Intent(this, ChooseActivity.class));
            finish();
        } else if (fromPreferences) {
            finish();
        }
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }
}
