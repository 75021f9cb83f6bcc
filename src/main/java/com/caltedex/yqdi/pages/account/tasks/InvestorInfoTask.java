/*
 * Loads investor information for one id with the current user's credentials off the main thread.
 * On completion, after the superclass handling, a successful InvestorInfoResponseEntity goes to
 * the optional callback and a failure shows the server's error in a tip dialog.
 */
package com.caltedex.yqdi.pages.account.tasks;

import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.task.TaskCallBack;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.api.yqd.entity.account.InvestorInfoResponseEntity;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.task.YqdBasicTipsTask;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

/**
 * 获取投资人信息
 */
public class InvestorInfoTask extends YqdBasicTipsTask {

    private TaskCallBack callBack;
    private String id;

    public InvestorInfoTask(BasicActivity activity, String id, TaskCallBack callBack) {
        super(activity);
        this.id = id;
        this.callBack = callBack;
    }


    @Override
    protected void onTaskFinished(DataResponseEntity entity) {
        super.onTaskFinished(entity);
        // A null or differently typed result ends here without a callback or a tip.
        if (!(entity instanceof InvestorInfoResponseEntity)) {
            return;
        }
        InvestorInfoResponseEntity responseEntity = (InvestorInfoResponseEntity) entity;
        if (responseEntity.isOk()) {
            if (callBack != null) {
                callBack.ontaskFinished(responseEntity);
            }
        } else {
            // Errors reach the user only through this tip, and the callback is not told.
            TipDialog.showTips(responseEntity.getError());
        }
    }

    @Override
    protected DataResponseEntity doInBackground(String... params) {
        // The credentials are read at run time, and the execute arguments are unused.
        return YqdApi.getAccountApi().getInvestorInfo(UserCoreInfo.getCurUserId(),
                UserCoreInfo.getCurUserToken(),id);
    }


}
