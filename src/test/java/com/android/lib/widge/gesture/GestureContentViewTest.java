/*
 * Feeds one fixed swipe to the line view that GestureContentView adds to its parent and checks the
 * code its callback receives. The swipe skips over a middle point, returns to a point already
 * picked and then takes one more point, so the single expected code covers all three rules.
 */
package com.android.lib.widge.gesture;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.android.lib.device.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules GestureDrawline rests on in GesturePoint. */
@RunWith(RobolectricTestRunner.class)
public class GestureContentViewTest {

    /** A point is hit inside its bounds, a skipped middle point joins the code, a picked point is not picked again. */
    @Test
    public void swipeGivesPointNumbersInOrder() {
        String[] code = {null};
        // Only onGestureCodeInput matters here; the one-element array lets the anonymous callback
        // hand the code back to the test.
        GestureContentView v = new GestureContentView.buidler(RuntimeEnvironment.getApplication(), false, "")
                .setGestureCallBack(new GestureDrawline.GestureCallBack() {
                    public void checkedSuccess() {}
                    public void checkedFail() {}
                    public void onGestureCodeInput(String c) { code[0] = c; }
                }).getGestureContentView();
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        v.setParentView(parent);
        // setParentView puts the drawing view into the frame as its first child, and touches go
        // straight to it.
        View line = parent.getChildAt(0);
        // b is a quarter of the screen width; touches at b/2, b+b/2 and 2b+b/2 are expected to hit
        // the first, second and third point along a row or down a column.
        int b = DeviceUtil.getScreenPixelsWidth() / 4;
        line.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, b / 2, b / 2, 0));
        // Jumping from point 1 to point 3 passes over point 2, which is expected to join the code
        // between them.
        line.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2 * b + b / 2, b / 2, 0));
        // Returning to point 1 must add nothing; the move down then picks point 4, giving 1234.
        line.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, b / 2, b / 2, 0));
        line.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, b / 2, b + b / 2, 0));
        line.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, b / 2, b + b / 2, 0));
        assertEquals("1234", code[0]);
    }
}
