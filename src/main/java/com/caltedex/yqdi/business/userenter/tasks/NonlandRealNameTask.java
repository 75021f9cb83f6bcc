/*
 * Submits a real-name record for a non-local identity document through the account API. The
 * constructor stores thirteen strings and a callback without checking them. doInBackground
 * forwards them in a fixed order, together with the current user id and token, to nonlandRealName.
 * onTaskFinished passes a BaseResponseEntity whose isOk() is true to the callback. A failed one
 * shows its error in a TipDialog, and any other response type is left alone after the superclass
 * handling.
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
 * 非当地身份证上传数据
 * 
 */
public class NonlandRealNameTask extends YqdBasicTipsTask {
	/**
	 * May be null, in which case a successful submission notifies nobody.
	 */
	private TaskCallBack callBack;
    private String areaType;
    private String name;
    private String sex;
    private String birthday;
    private String idNum;
    private String issueNum;
    private String indate;
    private String passPicFront;
    private String passPicReverse;
    private String certificatePicFront;
    private String certificateReverse;
    private String certificateIdType;
    private String idNo;

	/**
	 * Values are only stored here; they are read in doInBackground, in the same order as this
	 * parameter list.
	 */
	public NonlandRealNameTask(BasicActivity activity, 
        String areaType,
        String name,
        String sex,
        String birthday,
        String idNum,
        String issueNum,
        String indate,
        String passPicFront,
        String passPicReverse,
        String certificatePicFront,
        String certificateReverse,
        String certificateIdType,
        String idNo,
        TaskCallBack callBack) {
		super(activity);
		this.areaType=areaType;
        this.name=name;
        this.sex=sex;
        this.birthday=birthday;
        this.idNum=idNum;
        this.issueNum=issueNum;
        this.indate=indate;
        this.passPicFront=passPicFront;
        this.passPicReverse=passPicReverse;
        this.certificatePicFront=certificatePicFront;
        this.certificateReverse=certificateReverse;
        this.certificateIdType=certificateIdType;
        this.idNo=idNo;
		this.callBack = callBack;
	}

	@Override
	protected void onTaskFinished(DataResponseEntity respEntity) {
		// The superclass finish handling runs first, before the response is inspected.
		super.onTaskFinished(respEntity);
		// A null or differently typed response fails this check, so neither the callback nor a tip
		// follows.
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
		// The user id and token are read when the task runs, not when it is built, so the session
		// current at execution time is used.
		return YqdApi.getAccountApi().nonlandRealName(
				UserCoreInfo.getCurUserId(), UserCoreInfo.getCurUserToken(),
				this.areaType, this.name, this.sex, this.birthday, this.idNum, this.issueNum,
                this.indate, this.passPicFront, this.passPicReverse,
                this.certificatePicFront, this.certificateReverse, this.certificateIdType, this.idNo);
	}
}
