/*
 * Draws the straight bar between two thumbs at a fixed y. The stroke width is converted from dp to
 * pixels once, in the constructor. draw reads both thumb x positions on every call, so the line
 * follows the thumbs as they move.
 */
package com.caltevel.android.publibrary.widges.rangeSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

class ConnectingLine {

    private final Paint mPaint;
    private final float mY;
    private final float mConnectingLineWeight;

    ConnectingLine(Context context, float y, float connectingLineWeightDp, int connectingLineColor) {

        mConnectingLineWeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, connectingLineWeightDp,
                context.getResources().getDisplayMetrics());
        mPaint = new Paint();
        mPaint.setColor(connectingLineColor);
        mPaint.setStrokeWidth(mConnectingLineWeight);
        mPaint.setAntiAlias(true);
        mY = y;
    }

    void draw(Canvas canvas, Thumb pressedThumb, Thumb otherThumb) {
        canvas.drawLine(pressedThumb.getX(), mY, otherThumb.getX(), mY, mPaint);
    }
}
