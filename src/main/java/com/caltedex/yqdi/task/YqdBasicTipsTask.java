/*
 * Base for tasks built with BasicTask's true flag that show the shared TipDialog waiting indicator
 * and, when finished, check the result for a redirect flag. Subclasses supply the work; this class
 * only handles the dialog and the result check.
 */
package com.caltedex.yqdi.task;

import android.text.TextUtils;

import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.task.BasicTask;
import com.caltedex.api.common.BaseResponseEntity;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

public abstract class YqdBasicTipsTask extends BasicTask {

	public YqdBasicTipsTask(){
		super(true);
	}
	
	public YqdBasicTipsTask(BasicActivity context) {
		super(context, true);
	}
	
	private void redirect(BaseResponseEntity entity){
		if(entity != null){
			TextUtils.isEmpty(entity.getRedirectUrl());
		}
	}

	@Override
	protected void onTaskFinished(DataResponseEntity result) {
		// Only BaseResponseEntity results carry the redirect flag; other DataResponseEntity
		// results, and null (which instanceof rejects), pass through untouched.
		if(result instanceof BaseResponseEntity){
			BaseResponseEntity entity = (BaseResponseEntity) result;
			if(entity.isRedirect()){
				redirect(entity);
			}
		}
	}

	@Override
	public void showWaitingTips() {
		TipDialog.showWaitingTips(this);
	}

	@Override
	public void hiddenWaitingTips() {
		TipDialog.hiddenWaitingTips();
	}

}
