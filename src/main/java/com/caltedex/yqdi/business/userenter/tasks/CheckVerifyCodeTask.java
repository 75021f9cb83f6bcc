/*
 * Asks the server whether a verification code is valid for a mobile number and type. It follows
 * the same result handling as the other BaseResponseEntity tasks in this package.
 */
package com.caltedex.yqdi.business.userenter.tasks;

import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.task.TaskCallBack;
import com.caltedex.api.common.BaseResponseEntity;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.task.YqdBasicTipsTask;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

/**
 * <p>
 * <p>功   能：检验验证码
 */
public class CheckVerifyCodeTask extends YqdBasicTipsTask {

    private String mobile;
    private String verifyCode;
    private String type;
    private TaskCallBack callBack;

    /**
     * The request sends mobile, verifyCode and type alongside the current user's id and token.
     * Only a successful check reaches the callback; an error response shows its message.
     */
    public CheckVerifyCodeTask(BasicActivity activity, String mobile, String verifyCode, String type, TaskCallBack callBack) {
        super(activity);
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        this.type = type;
        this.callBack = callBack;
    }

    @Override
    protected void onTaskFinished(DataResponseEntity result) {
        // The base class handles the result first, before this method filters and branches on it.
        super.onTaskFinished(result);
        // instanceof is false for null, so a missing response returns here with no tip or
        // callback.
        if (!(result instanceof BaseResponseEntity))
            return;
        BaseResponseEntity responseEntity = (BaseResponseEntity) result;
        if (responseEntity.isOk()) {
            // The callback is optional; with none set, a successful check has no further effect.
            if (callBack != null) {
                callBack.ontaskFinished(responseEntity);
            }
        } else {
            TipDialog.showTips(responseEntity.getError());
        }
    }

    @Override
    protected DataResponseEntity doInBackground(String... arg0) {
        return YqdApi.getUserCenterApi().checkVerifyCode(UserCoreInfo.getCurUserId(), UserCoreInfo.getCurUserToken(), mobile, verifyCode, type);
    }

}
