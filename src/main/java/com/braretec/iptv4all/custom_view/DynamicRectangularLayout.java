package com.braretec.iptv4all.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.braretec.iptv4all.R;

/**
 * Layout whose measured size on one side follows from the other side times mRatio, keeping the
 * rounded-corner clipping of its parent.
 */
public class DynamicRectangularLayout extends RoundedCornersRelative
{
    // Defines a width dimension ratio to use to resize view
    public static final int DIMENSION_WIDTH = 0;
    // Defines a height dimension ration to use to resize view
    public static final int DIMENSION_HEIGHT = 1;
    public static final float DEFAULT_RATIO = 1.0f;
    public int mDimensionToUse = DIMENSION_WIDTH;
    public float mRatio = DEFAULT_RATIO;

    public DynamicRectangularLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public DynamicRectangularLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareView);
        mDimensionToUse = a.getInt(R.styleable.SquareView_dimensionToUse, DIMENSION_WIDTH);
        mRatio = a.getFloat(R.styleable.SquareView_aspectRatio, DEFAULT_RATIO);

        a.recycle();
    }


    /**
     * Dimension to use to resize view (height or width dimension)
     * @param dim dimension, one of {@link #DIMENSION_HEIGHT} or {@link #DIMENSION_WIDTH}
     */
    public void setDimensionToUse(int dim) {
        mDimensionToUse = dim;
    }

    /**
     * Ratio to use (for instance, for an HD view you would use ratio = 16/9=1.78 and dimension to
     * {@link #DIMENSION_HEIGHT})
     * @param ratio ratio (width or height / other dimension)
     */
    public void setRatio(float ratio) {
        mRatio = ratio;
    }

    /**
     * Overriden method to resize width or height
     */
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Assumes the parent supplies MarginLayoutParams; other layout params make this cast
        // throw.
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)getLayoutParams();
        if (mDimensionToUse == DIMENSION_HEIGHT) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            float ratio = mRatio;
            // Only ratios below 1 give a positive term: ratio 0.5 gives 1, and ratio 1 or more
            // gives 0. A ratio of 0 makes this Infinity.
            float uselessHorizontalSpace = Math.max(0, 1 / mRatio - 1);
            int verticalMargins = lp.topMargin + lp.bottomMargin;

            // Example: height 200, ratio 0.5, margins 20 gives width 0.5 × (200 − 1 × 20) = 90.
            final int computedWidth = (int)( ratio * (height - (uselessHorizontalSpace * verticalMargins)) );
            super.onMeasure(MeasureSpec.makeMeasureSpec(computedWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        } else {

            int width = MeasureSpec.getSize(widthMeasureSpec);
            float ratio = mRatio;
            float uselessVerticalSpace = Math.max(0, 1 / mRatio - 1);
            int horizontalMargins = lp.leftMargin + lp.rightMargin;

            // Example: width 300, ratio 0.5, margins 10 gives height 0.5 × (300 − 10) = 145; the
            // height spec becomes EXACTLY regardless of the parent's mode.
            final int computedHeight = (int)( ratio * (width - (uselessVerticalSpace * horizontalMargins)));
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(computedHeight, MeasureSpec.EXACTLY));
        }
    }
}
