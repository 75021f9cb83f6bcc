/*
 * Second step of a login: the account name comes from the fragment arguments, and the user types
 * only a password, whose length turns the next button on or off. Tapping next runs UserLoginTask.
 * When it returns a non-empty user id, the id and token are stored in UserCoreInfo, then
 * GetUserInfoTask fetches the profile with them. Its callback picks the next screen from the
 * status argument. The protocol label and forget-password text open other pages.
 */
package com.caltedex.yqdi.business.userenter.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataResponseEntity;
import com.android.lib.data.ObjectSessionStore;
import com.android.lib.misc.handler.MessageHandler;
import com.android.lib.task.TaskCallBack;
import com.android.lib.widge.RestrictedEditText;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.api.yqd.entity.usercenter.UserLoginResponseEntity;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.ForgetPasswordActivity;
import com.caltedex.yqdi.business.userenter.NonMainlandResultActivity;
import com.caltedex.yqdi.business.userenter.RealNameActivity;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.business.userenter.UserRegisterActivity;
import com.caltedex.yqdi.business.userenter.tasks.GetUserInfoTask;
import com.caltedex.yqdi.business.userenter.tasks.UserLoginTask;
import com.caltedex.yqdi.pages.common.HomeMainActivity;
import com.caltedex.yqdi.ui.ShowWebPageActivity;
import com.caltedex.yqdi.ui.YqdBasicActivity;
import com.caltedex.yqdi.ui.YqdBasicFragment;
import com.caltedex.yqdi.ui.YqdUiTextWatcher;
import com.caltedex.yqdi.views.EditWatcher.CommonOnFocusChangeListener;
import com.caltedex.yqdi.views.RotateImage;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

/**
 * <p>
 * 功 能：用户登录
 */
public class UserLoginFragment extends YqdBasicFragment implements View.OnClickListener{
	private String mUserName;
	/**
	 * Picks the screen after login: "1" finishes with the callback or the home page; any other
	 * non-empty value except "0" goes to NonMainlandResultActivity; null, empty or "0" opens
	 * RealNameActivity.
	 */
	private String status;
	//注册界面返回调用
	private UserRegisterActivity.UserLoginCallBack mUserLoginCallback;

	private ImageView mPasswordHideImg;
	private ImageView mPasswordClean;
	private View mEditBottomLine;
	private RestrictedEditText mEditPassword;
	private CheckBox mSecrecyCheckBox;//勾选协议
	private TextView mSecrecyProxyName;//安全协议
    private TextView mForgetPassword;//忘记密码
    private LinearLayout mNextLayout;
	private RotateImage mImage;

	@Override
	protected void onInitParams(Bundle bundle) {
		mUserName = bundle.getString("username");
        status = bundle.getString("status");
		// The callback is looked up in ObjectSessionStore under the key passed as "loginCallBack".
		// It may be null, and then a successful login with status "1" opens HomeMainActivity.
		mUserLoginCallback = (UserRegisterActivity.UserLoginCallBack) ObjectSessionStore.popObject(bundle.getString("loginCallBack"));
	}

	@Override
	protected int setContentView() {
		return R.layout.fragment_page_user_login;
	}

	@Override
	protected void setupViews(View rootView, Bundle savedInstanceState) {
		this.mPasswordHideImg = (ImageView)this.findViewById(R.id.password_hide_img);
		this.mPasswordClean = (ImageView)this.findViewById(R.id.password_clean);
		this.mEditPassword = (RestrictedEditText)this.findViewById(R.id.edit_password);
		this.mEditBottomLine = this.findViewById(R.id.edit_bottom_line);
		this.mSecrecyCheckBox = (CheckBox)this.findViewById(R.id.login_secrecy_proxy);
		this.mSecrecyProxyName = (TextView)this.findViewById(R.id.login_secrecy_name);
		this.mForgetPassword = (TextView)this.findViewById(R.id.forget_password);
        this.mNextLayout = (LinearLayout)this.findViewById(R.id.next_layout);
		this.mImage = (RotateImage)this.findViewById(R.id.inside_image);
		this.mNextLayout.setOnClickListener(this);
		this.mForgetPassword.setOnClickListener(this);
		this.mSecrecyProxyName.setOnClickListener(this);

		this.initView();
	}

	/**
	 * Requires the host activity to be a YqdBasicActivity, or the cast fails. The two resource
	 * strings are joined and parsed with Html.fromHtml. The agreement box starts checked, so login
	 * proceeds unless the user unchecks it.
	 */
	private void initView() {
		((YqdBasicActivity)this.getActivity()).displayGoBackBt();
		
		String textProtocol = AppUtil.getString(R.string.common_text_agreement_protocol)+AppUtil.getString(R.string.usercenter_register_password_agreement_name_format);
		mSecrecyProxyName.setText(Html.fromHtml(textProtocol));
		
		mSecrecyCheckBox.setChecked(true);
		
		this.bindEditTextWatcher();
	}

