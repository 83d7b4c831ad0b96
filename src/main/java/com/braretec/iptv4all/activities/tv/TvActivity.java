/*
 * Inflates the tv_activity_main layout as this activity's content when it is created, with no
 * further state or behavior.
 */
package com.braretec.iptv4all.activities.tv;

import android.app.Activity;
import android.os.Bundle;

import com.braretec.iptv4all.R;

public class TvActivity extends Activity {
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_activity_main);
    }
}
