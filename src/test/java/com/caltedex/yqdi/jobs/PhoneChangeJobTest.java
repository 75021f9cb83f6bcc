/*
 * Tests the two ways a bound phone changes. A guest opens the appeal form from the login screen,
 * fills identity fields and a new number, passes the captcha and SMS code, and attaches two album
 * photos; the appeal the server recorded is then checked. A logged-in user goes from the home
 * drawer to profile management, taps the phone and changes it in two SMS-verified steps, each
 * first refused with a wrong code. frames() is needed before the drawer can be used, and captcha()
 * runs each time a send raises the captcha dialog.
 */
package com.caltedex.yqdi.jobs;

import static com.caltedex.yqdi.jobs.IdentityJobTest.fromAlbum;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.caltedex.stub.ApiStubServer;
import com.caltedex.yqdi.Host;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.AppealModifyPhoneActivity;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.business.userenter.UserRegisterActivity;
import com.caltedex.yqdi.pages.account.InfoManagerActivity;
import com.caltedex.yqdi.pages.common.HomeMainActivity;
import com.caltedex.yqdi.views.dialog.CustomVerifyTipsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The phone-change appeal and the change of the bound phone. */
@RunWith(RobolectricTestRunner.class)
public class PhoneChangeJobTest {
    private final Host host = new Host();

    @Test
    public void guestAppealReachesServerWithBothPhotos() throws Exception {
        host.start();
        assertTrue(host.waitFor(UserRegisterActivity.class));
        host.click(R.id.manual_review_text);
        assertTrue(host.waitFor(AppealModifyPhoneActivity.class));
        host.type(R.id.input_name_edit, "王五");
        host.type(R.id.input_card_edit, "110101199003071234");
        host.type(R.id.new_phone_edit, "13500135000");
        // Asking for the SMS code raises the captcha dialog first. The send button turning
        // disabled afterwards shows the code went out.
        host.click(R.id.send_verification_btn);
        captcha();
        assertTrue(host.settle(() -> !host.view(R.id.send_verification_btn).isEnabled(), 15000));
        host.type(R.id.verify_code_edit, ApiStubServer.lastCode("13500135000", "05"));
        // fromAlbum is shared with IdentityJobTest and fills the given photo slot from the album.
        fromAlbum(host, R.id.image1);
        fromAlbum(host, R.id.image2);
        // Tapping an image that is already filled opens a popup window, which must be showing.
        host.click(R.id.image1);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        host.click(R.id.submit_button);
        // Submitting returns to the login screen with a tip. The server keeps the appeal with both
        // photo byte arrays nonempty.
        assertTrue(host.waitFor(UserRegisterActivity.class));
        assertEquals("申诉已提交", Host.tip());
        ApiStubServer.Appeal a = Host.server.appeals().get(0);
        assertEquals("13500135000", a.mobile);
        assertEquals("王五", a.realName);
        assertTrue(a.idFrontSide.length > 0 && a.idBackSide.length > 0);
    }

    @Test
    public void phoneChangeRefusesWrongCodeThenUpdatesProfile() {
        host.login("13800138000");
        assertTrue(host.waitFor(HomeMainActivity.class));
        host.click(R.id.icon_menu);
        // The drawer slides in only while frames are drawn, so frames() draws them before the menu
        // item is tapped.
        frames();
        host.click("资料管理");
        assertTrue(host.waitForText("13800138000"));
        // The bound phone is a tappable row on the profile screen. Tapping it starts the change
        // with a captcha and SMS code for the current number.
        host.click("13800138000");
        captcha();
        assertTrue(host.settle(() -> !host.view(R.id.send_verification_btn).isEnabled(), 15000));
        // With a wrong code, the server's tip shows and the new-number field stays absent, which
        // proves the first step did not advance.
        host.type(R.id.verification_code, "0000");
        host.click(R.id.next_layout);
        assertTrue(host.settle(() -> "短信验证码错误或已失效".equals(Host.tip()), 15000));
        assertNull(host.view(R.id.register_username));
        host.type(R.id.verification_code, ApiStubServer.lastCode("13800138000", "04"));
        host.click(R.id.next_layout);
        assertTrue(host.settle(() -> host.view(R.id.register_username) != null, 15000));
        // Second step: the new number goes through its own captcha, then a wrong and a right SMS
        // code.
        host.type(R.id.register_username, "13600136000");
        host.click(R.id.next_layout);
        captcha();
        assertTrue(host.settle(() -> !host.view(R.id.send_verification_btn).isEnabled(), 15000));
        host.type(R.id.verification_code, "000000");
        host.click(R.id.next_layout);
        assertTrue(host.settle(() -> "短信验证码错误或已失效".equals(Host.tip()), 15000));
        host.type(R.id.verification_code, ApiStubServer.lastCode("13600136000", "17"));
        host.click(R.id.next_layout);
        assertTrue(host.waitFor(InfoManagerActivity.class));
        assertTrue(host.waitForText("13600136000"));
        // On success the profile screen shows the new number, and UserCoreInfo holds it as the
        // bound mobile.
        assertEquals("13600136000", UserCoreInfo.getBindMobile());
    }

    /** Draws the screen's frames for a moment, as Android does, so the drawer slides in. */
    private void frames() {
        // The canvas matches the decor view's size. Each of the 40 passes advances the looper 16
        // ms, about one frame, and draws, so about 640 ms of animation run.
        View decor = host.top().getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    /** Waits for the captcha image, types the drawn code; the dialog hands it on half a second later. */
    private void captcha() {
        // The latest shown dialog must have closed first. The captcha dialog is then found among
        // all shown dialogs by its class and showing state.
        assertTrue(host.settle(() -> !ShadowDialog.getLatestDialog().isShowing(), 15000));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CustomVerifyTipsDialog && d.isShowing()) ((TextView) d.findViewById(R.id.verify_code)).setText(ApiStubServer.lastCaptcha());
        }
        // 600 ms of looper time covers the half-second hand-off, and step() lets Host process what
        // follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        host.step();
    }
}
