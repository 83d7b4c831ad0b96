// Stand-in for the Appodeal ads SDK (com.appodeal.ads), an ad service that is not used here.
// Public API as AppoDealAdManager and AppodealWrapperAdapter call it. No ad is served unless a
// test's own call supplies one.
// The banner's place in a layout: a plain frame that stays empty, as no banner is served.
package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
