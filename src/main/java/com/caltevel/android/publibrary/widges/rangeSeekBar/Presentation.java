/*
 * Draws the current min and max values as centered text above the two thumbs. The constructor
 * converts the text size from sp and a fixed 20dp margin to pixels, and places the text baseline
 * that margin above the given y. Each draw call writes both labels at the thumbs' current x
 * positions.
 */
package com.caltevel.android.publibrary.widges.rangeSeekBar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

public class Presentation {
    private static final int DEFAULT_PRESENTATION_TEXTSIZE = 13;
    private static final int DEFAULT_MARGIN_TICK_DISTANCE_DP = 20;

    private float mMarginTick;
    private final Paint mPaint;
    private final float mY;

    private float mPresentTextSize;


    public Presentation(Context context, float y, float presentTextSize, int presentTextColor) {

        Resources res = context.getResources();

        // Zero or negative sizes fall back to 13sp.
        if (presentTextSize <= 0)
            presentTextSize = DEFAULT_PRESENTATION_TEXTSIZE;

        mMarginTick = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_MARGIN_TICK_DISTANCE_DP,
                res.getDisplayMetrics());

        mPresentTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, presentTextSize,
                res.getDisplayMetrics());

        mPaint = new Paint();
        mPaint.setColor(presentTextColor);
        mPaint.setTextSize(mPresentTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
        // Raises the baseline above the bar, e.g. with 20dp = 40px at density 2, y 100 gives a
        // baseline of 60.
        mY = y - mMarginTick;
    }

    /**
     * min is drawn at pressedThumb and max at otherThumb whatever their left-right order, so
     * callers must pass the thumbs in the matching order.
     */
    void draw(Canvas canvas, int min, int max, Thumb pressedThumb, Thumb otherThumb) {
        canvas.drawText(String.valueOf(min), pressedThumb.getX(), mY, mPaint);
        canvas.drawText(String.valueOf(max), otherThumb.getX(), mY, mPaint);
    }
}
