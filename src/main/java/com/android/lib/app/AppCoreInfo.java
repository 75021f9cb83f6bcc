/*
 * Creates the shared core database helper once, on the first call, from the application instance;
 * the method is synchronized so all callers share that one instance.
 */
package com.android.lib.app;

import com.android.lib.db.DataAppCoreDB;

/**
 * 应用核心数据
 */
public class AppCoreInfo {

    private static DataAppCoreDB mCoreDB;

    /** 应用核心数据库 */
    public static synchronized DataAppCoreDB getCoreDB() {
        if (mCoreDB == null) {
            mCoreDB = new DataAppCoreDB(AppMain.getApp());
        }
        return mCoreDB;
    }
}
