/*
 * Base for page indicators of a ViewPager. It records the adapter's page count and the current
 * page as an index modulo that count, so a pager whose item index runs past the count still maps
 * onto the pages. It updates the current page on each page selection and redraws. Subclasses
 * supply measureLong and measureShort for the width and height.
 */
package com.android.lib.widge.loopviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the page indicators of a ViewPager: keeps the page count and the current page, and
 * measures through measureLong (width) and measureShort (height).
 */
public abstract class LoopIndicator extends View implements ViewPager.OnPageChangeListener {

    protected ViewPager mViewPager;

    protected int mCount;

    protected int mCurrentPage;

    public LoopIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager, so a replaced pager no longer moves this indicator.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        // The count is read once here; a later change to the adapter's count is not picked up
        // until setViewPager is called again.
        mCount = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // The modulo maps a looping index onto the pages: item 7 with 3 pages gives page 1.
        mCurrentPage = mCount == 0 ? 0 : viewPager.getCurrentItem() % mCount;
        viewPager.addOnPageChangeListener(this);
        requestLayout();
        invalidate();
    }

    protected abstract int measureLong(int measureSpec);

    protected abstract int measureShort(int measureSpec);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureLong(widthMeasureSpec), measureShort(heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With no pages the selection is ignored, which also avoids a modulo by zero.
        if (mCount > 0) {
            mCurrentPage = position % mCount;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
