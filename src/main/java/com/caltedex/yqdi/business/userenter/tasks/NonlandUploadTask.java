/*
 * Uploads one document file for a non-local identity check and shows progress inline in
 * caller-supplied views instead of a dialog. The constructor stores the file content, document
 * name and views. It then calls init, which shows the layout and animation image and hides the
 * failure text and reload link. While the request runs, showWaitingTips and hiddenWaitingTips
 * start and stop the animation. Success hides the whole layout and notifies the callback, and
 * failure swaps the animation for the failure text and reload link. Tapping reload builds and
 * executes a new task with the same arguments and views.
 */
package com.caltedex.yqdi.business.userenter.tasks;

import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.BasicActivity;
import com.android.lib.task.TaskCallBack;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.api.yqd.entity.account.NonlandUploadResponseBean;
import com.caltedex.api.yqd.entity.account.NonlandUploadResponseEntity;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.task.YqdCustomTipsTask;

/**
 * 非当地证件照片上传
 */
public class NonlandUploadTask extends YqdCustomTipsTask implements View.OnClickListener {
	/**
	 * Kept so a retry can pass the same activity to the new task.
	 */
	private BasicActivity activity;
    private TaskCallBack callBack;
    private String fileContent;
    private String docName;
    private LinearLayout uploadLayout;
    private ImageView uploadImg;
    private TextView uploadFail, uploadReload;

    /**
     * Set in init from uploadImg; showWaitingTips and hiddenWaitingTips dereference it, so init
     * has to run in the constructor before the task executes.
     */
    private AnimationDrawable animationDrawable;
	
	public NonlandUploadTask(BasicActivity activity, String fileContent, String docName, LinearLayout uploadLayout, ImageView uploadImg, TextView uploadFail, TextView uploadReload, TaskCallBack callBack) {
		super(activity);
		this.activity = activity;
		this.fileContent = fileContent;
        this.docName = docName;
        this.uploadLayout = uploadLayout;
        this.uploadImg = uploadImg;
        this.uploadFail = uploadFail;
        this.uploadReload = uploadReload;
		this.callBack = callBack;
		init();
	}
	
	/**
	 * Resets the views to the uploading state, so a retry also clears an earlier failure display.
	 */
	private void init() {
		uploadLayout.setVisibility(View.VISIBLE);
		uploadImg.setVisibility(View.VISIBLE);
		uploadFail.setVisibility(View.GONE);
		uploadReload.setVisibility(View.GONE);
		// setFlags replaces the paint's whole flag set with just the underline flag.
		uploadReload.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		
		// The image resource is set before getDrawable so that the cast below reads this
		// animation.
		uploadImg.setImageResource(R.drawable.common_upload_animation);
		animationDrawable = (AnimationDrawable) uploadImg.getDrawable();
		// Each new task registers itself, replacing the previous listener, so the latest task
		// handles the next tap.
		uploadReload.setOnClickListener(this);
	}

	@Override
	protected void onTaskFinished(DataResponseEntity respEntity) {
		super.onTaskFinished(respEntity);
		// A null or other response type leaves the animation image visible and shows no failure
		// state.
		if (respEntity instanceof NonlandUploadResponseEntity) {
			NonlandUploadResponseEntity entity = (NonlandUploadResponseEntity) respEntity;
            // Read before isOk is checked but used only in the ok branch.
            NonlandUploadResponseBean bean = entity.getData();
			if (entity.isOk()) {
				// Three cases end in the same failure display: ok with no data, ok with no usable
				// id, and not ok.
				if (bean == null) {
					uploadImg.setVisibility(View.GONE);
                    uploadFail.setVisibility(View.VISIBLE);
                    uploadReload.setVisibility(View.VISIBLE);
                    return;
				}
                // Success needs getObjs() present with a non-empty id; TextUtils.isEmpty counts
                // both null and "" as empty.
                if (bean.getObjs() != null && !TextUtils.isEmpty(bean.getObjs().getId())) {
                    uploadLayout.setVisibility(View.GONE);
                    if (null != this.callBack) {
                        this.callBack.ontaskFinished(entity);
                    }
                } else {
                    uploadImg.setVisibility(View.GONE);
                    uploadFail.setVisibility(View.VISIBLE);
                    uploadReload.setVisibility(View.VISIBLE);
                }
			} else {
                uploadImg.setVisibility(View.GONE);
                uploadFail.setVisibility(View.VISIBLE);
                uploadReload.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected DataResponseEntity doInBackground(String... params) {
		// The user id and token are read at execution time; fileContent and docName are sent as
		// given.
		return YqdApi.getAccountApi().nonlandUploadFile(UserCoreInfo.getCurUserId(), 
				UserCoreInfo.getCurUserToken(), fileContent, docName);
	}

	@Override
	public void showWaitingTips() {
		animationDrawable.start();
	}

	@Override
	public void hiddenWaitingTips() {
		animationDrawable.stop();
	}

	@Override
	public void onClick(View v) {
		// uploadReload is the only view this class registers itself on, but the check keeps other
		// views from starting a retry.
		if (v == uploadReload) {
			new NonlandUploadTask(activity, fileContent, docName, uploadLayout, uploadImg, uploadFail, uploadReload, callBack).execute();
		}
	}
}
