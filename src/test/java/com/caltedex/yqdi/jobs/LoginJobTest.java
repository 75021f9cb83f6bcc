/*
 * Drives the login screen with Host under Robolectric. phone() clears any session, starts the app,
 * waits for UserRegisterActivity and submits a number. Each test then follows one branch: an
 * unknown number passes the captcha dialog and an SMS code to registration, a known one gets the
 * password fragment, and a malformed one is refused on the screen. next() and captcha() are the
 * steps the tests share, and ApiStubServer hands back the captcha and SMS codes it last issued so
 * the test can type them.
 */
package com.caltedex.yqdi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.caltedex.stub.ApiStubServer;
import com.caltedex.yqdi.Host;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.RealNameActivity;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.business.userenter.UserRegisterActivity;
import com.caltedex.yqdi.business.userenter.UserRegisterResultActivity;
import com.caltedex.yqdi.business.userenter.fragment.RegisterUserNameFragment;
import com.caltedex.yqdi.business.userenter.fragment.UserLoginFragment;
import com.caltedex.yqdi.pages.common.HomeMainActivity;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Identify by phone, register, log in, from the login screen LoadingActivity opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Host.
     */
    final Host h = new Host();

    /** The login screen's step 1 with this phone typed and Next pressed. */
    static Host phone(Host h, String phone) {
        // Logging out first makes the launch land on the login screen even if an earlier test left
        // a session behind.
        UserCoreInfo.userLogout();
        h.start();
        assertTrue(h.waitFor(UserRegisterActivity.class));
        h.type(R.id.register_username, phone);
        next(h);
        return h;
    }

    /** Presses Next as a user can: only while it is enabled (performClick alone ignores that). */
    static void next(Host h) {
        assertTrue(h.view(R.id.next_layout).isEnabled());
        h.click(R.id.next_layout);
    }

    /** Waits for the captcha dialog's image, types the stand-in's code and lets it auto-submit. */
    static void captcha(Host h) {
        // Typing needs the code field to exist and no TipDialog waiting dialog to be showing. The
        // second wait then uses the field's absence to show that the dialog has closed after
        // submitting.
        assertTrue(h.settle(() -> field(R.id.verify_code) != null && !TipDialog.isWattingDialogShowing(), 10000));
        field(R.id.verify_code).setText(ApiStubServer.lastCaptcha());
        // Advancing the main looper 600 ms runs the dialog's delayed submit; without it the wait
        // below would only time out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(h.settle(() -> field(R.id.verify_code) == null && !TipDialog.isWattingDialogShowing(), 10000));
    }

    /** A field of the topmost showing dialog that has it (Host.dialog() sees only the latest dialog). */
    static TextView field(int id) {
        // Walks every dialog shown so far and returns the view from the first one that is still
        // showing and holds the id. It returns null when none does, which captcha() reads as the
        // dialog being gone.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
        return null;
    }

    @Test
    public void unknownPhoneRegistersAndOpensRealName() {
        phone(h, "13612345678");
        captcha(h);
        // lastCode reads back the SMS code the server issued for this number, so the test types
        // the real one.
        String code = ApiStubServer.lastCode("13612345678", "26");
        h.type(R.id.verification_code, code);
        h.type(R.id.login_password, "abc123456");
        next(h);
        assertTrue(h.waitFor(UserRegisterResultActivity.class));
        // Registration itself opens a session and binds the typed phone, so no separate login step
        // follows.
        assertTrue(UserCoreInfo.hasLogined());
        assertEquals("13612345678", UserCoreInfo.getBindMobile());
        h.click(R.id.real_name);
        assertTrue(h.waitFor(RealNameActivity.class));
    }

    @Test
    public void knownPhoneLogsInAfterWrongPassword() {
        phone(h, "13800138000");
        // A number the server already knows switches the screen to the password fragment instead
        // of registration.
        assertTrue(h.settle(() -> ((UserRegisterActivity) h.top()).getVisibleFragment() instanceof UserLoginFragment, 10000));
        h.type(R.id.edit_password, "wrong1234");
        next(h);
        // A wrong password only shows the server's error tip and keeps the user logged out. The
        // screen stays, so the same field can be typed again.
        assertTrue(h.settle(() -> "手机号或密码错误".equals(Host.tip()), 10000));
        assertFalse(UserCoreInfo.hasLogined());
        h.type(R.id.edit_password, "abc123456");
        next(h);
        assertTrue(h.waitFor(HomeMainActivity.class));
        assertTrue(UserCoreInfo.hasLogined());
    }

    @Test
    public void invalidPhoneIsRefusedBeforeAnyRequest() {
        // This number fails the screen's own phone check, so the tip appears without a server
        // round trip.
        phone(h, "23800138000");
        assertTrue(h.settle(() -> h.top().getString(R.string.person_account_bank_custody_phone_invalid_tips).equals(Host.tip()), 5000));
        // Half a second more gives any late response a chance to switch fragments; the name-entry
        // fragment must still be the visible one.
        h.settle(500);
        assertTrue(((UserRegisterActivity) h.top()).getVisibleFragment() instanceof RegisterUserNameFragment);
    }
}
