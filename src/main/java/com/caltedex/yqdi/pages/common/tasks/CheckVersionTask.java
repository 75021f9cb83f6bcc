/*
 * Fetches the app's version check from the web API on a background thread and hands the typed
 * result to the caller. The base tips task handles the response first. It is forwarded to the
 * callback only when it is a CheckVersionEntity.
 */
package com.caltedex.yqdi.pages.common.tasks;

import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.task.TaskCallBack;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.api.yqd.entity.checkVersion.CheckVersionEntity;
import com.caltedex.yqdi.task.YqdBasicTipsTask;

public class CheckVersionTask extends YqdBasicTipsTask {

    private TaskCallBack callBack;

    public CheckVersionTask(BasicActivity activity,TaskCallBack callBack) {
        super(activity);
        this.callBack = callBack;
    }

    @Override
    protected void onTaskFinished(DataResponseEntity response) {
        super.onTaskFinished(response);
        // Any other response type, null included, stops here, so the callback is never called for
        // it; an entity is forwarded whatever its isOk value.
        if (!(response instanceof CheckVersionEntity)){
            return;
        }

        CheckVersionEntity checkVersionEntity = (CheckVersionEntity) response;

        if (callBack != null){
            callBack.ontaskFinished(checkVersionEntity);
        }
    }

    @Override
    protected DataResponseEntity doInBackground(String... params) {
        return YqdApi.getWebApi().checkVersion();
    }
}
