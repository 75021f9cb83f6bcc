/*
 * Draws one month as a seven-column grid under a weekday bar and turns touches into a selection or
 * a page change. The shown month (mYear, mMonth), the selection mSelected, today mToday and the
 * scheme list are the state that onDraw reads; onTouchEvent and pageMonth change it, call
 * invalidate, then notify listeners. Months are compared through monthIndex, a single count of
 * months, so range checks and paging by one month need no separate year carry. The grid uses one
 * mapping both ways: onDraw places day d at cell offset + d - 1, and dayAt turns a touched cell
 * back into a day.
 */
package com.caltevel.android.publibrary.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.caltevel.android.publibrary.widges.repaymentcalendar.utils.SpecialCalendar;

import java.util.ArrayList;
import java.util.List;

/**
 * A month grid, weeks starting on Sunday, under a weekday bar. Scheme days (days with something
 * on them) carry a dot, today's number is red and the selected day sits in a blue circle. A tap on
 * a day selects it; a horizontal swipe pages to the next or previous month within the range.
 * Every selection, including the one a page change makes (today, or else the 1st), is reported to
 * OnDateSelectedListener; isClick is true only for a tap.
 */
public class CalendarView extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = 0xFF3F8CF0;
    private static final int TODAY_COLOR = 0xFFE53935;
    private static final int SCHEME_COLOR = 0xFFFF9800;
    private static final int OUT_OF_RANGE_COLOR = 0xFFCCCCCC;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SpecialCalendar mSpecialCalendar = new SpecialCalendar();
    /**
     * Pixels per dp; every size below is a dp figure times this, e.g. the 36 dp weekday bar is 72
     * px at density 2.
     */
    private final float mDensity;
    /**
     * Three times the platform touch slop: on release, a mainly horizontal move beyond it pages, a
     * move under it on both axes is a tap, and anything in between does nothing.
     */
    private final int mSwipeSlop;

    private int mWeekBackground = Color.WHITE;
    private int mWeekTextColor = Color.BLACK;
    private int mWeekLineColor = Color.LTGRAY;

    /**
     * Inclusive paging range, compared as month indexes; by default 1971/1 to 2100/12.
     */
    private int mMinYear = 1971, mMinMonth = 1, mMaxYear = 2100, mMaxMonth = 12;
    /** Shown month, 1-12. */
    private int mYear, mMonth;
    /**
     * Captured once in the constructor; drawing and paging compare against this day.
     */
    private final Calendar mToday;
    /**
     * Compared with equals, so any Calendar with the same year, month and day counts as selected,
     * not only this instance.
     */
    private Calendar mSelected;
    /**
     * Filled by setSchemeDate and scanned linearly by schemeOf for each drawn day.
     */
    private final List<Calendar> mSchemes = new ArrayList<>();

    private OnDateSelectedListener mDateSelectedListener;
    private OnYearChangeListener mYearChangeListener;
    private OnMonthChangeListener mMonthChangeListener;
    private OnViewChangeListener mViewChangeListener;

    /**
     * Touch-down point, kept until ACTION_UP to tell a tap from a swipe.
     */
    private float mDownX, mDownY;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mSwipeSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
        java.util.Calendar now = java.util.Calendar.getInstance();
        // java.util.Calendar counts months from 0, so one is added to match the 1-12 months used
        // here.
        mToday = day(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        mYear = mToday.getYear();
        mMonth = mToday.getMonth();
        mSelected = mToday;
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    /**
     * Reports the current selection at once (isClick false), so the caller can show it before any
     * tap.
     */
    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mDateSelectedListener = listener;
        if (listener != null) {
            listener.onDateSelected(mSelected, false);
        }
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    /**
     * Kept for the week/month switch; this grid always shows the whole month.
     */
    public void setOnViewChangeListener(OnViewChangeListener listener) {
        mViewChangeListener = listener;
    }

    /**
     * Limits paging to minYear/minYearMonth .. maxYear/maxYearMonth (months 1-12). A shown month
     * outside moves to the nearest end, without reporting a change.
     */
    public void setRange(int minYear, int minYearMonth, int maxYear, int maxYearMonth) {
        mMinYear = minYear;
        mMinMonth = minYearMonth;
        mMaxYear = maxYear;
        mMaxMonth = maxYearMonth;
        // Clamps the shown month's index into [min, max]. Example: shown 2024/3 is index 24290;
        // with min 2024/5 (24292) the result is 24292, which gives year 24292 / 12 = 2024 and
        // month 24292 % 12 + 1 = 5. If min lies after max, the min end wins.
        int index = Math.max(monthIndex(mMinYear, mMinMonth), Math.min(monthIndex(mMaxYear, mMaxMonth), monthIndex(mYear, mMonth)));
        if (index != monthIndex(mYear, mMonth)) {
            mYear = index / 12;
            mMonth = index % 12 + 1;
            // Unlike pageMonth, the clamp selects the 1st even in today's month, and calls no
            // listener.
            mSelected = day(mYear, mMonth, 1);
        }
        invalidate();
    }

    /**
     * Weekday bar background and text colours, and the colour of the line under it.
     */
    public void setWeeColor(int weekBackground, int weekTextColor, int lineColor) {
        mWeekBackground = weekBackground;
        mWeekTextColor = weekTextColor;
        mWeekLineColor = lineColor;
        invalidate();
    }

    /**
     * The days to mark; replaces the previous ones.
     */
    public void setSchemeDate(List<Calendar> schemes) {
        mSchemes.clear();
        if (schemes != null) {
            mSchemes.addAll(schemes);
        }
        invalidate();
    }

    private static int monthIndex(int year, int month) {
        // Months counted from year 0, month 1; index / 12 and index % 12 + 1 turn it back, e.g.
        // 2023/12 gives 24287, and 24287 / 12 = 2023, 24287 % 12 + 1 = 12.
        return year * 12 + month - 1;
    }

    private boolean inRange(int year, int month) {
        int index = monthIndex(year, month);
        // Both ends are inclusive.
        return index >= monthIndex(mMinYear, mMinMonth) && index <= monthIndex(mMaxYear, mMaxMonth);
    }

    /** Scheme of the given day of the shown month, or null. */
    Calendar schemeOf(int dayOfMonth) {
        // Only entries of the shown year and month can match; if the list holds a day twice, the
        // first entry wins.
        for (Calendar c : mSchemes) {
            if (c.getYear() == mYear && c.getMonth() == mMonth && c.getDay() == dayOfMonth) {
                return c;
            }
        }
        return null;
    }

    private int firstWeekday() {
        // Used as the number of empty cells before the 1st in the Sunday-first first row.
        return mSpecialCalendar.getWeekdayOfMonth(mYear, mMonth);
    }

    private int daysOfMonth() {
        return mSpecialCalendar.getDaysOfMonth(mSpecialCalendar.isLeapYear(mYear), mMonth);
    }

    private float weekBarHeight() {
        return 36 * mDensity;
    }

    private float rowHeight() {
        return 48 * mDensity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels : MeasureSpec.getSize(widthMeasureSpec);
        // Six rows fit any month: at most 6 leading blanks plus 31 days is 37 cells. The wanted
        // height is 36 + 6 × 48 = 324 dp, which resolveSize caps or replaces according to the
        // height spec; an unspecified width falls back to the screen width.
        setMeasuredDimension(width, resolveSize((int) (weekBarHeight() + 6 * rowHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float bar = weekBarHeight();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mWeekBackground);
        canvas.drawRect(0, 0, getWidth(), bar, mPaint);
        mPaint.setColor(mWeekLineColor);
        // A strip one dp high at the bottom of the bar forms the line under it.
        canvas.drawRect(0, bar - mDensity, getWidth(), bar, mPaint);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(13 * mDensity);
        mPaint.setColor(mWeekTextColor);
        for (int i = 0; i < 7; i++) {
            // Subtracting half of ascent plus descent (ascent is negative) puts the text's
            // vertical centre on the bar's centre; the day numbers use the same step.
            canvas.drawText(WEEK[i], cellWidth * (i + 0.5f), bar / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }

        boolean inRange = inRange(mYear, mMonth);
        int offset = firstWeekday();
        for (int d = 1, days = daysOfMonth(); d <= days; d++) {
            // Cell index offset + d - 1 gives column index % 7 and row index / 7; e.g. with offset
            // 3, day 1 lands in column 3 of row 0 and day 5 in column 0 of row 1.
            float cx = cellWidth * ((offset + d - 1) % 7 + 0.5f);
            float cy = bar + rowHeight() * ((offset + d - 1) / 7 + 0.5f);
            Calendar c = day(mYear, mMonth, d);
            // A month outside the range greys every number; otherwise today gets TODAY_COLOR and
            // other days the weekday text colour.
            int textColor = !inRange ? OUT_OF_RANGE_COLOR : c.equals(mToday) ? TODAY_COLOR : mWeekTextColor;
            // The selection overrides both: a filled circle with radius 0.4 of the smaller cell
            // side and white text, even on today.
            if (c.equals(mSelected)) {
                mPaint.setColor(SELECTED_COLOR);
                canvas.drawCircle(cx, cy, Math.min(cellWidth, rowHeight()) * 0.4f, mPaint);
                textColor = Color.WHITE;
            }
            // Reset for every day because a scheme label switches the paint to 9 dp.
            mPaint.setTextSize(15 * mDensity);
            mPaint.setColor(textColor);
            canvas.drawText(String.valueOf(d), cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
            Calendar scheme = schemeOf(d);
            if (scheme != null) {
                // A scheme colour of 0 falls back to SCHEME_COLOR, so fully transparent black
                // cannot be chosen.
                mPaint.setColor(scheme.getSchemeColor() != 0 ? scheme.getSchemeColor() : SCHEME_COLOR);
                // Non-empty scheme text is drawn under the number at 0.4 of a row; otherwise a 2.5
                // dp dot goes at 0.3 of a row.
                if (scheme.getScheme() != null && scheme.getScheme().length() > 0) {
                    mPaint.setTextSize(9 * mDensity);
                    canvas.drawText(scheme.getScheme(), cx, cy + rowHeight() * 0.4f, mPaint);
                } else {
                    canvas.drawCircle(cx, cy + rowHeight() * 0.3f, 2.5f * mDensity, mPaint);
                }
            }
        }
    }

    /** Day of the shown month under (x, y), or 0 outside the days. */
    int dayAt(float x, float y) {
        // Touches on the weekday bar, or before the view has a width, hit no day.
        if (y < weekBarHeight() || getWidth() == 0) return 0;
        // Inverse of onDraw's placement. Example at density 1 and 700 px width: y = 100 gives row
        // (100 - 36) / 48 = 1 and x = 350 gives column 3, so cell 10; with offset 3 that is day 8.
        int cell = (int) ((y - weekBarHeight()) / rowHeight()) * 7 + (int) (x * 7 / getWidth());
        int d = cell - firstWeekday() + 1;
        // Blank cells before the 1st and after the last day give 0.
        return d >= 1 && d <= daysOfMonth() ? d : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // Returning true on down is what makes the view receive the matching ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                // A leftward swipe (dx < 0) shows the next month, a rightward one the previous.
                if (Math.abs(dx) > mSwipeSlop && Math.abs(dx) > Math.abs(dy)) {
                    pageMonth(dx < 0 ? 1 : -1);
                } else if (Math.abs(dx) < mSwipeSlop && Math.abs(dy) < mSwipeSlop) {
                    int d = dayAt(event.getX(), event.getY());
                    // Taps in a month outside the range select nothing, but still count as a click
                    // below.
                    if (d > 0 && inRange(mYear, mMonth)) {
                        mSelected = day(mYear, mMonth, d);
                        invalidate();
                        if (mDateSelectedListener != null) {
                            // Fired after invalidate with isClick true; mSelected already holds
                            // the new day.
                            mDateSelectedListener.onDateSelected(mSelected, true);
                        }
                    }
                    // Called for every tap, whether or not it hit a day.
                    performClick();
                }
                return true;
        }
        // Other actions, including move and cancel, go to View's default handling.
        return super.onTouchEvent(event);
    }

    /**
     * Shows the month delta months away if it is in range, selecting today there or else the 1st.
     */
    private void pageMonth(int delta) {
        int index = monthIndex(mYear, mMonth) + delta;
        // The index carries across year ends, e.g. 2024/1 is 24288, and 24288 - 1 = 24287 gives
        // 2023/12.
        int year = index / 12, month = index % 12 + 1;
        // A page beyond either end is dropped and no listener is called.
        if (!inRange(year, month)) return;
        boolean yearChanged = year != mYear;
        mYear = year;
        mMonth = month;
        // Today keeps its own instance; any other month gets a new Calendar for its 1st.
        mSelected = mToday.getYear() == year && mToday.getMonth() == month ? mToday : day(year, month, 1);
        invalidate();
        // Listeners run after the state change, in the order year, month, then date, so each sees
        // the new month already in place.
        if (yearChanged && mYearChangeListener != null) {
            mYearChangeListener.onYearChange(year);
        }
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(year, month);
        }
        if (mDateSelectedListener != null) {
            mDateSelectedListener.onDateSelected(mSelected, false);
        }
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }
}
