/*
 * Fetches a captcha without the session: doInBackground passes empty strings where GetCaptchaTask
 * passes the current user's id and token. An OK CaptchaResponseEntity reaches the callback; an
 * error shows its message.
 */
package com.caltedex.yqdi.business.userenter.tasks;

import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.task.TaskCallBack;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.api.yqd.entity.usercenter.CaptchaResponseEntity;
import com.caltedex.yqdi.task.YqdBasicTipsTask;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

/**
 * 获取验证码（不带用户信息）
 */
public class GetCaptchTask extends YqdBasicTipsTask {

    private TaskCallBack mTaskCallBack;

    public GetCaptchTask(BasicActivity activity, TaskCallBack callBack) {
        super(activity);
        this.mTaskCallBack = callBack;
    }

    @Override
    protected void onTaskFinished(DataResponseEntity result) {
        super.onTaskFinished(result);
        // Results of any other type, and null, are dropped after the base class runs.
        if (!(result instanceof CaptchaResponseEntity))
            return;
        CaptchaResponseEntity responseEntity = (CaptchaResponseEntity) result;
        if (responseEntity.isOk()) {
            // Without a callback, the fetched captcha is discarded.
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
        return YqdApi.getUserCenterApi().getCaptch("", "");
    }

}
