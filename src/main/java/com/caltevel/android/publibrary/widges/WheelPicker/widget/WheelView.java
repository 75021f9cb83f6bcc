/*
 * Scroll state lives in one float, mPosition, measured in rows; drawing, dragging and animation
 * all read or write it. While dragging, each move shifts mPosition directly. On release, a tap or
 * a slow release snaps through scrollTo, and a fast release hands off to an OverScroller fling.
 * mScrollRunnable reposts itself each frame, turning the scroller's pixel offset back into rows.
 * When the scroller finishes it calls settle, which either starts one more short snap or commits
 * the row and notifies the listener. Pixels and rows convert through rowHeight, so the text size
 * sets both.
 */
package com.caltevel.android.publibrary.widges.WheelPicker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.caltevel.android.publibrary.widges.WheelPicker.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of strings showing five rows; the middle row, between the two lines, is the
 * selected one and takes the focus colour. Dragging or flinging scrolls it, a tap on another row
 * brings that row to the middle, and it always comes to rest on a row. When it rests on a new row
 * after a user scroll, OnWheelViewListener.onSelected is called; setItems does not call it.
 */
public class WheelView extends View {

    /**
     * Used only when measuring the height: the middle row at the centre plus two rows on each
     * side.
     */
    private static final int VISIBLE_ROWS = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller mScroller;
    private final int mTouchSlop, mMinFlingVelocity;
    private final List<String> mItems = new ArrayList<>();
    /**
     * The last committed row, set by setItems or settle; settle compares against it so the
     * listener fires only on a change.
     */
    private int mSelectedIndex;
    /** Scroll position in rows: 0 puts the first item in the middle. */
    private float mPosition;
    private int mTextColorNormal = 0xFFBBBBBB;
    private int mTextColorFocus = 0xFF0288CE;
    private boolean mLineVisible = true;
    private int mLineColor = 0xFF83CDE6;
    private OnWheelViewListener mListener;
    /**
     * Obtained on the first event of a gesture and recycled on up or cancel, so it is null between
     * gestures.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * mDownY stays at the touch-down point for tap detection, while mLastY moves with each event
     * to give the drag delta.
     */
    private float mDownY, mLastY;

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // The scroller works in pixels (position * rowHeight), so its current value is divided
            // back into rows.
            if (mScroller.computeScrollOffset()) {
                mPosition = mScroller.getCurrY() / rowHeight();
                invalidate();
                post(this);
            } else {
                // A fling rarely stops exactly on a row, so settle may start one more scrollTo,
                // which runs this runnable again before the final commit.
                settle();
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // Four times the system minimum, so only a clearly fast release flings; slower ones just
        // snap to the nearest row.
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        mPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    /** Text size in sp. */
    public void setTextSize(int size) {
        // Converts sp to pixels: 16 sp at a scaled density of 2 gives 32 px text and a 70.4 px
        // row.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setTextColor(int normal, int focus) {
        mTextColorNormal = normal;
        mTextColorFocus = focus;
        invalidate();
    }

    public void setLineVisible(boolean visible) {
        mLineVisible = visible;
        invalidate();
    }

    public void setLineColor(int color) {
        mLineColor = color;
        invalidate();
    }

    /**
     * Replaces the items and shows selected in the middle, or the first item when selected is not
     * among them.
     */
    public void setItems(List<String> items, String selected) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mScroller.forceFinished(true);
        removeCallbacks(mScrollRunnable);
        // indexOf gives -1 for a selection not in the list, and max turns that into 0; an empty
        // list also gets 0.
        mSelectedIndex = Math.max(0, mItems.indexOf(selected));
        mPosition = mSelectedIndex;
        requestLayout();
        invalidate();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }

    private float rowHeight() {
        return mPaint.getTextSize() * 2.2f;
    }

