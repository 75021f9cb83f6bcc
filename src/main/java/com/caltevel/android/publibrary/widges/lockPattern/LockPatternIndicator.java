/*
 * Keeps a 3x3 array of chosen flags that setIndicator rebuilds from a cell list and onDraw reads.
 * The nine dots are laid out in the largest square that fits, centred in the view.
 */
package com.caltevel.android.publibrary.widges.lockPattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * Small 3x3 preview of a pattern: the dots of the given cells are filled, the others are rings.
 */
public class LockPatternIndicator extends View {

    private static final int NORMAL_COLOR = 0xFFCCCCCC;
    private static final int SELECTED_COLOR = 0xFF3F8CF0;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Indexed [row][column], each from 0 to 2.
     */
    private final boolean[][] mChosen = new boolean[3][3];

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** All dots off. */
    public void setDefaultIndicator() {
        for (boolean[] row : mChosen) {
            Arrays.fill(row, false);
        }
        invalidate();
    }

    public void setIndicator(List<LockPatternView.Cell> cells) {
        // Clearing first stops cells from an earlier pattern staying lit; the redraw it schedules
        // sees the new flags.
        setDefaultIndicator();
        for (LockPatternView.Cell cell : cells) {
            mChosen[cell.getRow()][cell.getColumn()] = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A 40 dp square unless the parent's measure spec says otherwise.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 120x90 view: cell 30, left 15, top 0, dot radius 7.5 and stroke 2.5.
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        float left = (getWidth() - 3 * cell) / 2, top = (getHeight() - 3 * cell) / 2;
        mPaint.setStrokeWidth(cell / 12);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                mPaint.setColor(mChosen[row][column] ? SELECTED_COLOR : NORMAL_COLOR);
                mPaint.setStyle(mChosen[row][column] ? Paint.Style.FILL : Paint.Style.STROKE);
                canvas.drawCircle(left + cell * (column + 0.5f), top + cell * (row + 0.5f), cell / 4, mPaint);
            }
        }
    }
}
