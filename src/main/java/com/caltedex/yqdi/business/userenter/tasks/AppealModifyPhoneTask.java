/*
 * Submits an appeal to change the bound phone number. It sends the new number, a verification
 * code, both sides of an ID document with their names, the real name and the ID number, along with
 * the current user's id and token from UserCoreInfo. On an OK response the callback receives it;
 * otherwise the server's error text is shown as a tip and the callback is not called.
 */
package com.caltedex.yqdi.business.userenter.tasks;

import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.task.TaskCallBack;
import com.caltedex.api.common.BaseResponseEntity;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.task.YqdBasicTipsTask;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

/**
 * <p>功   能：申诉修改手机号
 */
public class AppealModifyPhoneTask extends YqdBasicTipsTask{

	private String mobile;
	private String verifyCode;
	private String idFrontSide;
	private String idBackSide;
	private String idFrontSideName;
	private String idBackSideName;
	private String realName;
	private String idNum;
	private TaskCallBack callBack;

	public AppealModifyPhoneTask(BasicActivity activity, String mobile, String verifyCode, String idFrontSide, String idBackSide, String idFrontSideName, String idBackSideName, String realName, String idNum, TaskCallBack callBack) {
		super(activity);
		this.mobile = mobile;
		this.verifyCode = verifyCode;
		this.idFrontSide = idFrontSide;
		this.idBackSide = idBackSide;
		this.idFrontSideName = idFrontSideName;
		this.idBackSideName = idBackSideName;
		this.realName = realName;
		this.idNum = idNum;
		this.callBack = callBack;
	}

	@Override
	protected void onTaskFinished(DataResponseEntity result) {
		super.onTaskFinished(result);
		// A result that is not a BaseResponseEntity, including null, ends here with no tip or
		// callback.
		if(!(result instanceof BaseResponseEntity))
			return;
		BaseResponseEntity responseEntity = (BaseResponseEntity)result;
		if(responseEntity.isOk()){
			if (callBack != null){
				callBack.ontaskFinished(responseEntity);
			}
		}else {
			TipDialog.showTips(responseEntity.getError());
		}
	}

	@Override
	protected DataResponseEntity doInBackground(String... arg0) {
		return YqdApi.getUserCenterApi().appealModifyPhone(UserCoreInfo.getCurUserId(),
				UserCoreInfo.getCurUserToken(),
				mobile,
				verifyCode,
				idFrontSide,
				idBackSide,
				idFrontSideName,
				idBackSideName,
				realName,
				idNum);
	}

}
