package com.caltedex.yqdi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.caltedex.yqdi.Host;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.business.userenter.UserRegisterActivity;
import com.caltedex.yqdi.pages.common.HomeMainActivity;
import com.caltedex.yqdi.pages.secure.GestureEditActivity;
import com.caltedex.yqdi.pages.secure.GestureVerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Set a gesture lock from the drawer, unlock with it at a cold start and after a long background. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.caltedex.yqdi.util") // AppMainForYqd's background clock follows ShadowSystemClock
public class GestureJobTest {
    private final Host host = new Host();

    /** Logs in as the verified account through the login screens and waits for home. */
    private void logIn() {
        host.login("13800138000");
        assertTrue(host.waitFor(HomeMainActivity.class));
    }

    /** Draws cells 0..8 (row * 3 + column) on the screen's LockPatternView, finger down on the first and up on the last. */
    private void draw(int id, int... cells) {
        View v = host.view(id);
        float size = Math.min(v.getWidth() - v.getPaddingLeft() - v.getPaddingRight(), v.getHeight() - v.getPaddingTop() - v.getPaddingBottom()) / 3f;
        for (int i = 0; i <= cells.length; i++) {
            int c = cells[Math.min(i, cells.length - 1)];
            float x = (v.getWidth() - 3 * size) / 2 + size * (c % 3 + 0.5f), y = (v.getHeight() - 3 * size) / 2 + size * (c / 3 + 0.5f);
            v.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        host.step();
    }

    private String text(int id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /** Logs in and sets the lock (cells 0, 1, 2, 5) from the drawer: a short pattern is refused, a different second one too. */
    private void setLock() {
        logIn();
        host.click(R.id.icon_menu);
        // The drawer slides in from computeScroll, which runs on draws; Robolectric draws nothing, so frames are drawn here.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            host.top().getWindow().getDecorView().draw(canvas);
        }
        host.click("手势密码");
        assertTrue(host.waitFor(GestureEditActivity.class));
        draw(R.id.gesture_edit_lock_lock_view, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", text(R.id.gesture_edit_lock_tips));
        draw(R.id.gesture_edit_lock_lock_view, 0, 1, 2, 5);
        assertEquals("请再次绘制解锁图案", text(R.id.gesture_edit_lock_tips));
        draw(R.id.gesture_edit_lock_lock_view, 0, 3, 6, 7);
        assertEquals("与上次绘制不一致，请重新绘制", text(R.id.gesture_edit_lock_tips));
        draw(R.id.gesture_edit_lock_lock_view, 0, 1, 2, 5);
        assertTrue(host.waitFor(HomeMainActivity.class));
        assertTrue(UserCoreInfo.getGestureEnable());
    }

    /** Closes every screen, so that the next start is a cold one. */
    private void closeAll() {
        while (host.top() != null) {
            host.top().finish();
            host.step();
        }
    }

    @Test
    public void setLockThenColdStartAsksForItAndTheSamePatternOpensHome() {
        setLock();
        closeAll();
        host.start();
        assertTrue(host.waitFor(GestureVerifyActivity.class));
        draw(R.id.gesture_verify_lock_lock_view, 0, 1, 2, 5);
        assertTrue(host.waitFor(HomeMainActivity.class));
    }

    @Test
    public void fiveWrongPatternsLogOut() {
        setLock();
        closeAll();
        host.start();
        assertTrue(host.waitFor(GestureVerifyActivity.class));
        for (int left = 4; left >= 1; left--) {
            draw(R.id.gesture_verify_lock_lock_view, 0, 3, 6, 7);
            assertEquals("密码错误，还可以再输入" + left + "次", text(R.id.gesture_verify_lock_tips));
        }
        draw(R.id.gesture_verify_lock_lock_view, 0, 3, 6, 7);
        assertTrue(host.waitFor(UserRegisterActivity.class));
        assertFalse(UserCoreInfo.hasLogined());
    }

    /** Another app comes over home for the given time, then home comes back. */
    private void background(long seconds) {
        ActivityManager.RunningAppProcessInfo p = ((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses().get(0);
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Activity other = host.launch(Activity.class);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        other.finish();
        host.step();
    }

    @Test
    public void unlockScreenOpensAfterMoreThanAMinuteInTheBackground() {
        setLock();
        background(30);
        assertTrue(host.top() instanceof HomeMainActivity);
        background(61);
        assertTrue(host.waitFor(GestureVerifyActivity.class));
        draw(R.id.gesture_verify_lock_lock_view, 0, 1, 2, 5);
        assertTrue(host.waitFor(HomeMainActivity.class));
    }
}
