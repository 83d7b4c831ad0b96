/*
 * Stand-in for com.github.paolorotolo.appintro.AppIntro2: the served builds are based on the
 * pre-androidx support library, which is not served. Written from the app's calls: an activity
 * with a slide area and a bottom bar holding Skip and Done; Skip calls onSkipPressed, Done calls
 * onDonePressed (with the current slide, none here as the app adds no slides). The bar colour, the
 * Skip button and the Done (progress) button follow the app's setters. askForPermissions keeps the
 * permissions to request when the given slide is left; with no slides that never happens.
 */
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public abstract class AppIntro2 extends AppCompatActivity {

    private final SparseArray<String[]> permissionsBySlide = new SparseArray<>();
    private LinearLayout bar;
    private Button skipButton;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(new FrameLayout(this), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        skipButton = new Button(this);
        skipButton.setText("Skip");
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipPressed(null);
            }
        });
        bar.addView(skipButton);
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 0, 1f));
        doneButton = new Button(this);
        doneButton.setText("Done");
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDonePressed(null);
            }
        });
        bar.addView(doneButton);
        root.addView(bar);
        setContentView(root);
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
    }

    public void askForPermissions(String[] permissions, int slideNumber) {
        permissionsBySlide.put(slideNumber, permissions);
    }

    public void setBarColor(int color) {
        bar.setBackgroundColor(color);
    }

    public void showSkipButton(boolean show) {
        skipButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setProgressButtonEnabled(boolean enabled) {
        doneButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }
}
