/*
 * Stand-in for wail.splacher.com.splasher.lib.SplasherActivity (Splasher library, not served).
 * Written from the app's calls: on create it lets the subclass fill a SplasherConfig, shows the
 * config's custom view and, after Const.ANIMATION_DURATION + Const.ANIMATION_LOGO_DURATION, calls
 * onSplasherFinished(). The logo and title settings only apply without a custom view, which the
 * app never uses, so they are not drawn here.
 */
package wail.splacher.com.splasher.lib;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import wail.splacher.com.splasher.models.SplasherConfig;
import wail.splacher.com.splasher.utils.Const;

public abstract class SplasherActivity extends AppCompatActivity {

    public abstract void initSplasher(SplasherConfig config);

    public abstract void onSplasherFinished();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplasherConfig config = new SplasherConfig();
        initSplasher(config);
        setContentView(config.customView);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplasherFinished();
            }
        }, Const.ANIMATION_DURATION + Const.ANIMATION_LOGO_DURATION);
    }
}
