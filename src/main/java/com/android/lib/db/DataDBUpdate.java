/*
 * Compares the app's version code with the one saved in private preferences. On any change it runs
 * the clean-up hook and then saves the new version.
 */
package com.android.lib.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.app.AppMain;
import com.android.lib.app.AppUtil;

/**
 * 数据库升级：应用版本变化时清除缓存数据
 */
public class DataDBUpdate {

    private static final String KEY_APP_VERSION = "db_app_version";

    /** 版本号与上次不同时清除缓存，并记录当前版本号 */
    public void cleanDBAndUpdate() {
        SharedPreferences sp = AppMain.getApp().getSharedPreferences("lib_db_update", Context.MODE_PRIVATE);
        int version = AppUtil.appVersionCode();
        // The default of -1 makes the first run count as a change, so clean-up runs once on a
        // fresh install.
        if (sp.getInt(KEY_APP_VERSION, -1) != version) {
            cleanDataAllCache();
            sp.edit().putInt(KEY_APP_VERSION, version).apply();
        }
    }

    /** 清除缓存数据；库本身没有缓存类型，子类清除自己的 */
    protected void cleanDataAllCache() {
    }
}
