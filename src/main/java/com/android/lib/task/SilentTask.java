/*
 * Base for tasks that show no waiting prompt: both constructors pass false to BasicTask, and both
 * tip hooks do nothing.
 */
package com.android.lib.task;

import com.android.lib.misc.BasicActivity;

/**
 * 静默任务：不显示等待提示
 */
public abstract class SilentTask extends BasicTask {

    public SilentTask() {
        super(false);
    }

    public SilentTask(BasicActivity curActivity) {
        super(curActivity, false);
    }

    @Override
    public void showWaitingTips() {
    }

    @Override
    public void hiddenWaitingTips() {
    }
}
