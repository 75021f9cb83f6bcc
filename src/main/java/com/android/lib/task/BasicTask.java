/*
 * Wraps an AsyncTask that takes String parameters and yields a DataResponseEntity, and adds a
 * waiting indicator and task tracking around it. Before execution the task registers itself
 * through AppTasks with its activity and shows the indicator if enabled. On cancel it hides the
 * indicator and unregisters. On completion it hides the indicator if enabled and passes a non-null
 * result to onTaskFinished. Subclasses supply the background work, the indicator display and the
 * result handling.
 */
package com.android.lib.task;

import android.os.AsyncTask;

import com.android.lib.app.AppTasks;
import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;

/**
 * 描述：任务执行过程封装
 */
public abstract class BasicTask extends AsyncTask<String, Integer, DataResponseEntity> {

    protected BasicActivity curActivity = null;

    /**
     * Defaults to true; only the constructors that take a boolean can turn the indicator off.
     */
    private boolean showTipsDiaLog = true;

    public BasicTask() {

    }

    public BasicTask(BasicActivity curActivity) {
        this.curActivity = curActivity;
    }

    public BasicTask(BasicActivity curActivity, boolean showTipsDiaLog) {
        this.curActivity = curActivity;
        this.showTipsDiaLog = showTipsDiaLog;
    }

    public BasicTask(boolean showTipsDiaLog) {

        this.showTipsDiaLog = showTipsDiaLog;
    }

    /**
     * 显示等待提示&添加任务
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        AppTasks.addTask(curActivity, this);

        if (showTipsDiaLog) {
            this.showWaitingTips();
        }
    }

    /**
     * 关闭等待对话框&移除任务
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        // The indicator is hidden regardless of showTipsDiaLog, so hiddenWaitingTips must cope
        // with tips that were never shown.
        hiddenWaitingTips();
        AppTasks.removeTask(this);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

        super.onProgressUpdate(values);

    }

    @Override
    protected abstract DataResponseEntity doInBackground(String... params);

    /**
     * 关闭等待对话框
     * 在任务完成后，回调{@link #onTaskFinished(DataResponseEntity)}
     * 该回调在主线程中执行
     */
    @Override
    protected void onPostExecute(DataResponseEntity result) {
        super.onPostExecute(result);
        if (showTipsDiaLog) {
            hiddenWaitingTips();
        }
        // An empty entity replaces null, so onTaskFinished never receives null.
        if (result == null) {
            result = new DataResponseEntity();
        }
        onTaskFinished(result);

    }

    /**
     * 显示等待提示信息,可根据实际情况重定义<br/>
     */
    public abstract void showWaitingTips();

    /**
     * 关闭等待提示信息,可根据实际情况重定义<br/>
     */
    public abstract void hiddenWaitingTips();

    /**
     * 数据加载执行任务完成
     *
     * @param result 数据请求返回结果实体对象
     */
    protected abstract void onTaskFinished(DataResponseEntity result);


}
