/*
 * Sends a name and identity number to the user-center API for real-name verification, together
 * with the current user id and token read when the task runs. The refresh image and progress
 * layout go to the superclass constructor, which receives the waiting-indicator views. A
 * successful BaseResponseEntity reaches the callback if one was given. A failed one shows its
 * error in a TipDialog, and other response types are not acted on here.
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
 * 实名认证
 * 
 */
public class RealNameTask extends YqdCustomTipsTask {
	private TaskCallBack callBack;
	private String name;
    private String identityNumber;

	public RealNameTask(BasicActivity activity, String name,
                        String identityNumber, RotateImage refreshIv,
                        LinearLayout progressView, TaskCallBack callBack) {
		super(activity, refreshIv, progressView);
		this.name = name;
        this.identityNumber = identityNumber;
		this.callBack = callBack;
	}

	@Override
	protected void onTaskFinished(DataResponseEntity respEntity) {
		super.onTaskFinished(respEntity);
		// A null response fails this check, so neither the callback nor a tip follows.
		if (respEntity instanceof BaseResponseEntity) {
			BaseResponseEntity entity = (BaseResponseEntity) respEntity;
			if (entity.isOk()) {
				if (null != this.callBack) {
					this.callBack.ontaskFinished(entity);
				}
			} else {
				TipDialog.showTips(entity.getError());
			}
		}
	}

	@Override
	protected DataResponseEntity doInBackground(String... params) {
		// Arguments are forwarded as stored, with no empty or format checks.
		return YqdApi.getUserCenterApi().realName(
				UserCoreInfo.getCurUserId(), UserCoreInfo.getCurUserToken(),
				this.name, this.identityNumber);
	}
}
