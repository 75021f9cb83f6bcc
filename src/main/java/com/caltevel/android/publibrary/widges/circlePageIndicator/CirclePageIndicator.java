/*
 * Follows a ViewPager by registering itself as that pager's page-change listener. onPageScrolled
 * feeds the current page and a fractional offset to onDraw, which slides the large dot between the
 * small ones. Each event is passed on to the optional extra listener after the indicator updates
 * itself. The dot count is read from the pager's adapter at measure and draw time, and all spacing
 * is based on the largest radius.
 */
package com.caltevel.android.publibrary.widges.circlePageIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页面指示器：每页一个圆点（pageColor填充，strokeColor描边），当前页为fillColor的大圆点，
 * 半径为radius乘以radiusRatio，随页面滑动移动。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Defaults to 3 dp, set in the constructor.
     */
    private float mRadius;
    /**
     * Values below 1 are treated as 1 by getMaxRadius.
     */
    private int mRadiusRatio = 1;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    /**
     * How far, from 0 to 1, the pager has moved from mCurrentPage toward the next page.
     */
    private float mPageOffset;
    /**
     * The last state from onPageScrollStateChanged; onPageSelected moves the dot itself only while
     * this is idle.
     */
    private int mScrollState;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * getResources().getDisplayMetrics().density;
        // Transparent, so onDraw skips the page fill until setPageColor gives it some alpha.
        mPaintPage.setColor(0x00000000);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(0xFFDDDDDD);
        mPaintFill.setColor(0xFFFFFFFF);
    }

    public void setRadius(float radius) {
        mRadius = radius;
        requestLayout();
        invalidate();
    }

    /** The current page's dot radius is radius * ratio. */
    public void setRadiusRatio(int ratio) {
        mRadiusRatio = ratio;
        requestLayout();
        invalidate();
    }

    public void setFillColor(int color) {
        mPaintFill.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        mPaintPage.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        mPaintStroke.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        mPaintStroke.setStrokeWidth(width);
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // Detaching from the old pager stops it from driving this view.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        // Starts on the pager's current page before any scroll event arrives.
        mCurrentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    /** Receives the pager's events after this indicator. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private int getCount() {
        // Zero without a pager or an adapter, so nothing is drawn and only padding is measured.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    private float getMaxRadius() {
        return mRadius * Math.max(1, mRadiusRatio);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float max = getMaxRadius();
        // With radius 3 and ratio 2 the largest radius is 6, so 4 pages need 4 * 3 * 6 = 72 px
        // plus padding.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + getCount() * 3 * max);
        // Tall enough for the large dot plus the stroke.
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * max + mPaintStroke.getStrokeWidth());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Centres are 3 * the largest radius apart, the row centred in the padded area.
        float spacing = 3 * getMaxRadius();
        // With width 72, no padding and spacing 18: left = (72 - 54) / 2 = 9, giving centres at 9,
        // 27, 45 and 63.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (count - 1) * spacing) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * spacing;
            if (mPaintPage.getAlpha() > 0) {
                canvas.drawCircle(cx, cy, mRadius, mPaintPage);
            }
            // A Paint's stroke width starts at 0, so outlines appear only after setStrokeWidth
            // gives a positive width.
            if (mPaintStroke.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
            }
        }
        // Drawn last, over the small dots; page 1 with offset 0.5 lands at 9 + 1.5 * 18 = 36.
        canvas.drawCircle(left + (mCurrentPage + mPageOffset) * spacing, cy, getMaxRadius(), mPaintFill);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // During a drag or settle, onPageScrolled already moves the dot, so a selection only jumps
        // the dot when no scroll is in progress.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPageOffset = 0;
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
