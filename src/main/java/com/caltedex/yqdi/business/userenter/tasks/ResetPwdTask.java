/*
 * Resets a password through the user-center API by sending the name, new password and verification
 * code, along with the current user id and token read at execution time. The superclass
 * constructor receives the refresh image and progress layout. On finish, a BaseResponseEntity with
 * isOk() true goes to the callback when one is set. A failed one shows its error in a TipDialog,
 * and a null or other response type triggers neither.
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
 * 重置密码
 * 
 */
public class ResetPwdTask extends YqdCustomTipsTask {
	private TaskCallBack mTaskCallBack;
	private String mName;
    private String mPassword;
    private String mVerifyCode;

	public ResetPwdTask(BasicActivity activity, String name,
                        String password, String verifyCode, RotateImage refreshIv,
                        LinearLayout progressView, TaskCallBack callBack) {
		super(activity, refreshIv, progressView);
		this.mName = name;
        this.mPassword = password;
        this.mVerifyCode = verifyCode;
		this.mTaskCallBack = callBack;
	}

	@Override
	protected void onTaskFinished(DataResponseEntity respEntity) {
		super.onTaskFinished(respEntity);
		if (respEntity instanceof BaseResponseEntity) {
			BaseResponseEntity entity = (BaseResponseEntity) respEntity;
			if (entity.isOk()) {
				// With a null callback, a successful reset has no visible effect beyond the
				// superclass handling.
				if (null != this.mTaskCallBack) {
					this.mTaskCallBack.ontaskFinished(entity);
				}
			} else {
				TipDialog.showTips(entity.getError());
			}
		}
	}

	@Override
	protected DataResponseEntity doInBackground(String... params) {
		// The order is name, password, verification code, matching the constructor parameters.
		return YqdApi.getUserCenterApi().resetPassword(
				UserCoreInfo.getCurUserId(), UserCoreInfo.getCurUserToken(),
				this.mName, this.mPassword, this.mVerifyCode);
	}
}
