/*
 * Runs the in-app upgrade end to end against a local HTTP server that serves a fixed APK. Each
 * test starts the app at its register page, makes the version check return a canned newer version
 * through the listener, and accepts the optional upgrade. It then builds and starts the download
 * service by hand from the intent the app started. The listener's callbacks are logged in calls,
 * so each test can assert which of start and after fired.
 */
package com.caltevel.android.publibrary.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.android.lib.app.AppUtil;
import com.android.lib.data.digest.Md5;
import com.android.lib.misc.BasicActivity;
import com.caltedex.api.common.CheckVersionResponseBean;
import com.caltedex.api.common.CheckVersionResponseEntity;
import com.caltedex.yqdi.Host;
import com.caltedex.yqdi.business.userenter.UserRegisterActivity;
import com.caltevel.android.publibrary.LibraryJobsTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The library's in-app upgrade: version check, upgrade dialog, APK download with MD5 check, install or hand-back. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private final Host host = new Host();
    private final List<String> calls = new ArrayList<>();
    /**
     * The APK body is 50000 zero bytes, whose MD5 the matching test computes with the same digest
     * helper.
     */
    private final byte[] apk = new byte[50000];
    private HttpServer apkServer;
    /**
     * The HTTP status the server answers with; the download-failure test sets 404 before upgrade
     * runs.
     */
    private int status = 200;

    @After
    public void stop() {
        apkServer.stop(0);
    }

    /** From the login screen, checks the version with a caller listener, takes the optional upgrade and runs the download service the app starts. */
    private void upgrade(String md5) throws Exception {
        // Port 0 picks a free port, read back below to build the download URL.
        apkServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        apkServer.createContext("/app.apk", x -> {
            // The body is sent even with a 404, so only the status marks the failure.
            x.sendResponseHeaders(status, apk.length);
            x.getResponseBody().write(apk);
            x.close();
        });
        apkServer.start();
        CheckVersionResponseBean b = new CheckVersionResponseBean();
        b.setLatestVersion("1.03.00");
        b.setDownload("http://127.0.0.1:" + apkServer.getAddress().getPort() + "/app.apk");
        b.setMd5(md5);
        b.setUpdateContent("修复若干问题");
        CheckVersionResponseEntity e = new CheckVersionResponseEntity();
        e.setCode("SUCCESS");
        e.setData(b);
        // Cleared before the app starts so FileProvider builds its roots for this test's data dir.
        LibraryJobsTest.forgetFileProviderRoots();
        host.start();
        assertTrue(host.waitFor(UserRegisterActivity.class));
        AppVersionCheck.checkVersion(true, (BasicActivity) host.top(), new AppVersionCheck.OnUpgradeListener() {
            // Hands the check the canned entity built above.
            public CheckVersionResponseEntity getUpgradeApi() { return e; }
            public void onSuccess(CheckVersionResponseBean data) { calls.add("success"); }
            public void onError(CheckVersionResponseEntity entity) { calls.add("error"); }
            public void onUpgradeStart() { calls.add("start"); }
            public void OnUpgradeAfter() { calls.add("after"); }
        });
        assertTrue(host.waitForText("修复若干问题"));
        host.click("立即升级");
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric records started services but does not run them, so the service is built from
        // that intent and given one start command.
        Robolectric.buildService(AppUpgradeDownloadService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void matchingApkIsInstalledAfterAllowingUnknownSources() throws Exception {
        upgrade(Md5.md5(apk));
        assertTrue(host.waitForText("新版本下载完成，是否立即安装？"));
        host.click("立即安装");
        assertTrue(host.waitForText("请允许" + AppUtil.appName() + "安装未知来源应用以完成更新"));
        host.click("确认");
        // the user allows unknown sources in the settings page the app opened, and comes back
        Activity a = host.top();
        shadowOf(a.getPackageManager()).setCanRequestPackageInstalls(true);
        // Plays the return from the unknown-sources settings page after the install permission was
        // granted.
        shadowOf(a).receiveResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + a.getPackageName())), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The success path logs only start, with no after.
        assertEquals(Arrays.asList("start"), calls);
    }

    @Test
    public void mismatchedApkIsReportedAndHandsBackToTheCaller() throws Exception {
        // An MD5 that differs from the body's makes the check fail.
        upgrade("0123456789abcdef0123456789abcdef");
        assertTrue(host.waitForText("安装包校验失败，请重新下载"));
        host.click("确认");
        // Confirming the failure dialog brings OnUpgradeAfter back to the caller.
        assertEquals(Arrays.asList("start", "after"), calls);
    }

    @Test
    public void failedDownloadIsReportedAndHandsBackToTheCaller() throws Exception {
        status = 404;
        upgrade(Md5.md5(apk));
        // A failed download shows the same message as a bad checksum.
        assertTrue(host.waitForText("安装包校验失败，请重新下载"));
        host.click("确认");
        assertEquals(Arrays.asList("start", "after"), calls);
    }
}
