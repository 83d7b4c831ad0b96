/*
 * Stand-in for com.roughike.bottombar.BottomBarTab: the BottomBar library is not served. One tab
 * of the bar (icon over title); its view id is the tab id from the tabs xml.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarTab extends LinearLayout {

    BottomBarTab(Context context, int id, int iconRes, CharSequence title) {
        super(context);
        setId(id);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        addView(icon);
        TextView text = new TextView(context);
        text.setText(title);
        text.setGravity(Gravity.CENTER);
        addView(text);
    }
}
