package com.android.lib.misc.logger;

/**
 * @features 封装了的日志属性设置，可自行设置需要的装题，减少多余信息
 *
 */

public final class Settings {
    /**
     * Defaults set in the constructor: DEFAULT_TAG, thread info shown, 7 methods, offset 0.
     */
    private String mLogTag;
    private boolean mShowThreadInfo;
    private int mMethodCount;
    private int mMethodOffset;
    private static final String DEFAULT_TAG = "LibLoggerTAG";
    private LogTool logTool;

    public Settings() {
        mLogTag = DEFAULT_TAG;
        mShowThreadInfo = true;
        mMethodCount = 7;
        mMethodOffset = 0;
    }

    /**
     * @return whether to showThreadInfo or (false)hide
     */
    public boolean isShowThreadInfo() {
        return mShowThreadInfo;
    }

    /**
     * hideThreadInfo
     *
     * @return Setting
     */
    public Settings hideThreadInfo() {
        this.mShowThreadInfo = false;
        return this;
    }

    /**
     * showThreadInfo
     *
     * @return Setting
     */
    public Settings showThreadInfo() {
        this.mShowThreadInfo = true;
        return this;
    }

    /**
     * setShowThreadInfo
     */
    public void setmShowThreadInfo(boolean isShow) {
        // Same effect as showThreadInfo or hideThreadInfo, but returns void, so it cannot be
        // chained.
        this.mShowThreadInfo = isShow;
    }

    /**
     * set log tag
     *
     * @return Setting
     */
    public Settings setLogTag(String tag) {
        this.mLogTag = tag;
        return this;
    }

    /**
     * get log tag
     *
     * @return tag
     */
    public String getLogTag() {
        return mLogTag;
    }

    /**
     * @param methodCount default: 7
     * @return the Setting tag
     */
    public Settings setMethodCount(int methodCount) {
        // Negative counts are clamped to 0, so -3 is stored as 0. There is no upper bound.
        if (methodCount < 0) {
            methodCount = 0;
        }
        this.mMethodCount = methodCount;
        return this;
    }

    /**
     * @return methodCount default: 7
     */
    public int getMethodCount() {
        return mMethodCount;
    }

    /**
     * @param offset [0...)
     * @return Setting
     */
    public Settings methodOffset(int offset) {
        // Stored as given, without the clamp that setMethodCount applies.
        this.mMethodOffset = offset;
        return this;
    }

    /**
     * @return the methodOffset default: 0
     */
    public int getMethodOffset() {
        return mMethodOffset;
    }

    public Settings logTool(LogTool tool) {
        // Passing null makes getLogTool fall back to AppLogTool.
        logTool = tool;
        return this;
    }

    public LogTool getLogTool() {
        // Created on first use when none was set. Later calls return the same instance until
        // logTool replaces it.
        if (logTool == null) {
            logTool = new AppLogTool();
        }
        return logTool;
    }
}
