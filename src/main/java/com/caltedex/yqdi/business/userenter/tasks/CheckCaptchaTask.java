/*
 * Sends a captcha answer and its uuid, with the current user's id and token, for the server to
 * check.
 */
package com.caltedex.yqdi.business.userenter.tasks;

import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.task.TaskCallBack;
import com.caltedex.api.common.BaseResponseEntity;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.task.YqdBasicTipsTask;

/**
 * <p>功   能：验证验证码
 */
public class CheckCaptchaTask extends YqdBasicTipsTask {

	private String code;
	private String uuid;
	private TaskCallBack callBack;

	public CheckCaptchaTask(BasicActivity activity, String censorCode, String uuid, TaskCallBack callBack) {
		super(activity);
		this.code = censorCode;
		this.uuid = uuid;
		this.callBack = callBack;
	}

	@Override
	protected void onTaskFinished(DataResponseEntity result) {
		super.onTaskFinished(result);
		if(!(result instanceof BaseResponseEntity))
			return;
		BaseResponseEntity commonResponse = (BaseResponseEntity)result;
		// Unlike the other tasks in this package, the callback receives both OK and error
		// responses and no error tip is shown, so the caller must check isOk itself.
		if (callBack != null) {
			callBack.ontaskFinished(commonResponse);
		}
	}

	@Override
	protected DataResponseEntity doInBackground(String... arg0) {
		return YqdApi.getUserCenterApi().checkCaptcha(UserCoreInfo.getCurUserId(), UserCoreInfo.getCurUserToken(), code, uuid);
	}

}
