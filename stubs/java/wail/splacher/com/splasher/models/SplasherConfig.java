/*
 * Stand-in for wail.splacher.com.splasher.models.SplasherConfig (Splasher library, not served):
 * what the splash shows. The app writes these fields directly, so they are public here.
 */
package wail.splacher.com.splasher.models;

import com.daimajia.androidanimations.library.Techniques;

public class SplasherConfig {
    public int customView;
    public int reveal_start;
    public int logo;
    public Techniques logo_animation;
    public String title;
    public int titleColor;
    public Techniques titleAnimation;
    public int titleSize;
}