    private int maxPosition() {
        // Clamped at 0 so an empty list still gives valid drag and fling bounds.
        return Math.max(0, mItems.size() - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String item : mItems) {
            textWidth = Math.max(textWidth, mPaint.measureText(item));
        }
        // The widest item plus a 32 dp margin, but never under 80 dp.
        int width = Math.max((int) textWidth + ConvertUtils.toPx(getContext(), 32), ConvertUtils.toPx(getContext(), 80));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) (rowHeight() * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight(), middle = getHeight() / 2f;
        // The row nearest mPosition takes the focus colour even mid-scroll: 2.4 rounds to item 2,
        // 2.6 to item 3.
        int focus = Math.round(mPosition);
        // ascent is negative, so this offset puts the text's vertical centre on y.
        float baseline = -(mPaint.ascent() + mPaint.descent()) / 2;
        for (int i = 0; i < mItems.size(); i++) {
            // With height 352, row 70.4 and mPosition 2.5, item 2 sits at 140.8 and item 3 at
            // 211.2, straddling the centre at 176.
            float y = middle + (i - mPosition) * row;
            if (y < -row || y > getHeight() + row) continue;
            mPaint.setColor(i == focus ? mTextColorFocus : mTextColorNormal);
            canvas.drawText(mItems.get(i), getWidth() / 2f, y + baseline, mPaint);
        }
        if (mLineVisible) {
            mPaint.setColor(mLineColor);
            mPaint.setStrokeWidth(ConvertUtils.toPx(getContext(), 1));
            // The two lines sit half a row above and below the centre, bracketing the middle row.
            canvas.drawLine(0, middle - row / 2, getWidth(), middle - row / 2, mPaint);
            canvas.drawLine(0, middle + row / 2, getWidth(), middle + row / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling or snap at once, and the finger takes over from the
                // current position.
                mScroller.forceFinished(true);
                removeCallbacks(mScrollRunnable);
                mDownY = mLastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger down gives a positive delta and lowers the position, bringing
                // earlier items to the middle; clamping keeps the drag inside the list.
                mPosition = Math.max(0, Math.min(maxPosition(), mPosition - (event.getY() - mLastY) / rowHeight()));
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // A tap is judged by total distance from the down point, not by speed.
                if (Math.abs(event.getY() - mDownY) < mTouchSlop) {
                    // a tap: the tapped row comes to the middle
                    int target = Math.round(mPosition + (event.getY() - getHeight() / 2f) / rowHeight());
                    // With row 70.4 and mPosition 3, a tap 70 px below the centre gives 3 + 0.99,
                    // which rounds to row 4.
                    scrollTo(Math.max(0, Math.min(maxPosition(), target)));
                } else if (Math.abs(velocity) > mMinFlingVelocity) {
                    // Velocity is negated because a downward finger lowers the position; the fling
                    // is bounded to 0 through the last row in pixels.
                    mScroller.fling(0, (int) (mPosition * rowHeight()), 0, -velocity, 0, 0, 0, (int) (maxPosition() * rowHeight()));
                    post(mScrollRunnable);
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    private void scrollTo(int index) {
        // Truncating to whole pixels leaves under 1 px of error, which settle's threshold accepts
        // when the 200 ms animation ends.
        int from = (int) (mPosition * rowHeight());
        mScroller.startScroll(0, from, 0, (int) (index * rowHeight()) - from, 200);
        post(mScrollRunnable);
    }

    /**
     * Snaps to the nearest row, then reports it if it is a new selection.
     */
    private void settle() {
        int index = Math.max(0, Math.min(maxPosition(), Math.round(mPosition)));
        // More than a pixel off a row means animating there first; settle runs again when the
        // animation finishes.
        if (Math.abs(mPosition - index) * rowHeight() >= 1) {
            scrollTo(index);
            return;
        }
        mPosition = index;
        invalidate();
        // The size check covers the empty list, where index is 0 but no item exists.
        if (index != mSelectedIndex && index < mItems.size()) {
            mSelectedIndex = index;
            if (mListener != null) {
                mListener.onSelected(true, index, mItems.get(index));
            }
        }
    }

    public interface OnWheelViewListener {
        void onSelected(boolean isUserScroll, int index, String item);
    }
}
