/*
 * Text view that reads a rotate angle in degrees from its XML attributes and rotates the canvas by
 * it before the normal text drawing.
 */
package com.android.lib.widge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.lib.R;

public class RotateTextView extends TextView {
    private float mDegree = 0.0F;

    /**
     * Views created in code skip the attributes and keep 0 degrees.
     */
    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotateTextView);
        mDegree = a.getFloat(R.styleable.RotateTextView_rotate, 0F);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The pivot is the measured width and height each divided by 3.2, e.g. (100, 31.25) for a
        // 320 by 100 view.
        canvas.rotate(mDegree, this.getMeasuredWidth() / 3.2F, this.getMeasuredHeight() / 3.2F);
        super.onDraw(canvas);
    }
}
