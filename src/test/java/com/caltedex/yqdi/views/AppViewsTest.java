/*
 * Drives three of the app's views inside plain Robolectric activities the way a user would. The
 * date pop's wheels are dragged with synthetic touches and its confirm text is clicked; the
 * spinner is started and stopped; the bank pop gets four banks and its list rows are rendered
 * straight from the adapter. Two recursive helpers search the pop's view tree for the wheels and
 * for a text, because the test has no other handle on them.
 */
package com.caltedex.yqdi.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.android.lib.data.DataItemResult;
import com.android.lib.widge.list.DataListView;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.util.BankCardBean;
import com.caltedex.yqdi.util.BankCardConfig;
import com.caltevel.android.publibrary.widges.WheelPicker.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The date picker, the spinner of the "next" buttons and the bank list's sections. */
@RunWith(RobolectricTestRunner.class)
public class AppViewsTest {

    @Test
    public void datePopHandsBackSuffixedDateWithDaysOfTheMonth() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1;
        List<String> got = new ArrayList<>();
        // The listener joins the year, month and day strings the pop passes; the expected values
        // show each already carries its 年, 月 or 日 suffix, with month and day zero-padded.
        ChangeDatePop pop = new ChangeDatePop(a, 30, "证件有效期", (y, m, d) -> got.add(y + m + d));
        pop.showPopWindow(a.getWindow().getDecorView());
        // While shown, the pop dims the activity window to 0.7 alpha; dismissing it restores 1.
        assertEquals(0.7f, a.getWindow().getAttributes().alpha, 0);
        View content = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        List<WheelView> w = new ArrayList<>();
        collect(content, w);
        View ok = find(content, "确定");
        // The offsets assume the year and month wheels start on today's year and month, so this
        // reaches 2024 and February; forty rows down the day wheel clamps to the month's last day,
        // 29 in leap-year 2024.
        turn(w.get(0), 2024 - year);
        turn(w.get(1), 2 - month);
        turn(w.get(2), 40);
        ok.performClick();
        assertFalse(pop.isShowing());
        assertEquals(1f, a.getWindow().getAttributes().alpha, 0);
        // The wheels keep working after dismissal and each click adds an entry: one year back to
        // 2023 clamps the day to 28, two months on gives April and forty more days clamps to 30,
        // and a thousand years on stops at today's year plus 30.
        turn(w.get(0), -1);
        ok.performClick();
        turn(w.get(1), 2);
        turn(w.get(2), 40);
        ok.performClick();
        turn(w.get(0), 1000);
        ok.performClick();
        assertEquals("[2024年02月29日, 2023年02月28日, 2023年04月30日, " + (year + 30) + "年04月30日]", got.toString());
    }

    /** Scrolls the wheel by whole rows (positive: later items), slowly so that it does not fling. */
    private static void turn(WheelView wheel, int rows) {
        // One wheel row in pixels as this helper assumes it: 16 sp times 2.2.
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, wheel.getResources().getDisplayMetrics()) * 2.2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        // A finger moving up (negative y) scrolls toward later items, and a second between events
        // keeps the velocity too low to fling.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, -rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, -rows * row, 0));
        // Lets the wheel finish settling onto a row before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void collect(View v, List<WheelView> out) {
        if (v instanceof WheelView) out.add((WheelView) v);
        // Depth-first in child order; the test takes the first three found as year, month and day.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void rotateImageSpinsUntilStopped() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RotateImage spinner = new RotateImage(a);
        // Starting must set an endless linear rotation on the view, and stopping must clear it.
        spinner.playMusic();
        Animation spin = spinner.getAnimation();
        assertTrue(spin instanceof RotateAnimation);
        assertEquals(Animation.INFINITE, spin.getRepeatCount());
        assertTrue(spin.getInterpolator() instanceof LinearInterpolator);
        spinner.stopMusic();
        assertNull(spinner.getAnimation());
    }

    @Test
    public void bankDetailsDriveTheBankListSections() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        DataItemResult banks = new DataItemResult();
        // The two G banks share a section, so only the first shows its letter; the * row is the
        // other-bank choice.
        String[] letters = {"G", "G", "J", "*"};
        BankCardConfig[] configs = {BankCardConfig.ICBC, BankCardConfig.CEB, BankCardConfig.CCB, BankCardConfig.OTHER};
        for (int i = 0; i < configs.length; i++) {
            BankCardBean bean = new BankCardBean();
            bean.setBankName(configs[i].getBankName());
            bean.setBankLogo(configs[i].getImageIcon());
            bean.setFirstLetter(letters[i]);
            banks.addItem(bean.toDataItemDetail());
        }
        String[] chosen = new String[1];
        ChooseBankBoardPop pop = new ChooseBankBoardPop(a, banks, item -> chosen[0] = item.getString("name"));
        pop.showPopWindow(a.getWindow().getDecorView());
        View content = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        DataListView list = content.findViewById(R.id.list_view);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            View cell = list.getAdapter().getView(i, null, list);
            TextView letter = cell.findViewById(R.id.show_letter);
            // Each row is encoded as its shown letter or -, then + if the logo is visible, then
            // the name; the other-bank row shows no logo.
            rows.append(letter.getVisibility() == View.VISIBLE ? letter.getText() : "-")
                    .append(cell.findViewById(R.id.bank_logo).getVisibility() == View.VISIBLE ? "+" : "")
                    .append(((TextView) cell.findViewById(R.id.bank_name)).getText()).append(' ');
        }
        assertEquals("G+工商银行 -+光大银行 J+建设银行 *其他银行(需自行输入银行名称) ", rows.toString());
        // A section's position is its first row, so J starts at index 2.
        assertEquals(2, pop.getPositionForSection('J'));
        // Selecting row 1 and confirming hands that row's name to the callback and closes the pop.
        list.performItemClick(null, 1, 1);
        content.findViewById(R.id.confirm_text).performClick();
        assertEquals("光大银行", chosen[0]);
        assertFalse(pop.isShowing());
    }
}
