/*
 * Second registration step: it shows which phone number a code goes to, gets a captcha through
 * CustomVerifyTipsDialog, requests an SMS or voice code with GetVerifyCodeTask, and then hands the
 * code, password and optional recommend code to UserRegisterActivity.register. A captcha result is
 * kept in captchaId and captchaCode before getVerifyCode reads them. A finished code request sets
 * sendSmsSucceed and starts a 60-second Timer that disables both send controls. Text watchers on
 * the code and password fields set two flags that together gate the next button, userRegister
 * refuses to proceed until sendSmsSucceed is true, and onDestroy cancels any running timer.
 */
package com.caltedex.yqdi.business.userenter.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.handler.MessageHandler;
import com.android.lib.task.TaskCallBack;
import com.android.lib.widge.RestrictedEditText;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.UserRegisterActivity;
import com.caltedex.yqdi.business.userenter.tasks.GetVerifyCodeTask;
import com.caltedex.yqdi.ui.ShowWebPageActivity;
import com.caltedex.yqdi.ui.YqdBasicActivity;
import com.caltedex.yqdi.ui.YqdBasicFragment;
import com.caltedex.yqdi.ui.YqdUiTextWatcher;
import com.caltedex.yqdi.util.AppValidateUtil;
import com.caltedex.yqdi.util.SpaceFilter;
import com.caltedex.yqdi.util.TextUtil;
import com.caltedex.yqdi.views.EditWatcher.CommonOnFocusChangeListener;
import com.caltedex.yqdi.views.RotateImage;
import com.caltedex.yqdi.views.dialog.CustomVerifyTipsDialog;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Function:
 * <p>设置密码fragment</p>
 */
public class RegisterSetPasswordFragment extends YqdBasicFragment implements View.OnClickListener {

    private TextView mTopLabel;
    private LinearLayout mGetAuthLayout;
    private TextView mGetVoiceAuth;
    private TextView mVerificationCodeLabel;
    private RestrictedEditText mVerificationCode;
    private ImageView mVerificationCodeClean;
    private TextView mSendAuthCode;
    private View mVerificationCodeLine;

    private TextView mLoginPasswordLabel;
    private ImageView mPasswordHideImg;
    private ImageView mPasswordClean;
    private RestrictedEditText mLoginPassword;
    private View mPasswordEditBottomLine;

    private ImageView mRecommendCodeClean;
    private RestrictedEditText mRecommendCodeEdit;
    private TextView mRecommendCodeLabel;
    private View mRecommendEditBottomLine;

    private CheckBox mSecrecyCheckBox;
    private TextView mSecrecyProxyName;
    private LinearLayout mNextLayout;
    private RotateImage mImage;


    /**
     * Phone number from the arguments; it is shown in the top label and sent with both the code
     * request and registration.
     */
    private String mUserName;
    /**
     * Captcha result from the last dialog callback; both values go to GetVerifyCodeTask on every
     * code request, so they must be set before getVerifyCode runs.
     */
    private String captchaId;
    private String captchaCode;

    /**
     * Set true on any change of the code field and false only when the watcher reports it empty,
     * so full here means non-empty; updateNextButton needs both flags true.
     */
    private boolean isAuthCodeFull = false;
    private boolean isPasswordFull = false;

