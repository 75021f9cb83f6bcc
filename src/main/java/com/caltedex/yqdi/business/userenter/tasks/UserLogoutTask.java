/*
 * Logs the current user out by sending only the stored user id and token to the user-center API.
 * Unlike the other tasks here, it does not branch on isOk().
 */
package com.caltedex.yqdi.business.userenter.tasks;

import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.task.TaskCallBack;
import com.caltedex.api.common.BaseResponseEntity;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.task.YqdBasicTipsTask;

public class UserLogoutTask extends YqdBasicTipsTask {
	private TaskCallBack mTaskCallback;

	public UserLogoutTask(BasicActivity activity,
                          TaskCallBack callback) {
		super(activity);
		this.mTaskCallback = callback;
	}

	@Override
	protected void onTaskFinished(DataResponseEntity respEntity) {
		super.onTaskFinished(respEntity);
		// A null or non-BaseResponseEntity response reaches no callback.
		if (respEntity instanceof BaseResponseEntity) {
			BaseResponseEntity entity = (BaseResponseEntity) respEntity;
			// The callback receives the entity whether or not the server reported success, so it
			// must check isOk() itself, and no error tip is shown here.
			if (null != this.mTaskCallback) {
				this.mTaskCallback.ontaskFinished(entity);
			}
		}
	}

	@Override
	protected DataResponseEntity doInBackground(String... params) {
		return YqdApi.getUserCenterApi().userLogout(
				UserCoreInfo.getCurUserId(), UserCoreInfo.getCurUserToken());
	}
}
