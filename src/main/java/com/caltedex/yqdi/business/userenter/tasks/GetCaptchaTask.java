/*
 * Fetches a captcha for the signed-in user, sending the id and token stored in UserCoreInfo, so
 * those must be set before execute. An OK CaptchaResponseEntity is passed to the callback; an
 * error response shows its message as a tip.
 */
package com.caltedex.yqdi.business.userenter.tasks;

import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.task.TaskCallBack;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.api.yqd.entity.usercenter.CaptchaResponseEntity;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.task.YqdBasicTipsTask;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

/**
 * <p>
 * 功   能：获取验证码
 */
public class GetCaptchaTask extends YqdBasicTipsTask {

    private TaskCallBack mTaskCallBack;

    public GetCaptchaTask(BasicActivity activity, TaskCallBack callBack) {
        super(activity);
        this.mTaskCallBack = callBack;
    }

    @Override
    protected void onTaskFinished(DataResponseEntity result) {
        super.onTaskFinished(result);
        // A null or differently typed result ends here, after the base class has handled it, with
        // no tip.
        if (!(result instanceof CaptchaResponseEntity))
            return;
        CaptchaResponseEntity responseEntity = (CaptchaResponseEntity) result;
        if (responseEntity.isOk()) {
            if (mTaskCallBack != null) {
                mTaskCallBack.ontaskFinished(responseEntity);
            }
        } else {
            TipDialog.showTips
                    (responseEntity.getError());
        }
    }

    @Override
    protected DataResponseEntity doInBackground(String... arg0) {
        return YqdApi.getUserCenterApi().getCaptch(UserCoreInfo.getCurUserId(), UserCoreInfo.getCurUserToken());
    }

}