    private TimerTask mTimeTask = null;            // 记时器任务
    private Timer mTimer = null;                 // 记时器
    private int mSecond = 60;   //60秒
    /**
     * Set once a code request's callback runs and never reset, so one finished send is enough for
     * userRegister to pass its first check.
     */
    private boolean sendSmsSucceed = false;

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        // Reads the phone number from the bundle passed in; a missing key leaves mUserName null,
        // which TextUtils.isEmpty handles later.
        mUserName = savedInstanceState.getString("username");
    }

    @Override
    protected void setupViews(View contentView, Bundle savedInstanceState) {

        mTopLabel = (TextView) findViewById(R.id.top_label);
        mGetAuthLayout = (LinearLayout) findViewById(R.id.get_auth_layout);
        mGetVoiceAuth = (TextView) findViewById(R.id.get_voice_auth);
        mVerificationCodeLabel = (TextView) findViewById(R.id.verification_code_label);
        mVerificationCode = (RestrictedEditText) findViewById(R.id.verification_code);
        mVerificationCodeClean = (ImageView) findViewById(R.id.verification_code_clean);
        mSendAuthCode = (TextView) findViewById(R.id.send_verification_btn);
        mVerificationCodeLine = findViewById(R.id.code_edit_bottom_line);

        mLoginPasswordLabel = (TextView) findViewById(R.id.login_password_label);
        mPasswordHideImg = (ImageView) findViewById(R.id.password_hide_img);
        mPasswordClean = (ImageView) findViewById(R.id.password_clean);
        mLoginPassword = (RestrictedEditText) findViewById(R.id.login_password);
        mPasswordEditBottomLine = findViewById(R.id.password_edit_bottom_line);

        mRecommendCodeClean = (ImageView) findViewById(R.id.recommend_code_clean);
        mRecommendCodeEdit = (RestrictedEditText) findViewById(R.id.recommend_code);
        mRecommendCodeLabel = (TextView) findViewById(R.id.recommend_code_label);
        mRecommendEditBottomLine = findViewById(R.id.recommend_edit_bottom_line);

        mSecrecyCheckBox = (CheckBox) findViewById(R.id.register_password_secrecy_proxy);
        mSecrecyProxyName = (TextView) findViewById(R.id.register_password_secrecy_name);
        mNextLayout = (LinearLayout) findViewById(R.id.next_layout);
        mImage = (RotateImage) findViewById(R.id.inside_image);

        // Only these four views get this fragment as click listener, and onClick tells them apart
        // by identity.
        mGetVoiceAuth.setOnClickListener(this);
        mSendAuthCode.setOnClickListener(this);
        mNextLayout.setOnClickListener(this);
        mSecrecyProxyName.setOnClickListener(this);

        initView();
    }

    private void initView() {
        // Starts disabled because both input flags begin false; only updateNextButton enables it.
        mNextLayout.setEnabled(false);
        ((YqdBasicActivity) getActivity()).displayGoBackBt();
        String text = AppUtil.getString(R.string.common_text_agreement_protocol)
                + AppUtil.getString(R.string.usercenter_register_password_agreement_name_format);
        // The two resource strings are joined before Html.fromHtml, so markup in them renders as
        // styled text.
        mSecrecyProxyName.setText(Html.fromHtml(text));
        // The agreement box starts checked; userRegister still rejects registration if the user
        // unchecks it.
        mSecrecyCheckBox.setChecked(true);
        mTopLabel.setText(String.format(AppUtil.getString(R.string.usercenter_send_code_phone_format), TextUtil.replacePhone(mUserName)));
        // setFilters replaces any filters already on the field, leaving SpaceFilter as the only
        // one on the recommend code.
        mRecommendCodeEdit.setFilters(new InputFilter[]{new SpaceFilter()});
        bindEditTextWatcher();
        // Opens the captcha dialog straight away, so the first code request depends on it rather
        // than on a button tap.
        showVerifyDialog();
    }

    private void showVerifyDialog() {
        new CustomVerifyTipsDialog(mRootActivity, new CustomVerifyTipsDialog.VerificationCallback() {
            @Override
            public void onVerificationListener(String id, String code) {
                // The result is stored first because sendAuthCode reaches getVerifyCode, which
                // reads these fields; the code controls become visible only after this callback.
                captchaId = id;
                captchaCode = code;
                sendAuthCode();
                mGetAuthLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showVerifyDialog(final View v) {
        new CustomVerifyTipsDialog(mRootActivity, new CustomVerifyTipsDialog.VerificationCallback() {
            @Override
            public void onVerificationListener(String id, String code) {
                captchaId = id;
                captchaCode = code;
                // An empty captcha code stops here, with both fields already overwritten, so no
                // request is sent.
                if (TextUtils.isEmpty(captchaCode)) {
                    return;
                }
                // The view passed in picks the channel: the send button takes the SMS path, the
                // voice link the voice path.
                if (v == mSendAuthCode) {
                    sendAuthCode();
                } else if (v == mGetVoiceAuth) {
                    sendVoiceAuthCode();
                }
            }
        });
    }

    private void bindEditTextWatcher() {
        // Any text change marks the code as entered and an empty field clears it; each message
        // re-evaluates the next button.
        YqdUiTextWatcher.bind(mVerificationCode, R.id.verification_code_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case YqdUiTextWatcher.UI_TEXT_WATCH_CHANGED:
                        isAuthCodeFull = true;
                        updateNextButton();
                        break;
                    case YqdUiTextWatcher.UI_TEXT_WATCH_NO_CONTENT:
                        isAuthCodeFull = false;
                        updateNextButton();
                        break;
                }
            }
        });

        // On focus the clean icon shows only if the field already has text; on blur it is hidden
        // and the hint is restored when the field is empty.
        mVerificationCode.setOnFocusChangeListener(new CommonOnFocusChangeListener(mVerificationCode, mVerificationCodeLabel, mVerificationCodeLine
                , new CommonOnFocusChangeListener.FocusCallBack() {
            @Override
            public void callback(boolean isFocus) {
                if (isFocus && !TextUtils.isEmpty(mVerificationCode.getText().toString())) {
                    mVerificationCodeClean.setVisibility(View.VISIBLE);
                } else if (!isFocus) {
                    mVerificationCodeClean.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(mVerificationCode.getText().toString()))
                        mVerificationCode.setHint(AppUtil.getString(R.string.usercenter_verification_code_label));
                }
            }
        }));

        // Same flag pattern as the code field, with the extra password_hide_img id handed to the
        // watcher.
        YqdUiTextWatcher.bind(mLoginPassword, R.id.password_clean, R.id.password_hide_img, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case YqdUiTextWatcher.UI_TEXT_WATCH_CHANGED:
                        isPasswordFull = true;
                        updateNextButton();
                        break;
                    case YqdUiTextWatcher.UI_TEXT_WATCH_NO_CONTENT:
                        isPasswordFull = false;
                        updateNextButton();
                        break;
                }
            }
        });

        mLoginPassword.setOnFocusChangeListener(new CommonOnFocusChangeListener(mLoginPassword, mLoginPasswordLabel, mPasswordEditBottomLine, new CommonOnFocusChangeListener.FocusCallBack() {
            @Override
            public void callback(boolean isFocus) {
                if (isFocus && !TextUtils.isEmpty((mLoginPassword.getText().toString()))) {
                    mPasswordClean.setVisibility(View.VISIBLE);
                } else if (!isFocus) {
                    mPasswordClean.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(mLoginPassword.getText().toString()))
                        mLoginPassword.setHint(AppUtil.getString(R.string.usercenter_login_password_label));
                }
            }
        }));


        // A null handler means recommend-code changes set no flag, so this field never affects
        // whether next is enabled.
        YqdUiTextWatcher.bind(mRecommendCodeEdit, R.id.recommend_code_clean, null);
        mRecommendCodeEdit.setOnFocusChangeListener(new CommonOnFocusChangeListener(mRecommendCodeEdit, mRecommendCodeLabel, mRecommendEditBottomLine, new CommonOnFocusChangeListener.FocusCallBack() {
            @Override
            public void callback(boolean isFocus) {
                if (isFocus && !TextUtils.isEmpty((mRecommendCodeEdit.getText().toString()))) {
                    mRecommendCodeClean.setVisibility(View.VISIBLE);
                } else if (!isFocus) {
                    mRecommendCodeClean.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(mRecommendCodeEdit.getText().toString()))
                        mRecommendCodeEdit.setHint(AppUtil.getString(R.string.usercenter_recommend_code_label));
                }
            }
        }));
    }

    private void updateNextButton() {
        // Example: code typed and password empty gives true && false, so the button stays
        // disabled.
        mNextLayout.setEnabled(isPasswordFull && isAuthCodeFull);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_page_user_register_set_password;
    }

    @Override
    public void onClick(View v) {
        if (v == mGetVoiceAuth) {
            showVerifyDialog(mGetVoiceAuth);
        } else if (v == mSendAuthCode) {
            showVerifyDialog(mSendAuthCode);
        } else if (v == mNextLayout) {
            // Clearing focus fires the focus callbacks, which hide the clean icons and restore
            // hints on empty fields before registration starts.
            mVerificationCode.clearFocus();
            mLoginPassword.clearFocus();
            mRecommendCodeEdit.clearFocus();
            userRegister();
        } else if (v == mSecrecyProxyName) {
            // The agreement link opens the protocol page from YqdApi in ShowWebPageActivity with
            // an empty title.
            String url = YqdApi.getWebApi().getRegisterprotocolUrl();
            ShowWebPageActivity.showPage(mRootActivity, "", url);
        }
    }

    private void userRegister() {
        // All three inputs are trimmed, so a field holding only spaces counts as empty in the
        // checks below.
        String password = mLoginPassword.getText().toString().trim();
        String authCode = mVerificationCode.getText().toString().trim();
        String recommendCode = mRecommendCodeEdit.getText().toString().trim();
        // The send check comes first, so until a code request finishes the user sees only this tip
        // whatever else is missing.
        if (!sendSmsSucceed) {
            TipDialog.showTips(AppUtil.getString(R.string.usercenter_send_sms_fail_tips));
            return;
        }
        if (TextUtils.isEmpty(mUserName)) {
            TipDialog.showTips(AppUtil.getString(R.string.usercenter_login_password_username_empty_tips));
        }

        if (TextUtils.isEmpty(authCode)) {
            TipDialog.showTips(AppUtil.getString(R.string.usercenter_register_password_auth_code_hint));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            TipDialog.showTips(AppUtil.getString(R.string.usercenter_login_password_label_hint));
            return;
        }
        // The agreement and format checks come after the empty checks, so
        // AppValidateUtil.isValidatePassword only sees a non-empty password.
        if (!mSecrecyCheckBox.isChecked()) {
            TipDialog.showTips(AppUtil.getString(R.string.common_text_agreement_sign_tips));
            return;
        }

        if (!AppValidateUtil.isValidatePassword(password)) {
            TipDialog.showTips(AppUtil.getString(R.string.usercenter_password_invalid_tips));
            return;
        }
        // Returns without a tip while a TipDialog waiting or alert dialog is showing, so a tap
        // during one sends nothing.
        if (TipDialog.isWattingDialogShowing() || TipDialog.isAlertDialogShowing()) return;
        ((UserRegisterActivity) mRootActivity)
                .register(authCode, mUserName, password, recommendCode, mImage, mNextLayout);
    }


    /***********************************************发送验证码****************************************************/
    private void countDownTime() {
        // Cancels any earlier timer first, so a new request never leaves two tasks decrementing
        // the same counter.
        destroyTimer();
        mTimer = new Timer();
        mSecond = 60;
        // Both send controls stay disabled and grey for the whole countdown; only the final tick
        // re-enables them.
        mSendAuthCode.setEnabled(false);
        mGetVoiceAuth.setEnabled(false);
        mSendAuthCode.setTextColor(AppUtil.getColor(R.color.common_login_label_text_color_gray));
        mGetVoiceAuth.setTextColor(AppUtil.getColor(R.color.common_login_label_text_color_gray));
        mTimeTask = new TimerTask() {
            @Override
            public void run() {
                updateTimerAuthCode();
            }
        };

        // No delay and a 1000 ms period: the first tick runs at once and moves mSecond from 60 to
        // 59.
        mTimer.schedule(mTimeTask, 0, 1000);
    }

    /**
     * Called on the Timer's background thread; the counter and views are changed inside
     * runOnUiThread so UI work stays on the main thread.
     */
    void updateTimerAuthCode() {
        if (mSendAuthCode == null) return;
        mRootActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Worked example: ticks 1 to 59 show 59 down to 1; tick 60 brings mSecond to 0,
                // takes the else branch, restores both controls and cancels the timer, about 59
                // seconds after the start.
                mSecond--;
                if (mSecond > 0 && mSendAuthCode != null) {
                    mSendAuthCode.setText(String.format(AppUtil.getString(R.string.usercenter_register_password_auth_code_sms_tips_format), mSecond));
                } else {
                    mSendAuthCode.setEnabled(true);
                    mSendAuthCode.setTextColor(AppUtil.getColor(R.color.common_text_link_color));
                    mSendAuthCode.setText(AppUtil.getString(R.string.usercenter_send_verification_code));
                    mGetVoiceAuth.setEnabled(true);
                    mGetVoiceAuth.setTextColor(AppUtil.getColor(R.color.common_text_link_color));
                    destroyTimer();
                }
            }
        });
    }


    /**
     * Can be called with no timer running: the null check skips cancel and both fields end null.
     */
    void destroyTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimeTask = null;
        mTimer = null;
    }

    /**
     * Resets the label and hint to the standard code wording, then requests with type "02";
     * sendVoiceAuthCode differs only in wording and type "01".
     */
    private void sendAuthCode() {
        mVerificationCodeLabel.setText(AppUtil.getString(R.string.usercenter_verification_code_label));
        mVerificationCode.setHint(AppUtil.getString(R.string.usercenter_verification_code_label));
        getVerifyCode("02");
    }

    private void sendVoiceAuthCode() {
        mVerificationCodeLabel.setText(AppUtil.getString(R.string.usercenter_reset_password_send_auth_code));
        mVerificationCode.setHint(AppUtil.getString(R.string.usercenter_reset_password_send_auth_code));
        getVerifyCode("01");
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode(String type) {
        // Passes the phone number, a fixed "26", the type and the stored captcha code and id; the
        // callback sets sendSmsSucceed before starting the countdown.
        new GetVerifyCodeTask(mRootActivity, mUserName, String.valueOf("26"), type, captchaCode, captchaId, new TaskCallBack() {
            @Override
            public void ontaskFinished(DataResponseEntity dataResponseEntity) {
                sendSmsSucceed = true;
                countDownTime();
            }
        }).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from posting UI work after the fragment is destroyed.
        destroyTimer();
    }
}
