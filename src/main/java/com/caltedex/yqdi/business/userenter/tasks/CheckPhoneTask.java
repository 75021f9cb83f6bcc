/*
 * Checks a phone number with the server using the current user's id and token. The constructor
 * passes a RotateImage and a LinearLayout to YqdCustomTipsTask, the same kind of pair
 * UserLoginFragment hands to its login task. An OK CheckPhoneResponseEntity goes to the callback;
 * an error shows its message and stops there.
 */
package com.caltedex.yqdi.business.userenter.tasks;

import android.widget.LinearLayout;

import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.task.TaskCallBack;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.api.yqd.entity.usercenter.CheckPhoneResponseEntity;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.task.YqdCustomTipsTask;
import com.caltedex.yqdi.views.RotateImage;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

/**
 * <p>
 * <p>功   能：验证手机号码
 */
public class CheckPhoneTask extends YqdCustomTipsTask {

    private String mPhoneNum;
    private TaskCallBack mTaskCallBack;

    public CheckPhoneTask(BasicActivity activity, String phoneNum, RotateImage imageView, LinearLayout layout, TaskCallBack callBack) {
        super(activity, imageView, layout);
        this.mPhoneNum = phoneNum;
        this.mTaskCallBack = callBack;
    }

    @Override
    protected void onTaskFinished(DataResponseEntity result) {
        super.onTaskFinished(result);
        // Any other result type, or null, is dropped silently after the base class has handled it.
        if (!(result instanceof CheckPhoneResponseEntity))
            return;
        CheckPhoneResponseEntity responseEntity = (CheckPhoneResponseEntity) result;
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
        return YqdApi.getUserCenterApi().checkPhone(UserCoreInfo.getCurUserId(), UserCoreInfo.getCurUserToken(), mPhoneNum);
    }

}
