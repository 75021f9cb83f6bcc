/*
 * Submits a referral code for the current user through the account API off the main thread. After
 * the superclass handling, a successful SaveReferralResponseEntity is passed to the optional
 * callback, and a failed one has its error shown in a tip dialog.
 */
package com.caltedex.yqdi.pages.account.tasks;

import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.task.TaskCallBack;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.api.yqd.entity.account.SaveReferralResponseEntity;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.task.YqdBasicTipsTask;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

/**
 * 保存推荐人码
 */
public class SaveReferralCodeTask extends YqdBasicTipsTask {

    private TaskCallBack callBack;
    private String refferCode;

    public SaveReferralCodeTask(BasicActivity activity, String refferCode, TaskCallBack callBack) {
        super(activity);
        this.refferCode = refferCode;
        this.callBack = callBack;
    }


    @Override
    protected void onTaskFinished(DataResponseEntity entity) {
        super.onTaskFinished(entity);
        // Null or unexpected result types are dropped silently after the superclass handling.
        if (!(entity instanceof SaveReferralResponseEntity)) {
            return;
        }
        SaveReferralResponseEntity responseEntity = (SaveReferralResponseEntity) entity;
        if (responseEntity.isOk()) {
            if (callBack != null) {
                callBack.ontaskFinished(responseEntity);
            }
        } else {
            // A failed save reports only through this tip, so the callback fires for success
            // alone.
            TipDialog.showTips(responseEntity.getError());
        }
    }

    @Override
    protected DataResponseEntity doInBackground(String... params) {
        // The stored code is sent as given, with the id and token read from UserCoreInfo at run
        // time.
        return YqdApi.getAccountApi().saveReferralCode(UserCoreInfo.getCurUserId(),
                UserCoreInfo.getCurUserToken(),refferCode);
    }


}
