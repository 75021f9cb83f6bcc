/*
 * Checks three ways a session ends on home: logout from the drawer, a token the server has
 * revoked, and back pressed twice. Each test reaches home through LaunchJobTest.home, which logs
 * in first. The back test uses press() to move Robolectric's system clock between key presses, so
 * the app's two-second check sees the gaps chosen here.
 */
package com.caltedex.yqdi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;
import android.view.KeyEvent;

import com.caltedex.api.yqd.YqdApi;
import com.caltedex.yqdi.Host;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.business.userenter.UserRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SessionJobTest {
    @Test
    public void drawerLogoutClearsSessionAndOpensLogin() {
        Host host = LaunchJobTest.home("13800138000");
        host.click(R.id.icon_menu);
        host.click(R.id.logout); // by id: the drawer's slide needs draw passes Robolectric does not make
        assertTrue(host.waitFor(UserRegisterActivity.class));
        assertFalse(UserCoreInfo.hasLogined());
    }

    @Test
    public void revokedTokenLeadsToLogin() {
        Host host = LaunchJobTest.home("13800138000");
        // Logging out on the server directly revokes the token while the app still holds it
        // locally.
        YqdApi.getUserCenterApi().userLogout(UserCoreInfo.getCurUserId(), UserCoreInfo.getCurUserToken());
        host.start(); // home opens again and its requests carry the revoked token
        assertTrue(host.waitFor(UserRegisterActivity.class));
        // The app must drop its local session once its requests are refused.
        assertFalse(UserCoreInfo.hasLogined());
    }

    /** AppMainForYqd is instrumented so that its System.currentTimeMillis follows the shadow clock. */
    @Test
    @Config(instrumentedPackages = "com.caltedex.yqdi.util")
    public void doubleBackWithinTwoSecondsExits() {
        Host host = LaunchJobTest.home("13800138000");
        Activity home = host.top();
        // Two presses 3000 ms apart each fall outside the two-second window, so each shows the
        // exit tip and neither exits; that makes two toasts in all.
        press(host, 3000);
        press(host, 3000);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        press(host, 10); // ignored
        assertFalse(home.isFinishing());
        // This press comes 1010 ms after the last toasted one, inside the window, so home finishes
        // and the process is killed.
        press(host, 1000);
        assertTrue(home.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Moves the clock on, then presses the back key on the top screen. */
    private static void press(Host host, long afterMillis) {
        // The clock moves first, so the app's time check sees the gap when the key arrives.
        ShadowSystemClock.advanceBy(Duration.ofMillis(afterMillis));
        // Both down and up are sent, as a real key press delivers them.
        host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.step();
    }
}
