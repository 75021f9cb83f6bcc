/*
 * Registers an account by sending phone number, password, verification code and recommend value to
 * the user-center API, with the current user id and token read at execution time. The superclass
 * constructor receives the refresh image and progress layout. A UserRegisterResponseEntity with
 * isOk() true goes to the callback. A failed one shows its error in a TipDialog, and any other
 * result is ignored after the superclass handling.
 */
package com.caltedex.yqdi.business.userenter.tasks;

import android.widget.LinearLayout;

import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.task.TaskCallBack;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.api.yqd.entity.usercenter.UserRegisterResponseEntity;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.task.YqdCustomTipsTask;
import com.caltedex.yqdi.views.RotateImage;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

/**
 * 注册逻辑
 * 
 */
public class UserRegisterTask extends YqdCustomTipsTask {
	private TaskCallBack mTaskCallBack;
	private String mPhoneNum;
    private String mPassword;
	private String mVerifyCode;
	private String mRecommend;

	public UserRegisterTask(BasicActivity activity,
                            String phoneNum, String password,
                            String verifyCode, String recommend,
                            RotateImage refreshIv, LinearLayout progressView,
                            TaskCallBack callBack) {
		super(activity, refreshIv, progressView);
		this.mPhoneNum = phoneNum;
        this.mPassword = password;
		this.mVerifyCode = verifyCode;
		this.mRecommend = recommend;
		this.mTaskCallBack = callBack;
	}

	@Override
	protected void onTaskFinished(DataResponseEntity respEntity) {
		super.onTaskFinished(respEntity);
		if (respEntity instanceof UserRegisterResponseEntity) {
			UserRegisterResponseEntity entity = (UserRegisterResponseEntity) respEntity;
			if (entity.isOk()) {
				// The callback receives the typed UserRegisterResponseEntity, so it can cast to
				// read registration data.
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
		// A null password skips the request and returns null; onTaskFinished then fails its
		// instanceof check, so neither the callback nor a tip fires, and the caller gets no
		// signal.
		if (mPassword == null) {
			return null;
		}
		// Only mPassword is null-checked; the phone number, verification code and recommend value
		// are forwarded as given.
		return YqdApi.getUserCenterApi().register(
				UserCoreInfo.getCurUserId(),
				UserCoreInfo.getCurUserToken(), this.mPhoneNum,
                this.mPassword, this.mVerifyCode, this.mRecommend);
	}
}
