/*
 * Tracks one gesture in two linked structures: mPattern keeps the hit cells in order for the path
 * and the listener, and mChosen marks the same cells so each dot joins only once. Touch points go
 * through hitCell into addCell, and onDraw renders rings, dots and the connecting path from both,
 * coloured by the display mode. clearPattern resets the list, the flags and the mode together. A
 * delayed clear can be posted to wipe a shown pattern, and any new touch cancels it.
 */
package com.caltevel.android.publibrary.widges.lockPattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 3x3 gesture lock. Touch-down starts a new pattern (onPatternStart); dragging over dots adds
 * them in order, a dot skipped over in a straight line included; lifting the finger reports the
 * cells (onPatternComplete) when at least one was hit. The drawn pattern stays until the next
 * touch or a clear; ERROR shows it in red.
 */
public class LockPatternView extends View {

    private static final int NORMAL_COLOR = 0xFFCCCCCC;
    private static final int SELECTED_COLOR = 0xFF3F8CF0;
    private static final int ERROR_COLOR = 0xFFE53935;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final List<Cell> mPattern = new ArrayList<>();
    /**
     * Indexed [row][column], marking exactly the cells held in mPattern.
     */
    private final boolean[][] mChosen = new boolean[3][3];
    private OnPatternListener mOnPatternListener;
    private DisplayMode mDisplayMode = DisplayMode.DEFAULT;
    /**
     * True from touch-down until up or cancel; while set, the path runs on to the finger.
     */
    private boolean mDrawing;
    private float mTouchX, mTouchY;

    /**
     * One shared instance, so removeCallbacks cancels exactly this pending clear.
     */
    private final Runnable mClearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    /**
     * Restyles the pattern on screen.
     */
    public void setPattern(DisplayMode displayMode) {
        mDisplayMode = displayMode;
        invalidate();
    }

    /**
     * Clears the pattern after delayMs, unless removePostClearPatternRunnable comes first.
     */
    public void postClearPatternRunnable(long delayMs) {
        // Removing first keeps a single pending clear; a new delay replaces any earlier one.
        removeCallbacks(mClearPatternRunnable);
        postDelayed(mClearPatternRunnable, delayMs);
    }

    public void removePostClearPatternRunnable() {
        removeCallbacks(mClearPatternRunnable);
    }

    private void clearPattern() {
        mPattern.clear();
        for (boolean[] row : mChosen) {
            Arrays.fill(row, false);
        }
        // The error mode is reset too, so the next pattern draws in the normal colour.
        mDisplayMode = DisplayMode.DEFAULT;
        invalidate();
    }

    private float cellSize() {
        // The side of one cell in the largest square inside the padding: a 300x400 view with no
        // padding gives 100.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return (getWidth() - 3 * cellSize()) / 2 + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return (getHeight() - 3 * cellSize()) / 2 + cellSize() * (row + 0.5f);
    }

    /** Cell whose dot (a circle of a third of the cell size) is under (x, y), or null. */
    private Cell hitCell(float x, float y) {
        // With cellSize 100 the hit radius is 33.3, the same as the drawn ring, so touches between
        // rings hit nothing.
        float radius = cellSize() / 3;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column), dy = y - centerY(row);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(row, column);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        if (!mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            // A dot jumped over in a straight line (e.g. 0,0 -> 0,2) joins the pattern too.
            if ((last.row + cell.row) % 2 == 0 && (last.column + cell.column) % 2 == 0) {
                Cell middle = Cell.of((last.row + cell.row) / 2, (last.column + cell.column) / 2);
                // A middle dot already in the pattern keeps its earlier place.
                if (!mChosen[middle.row][middle.column]) {
                    mChosen[middle.row][middle.column] = true;
                    mPattern.add(middle);
                }
            }
        }
        mChosen[cell.row][cell.column] = true;
        mPattern.add(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view ignores touches, so a shown pattern stays as it is.
        if (!isEnabled()) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removePostClearPatternRunnable();
                clearPattern();
                mDrawing = true;
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternStart();
                }
                // fall through: the touch-down point may already be on a dot
            case MotionEvent.ACTION_MOVE:
                // Historical samples are the points batched since the last event; checking them
                // catches dots crossed quickly between two reported points.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    Cell cell = hitCell(event.getHistoricalX(i), event.getHistoricalY(i));
                    if (cell != null && !mChosen[cell.row][cell.column]) addCell(cell);
                }
                Cell cell = hitCell(x, y);
                if (cell != null && !mChosen[cell.row][cell.column]) addCell(cell);
                mTouchX = x;
                mTouchY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDrawing = false;
                invalidate();
                // Cancel ends the drawing without a report; the listener gets a copy, so a later
                // clear leaves its list intact.
                if (event.getAction() == MotionEvent.ACTION_UP && !mPattern.isEmpty() && mOnPatternListener != null) {
                    mOnPatternListener.onPatternComplete(new ArrayList<>(mPattern));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A 280 dp square unless the parent's measure spec says otherwise.
        int size = (int) (280 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        int chosenColor = mDisplayMode == DisplayMode.ERROR ? ERROR_COLOR : SELECTED_COLOR;
        mPaint.setStrokeWidth(size / 30);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean chosen = mChosen[row][column];
                // setColor also resets alpha to the colour's own, so the rings never take the
                // path's translucency.
                mPaint.setColor(chosen ? chosenColor : NORMAL_COLOR);
                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(centerX(column), centerY(row), size / 3, mPaint);
                mPaint.setStyle(Paint.Style.FILL);
                // A chosen dot's centre grows from 1/12 to 1/8 of the cell size.
                canvas.drawCircle(centerX(column), centerY(row), chosen ? size / 8 : size / 12, mPaint);
            }
        }
        if (mPattern.isEmpty()) return;
        // rewind empties the path while keeping its storage for the next frame.
        mPath.rewind();
        for (int i = 0; i < mPattern.size(); i++) {
            Cell cell = mPattern.get(i);
            if (i == 0) {
                mPath.moveTo(centerX(cell.column), centerY(cell.row));
            } else {
                mPath.lineTo(centerX(cell.column), centerY(cell.row));
            }
        }
        if (mDrawing) {
            mPath.lineTo(mTouchX, mTouchY);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(chosenColor);
        // The shared paint draws the path translucent, then is set back to opaque for the next
        // frame.
        mPaint.setAlpha(160);
        canvas.drawPath(mPath, mPaint);
        mPaint.setAlpha(255);
    }

    /**
     * One dot of the grid. There is one instance per dot (Cell.of), so lists of cells compare by
     * content.
     */
    public static class Cell {
        /**
         * Built once in the static block; of() returns the same object for the same coordinates,
         * and indexes outside 0..2 throw ArrayIndexOutOfBoundsException.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        final int row;
        final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    public enum DisplayMode {
        DEFAULT, ERROR
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternComplete(List<Cell> cells);
    }
}
