/*
 * Tips task that shows its waiting state inline when given both a RotateImage and a LinearLayout,
 * and uses TipDialog otherwise. showWaitingTips disables the layout, swaps in a waiting icon and
 * calls playMusic; hiddenWaitingTips undoes each step. The redirect check on finish matches the
 * basic tips task.
 */
package com.caltedex.yqdi.task;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.task.BasicTask;
import com.caltedex.api.common.BaseResponseEntity;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.views.RotateImage;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

public abstract class YqdCustomTipsTask extends BasicTask {
	/**
	 * Both views stay null unless the three-argument constructor sets them, and either one being
	 * null selects the dialog path.
	 */
	private RotateImage mImage;
	private LinearLayout mLayout;
	
	public YqdCustomTipsTask(){
		super(true);
	}
	
	public YqdCustomTipsTask(BasicActivity context) {
		super(context, true);
	}
	
	public YqdCustomTipsTask(BasicActivity context, RotateImage image, LinearLayout layout) {
		super(context, true);
		this.mImage = image;
		this.mLayout = layout;
	}
	
	private void redirect(BaseResponseEntity entity){
		if(entity != null){
			TextUtils.isEmpty(entity.getRedirectUrl());
		}
	}

	@Override
	protected void onTaskFinished(DataResponseEntity result) {
		if(result instanceof BaseResponseEntity){
			BaseResponseEntity entity = (BaseResponseEntity) result;
			if(entity.isRedirect()){
				redirect(entity);
			}
		}
	}

	@Override
	public void showWaitingTips() {
		if(mImage != null && mLayout != null){
			mLayout.setEnabled(false);
			mImage.setImageResource(R.mipmap.icon_load_waiting);
			mImage.playMusic();
		}else{
			TipDialog.showWaitingTips(this);
		}
	}

	@Override
	public void hiddenWaitingTips() {
		// The same both-non-null test as showWaitingTips keeps show and hide on one path, so a
		// disabled layout gets re-enabled and its resting icon put back.
		if(mImage != null && mLayout != null){
			mLayout.setEnabled(true);
			mImage.stopMusic();
			mImage.setImageResource(R.mipmap.icon_go_left_white);
		}else{
			TipDialog.hiddenWaitingTips();
		}
	}

}
