/*
 * Contract Logger forwards to: level methods take a message plus args, json and xml take their own
 * tag, and setTrack and setShowThreadInfo return a Printer for chaining.
 */
package com.android.lib.misc.logger;

public interface Printer {
    void d(String message, Object... args);

    void e(String message, Object... args);

    void e(Throwable throwable, String message, Object... args);

    void w(String message, Object... args);

    void i(String message, Object... args);

    void v(String message, Object... args);

    void wtf(String message, Object... args);

    void json(String TAG, String json);

    void xml(String TAG, String xml);

    Settings init();

    Printer setShowThreadInfo(boolean isShow);

    Printer setTrack(String Tag, int methodSize);

    Settings getSettings();

    void clear();
}
