/*
 * Runs the payout schedule from login to calendar in Robolectric. It registers or logs in through
 * the user screens, opens the schedule from home, reads the calendar's marked days by reflection,
 * and taps day cells at their computed screen positions. A tap lists that day's payouts, or an
 * empty row when there are none. A right-to-left swipe moves to the next month, whose marks
 * replace the old ones. The expected days and rows are those the server returns for this account:
 * 15 and 28 this month, and 15 next month.
 */
package com.caltedex.yqdi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltedex.yqdi.Host;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.business.userenter.UserRegisterActivity;
import com.caltedex.yqdi.pages.account.ScheduleManagerActivity;
import com.caltedex.yqdi.pages.common.HomeMainActivity;
import com.caltevel.android.publibrary.calendarview.Calendar;
import com.caltevel.android.publibrary.calendarview.CalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class CalendarJobTest {
    /**
     * JUnit makes a new instance for each test method, so each test drives its own Host.
     */
    private final Host host = new Host();

    /** The days the calendar marks in its shown month. */
    @SuppressWarnings("unchecked")
    private static TreeSet<Integer> marked(CalendarView cv) {
        TreeSet<Integer> days = new TreeSet<>();
        try {
            // mSchemes is a private field of the library view; if it is missing, getDeclaredField
            // throws and the helper fails with an AssertionError rather than returning an empty
            // set.
            Field f = CalendarView.class.getDeclaredField("mSchemes");
            f.setAccessible(true);
            // Only the day of the month is kept, and the TreeSet drops duplicates and sorts, so
            // the result compares directly with a set of day numbers.
            for (Calendar c : (List<Calendar>) f.get(cv)) days.add(c.getDay());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return days;
    }

    private void touch(View v, float x0, float x1, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up share the down time t, and the up comes 50 ms later; equal x0 and x1 make a
        // tap, while distant ones make a horizontal swipe.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y, 0));
        host.step();
    }

    /** Taps a day of the month shown (weeks start on Sunday, 36dp weekday bar, 48dp rows). */
    private void tapDay(CalendarView cv, YearMonth ym, int day) {
        // getValue gives Monday 1 to Sunday 7, and % 7 turns Sunday into column 0. For example, a
        // month starting on a Wednesday gives 3, and day 28 is cell 3 + 27 = 30: row 4, column 2.
        int cell = ym.atDay(1).getDayOfWeek().getValue() % 7 + day - 1;
        // x is the centre of the column, (column + 0.5) of width / 7, and density turns the dp
        // sizes below into pixels.
        float d = cv.getResources().getDisplayMetrics().density, x = (cell % 7 + 0.5f) * cv.getWidth() / 7;
        // For row 4 this is 36 + 48 * 4.5 = 252 dp, the middle of the fifth week row under the
        // weekday bar.
        touch(cv, x, x, d * (36 + 48 * (cell / 7 + 0.5f)));
    }

    @Test
    public void monthMarksDaysListsTappedDayAndReloadsNextMonth() {
        UserCoreInfo.userLogout(); // the session is a static that outlives the previous test
        host.start();
        assertTrue(host.waitFor(UserRegisterActivity.class));
        host.type(R.id.register_username, "13800138000");
        host.click(R.id.next_layout);
        // Waits for the password field of the next step to appear on the top activity before
        // typing into it.
        host.settle(() -> host.top().findViewById(R.id.edit_password) != null, 15000);
        host.type(R.id.edit_password, "abc123456");
        host.click(R.id.next_layout);
        assertTrue(host.waitFor(HomeMainActivity.class));
        host.click(R.id.layout); // home's payouts block
        assertTrue(host.waitFor(ScheduleManagerActivity.class));
        CalendarView cv = host.view(R.id.calendarView);
        RecyclerView list = host.view(R.id.recyclerView);
        YearMonth now = YearMonth.now();
        // The marks arrive after the month's data loads, so the test waits for their count before
        // comparing the exact days.
        assertTrue(host.settle(() -> marked(cv).size() == 2, 15000));
        assertEquals(new TreeSet<>(Arrays.asList(15, 28)), marked(cv));
        // Day 28 holds two payouts, and the first five texts of the list are the fields of its
        // first row.
        tapDay(cv, now, 28);
        assertTrue(host.waitForText("稳盈五号"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("稳盈五号", "WY2024005", "800,000", "6.60%", "180天"), Host.texts(list).subList(0, 5));
        // An unmarked day leaves only the empty-day row in the list.
        tapDay(cv, now, 27);
        assertEquals(Arrays.asList("当日暂无回款"), Host.texts(list));
        // The swipe runs from 90% to 10% of the width at mid-height.
        touch(cv, cv.getWidth() * 0.9f, cv.getWidth() * 0.1f, cv.getHeight() / 2f); // swipe to the next month
        // It compares the whole set rather than the size, because the old month's two marks have
        // to be gone.
        assertTrue(host.settle(() -> marked(cv).equals(new TreeSet<>(Arrays.asList(15))), 15000));
        // Next month's first weekday decides the cell position, so the tap uses now.plusMonths(1)
        // and not now.
        tapDay(cv, now.plusMonths(1), 15);
        assertEquals(Arrays.asList("安享三号", "AX2023010", "2,000,000", "6.80%", "270天"), Host.texts(list));
    }
}
