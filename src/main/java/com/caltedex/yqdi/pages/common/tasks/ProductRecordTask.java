/*
 * Loads the current user's product records for one status without showing tips, and passes the
 * list response to an optional callback. The request uses the user id and token read from
 * UserCoreInfo when the task runs, the status given to the constructor, and the fixed values 1 and
 * 10.
 */
package com.caltedex.yqdi.pages.common.tasks;

import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.task.TaskCallBack;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.api.yqd.common.BaseListResponseEntity;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.task.YqdSilentTask;

public class ProductRecordTask extends YqdSilentTask {
    private String status;
    private TaskCallBack mTaskCallBack;

    public ProductRecordTask(BasicActivity activity,String status,TaskCallBack callBack) {
        super(activity);
        this.status = status;
        mTaskCallBack =callBack;
    }

    @Override
    protected void onTaskFinished(DataResponseEntity response) {
        super.onTaskFinished(response);
        // The response goes to the callback without an isOk check, so the callback has to handle
        // error responses itself.
        BaseListResponseEntity listResponseEntity = (BaseListResponseEntity) response;
        if (mTaskCallBack != null){
            mTaskCallBack.ontaskFinished(listResponseEntity);
        }
    }

    @Override
    protected DataResponseEntity doInBackground(String... params) {
        return YqdApi.getProductApi().getProductRecored(
                UserCoreInfo.getCurUserId(),
                UserCoreInfo.getCurUserToken(),
                status,
                1,10);
    }
}
