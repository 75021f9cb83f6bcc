/*
 * Builds the picker view once in code and keeps the selection in three suffixed strings that the
 * wheel listeners update as the user scrolls. Moving the year or month wheel rebuilds the day
 * wheel through dayItems, which clamps the chosen day to the new month. showPopWindow creates the
 * PopupWindow lazily around that same view and dims the activity, and the dismiss listener undoes
 * the dimming.
 */
package com.caltedex.yqdi.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.lib.app.AppUtil;
import com.android.lib.device.DeviceUtil;
import com.caltedex.yqdi.R;
import com.caltevel.android.publibrary.widges.BgDarkPopupWindow;
import com.caltevel.android.publibrary.widges.WheelPicker.widget.WheelView;
import com.caltevel.android.publibrary.widges.repaymentcalendar.utils.CalendarUtils;
import com.caltevel.android.publibrary.widges.repaymentcalendar.utils.SpecialCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Bottom year/month/day picker, starting on today. Years run from 1900 to this year plus
 * extraYears; the day wheel follows the month and leap years. Confirm hands the three wheel texts
 * to OnBirthListener with their markers, e.g. "2000年", "01月", "02日", then closes the popup.
 */
public class ChangeDatePop {

    /**
     * First entry of the year wheel; the last is this year plus extraYears, both inclusive, so
     * 2024 with extraYears 0 gives 125 entries.
     */
    private static final int FIRST_YEAR = 1900;

    private Activity mActivity;
    private View mPopupView;
    private BgDarkPopupWindow mPopupWindow;
    private OnDismissListener onDismissListener;
    private OnBirthListener onBirthListener;
    private SpecialCalendar mSpecialCalendar = new SpecialCalendar();
    private WheelView mDayView;
    /**
     * Selection held as wheel texts with the marker kept, e.g. "2024年"; dayItems parses them back
     * by stripping the marker, so each must always be a number plus its marker.
     */
    private String mYear;
    private String mMonth;
    private String mDay;

    public ChangeDatePop(Activity activity, int extraYears, String title, OnBirthListener birthListener) {
        this.mActivity = activity;
        this.onBirthListener = birthListener;
        // The three fields start on today before any wheel exists, because dayItems reads them
        // while the day wheel is built; Calendar.MONTH counts from 0, hence the +1.
        Calendar today = Calendar.getInstance();
        int thisYear = today.get(Calendar.YEAR);
        mYear = thisYear + "年";
        mMonth = CalendarUtils.LeftPad_Tow_Zero(today.get(Calendar.MONTH) + 1) + "月";
        mDay = CalendarUtils.LeftPad_Tow_Zero(today.get(Calendar.DAY_OF_MONTH)) + "日";

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = makeText("取消", Color.GRAY);
        TextView titleView = makeText(title, Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        TextView confirm = makeText("确定", AppUtil.getColor(R.color.common_important_color));
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(activity);
        // Each wheel starts on the matching today string, so list items and these strings must be
        // built the same way for the starting selection to match.
        WheelView yearView = makeWheel(wheels, numbers(FIRST_YEAR, thisYear + extraYears, "年"), mYear);
        WheelView monthView = makeWheel(wheels, numbers(1, 12, "月"), mMonth);
        mDayView = makeWheel(wheels, dayItems(), mDay);
        root.addView(wheels);
        mPopupView = root;

        // Listeners are attached only after all three wheels exist, so updateDays never sees a
        // null mDayView.
        yearView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String item) {
                mYear = item;
                updateDays();
            }
        });
        monthView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String item) {
                mMonth = item;
                updateDays();
            }
        });
        mDayView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String item) {
                mDay = item;
            }
        });
        // Cancel only closes the popup; the fields keep whatever the wheels were scrolled to, so
        // the reused view reopens there and a later Confirm hands that date on.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTabPopWindow();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBirthListener != null) {
                    onBirthListener.onClick(mYear, mMonth, mDay);
                }
                dismissTabPopWindow();
            }
        });
    }

    private TextView makeText(String text, int color) {
        TextView textView = new TextView(mActivity);
        int padding = DeviceUtil.dip2px(14);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(16);
        textView.setTextColor(color);
        textView.setText(text);
        return textView;
    }

    private WheelView makeWheel(LinearLayout parent, List<String> items, String selected) {
        WheelView wheelView = new WheelView(mActivity);
        wheelView.setItems(items, selected);
        // Zero width with weight 1 gives the year, month and day wheels equal thirds of the row.
        parent.addView(wheelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheelView;
    }

    /**
     * Both ends are inclusive, and from greater than to gives an empty list.
     */
    private static List<String> numbers(int from, int to, String suffix) {
        List<String> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            items.add(CalendarUtils.LeftPad_Tow_Zero(i) + suffix);
        }
        return items;
    }

    /** Days of the chosen month; the chosen day moves to the last one if the month is shorter. */
    private List<String> dayItems() {
        int year = Integer.parseInt(mYear.replace("年", ""));
        // getDaysOfMonth takes the leap-year flag and the month number parsed from mMonth, e.g.
        // "02月" parses to 2.
        int days = mSpecialCalendar.getDaysOfMonth(mSpecialCalendar.isLeapYear(year), Integer.parseInt(mMonth.replace("月", "")));
        // Example: "31日" with a month for which getDaysOfMonth returns 30 becomes "30日"; the
        // clamped text skips LeftPad_Tow_Zero, so it matches a list item only while the count has
        // two digits.
        if (Integer.parseInt(mDay.replace("日", "")) > days) {
            mDay = days + "日";
        }
        return numbers(1, days, "日");
    }

    private void updateDays() {
        // dayItems runs before mDay is read as the second argument, so the wheel selects the
        // clamped day rather than one the new list lacks.
        mDayView.setItems(dayItems(), mDay);
    }

    public void showPopWindow(View posView) {
        // The window is built on first show and again after each dismiss, because
        // dismissTabPopWindow sets the field back to null; every build reuses the same mPopupView.
        if (mPopupWindow == null) {
            mPopupWindow = new BgDarkPopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            // With outside touches enabled, a tap beyond the popup arrives as ACTION_OUTSIDE; it
            // is consumed here and closes the popup the same way Cancel does.
            mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        dismissTabPopWindow();
                        return true;
                    }
                    return false;
                }
            });
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs on every dismissal, not just the buttons, so full opacity is always
                    // restored.
                    backgroundAlpha(mActivity, 1f);
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss();
                    }
                }
            });
        }
        mPopupWindow.setAnimationStyle(R.style.pop_bottom_anim);
        mPopupWindow.showAtLocation(posView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        backgroundAlpha(mActivity, 0.7f);
    }

    public void dismissTabPopWindow() {
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        // Cleared even when the window was not showing, so isShowing turns false and the next show
        // builds a fresh window.
        mPopupWindow = null;
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Only an exact 1 clears FLAG_DIM_BEHIND; any other value, such as 0.7f, sets it together
        // with the reduced window alpha.
        if (bgAlpha == 1) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        context.getWindow().setAttributes(lp);
    }

    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
