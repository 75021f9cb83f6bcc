/*
 * Log output sink with one method per Android log level, each taking a tag and message.
 */
package com.android.lib.misc.logger;

/**
 * 日志输入工具
 */
public interface LogTool {
    void d(String tag, String message);

    void e(String tag, String message);

    void w(String tag, String message);

    void i(String tag, String message);

    void v(String tag, String message);

    void wtf(String tag, String message);
}
