/*
 * Decides from SharedPreferences whether a version check is due. It keeps three values: a
 * need-check flag, the time of the last declined check, and the version name recorded then.
 * setNeedVersionCheck(false) stores the current time and version along with the flag.
 * needVersionCheck returns true if the flag is set, the time limit has passed, or the installed
 * version differs from the stored one.
 */
package com.caltevel.android.publibrary.upgrade;

import com.android.lib.device.DeviceInfo;
import com.android.lib.misc.helper.SharedPreferencesHelper;
import com.android.lib.settings.LocalSettings;

/**
 * APP版本检查的代理类
 */
public class AppVersionCheckProxy {


    //判断版本是否更新的键值
    private static final String KEY_APP_NEED_VERSION_CHECK = "app_need_version_check";

    //一次版本更新完成后，超过该时间需要重新检查版本更新
    private static final long OVER_DATE_CHECK_TIME = LocalSettings.APP_CHECK_VERSION_TIME;

    /**
     * Written only when the flag is set to false, or directly through setPreAppCheckVersionTime.
     */
    private static final String KEY_APP_PRE_VERSION_CHECK_TIME = "app_pre_version_check_time";

    //记录版本
    private static final String KEY_APP_VERSION_CHECK_VER = "app_version_check_ver";


    /**
     * 读取存储的是否需要版本检查的标记
     *
     * @return true 版本检查
     */
    public static boolean isNeedVersionCheck() {
        // Defaults to true, so a fresh install checks for updates.
        return SharedPreferencesHelper.getInstance().getBoolean(KEY_APP_NEED_VERSION_CHECK, true);
    }

    /**
     * 设置是否需要版本更新检查
     *
     * @param isNeedCheck 是否需要检查
     */
    public static void setNeedVersionCheck(boolean isNeedCheck) {
        //如果不需要版本更新，则认为上一次检查版本更新是当前时间
        if (!isNeedCheck) {
            // When a check is no longer needed, the time and version are recorded so that
            // needVersionCheck can later reopen checking after the time limit or after a version
            // change.
            setPreAppCheckVersionTime(System.currentTimeMillis());
            //同时记录下当前的应用的版本号
            setAppVersionCheckVer(DeviceInfo.VersionName);
        }
        SharedPreferencesHelper.getInstance().putBoolean(KEY_APP_NEED_VERSION_CHECK, isNeedCheck);
    }

    /**
     * 获取应用上一次版本检查时间
     *
     * @return 返回上一次版本检查的时间
     */
    public static long getPreAppCheckVersionTime() {
        // A default of 0 means a missing value makes the elapsed time huge, so the time rule in
        // needVersionCheck always fires.
        return SharedPreferencesHelper.getInstance().getLong(KEY_APP_PRE_VERSION_CHECK_TIME, 0);
    }

    /**
     * 存储应用上一次版本检查的时间
     *
     * @param preCheckTime 上一次检查的时间
     */
    public static void setPreAppCheckVersionTime(long preCheckTime) {
        SharedPreferencesHelper.getInstance().putLong(KEY_APP_PRE_VERSION_CHECK_TIME, preCheckTime);
    }

    /**
     * 获取应用之前检查的版本号
     *
     * @return 返回以前的版本号
     */
    public static String getAppVersionCheckVer() {
        return SharedPreferencesHelper.getInstance().getString(KEY_APP_VERSION_CHECK_VER, "");
    }

    /**
     * 设置应用之前检查的版本
     *
     * @param version 版本名称
     */
    public static void setAppVersionCheckVer(String version) {
        SharedPreferencesHelper.getInstance().putString(KEY_APP_VERSION_CHECK_VER, version);
    }

    /**
     * 判断App版本更新检查需要使用的条件
     * 1、上一次版本检查标记需要版本检查，，
     * 2、上一次版本检查时间超过设定的时间，，
     * 3、上一次版本检查后，安装的版本已经发生了改变（可能是覆盖安装等）
     *
     * @return 上面任一条件满足，则返回true，否则返回false
     */
    public static boolean needVersionCheck() {
        boolean isNeedVersionCheck = isNeedVersionCheck();
        String preVersion = getAppVersionCheckVer();
        long preCheckVersionTime = getPreAppCheckVersionTime();
        //超过默认的时间检测更新
        if ((System.currentTimeMillis() - preCheckVersionTime) >= OVER_DATE_CHECK_TIME) {
            isNeedVersionCheck = true;
        }

        //如果当前应用的版本与存储的版本不一致，则版本检测一下
        if (!isNeedVersionCheck && !DeviceInfo.VersionName.equals(preVersion)) {
            setAppVersionCheckVer(DeviceInfo.VersionName);
            isNeedVersionCheck = true;
        }

        return isNeedVersionCheck;
    }
}
