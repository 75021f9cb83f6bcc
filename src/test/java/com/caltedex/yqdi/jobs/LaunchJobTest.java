package com.caltedex.yqdi.jobs;

import static org.junit.Assert.assertTrue;

import com.caltedex.api.yqd.YqdApi;
import com.caltedex.api.yqd.entity.usercenter.UserLoginResponseEntity;
import com.caltedex.yqdi.Host;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.business.userenter.UserRegisterActivity;
import com.caltedex.yqdi.pages.common.HomeMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchJobTest {
    /** Logs in through the stand-in API and stores the session as the login screen does. */
    static void logIn(String phone) {
        UserLoginResponseEntity r = YqdApi.getUserCenterApi().userLogin("", "", phone, "abc123456");
        UserCoreInfo.setCurUserId(r.getData().getUserId());
        UserCoreInfo.setCurUserToken(r.getData().getToken());
        UserCoreInfo.saveUserInfo(YqdApi.getUserCenterApi().userInfo(r.getData().getUserId(), r.getData().getToken()));
    }

    /** Picks the mock host with no session (login opens), logs in, and launches again to home. */
    static Host home(String phone) {
        UserCoreInfo.userLogout();
        Host host = new Host();
        host.start();
        assertTrue(host.waitFor(UserRegisterActivity.class));
        logIn(phone);
        host.start();
        assertTrue(host.waitFor(HomeMainActivity.class));
        return host;
    }

    @Test
    public void pickMockHostThenRouteBySessionAndVersion() {
        Host host = home("13800138000");
        // The app compares its versionCode (10200) with the name's digits, so the server pads: 1.02.01.
        Host.server.setAppVersion("1.02.01", "http://127.0.0.1/app.apk", "修复若干问题", false);
        host.start();
        assertTrue(host.waitForText("修复若干问题"));
        host.click("以后再说");
        assertTrue(host.waitFor(HomeMainActivity.class));
        // a release name with a suffix is read by its leading number
        Host.server.setAppVersion("1.02.02-rc1", "http://127.0.0.1/app.apk", "修复更多问题", false);
        host.start();
        assertTrue(host.waitForText("修复更多问题"));
    }
}
