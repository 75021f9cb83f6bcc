package com.caltedex.yqdi.business.userenter.tasks;

import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.task.YqdBasicTipsTask;

/**
 * <p>
 * <p>功   能：检验验证码
 */
public class CheckVerifyCodeTask extends YqdBasicTipsTask {

    private String mobile;
    private String verifyCode;
    private String type;

    /**
     * Takes only the activity and adds no finish handling. The request reads mobile, verifyCode
     * and type from this task's own fields, alongside the current user's id and token.
     */
    public CheckVerifyCodeTask(BasicActivity activity) {
        super(activity);
    }

    @Override
    protected DataResponseEntity doInBackground(String... arg0) {
        return YqdApi.getUserCenterApi().checkVerifyCode(UserCoreInfo.getCurUserId(), UserCoreInfo.getCurUserToken(), mobile, verifyCode, type);
    }

}
