/*
 * Application base that publishes itself as a static instance on create and registers the activity
 * tracker. appExit finishes the tracked activities, clears all tasks and then kills the process.
 */
package com.android.lib.app;

import android.app.Application;
import android.os.Process;

/**
 * 应用基类：保存应用实例，跟踪活动页面，负责退出
 */
public class AppMain extends Application {

    private static AppMain mApp;

    public static AppMain getApp() {
        return mApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getApp() returns null until this line has run.
        mApp = this;
        registerActivityLifecycleCallbacks(AppActivities.CALLBACKS);
    }

    /** 关闭所有页面 */
    public static void appFinish() {
        AppActivities.finishAll();
    }

    /** 退出应用：关闭页面，停止任务，结束进程 */
    public static void appExit() {
        appFinish();
        AppTasks.clear();
        Process.killProcess(Process.myPid());
    }
}
