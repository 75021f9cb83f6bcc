/*
 * Installed as the process-wide handler, it builds a text report of time, app version, device,
 * thread and stack trace, writes it to a file named by the crash time, prints and reports the
 * exception, then passes the crash on. The handler that was in place before gets the exception
 * afterwards, so earlier crash handling still runs; only when there was none does this class end
 * the process.
 */
package com.caltevel.android.publibrary.utils;

import android.os.Build;
import android.os.Process;

import com.android.lib.app.AppMain;
import com.android.lib.app.AppUtil;
import com.android.lib.misc.FileUtil;
import com.caltevel.android.publibrary.statis.StatisProxy;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常捕获：崩溃信息和设备信息写入crash目录并上报，然后交给系统默认处理或结束进程
 */
public class AppException implements Thread.UncaughtExceptionHandler {
    /**
     * Read at construction, so it is whatever handler initAppExceptionHandler is about to replace.
     */
    private final Thread.UncaughtExceptionHandler mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    public static void initAppExceptionHandler() {
        Thread.setDefaultUncaughtExceptionHandler(new AppException());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Second resolution, used both in the report and in the file name.
            String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            pw.println("time: " + time);
            pw.println("version: " + AppUtil.appVersionName() + " (" + AppUtil.appVersionCode() + ")");
            pw.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")");
            pw.println("thread: " + thread.getName());
            ex.printStackTrace(pw);
            pw.close();
            File dir = FileUtil.getAppDataCacheDir("crash");
            // The file is written before the error is reported and all steps share one try, so a
            // failure while writing skips the reporting calls but not the hand-off below.
            FileUtil.writeString(new File(dir, "crash_" + time + ".log").getPath(), writer.toString());
            AppUtil.print(ex);
            StatisProxy.reportError(AppMain.getApp(), ex);
            StatisProxy.onKillProcess(AppMain.getApp());
        } catch (Throwable e) {
            // The crash report itself must not hide the original exception.
        }
        // Outside the try, so the crash is passed on even when building or reporting the log
        // failed.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }
}
