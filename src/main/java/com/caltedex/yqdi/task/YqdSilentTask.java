/*
 * Task built on SilentTask rather than BasicTask, with no waiting-tip overrides of its own. When
 * done, it checks a BaseResponseEntity result for the redirect flag the same way the tips tasks
 * do.
 */
package com.caltedex.yqdi.task;

import android.text.TextUtils;

import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.task.SilentTask;
import com.caltedex.api.common.BaseResponseEntity;

public class YqdSilentTask extends SilentTask{
	
	public YqdSilentTask(){
		super();
	}
	
	public YqdSilentTask(BasicActivity context) {
		super(context);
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
	protected DataResponseEntity doInBackground(String... params) {
		return null;
	}

}
