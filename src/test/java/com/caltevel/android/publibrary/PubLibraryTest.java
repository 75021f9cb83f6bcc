/*
 * Checks four library helpers against Android's shadows. The shake test gives the shadow sensor
 * manager an accelerometer and pushes readings with chosen timestamps straight to the listeners.
 * The calendar test lays the view out at a known size, swipes and taps at computed points, then
 * reads the scheme dots back from the recorded canvas and turns their centres into day numbers.
 */
package com.caltevel.android.publibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.caltedex.yqdi.R;
import com.caltevel.android.publibrary.calendarview.Calendar;
import com.caltevel.android.publibrary.calendarview.CalendarView;
import com.caltevel.android.publibrary.shake.ShakeListener;
import com.caltevel.android.publibrary.utils.ChineseToPinyinHelper;
import com.caltevel.android.publibrary.utils.StatusBarColorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** Shake detection, pinyin index letters, status bar colours and the return calendar. */
@RunWith(RobolectricTestRunner.class)
public class PubLibraryTest {

    @Test
    public void shakeFiresOnAStrongShakeOnlyWhileListening() {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Gives the shadow sensor manager an accelerometer, registered before the listener is
        // created.
        shadowOf(sm).addSensor(acc);
        int[] shakes = {0};
        ShakeListener shake = new ShakeListener(app);
        shake.setOnShakeListener(() -> shakes[0]++);
        // Three gentle readings 80 ms apart, with gravity on z, stay below the shake threshold.
        float[][] light = {{0, 0, 9.8f}, {3, 2, 9.8f}, {-2, 4, 9.8f}};
        for (int i = 0; i < light.length; i++) sense(sm, acc, 1000 + i * 80, light[i]);
        assertEquals(0, shakes[0]);
        // The jump from (-2, 4, 9.8) to (22, -10, 12) 80 ms later fires exactly once.
        sense(sm, acc, 1240, new float[]{22, -10, 12});
        assertEquals(1, shakes[0]);
        // After stop, an equally strong reading is ignored.
        shake.stop();
        sense(sm, acc, 1320, new float[]{-20, 10, 0});
        assertEquals(1, shakes[0]);
    }

    private static void sense(SensorManager sm, Sensor s, long ms, float[] xyz) {
        // Sensor timestamps are in nanoseconds, hence milliseconds times one million.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, xyz).setTimestamp(ms * 1000000).build());
    }

    @Test
    public void pinyinGivesTheIndexLetterOfBankNames() {
        String letters = "";
        for (String bank : new String[]{"招商银行", "工商银行", "浦发银行", "兴业银行", "渤海银行"}) {
            // Only the first letter of each name's pinyin, upper-cased, is kept.
            letters += ChineseToPinyinHelper.getInstance().getPinyin(bank).toUpperCase().charAt(0);
        }
        assertEquals("ZGPXB", letters);
        // Latin letters pass through unchanged, and Chinese becomes lower-case pinyin with no
        // spaces or tone marks.
        assertEquals("ABCyinxing", ChineseToPinyinHelper.getInstance().getPinyin("ABC银行"));
    }

    @Test
    public void statusBarTakesAColourResourceOrARawColour() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The same method takes either a colour resource id or a raw ARGB value.
        StatusBarColorUtil.setStatusBarColor(a, R.color.common_important_color);
        assertEquals(a.getResources().getColor(R.color.common_important_color), a.getWindow().getStatusBarColor());
        StatusBarColorUtil.setStatusBarColor(a, 0xFFFFFFFF);
        assertEquals(0xFFFFFFFF, a.getWindow().getStatusBarColor());
        // White turns on the light-status-bar flag, and the dark colour below turns it off again.
        assertTrue((a.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        StatusBarColorUtil.setStatusBarColor(a, 0xFF123456);
        assertEquals(0xFF123456, a.getWindow().getStatusBarColor());
        assertFalse((a.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // the scheme dots are read from the recorded canvas
    public void calendarMarksSchemeDaysAndReportsTapsAndMonthPaging() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Bar and row heights scale with density; at 700 px wide each of the seven columns is 100
        // px.
        float dp = a.getResources().getDisplayMetrics().density, bar = 36 * dp, row = 48 * dp;
        CalendarView cv = new CalendarView(a);
        cv.setRange(2020, 3, 2020, 5);
        List<String> log = new ArrayList<>();
        cv.setOnMonthChangeListener((y, m) -> log.add("month " + y + "-" + m));
        cv.setOnDateSelectedListener((c, click) -> log.add((click ? "tap " : "show ") + c.getYear() + "-" + c.getMonth() + "-" + c.getDay()));
        cv.layout(0, 0, 700, (int) (bar + 6 * row));
        // Each rightward swipe pages one month back: the log starts at 2020-5-1, the range end,
        // then each page reports its month and shows its first day.
        touch(cv, 100, 200, 400, 200);
        // A tap at x 350 (column 3) and 2.5 rows below the bar (row 2); April 2020 starts in
        // column 3, so the day is 2*7 + 3 - 2 = 15.
        touch(cv, 350, bar + 2.5f * row, 350, bar + 2.5f * row);
        touch(cv, 100, 200, 400, 200);
        // March is the range start, so this fourth swipe adds nothing to the log.
        touch(cv, 100, 200, 400, 200);
        assertEquals(Arrays.asList("show 2020-5-1", "month 2020-4", "show 2020-4-1", "tap 2020-4-15",
                "month 2020-3", "show 2020-3-1"), log);
        // A leftward swipe returns to April before the dots are drawn.
        touch(cv, 400, 200, 100, 200);
        cv.setSchemeDate(Arrays.asList(day(2020, 4, 10), day(2020, 4, 20), day(2020, 5, 3)));
        Canvas canvas = new Canvas();
        cv.draw(canvas);
        ShadowCanvas sc = shadowOf(canvas);
        TreeSet<Integer> marked = new TreeSet<>();
        // Only circles of radius 2.5 dp count as scheme dots; 10 sits at row 1, column 5 (7 + 5 -
        // 2) and 20 at row 3, column 1 (21 + 1 - 2).
        for (int i = 0; i < sc.getCirclePaintHistoryCount(); i++) {
            ShadowCanvas.CirclePaintHistoryEvent dot = sc.getDrawnCircle(i);
            // April 2020 starts on a Wednesday (column 3)
            if (dot.radius == 2.5f * dp) marked.add((int) ((dot.centerY - bar) / row) * 7 + (int) (dot.centerX / 100) - 2);
        }
        // The May 3 scheme yields no dot while April is shown.
        assertEquals(new TreeSet<>(Arrays.asList(10, 20)), marked);
    }

    private static Calendar day(int y, int m, int d) {
        Calendar c = new Calendar();
        c.setYear(y);
        c.setMonth(m);
        c.setDay(d);
        return c;
    }

    private static void touch(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // No move events: a swipe or tap is judged only from the down and up points, 100 ms apart.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
