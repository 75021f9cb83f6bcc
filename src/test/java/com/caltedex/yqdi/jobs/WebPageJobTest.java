/*
 * Each test opens ShowWebPageActivity and keeps its WebView in web. visit(), command() and
 * fetchJsCall() then call the installed clients directly, in the order a real page would trigger
 * them. command() hands a hyhapp URL to shouldOverrideUrlLoading. fetchJsCall() asks the chrome
 * client's onJsPrompt for the native-to-JS call numbered n, which counts from 1 within each test.
 * Commands that need a permission act only after answerPermission() completes the screen's
 * request.
 */
package com.caltedex.yqdi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.caltedex.yqdi.Host;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.business.userenter.UserRegisterActivity;
import com.caltedex.yqdi.ui.ShowWebPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URLEncoder;

/**
 * H5 pages in ShowWebPageActivity. Robolectric's WebView runs no page, so its part is
 * played through the clients PubWebView installs: a page shown, a hyhapp: command the page's script
 * navigates to, the prompt by which the page fetches a native-to-JS call.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {
    private final Host host = new Host();
    /**
     * Set by open() or by the test itself. Every helper reads it, so it must be assigned before
     * they run.
     */
    private WebView web;

    private ShadowWebView shadow() {
        return shadowOf(web);
    }

    /** The WebView shows a page: it enters the history, its title arrives, it finishes loading. */
    private void visit(String url, String title) {
        // The history entry comes first so web.getUrl() and back navigation see the page, then the
        // title, then the finished load.
        shadow().pushEntryToHistory(url);
        shadow().getWebChromeClient().onReceivedTitle(web, title);
        shadow().getWebViewClient().onPageFinished(web, url);
        host.step();
    }

    /** The page's script navigates to an app command. */
    private void command(String path, String query) {
        // The client must claim the URL by returning true; otherwise it would load as a page.
        assertTrue(shadow().getWebViewClient().shouldOverrideUrlLoading(web, "hyhapp://" + path + "?" + query));
        host.step();
    }

    /** The page fetches native call n by prompt; returns the command it is given. */
    private String fetchJsCall(int n) {
        // The callback does nothing; the string the app answers with is read back from the result.
        JsPromptResult r = new JsPromptResult(result -> { });
        assertTrue(shadow().getWebChromeClient().onJsPrompt(web, web.getUrl(), "pubwebview-jscommand:" + n, "", r));
        return r.getStringResult();
    }

    /** Opens a page in ShowWebPageActivity as the app's screens do, and lets the WebView show it. */
    private void open(String url) {
        // host.launch(Activity.class) gives a plain activity to start from, since app screens pass
        // themselves.
        ShowWebPageActivity.showPage(host.launch(Activity.class), "", url);
        assertTrue(host.waitFor(ShowWebPageActivity.class));
        web = host.view(R.id.web_page_webview);
        visit(url, "页面");
    }

    /** The system's answer to the screen's last permission request. */
    private void answerPermission(String permission, boolean grant) {
        // Granting first changes what the app's permission check returns. The callback then gets
        // the request code of the screen's last request.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        host.top().onRequestPermissionsResult(shadowOf(host.top()).getLastRequestedPermission().requestCode, new String[]{permission},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        host.step();
    }

    @Test
    public void agreementOpensWithTheSessionCookiesAndTheTitleOfThePage() {
        UserCoreInfo.userLogout();
        host.start();
        assertTrue(host.waitFor(UserRegisterActivity.class));
        host.type(R.id.register_username, "13800138000");
        host.click(R.id.next_layout);
        // For a known number, the login fragment with the agreement link appears after Next.
        assertTrue(host.settle(() -> host.view(R.id.login_secrecy_name) != null, 15000));
        host.click(R.id.login_secrecy_name);
        assertTrue(host.waitFor(ShowWebPageActivity.class));
        web = host.view(R.id.web_page_webview);
        String url = shadow().getLastLoadedUrl();
        assertTrue(url, url.endsWith("/registerprotocol"));
        assertEquals("userId=; token=", CookieManager.getInstance().getCookie(url)); // no session yet at the login step
        visit(url, "用户注册协议");
        assertTrue(host.screenTexts().contains("用户注册协议"));
    }

    @Test
    public void shareAndTitleBarCommandsTakeEffect() throws Exception {
        open(Host.server.url() + "registerprotocol");
        // Query values are URL-encoded as a page would send them. The share command opens a dialog
        // that lists share targets.
        command("service/share", "title=" + URLEncoder.encode("新手礼", "UTF-8") + "&url=" + URLEncoder.encode("https://h5.example/a?b=1", "UTF-8"));
        assertTrue(host.screenTexts().contains("WEIXIN"));
        // The share dialog is dismissed so the title bar commands act on the page itself.
        Host.dialog().dismiss();
        // The JSON sets a background color, binds back to onBack, adds a centre title and adds a
        // right button that raises onShare.
        String bar = "{\"bgcolor\":\"#FF8800\",\"back\":{\"event\":\"onBack\"},\"center\":[{\"title\":\"活动\"}],\"right\":[{\"title\":\"分享\",\"event\":\"onShare\"}]}";
        command("web/titlebar", "elements=" + URLEncoder.encode(bar, "UTF-8"));
        // 0xFFFF8800 is #FF8800 with full alpha.
        assertEquals(0xFFFF8800, ((ColorDrawable) host.view(R.id.common_activity_title).getBackground()).getColor());
        assertTrue(host.screenTexts().contains("活动"));
        host.click("分享");
        // Tapping queues call 1. Back then queues call 2 and stays on the page, because the page
        // bound back to onBack.
        assertEquals("{\"func\":\"onShare\"}", fetchJsCall(1));
        host.back();
        assertEquals("{\"func\":\"onBack\"}", fetchJsCall(2));
        assertTrue(host.top() instanceof ShowWebPageActivity);
    }

    @Test
    public void grantedPermissionsLetTheCallAndTheCaptureGoOn() throws Exception {
        open(Host.server.url() + "registerprotocol");
        // The dial waits for CALL_PHONE. Once it is granted, the started intent dials the number
        // with its dashes removed: 400-800-1234 becomes tel:4008001234.
        command("service/phoneCall", "phone=400-800-1234");
        answerPermission(Manifest.permission.CALL_PHONE, true);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:4008001234", dial.getDataString());
        ReflectionHelpers.setField(web, "mRight", 480); // Robolectric's WebView keeps no size; a real one fills its space
        ReflectionHelpers.setField(web, "mBottom", 800);
        // Capture waits for storage permission. Afterwards a toast gives the saved file's path
        // after the full-width colon, and the callback is queued as call 1.
        command("web/captureWebView", "callback=onCaptured");
        answerPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        String tip = Host.texts(ShadowToast.getLatestToast().getView()).get(0);
        assertTrue(tip, new File(tip.substring(tip.indexOf('：') + 1)).length() > 0);
        assertEquals("{\"func\":\"onCaptured\"}", fetchJsCall(1));
    }

    @Test
    public void backSkipsRedirectPagesThenCloses() {
        String base = Host.server.url();
        open(base + "registerprotocol");
        // Two more pages go on the history: a login redirect and a contract page.
        visit(base + "login?from=h5", "登录");
        visit(base + "h5/contract/HT1030001", "合同");
        // One back from the contract page skips the login redirect and lands on the first page; a
        // second back closes the screen.
        host.back();
        assertEquals(base + "registerprotocol", web.getUrl());
        host.back();
        assertFalse(host.top() instanceof ShowWebPageActivity);
    }

    @Test
    public void refusedCameraPermissionShowsItsDialog() {
        open(Host.server.url() + "registerprotocol");
        // The chooser is accepted with a callback that does nothing. Choosing the camera asks for
        // CAMERA, which is refused here.
        assertTrue(shadow().getWebChromeClient().onShowFileChooser(web, uris -> { }, null));
        host.click("相机");
        answerPermission(Manifest.permission.CAMERA, false);
        assertTrue(host.screenTexts().contains("您未授予拍照权限"));
    }
}
