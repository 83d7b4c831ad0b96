/*
 * Stand-in for com.amulyakhare.textdrawable.TextDrawable and its builder: the TextDrawable library
 * is not served. Written from the app's calls: a rectangle filled with the colour, an optional
 * darker border, and the text centred in the configured font (bold, upper case).
 * The app configures the builder both through beginConfig()...endConfig() and straight after
 * builder(), so the shape builder also takes the config calls.
 */
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class TextDrawable extends Drawable {

    public interface IConfigBuilder {
        IConfigBuilder useFont(Typeface font);

        IConfigBuilder bold();

        IConfigBuilder toUpperCase();

        IConfigBuilder withBorder(int thickness);

        IShapeBuilder endConfig();
    }

    public interface IShapeBuilder extends IConfigBuilder {
        IConfigBuilder beginConfig();

        /**
         * Only the rectangle shape exists here; the library also offers round and
         * rounded-rectangle shapes.
         */
        IBuilder rect();
    }

    public interface IBuilder {
        TextDrawable build(String text, int color);
    }

    public static IShapeBuilder builder() {
        return new Builder();
    }

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int borderThickness;

    private TextDrawable(Builder builder, String text, int color) {
        this.text = builder.toUpperCase ? text.toUpperCase() : text;
        this.borderThickness = builder.borderThickness;
        fillPaint.setColor(color);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderThickness);
        borderPaint.setColor(Color.rgb((int) (Color.red(color) * 0.9f), (int) (Color.green(color) * 0.9f),
                (int) (Color.blue(color) * 0.9f)));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(builder.font);
        textPaint.setFakeBoldText(builder.bold);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        canvas.drawRect(r, fillPaint);
        if (borderThickness > 0) {
            float half = borderThickness / 2f;
            canvas.drawRect(r.left + half, r.top + half, r.right - half, r.bottom - half, borderPaint);
        }
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        canvas.drawText(text, r.centerX(), r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        borderPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Unlike the library's builder, this one has no width, height, font size or text colour
     * settings, so the text is always white and sized at half the shorter side of the bounds.
     */
    private static class Builder implements IShapeBuilder, IBuilder {
        /**
         * The library defaults to a sans-serif-light typeface, while this stub uses
         * Typeface.DEFAULT unless useFont is called.
         */
        private Typeface font = Typeface.DEFAULT;
        private boolean bold;
        private boolean toUpperCase;
        private int borderThickness;

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public IConfigBuilder useFont(Typeface font) {
            this.font = font;
            return this;
        }

        @Override
        public IConfigBuilder bold() {
            this.bold = true;
            return this;
        }

        @Override
        public IConfigBuilder toUpperCase() {
            this.toUpperCase = true;
            return this;
        }

        @Override
        public IConfigBuilder withBorder(int thickness) {
            this.borderThickness = thickness;
            return this;
        }

        @Override
        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public IBuilder rect() {
            return this;
        }

        @Override
        public TextDrawable build(String text, int color) {
            return new TextDrawable(this, text, color);
        }
    }
}
