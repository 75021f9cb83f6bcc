/*
 * Runs the forgot-password flow for an existing account, using the phone, next and captcha helpers
 * from LoginJobTest. It checks that an unknown number is refused, resets the password with the
 * code that ApiStubServer recorded, and returns to the first step of UserRegisterActivity with a
 * success tip. After that, only the new password logs in, and the account lands on
 * RealNameActivity. The helper shows waits until the top activity's visible fragment is of the
 * given class.
 */
package com.caltedex.yqdi.jobs;

import static com.caltedex.yqdi.jobs.LoginJobTest.captcha;
import static com.caltedex.yqdi.jobs.LoginJobTest.next;
import static com.caltedex.yqdi.jobs.LoginJobTest.phone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltedex.stub.ApiStubServer;
import com.caltedex.yqdi.Host;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.ForgetPasswordActivity;
import com.caltedex.yqdi.business.userenter.RealNameActivity;
import com.caltedex.yqdi.business.userenter.UserRegisterActivity;
import com.caltedex.yqdi.business.userenter.fragment.ForgetPasswordSetPasswordFragment;
import com.caltedex.yqdi.business.userenter.fragment.RegisterUserNameFragment;
import com.caltedex.yqdi.business.userenter.fragment.UserLoginFragment;
import com.caltedex.yqdi.ui.YqdBasicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reset a forgotten password from the login step's "forgot password". */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordJobTest {
    /**
     * Each test method gets its own instance, and so its own Host.
     */
    final Host h = new Host();

    boolean shows(Class<?> fragment) {
        // The cast assumes the top activity is a YqdBasicActivity, whose visible fragment marks
        // the current step.
        return h.settle(() -> fragment.isInstance(((YqdBasicActivity) h.top()).getVisibleFragment()), 10000);
    }

    /** Unknown phone refused; reset with the stand-in's code (type 03); back on step 1 the old password fails, the new one logs in. */
    @Test
    public void resetThenLogInWithNewPasswordOnly() {
        // This account must already exist so that the reset below is accepted.
        phone(h, "13900139000");
        assertTrue(shows(UserLoginFragment.class));
        h.click(R.id.forget_password);
        assertTrue(h.waitFor(ForgetPasswordActivity.class));
        h.type(R.id.register_username, "13612345678");
        next(h);
        // The tip is compared with the resource string, so the test follows any change to that
        // text.
        assertTrue(h.settle(() -> h.top().getString(R.string.forget_password_phone_check_not_exist).equals(Host.tip()), 10000));
        h.type(R.id.register_username, "13900139000");
        next(h);
        assertTrue(shows(ForgetPasswordSetPasswordFragment.class));
        // A code is requested first, so that the server has one to return for this phone.
        captcha(h);
        // lastCode returns the code recorded for this phone and code type "03".
        h.type(R.id.verification_code, ApiStubServer.lastCode("13900139000", "03"));
        h.type(R.id.login_password, "new654321");
        next(h);
        assertTrue(h.waitFor(UserRegisterActivity.class));
        assertTrue(shows(RegisterUserNameFragment.class));
        assertEquals(h.top().getString(R.string.forget_password_reset_message_success), Host.tip());
        h.type(R.id.register_username, "13900139000");
        next(h);
        assertTrue(shows(UserLoginFragment.class));
        h.type(R.id.edit_password, "abc123456");
        next(h);
        // The old password is refused with the server's message, which is why it is matched as a
        // literal.
        assertTrue(h.settle(() -> "手机号或密码错误".equals(Host.tip()), 10000));
        h.type(R.id.edit_password, "new654321");
        next(h);
        // This account has no verified identity, so a successful login opens RealNameActivity
        // rather than home.
        assertTrue(h.waitFor(RealNameActivity.class));
    }
}