	private void bindEditTextWatcher() {
        YqdUiTextWatcher.bind(mEditPassword,
                R.id.password_clean, R.id.password_hide_img, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                // 事件码由 YqdUiTextWatcher 发出
                switch (msg.what) {
                    case YqdUiTextWatcher.UI_TEXT_WATCH_CHANGED: {
                        String password = mEditPassword.getText().toString().trim();
                        // Next is enabled only for a trimmed length of 6 to 16: "abcde" (5) stays
                        // disabled, "abcdef" (6) enables it, and 17 characters disable it again.
                        mNextLayout.setEnabled(password.length() > 5 && password.length() < 17);
                        break;
                    }
                    case YqdUiTextWatcher.UI_TEXT_WATCH_NO_CONTENT: {
                        // An empty field disables next without any length check.
                        mNextLayout.setEnabled(false);
                        break;
                    }

                    default:
                        break;
                }
            }
        });
		// Hides the clear icon whenever the field loses focus, which also happens when onClick
		// calls clearFocus before logging in.
		this.mEditPassword.setOnFocusChangeListener(new CommonOnFocusChangeListener(mEditPassword,
                null, mEditBottomLine, new CommonOnFocusChangeListener.FocusCallBack() {
            @Override
            public void callback(boolean hasFocus) {
                if (!hasFocus) {
                    mPasswordClean.setVisibility(View.GONE);
                }
            }
        }));
	}

	@Override
	public void onClick(View view) {
		if (view == mSecrecyProxyName) {
	        String url = YqdApi.getWebApi().getRegisterprotocolUrl();
	        ShowWebPageActivity.showPage(mRootActivity, "", url);
		} else if (view == mForgetPassword) {
			ForgetPasswordActivity.showPage(mRootActivity);
        } else if (view == mNextLayout){
			mEditPassword.clearFocus();
			//进入下一步进行登录
			login();
			
		}
	}

	/**
	 * 调用接口进行登录
	 *   如果成功，则缓存用户账户信息
	 */
	private void login() {
		// The raw text is sent, while the enable check in bindEditTextWatcher measured the trimmed
		// length.
		String password = this.mEditPassword.getText().toString();
		// With the agreement unchecked, only a tip is shown and no request starts.
		if (!mSecrecyCheckBox.isChecked()) {
            TipDialog.showTips
                    (AppUtil.getString(R.string.common_text_agreement_sign_tips));
			return;
		}

		UserLoginTask userLoginTask = new UserLoginTask(mRootActivity, mUserName, password, mImage, mNextLayout, new TaskCallBack() {
			@Override
			public void ontaskFinished(DataResponseEntity result) {
				UserLoginResponseEntity entity = (UserLoginResponseEntity) result;
				// A null response ends quietly, and so do a non-OK response and an OK one with an
				// empty user id, since no branch handles them here.
				if (null == entity)
					return;
				if (entity.isOk()) {
					// Id and token are stored before GetUserInfoTask is created, because its
					// background request reads both back from UserCoreInfo.
					if(entity.getData().getUserId().length() > 0){
						//登录成功
						UserCoreInfo.setCurUserId(entity.getData().getUserId());
						UserCoreInfo.setCurUserToken(entity.getData().getToken());
						UserCoreInfo.updateUserStatus();
						GetUserInfoTask task = new GetUserInfoTask(mRootActivity,new TaskCallBack() {
							@Override
							public void ontaskFinished(DataResponseEntity result) {
								// Runs only after GetUserInfoTask got an OK response and saved it.
								TipDialog.showTips(getString(R.string.usercenter_login_message_login_success));
								// Only the "1" branch and the non-"0" branch finish this activity;
								// the real-name branch leaves it open.
								if ("1".equals(status)){
									if(mUserLoginCallback != null){
										mUserLoginCallback.onLoginSuccess();
									}else{
										HomeMainActivity.showPage(mRootActivity);
									}

									//登录成功
									mRootActivity.finish();
								}else if (!TextUtils.isEmpty(status) && !status.equals("0")){
									//非大陆用户跳转至非大陆用户页面
									NonMainlandResultActivity.showPage(mRootActivity);
									mRootActivity.finish();
								}else{
									//实名认证
									RealNameActivity.showPage(mRootActivity);
								}

							}
						});
						task.execute();				
					}
				}
			}
		});
		userLoginTask.execute();
	}

}
