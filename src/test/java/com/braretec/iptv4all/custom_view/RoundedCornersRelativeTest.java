package com.braretec.iptv4all.custom_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The rounded layouts draw for an app targeting API 28, where a clip may only intersect or subtract. */
@RunWith(RobolectricTestRunner.class)
public class RoundedCornersRelativeTest {

    @Test
    public void drawsInsideItsRoundedCorners() {
        // as Android does when it starts the app, from the manifest's targetSdkVersion
        ReflectionHelpers.callStaticMethod(Canvas.class, "setCompatibilityVersion", ClassParameter.from(int.class, 28));
        RoundedCornersRelative view = new RoundedCornersRelative(RuntimeEnvironment.getApplication());
        view.mTopStartRadius = view.mTopEndRadius = view.mBottomStartRadius = view.mBottomEndRadius = 8;
        view.layout(0, 0, 40, 40);
        view.draw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
    }
}
