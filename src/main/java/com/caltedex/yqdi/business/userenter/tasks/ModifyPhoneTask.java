/*
 * Changes the bound phone number to a new mobile, backed by a verification code, using the current
 * user's id and token from UserCoreInfo. Like CheckPhoneTask, it hands a RotateImage and a
 * LinearLayout to YqdCustomTipsTask. An OK response reaches the callback; otherwise the error text
 * is shown and the callback is skipped.
 */
package com.caltedex.yqdi.business.userenter.tasks;

import android.widget.LinearLayout;

import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.task.TaskCallBack;
import com.caltedex.api.common.BaseResponseEntity;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.task.YqdCustomTipsTask;
import com.caltedex.yqdi.views.RotateImage;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

/**
 * <p>
 * <p>功   能：修改手机号
 */
public class ModifyPhoneTask extends YqdCustomTipsTask {

    private String mobile;
    private String verifyCode;
    private TaskCallBack callBack;

    public ModifyPhoneTask(BasicActivity activity, String mobile, String verifyCode, RotateImage image, LinearLayout layout, TaskCallBack callBack) {
        super(activity, image, layout);
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        this.callBack = callBack;
    }

    @Override
    protected void onTaskFinished(DataResponseEntity result) {
        super.onTaskFinished(result);
        // A result of another type, or null, ends here after the base class has processed it.
        if (!(result instanceof BaseResponseEntity))
            return;
        BaseResponseEntity responseEntity = (BaseResponseEntity) result;
        if (responseEntity.isOk()) {
            if (callBack != null) {
                callBack.ontaskFinished(responseEntity);
            }
        } else {
            TipDialog.showTips
                    (responseEntity.getError());
        }
    }

    @Override
    protected DataResponseEntity doInBackground(String... arg0) {
        // Id and token are read when the task runs, not when it is constructed.
        return YqdApi.getUserCenterApi().modifyPhone(UserCoreInfo.getCurUserId(),
                UserCoreInfo.getCurUserToken(),
                mobile,
                verifyCode);
    }

}
