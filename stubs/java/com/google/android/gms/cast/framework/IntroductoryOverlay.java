// Stand-in for Google Play services Cast (com.google.android.gms.cast.framework), which needs the
// Play services app and a Cast device that the host does not have. Only what the app calls.
// The one-time hint over the Cast button: a full-window text over the activity, dismissed by a tap.
package com.google.android.gms.cast.framework;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows a full-window text over the activity, built from the builder's title, color and listener,
 * and removes it on tap before notifying the listener; no highlight is drawn around the anchor
 * view.
 */
public class IntroductoryOverlay {
    private static final Set<String> sShownOnce = new HashSet<>();

    public interface OnOverlayDismissedListener {
        void onOverlayDismissed();
    }

    private final Activity mActivity;
    private final String mTitleText;
    private final boolean mSingleTime;
    private final int mOverlayColor;
    private final OnOverlayDismissedListener mListener;
    private TextView mView;

    IntroductoryOverlay(Builder builder) {
        mActivity = builder.mActivity;
        mTitleText = builder.mTitleText;
        mSingleTime = builder.mSingleTime;
        mOverlayColor = builder.mOverlayColor;
        mListener = builder.mListener;
    }

    public void show() {
        // Single-time shows are remembered per title only in this static set for the life of the
        // process, not across launches as in the Cast framework.
        if (mSingleTime && !sShownOnce.add(String.valueOf(mTitleText))) {
            return;
        }
        mView = new TextView(mActivity);
        mView.setText(mTitleText);
        mView.setGravity(Gravity.CENTER);
        mView.setBackgroundColor(mActivity.getResources().getColor(mOverlayColor));
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
                if (mListener != null) {
                    mListener.onOverlayDismissed();
                }
            }
        });
        mActivity.addContentView(mView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove() {
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
    }

    public static class Builder {
        final Activity mActivity;
        String mTitleText;
        boolean mSingleTime;
        int mOverlayColor;
        OnOverlayDismissedListener mListener;

        public Builder(Activity activity, View anchor) {
            mActivity = activity;
        }

        public Builder setTitleText(String titleText) {
            mTitleText = titleText;
            return this;
        }

        public Builder setSingleTime() {
            mSingleTime = true;
            return this;
        }

        public Builder setOverlayColor(int colorResId) {
            mOverlayColor = colorResId;
            return this;
        }

        public Builder setOnOverlayDismissedListener(OnOverlayDismissedListener listener) {
            mListener = listener;
            return this;
        }

        public IntroductoryOverlay build() {
            return new IntroductoryOverlay(this);
        }
    }
}
