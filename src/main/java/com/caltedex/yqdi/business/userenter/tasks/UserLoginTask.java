/*
 * Logs a user in by sending name and password to the user-center API, together with the current
 * user id and token read when the task runs. The superclass constructor receives the refresh image
 * and progress layout. Only a UserLoginResponseEntity is handled: if isOk() it goes to the
 * callback, otherwise its error appears in a TipDialog.
 */
package com.caltedex.yqdi.business.userenter.tasks;

import android.widget.LinearLayout;

import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.task.TaskCallBack;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.api.yqd.entity.usercenter.UserLoginResponseEntity;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.task.YqdCustomTipsTask;
import com.caltedex.yqdi.views.RotateImage;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

/**
 * 登录逻辑
 * 
 */
public class UserLoginTask extends YqdCustomTipsTask {
	private TaskCallBack mCallBack;
	private String mName;
    private String mPassword;

	public UserLoginTask(BasicActivity activity, String name,
                         String password, RotateImage refreshIv,
                         LinearLayout progressView, TaskCallBack callBack) {
		super(activity, refreshIv, progressView);
		this.mName = name;
        this.mPassword = password;
		this.mCallBack = callBack;
	}

	@Override
	protected void onTaskFinished(DataResponseEntity respEntity) {
		super.onTaskFinished(respEntity);
		// A response of any other type, including a plain BaseResponseEntity or null, is ignored
		// after the superclass handling.
		if (respEntity instanceof UserLoginResponseEntity) {
			UserLoginResponseEntity entity = (UserLoginResponseEntity) respEntity;
			if (entity.isOk()) {
				if (null != this.mCallBack) {
					this.mCallBack.ontaskFinished(entity);
				}
			} else {
				TipDialog.showTips(entity.getError());
			}
		}
	}

	@Override
	protected DataResponseEntity doInBackground(String... params) {
		// The password is forwarded as stored, with no empty check.
		return YqdApi.getUserCenterApi().userLogin(
				UserCoreInfo.getCurUserId(), UserCoreInfo.getCurUserToken(),
				this.mName, this.mPassword);
	}
}
