/*
 * Loads the current user's profile with the id and token in UserCoreInfo and runs as a
 * YqdSilentTask. On success it saves the response through UserCoreInfo.saveUserInfo before calling
 * back. UserLoginFragment relies on this order: it stores the id and token first, then uses this
 * task's callback to choose the next screen.
 */
package com.caltedex.yqdi.business.userenter.tasks;

import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.misc.Tips;
import com.android.lib.task.TaskCallBack;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.api.yqd.entity.usercenter.UserInfoResponseEntity;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.task.YqdSilentTask;

/**
 * <p>
 * 功   能：用户中心，获取用户信息
 */
public class GetUserInfoTask extends YqdSilentTask {
    private TaskCallBack mTaskCallback;

    public GetUserInfoTask(BasicActivity activity, TaskCallBack callBack) {
        super(activity);
        this.mTaskCallback = callBack;
    }

    @Override
    protected void onTaskFinished(DataResponseEntity result) {
        super.onTaskFinished(result);
        if (!(result instanceof UserInfoResponseEntity))
            return;
        UserInfoResponseEntity responseEntity = (UserInfoResponseEntity) result;
        if (responseEntity.isOk()) {
            responseEntity.getUserId();
            responseEntity.getToken();
            // Saving happens before the callback, so code run from it reads the updated user info.
            UserCoreInfo.saveUserInfo(responseEntity);
            if (mTaskCallback != null) {
                mTaskCallback.ontaskFinished(responseEntity);
            }
        } else {
            // Errors use Tips rather than TipDialog, and the callback is skipped.
            Tips.showTips
                    (responseEntity.getError());
        }
    }

    @Override
    protected DataResponseEntity doInBackground(String... params) {
        return YqdApi.getUserCenterApi().userInfo(UserCoreInfo.getCurUserId(), UserCoreInfo.getCurUserToken());
    }


}
