/*
 * Application subclass that runs app-wide setup once the main process starts and holds static
 * helpers for leaving and resuming the app. mFirstTimeOfClickBackKey and mExitTipsLayer carry the
 * double-back-to-exit state between calls to appConfirmExit. mAppBackgroundTime caches the time
 * the app went to the background and is also written to SharedPreferences, so isOverBackGroundTime
 * still works after a restart. getResources is overridden to pin the font scale at 1.
 */
package com.caltedex.yqdi.util;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.Toast;

import com.android.lib.app.AppMain;
import com.android.lib.app.AppUtil;
import com.android.lib.device.DeviceInfo;
import com.android.lib.misc.handler.MessageHandler;
import com.android.lib.misc.helper.SharedPreferencesHelper;
import com.android.snslibrary.util.SnsShareUtil;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.YqdDBUpdate;
import com.caltedex.yqdi.constant.WebViewRedirectUrl;
import com.caltevel.android.publibrary.fontutil.FontUtil;
import com.caltevel.android.publibrary.statis.StatisProxy;
import com.caltevel.android.publibrary.upgrade.AppUpgradeDownloadService;
import com.caltevel.android.publibrary.utils.AppException;

public class AppMainForYqd extends AppMain {

    /**
     * 程序进入后台的时间
     */
    private static long mAppBackgroundTime = 0;

    /**
     * 超过一分钟的间隔
     */
    public static final long APP_OVER_BACKGROUND_TIME = 60000;

    /**
     * 程序置于前台
     */
    public static final String APP_ON_FOREGROUNT = "app_on_foreground";

    /**
     * Preference key for the background timestamp, read back by getPreBacakGroundTime when the
     * in-memory value is 0.
     */
    private static final String APP_BACKGROUND_KEY = "app_background_key";

    private static Toast mExitTipsLayer;
    /**
     * Zero until the first back press, so the first press always falls into the toast branch.
     */
    private static long mFirstTimeOfClickBackKey = 0;
    public MessageHandler handler = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Setup runs only outside the remote process, so the database update and SDK
        // initialisation are not repeated in other processes.
        if (!AppUtil.currentProcessIsRemoteProcess()) {
            initAppData();
        }
    }

    private void initAppData() {
        // The database upgrade runs before any other setup step.
        updataDataBase();
        //获取设备信息
        DeviceInfo.initialize();
        //初始化分享信息
        SnsShareUtil.initAppShareKey();
        // 关闭统计的页面时长跟踪
        StatisProxy.closeActivityDurationTrack();
        // 加密数据存储
        StatisProxy.enableEncrypt();
        // 开启手机统计日志
        StatisProxy.setDebugMode();
        //debug调试模式下不注册异常捕获
        if (!AppUtil.allowDebug()) {
            // The app exception handler is installed only when debugging is not allowed.
            AppException.initAppExceptionHandler();
        }

        FontUtil.initFont();
        WebViewRedirectUrl.init();
    }

    /**
     * 数据库升级
     */
    private void updataDataBase() {
        YqdDBUpdate.getInstance().cleanDBAndUpdate();
    }

    /**
     * 退出应用
     */
    public static void appExit() {
        // While an upgrade download is running, the appFinish path is taken instead of stopping
        // statistics and exiting the process.
        if (AppUpgradeDownloadService.mIsRunning) {
            AppMainForYqd.appFinish();
        } else {
            StatisProxy.onKillProcess(AppMain.getApp());
            if (AppUpgradeDownloadService.mIsRunning) {
                AppMain.getApp().stopService(new Intent(AppMain.getApp(), AppUpgradeDownloadService.class));
            }
            AppMain.appExit();
        }
    }


    /**
     * 点击两次back键退出 或者 Toast提示语 滑动手势时不做处理
     */
    public static void appConfirmExit() {
        long secondTimeOfClickBackKey = System.currentTimeMillis();
        // Gaps under 50 ms count as one press and are ignored. Gaps from 50 to 2000 ms inclusive
        // exit. Anything longer re-arms the timer. Example: a first press at 10000, then a second
        // at 11500, gives a gap of 1500 and exits; a second press at 13000 gives 3000 and shows
        // the tip again.
        if (secondTimeOfClickBackKey - mFirstTimeOfClickBackKey < 50) {
            return;
        } else if (secondTimeOfClickBackKey - mFirstTimeOfClickBackKey >= 50 && secondTimeOfClickBackKey - mFirstTimeOfClickBackKey <= 2000) {
            appExit();
        } else {
            mFirstTimeOfClickBackKey = secondTimeOfClickBackKey;
            // Any earlier tip is cancelled before a new one is shown, so toasts do not queue up.
            hiddenExitTipsLayer();
            mExitTipsLayer = Toast.makeText(getApp(), R.string.common_text_app_exit_tips, Toast.LENGTH_LONG);
            mExitTipsLayer.show();
        }
    }

    /**
     * 隐藏退出提示框
     */
    private static void hiddenExitTipsLayer() {
        if (mExitTipsLayer != null) {
            try {
                // Exceptions from cancel are ignored, and the field is cleared either way.
                mExitTipsLayer.cancel();
            } catch (Exception e) {
            }
            mExitTipsLayer = null;
        }
    }

    /**
     * 重置再按一次退出
     */
    public static void resetFirstTimeOfClickBackKey() {
        mFirstTimeOfClickBackKey = 0;
        // Also clears the cached background time, so the next read falls back to the stored
        // preference.
        mAppBackgroundTime = 0;
        hiddenExitTipsLayer();
    }

    /**
     * 记录程序进入后台的时间
     */
    public static void appInBackGroundTime() {
        mAppBackgroundTime = System.currentTimeMillis();
        SharedPreferencesHelper.getInstance().putLong(APP_BACKGROUND_KEY, mAppBackgroundTime);
    }

    public static long getPreBacakGroundTime() {
        if (mAppBackgroundTime == 0) {
            // When nothing is stored, the default is now, so the elapsed time is about 0 and
            // isOverBackGroundTime returns false. The loaded value is cached until reset.
            mAppBackgroundTime = SharedPreferencesHelper.getInstance().getLong(APP_BACKGROUND_KEY, System.currentTimeMillis());
        }
        return mAppBackgroundTime;
    }

    /**
     * 程序后台是否超过1分钟
     *
     * @return
     */
    public static boolean isOverBackGroundTime() {
        // The check is strictly greater than: backgrounded at 100000 and checked at 170000 gives
        // 70000 and returns true; exactly 60000 returns false.
        return ((System.currentTimeMillis() - getPreBacakGroundTime()) > APP_OVER_BACKGROUND_TIME);
    }

    public MessageHandler getHandler() {
        return handler;
    }

    public void setHandler(MessageHandler handler) {
        this.handler = handler;
    }

    /**
     * 重写 getResources() 使字体大小不随系统字体设置变化而变化
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        //Changing fontScale back to 1 so the system font size setting does not change the size of the fonts
        if (res != null && res.getConfiguration().fontScale != 1) {    //非默认值
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1;
            //新设置的配置文件生效，界面上控件的字体大小随之改变
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
}
