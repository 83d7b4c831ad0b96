/*
 * Clips a RelativeLayout's children to a rounded rectangle with separate radii per corner. The
 * constructors read the radii from the RoundedCornersView attributes. dispatchDraw builds a path
 * from the four radius fields on every draw and clips the canvas to it before the children draw.
 * The fields are public and read at draw time, so changing them changes the shape from the next
 * draw on.
 */
package com.braretec.iptv4all.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.braretec.iptv4all.R;

/**
 * Rounded relative layout
 */
public class RoundedCornersRelative extends RelativeLayout{

    /**
     * Corner radii in pixels; start and end are placed at left and right in the path whatever the
     * layout direction.
     */
    public float mTopStartRadius, mTopEndRadius, mBottomStartRadius, mBottomEndRadius;

    public RoundedCornersRelative(Context context) {
        super(context);
        init(context, null);
    }

    public RoundedCornersRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundedCornersRelative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Draws through a software layer, so clipPath does not depend on hardware-accelerated path
        // clipping.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornersView);
            final int radius = a.getDimensionPixelSize(R.styleable.RoundedCornersView_rcv_cornerRadius, 0);
            // A positive rcv_cornerRadius sets all four corners, and the per-corner attributes are
            // then ignored, e.g. 8px gives four 8px corners.
            if (radius > 0) {
                mTopEndRadius = mTopStartRadius = mBottomEndRadius = mBottomStartRadius = radius;
            } else {
                mTopStartRadius = a.getDimensionPixelSize(R.styleable.RoundedCornersView_rcv_topStartRadius, 0);
                mTopEndRadius = a.getDimensionPixelSize(R.styleable.RoundedCornersView_rcv_topEndRadius, 0);
                mBottomEndRadius = a.getDimensionPixelSize(R.styleable.RoundedCornersView_rcv_bottomEndRadius, 0);
                mBottomStartRadius = a.getDimensionPixelSize(R.styleable.RoundedCornersView_rcv_bottomStartRadius, 0);
            }

            a.recycle();
        } else {
            // Views created in code get square corners, so the clip equals the bounds.
            mTopEndRadius = mTopStartRadius = mBottomEndRadius = mBottomStartRadius = 0;
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Saving here and restoring after super.dispatchDraw keeps the clip from affecting
        // anything drawn on this canvas afterwards.
        int previousLayerCount = canvas.save();
        // addRoundRect takes x and y radius pairs clockwise from top-left: top-left, top-right,
        // bottom-right, bottom-left.
        float[] corners = {mTopStartRadius, mTopStartRadius, mTopEndRadius, mTopEndRadius,
                mBottomEndRadius, mBottomEndRadius, mBottomStartRadius, mBottomStartRadius};
        Path clipPath = new Path();
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        clipPath.addRoundRect(rect, corners, Path.Direction.CW);

        // Children draw only inside the rounded path and the parent's clip; from API 28 a clip may
        // only intersect or subtract, never replace.
        canvas.clipPath(clipPath, Region.Op.INTERSECT);
        canvas.clipPath(clipPath);

        super.dispatchDraw(canvas);

        canvas.restoreToCount(previousLayerCount);
    }
}
