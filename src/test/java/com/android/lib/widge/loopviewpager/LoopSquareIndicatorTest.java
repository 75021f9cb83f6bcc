/*
 * Checks that LoopSquareIndicator takes its block count from the pager's adapter and follows the
 * selected page once setViewPager links them.
 */
package com.android.lib.widge.loopviewpager;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.lib.device.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules LoopSquareIndicator rests on in LoopIndicator. */
@RunWith(RobolectricTestRunner.class)
public class LoopSquareIndicatorTest {
    /** The indicator is one block per page of the pager and follows the page selected. */
    @Test
    public void indicatorTakesPageCountAndCurrentPageFromPager() {
        ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(new PagerAdapter() {
            // Three pages and no page views; the indicator needs only the count.
            public int getCount() { return 3; }
            public boolean isViewFromObject(View view, Object o) { return view == o; }
        });
        LoopSquareIndicator ind = new LoopSquareIndicator(RuntimeEnvironment.getApplication());
        ind.setViewPager(pager);
        // AT_MOST 1000 leaves room, so the width is what the indicator asks for: three blocks of
        // 17 dp plus 3 dp, each converted to pixels separately.
        ind.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), 0);
        assertEquals(3 * (DeviceUtil.dip2px(17f) + DeviceUtil.dip2px(3)), ind.getMeasuredWidth());
        pager.setCurrentItem(2);
        // mCurrentPage is read directly because the test shares the indicator's package.
        assertEquals(2, ind.mCurrentPage);
    }
}
