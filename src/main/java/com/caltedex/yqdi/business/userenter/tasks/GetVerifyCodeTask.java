/*
 * Requests a verification code for a mobile number. It passes a type, a channel and a captcha
 * answer with its uuid, plus the current user's id and token. The captcha code and uuid are sent
 * as given, the same pair CheckCaptchaTask takes. An OK response goes to the callback, and an
 * error response shows its message.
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
 * 获取验证码
 */

public class GetVerifyCodeTask extends YqdBasicTipsTask {
    private String mobile;
    private String type;
    private String channel;
    private String captchaCode;
    private String uuid;
    private TaskCallBack callBack;

    public GetVerifyCodeTask(BasicActivity activity, String mobile, String type, String channel, String captchaCode, String uuid, TaskCallBack callBack) {
        super(activity);
        this.mobile = mobile;
        this.type = type;
        this.channel = channel;
        this.captchaCode = captchaCode;
        this.uuid = uuid;
        this.callBack = callBack;
    }

    @Override
    protected void onTaskFinished(DataResponseEntity result) {
        super.onTaskFinished(result);
        // Anything that is not a BaseResponseEntity, including null, returns with no tip or
        // callback.
        if (!(result instanceof BaseResponseEntity))
            return;
        BaseResponseEntity responseEntity = (BaseResponseEntity) result;
        if (responseEntity == null)
            return;
        if (responseEntity.isOk()) {
            if (callBack != null) {
                callBack.ontaskFinished(responseEntity);
            }
        } else {
            // The callback is never called on error, so a caller waiting on it sees nothing after
            // this tip.
            TipDialog.showTips
                    (responseEntity.getError());
        }
    }

    @Override
    protected DataResponseEntity doInBackground(String... arg0) {
        return YqdApi.getUserCenterApi().getVerifyCode(UserCoreInfo.getCurUserId(), UserCoreInfo.getCurUserToken(), mobile, type, channel, captchaCode, uuid);
    }

}
