/*
 * Second step of password recovery: the user passes a captcha, receives an SMS or voice
 * verification code for mUserName, and submits that code with a new password through ResetPwdTask.
 * A captcha dialog opens as soon as the views are set up, and each captcha result leads to
 * GetVerifyCodeTask. When that task finishes, its callback sets sendSmsSucceed and starts a
 * 60-second Timer countdown that disables both send buttons until it runs out. Text watchers keep
 * two completion flags that enable the next layout, and resetPassword refuses to run until a code
 * request has succeeded.
 */
package com.caltedex.yqdi.business.userenter.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.handler.MessageHandler;
import com.android.lib.task.TaskCallBack;
import com.android.lib.widge.RestrictedEditText;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.ForgetPasswordActivity;
import com.caltedex.yqdi.business.userenter.tasks.GetVerifyCodeTask;
import com.caltedex.yqdi.business.userenter.tasks.ResetPwdTask;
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

public class ForgetPasswordSetPasswordFragment extends YqdBasicFragment implements View.OnClickListener {
    private TextView mTopLabel;
    private TextView mVerificationCodeLabel;
    private RestrictedEditText mVerificationCode;
    private ImageView mVerificationCodeClean;
    private View mVerificationCodeLine;

    private TextView mLoginPasswordLabel;
    private RestrictedEditText mLoginPassword;
    private ImageView mPasswordClean;
    private View mPasswordEditBottomLine;
    private LinearLayout mNextLayout;
    private RotateImage mImage;
    private LinearLayout mGetAuthLayout;
    private TextView mSendAuthCode;
    private TextView mGetVoiceAuth;

    private boolean isAuthCodeFull = false;
    private boolean isPasswordFull = false;

    /**
     * Account identifier read in onInitParams; it is used for the header, the code request and the
     * reset request.
     */
    private String mUserName;
    /**
     * Timer and task for the resend countdown; destroyTimer sets both to null, so they are null
     * whenever no countdown is running.
     */
    private TimerTask mTimeTask = null;
    private Timer mTimer = null;
    /**
     * Seconds left in the countdown, reset to 60 by countDownTime and decremented only on the UI
     * thread.
     */
    private int mSecond = 60;

    /**
     * Set true after any finished code request, SMS or voice, and never reset; resetPassword
     * requires it.
     */
    private boolean sendSmsSucceed = false;

    /**
     * Captcha result from CustomVerifyTipsDialog, forwarded to GetVerifyCodeTask with every code
     * request.
     */
    private String captchaId;
    private String captchaCode;
    private String smsId;

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        // The username is taken from the Bundle passed to onInitParams under the key "username".
        Bundle bundle = savedInstanceState;
        mUserName = bundle.getString("username");
    }

    @Override
    protected void setupViews(View groupView, Bundle savedInstanceState) {

        mTopLabel = (TextView) findViewById(R.id.top_label);
        mGetAuthLayout = (LinearLayout) findViewById(R.id.get_auth_layout);
        mGetVoiceAuth = (TextView) findViewById(R.id.get_voice_auth);

        mVerificationCodeLabel = (TextView) findViewById(R.id.verification_code_label);
        mVerificationCode = (RestrictedEditText) findViewById(R.id.verification_code);
        mVerificationCodeClean = (ImageView) findViewById(R.id.verification_code_clean);
        mSendAuthCode = (TextView) findViewById(R.id.send_verification_btn);
        mVerificationCodeLine = findViewById(R.id.code_edit_bottom_line);

        mLoginPasswordLabel = (TextView) findViewById(R.id.login_password_label);
        mLoginPassword = (RestrictedEditText) findViewById(R.id.login_password);
        mPasswordClean = (ImageView) findViewById(R.id.password_clean);
        mPasswordEditBottomLine = findViewById(R.id.password_edit_bottom_line);

        mNextLayout = (LinearLayout) findViewById(R.id.next_layout);
        mImage = (RotateImage) findViewById(R.id.inside_image);

        mGetVoiceAuth.setOnClickListener(this);
        mSendAuthCode.setOnClickListener(this);
        mNextLayout.setOnClickListener(this);
        initView();
    }

    private void initView() {
        // The header shows mUserName as formatted by TextUtil.replacePhone.
        mTopLabel.setText(String.format(AppUtil.getString(R.string.usercenter_send_code_phone_format), TextUtil.replacePhone(mUserName)));
        // SpaceFilter is applied to the password field only, not to the code field.
        mLoginPassword.setFilters(new InputFilter[]{new SpaceFilter()});
        bindEditTextWatcher();
        // Opens the captcha dialog at once, so the first SMS code is requested without a button
        // tap.
        showVerifyDialog();
    }

    /**
     * First-entry variant: after a captcha result it always sends an SMS code, even if the captcha
     * code is empty, and then reveals the layout holding the send buttons.
     */
    private void showVerifyDialog() {

        new CustomVerifyTipsDialog(mRootActivity, new CustomVerifyTipsDialog.VerificationCallback() {
            @Override
            public void onVerificationListener(String captchaId, String captchaCode) {
                ForgetPasswordSetPasswordFragment.this.captchaId = captchaId;
                ForgetPasswordSetPasswordFragment.this.captchaCode = captchaCode;
                sendAuthCode();
                mGetAuthLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Click variant: stores the captcha, stops if its code is empty, and otherwise uses the
     * clicked view to choose SMS or voice delivery.
     */
    private void showVerifyDialog(final View view) {
        new CustomVerifyTipsDialog(mRootActivity, new CustomVerifyTipsDialog.VerificationCallback() {
            @Override
            public void onVerificationListener(String captchaId, String captchaCode) {
                ForgetPasswordSetPasswordFragment.this.captchaId = captchaId;
                ForgetPasswordSetPasswordFragment.this.captchaCode = captchaCode;
                if (TextUtils.isEmpty(ForgetPasswordSetPasswordFragment.this.captchaCode)) {
                    return;
                }
                if (view == mSendAuthCode) {
                    sendAuthCode();
                } else if (view == mGetVoiceAuth) {
                    sendVoiceAuthCode();
                }

            }
        });
    }

    private void bindEditTextWatcher() {
        // The flag follows the watcher's empty and non-empty messages, so clearing the code
        // disables next again.
        YqdUiTextWatcher.bind(mVerificationCode, R.id.verification_code_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case YqdUiTextWatcher.UI_TEXT_WATCH_NO_CONTENT:
                        isAuthCodeFull = false;
                        updateNextButton();
                        break;
                    case YqdUiTextWatcher.UI_TEXT_WATCH_CHANGED:
                        isAuthCodeFull = true;
                        updateNextButton();
                        break;
                }
            }
        });

        // The label and bottom line go to CommonOnFocusChangeListener as well; the callback shows
        // the clean icon on focus only when there is text, and restores the hint on blur if the
        // field is empty.
        mVerificationCode.setOnFocusChangeListener(new CommonOnFocusChangeListener(mVerificationCode,
                mVerificationCodeLabel, mVerificationCodeLine, new CommonOnFocusChangeListener.FocusCallBack() {
            @Override
            public void callback(boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(mVerificationCode.getText().toString())) {
                    mVerificationCodeClean.setVisibility(View.VISIBLE);
                } else if (!hasFocus) {
                    mVerificationCodeClean.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(mVerificationCode.getText().toString())) {
                        mVerificationCode.setHint(AppUtil.getString(R.string.usercenter_verification_code_label));
                    }
                }
            }
        }));
        // Besides the clean icon, the password binding also passes password_hide_img to the
        // watcher.
        YqdUiTextWatcher.bind(mLoginPassword, R.id.password_clean, R.id.password_hide_img,
            new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case YqdUiTextWatcher.UI_TEXT_WATCH_NO_CONTENT:
                        isPasswordFull = false;
                        updateNextButton();
                        break;
                    case YqdUiTextWatcher.UI_TEXT_WATCH_CHANGED:
                        isPasswordFull = true;
                        updateNextButton();
                        break;
                }
            }
        });

        mLoginPassword.setOnFocusChangeListener(new CommonOnFocusChangeListener(mLoginPassword,
                mLoginPasswordLabel, mPasswordEditBottomLine, new CommonOnFocusChangeListener.FocusCallBack() {
            @Override
            public void callback(boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(mLoginPassword.getText().toString())) {
                    mPasswordClean.setVisibility(View.VISIBLE);
                } else if (!hasFocus) {
                    mPasswordClean.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(mLoginPassword.getText().toString())) {
                        mLoginPassword.setHint(AppUtil.getString(R.string.usercenter_login_password_label));
                    }
                }
            }
        }));
    }

    /**
     * Next is enabled once both fields are non-empty; whether a code was sent and whether the
     * password is valid are checked later, in resetPassword.
     */
    private void updateNextButton() {
        mNextLayout.setEnabled(isPasswordFull && isAuthCodeFull);
    }

    @Override
    public void onClick(View v) {
        if(v == mGetVoiceAuth){
            showVerifyDialog(mGetVoiceAuth);
        }else if(v == mSendAuthCode){
            showVerifyDialog(mSendAuthCode);
        }else if(v == mNextLayout){
            // Clearing focus first runs the focus callbacks, which hide the clean icons before the
            // request starts.
            mVerificationCode.clearFocus();
            mLoginPassword.clearFocus();
            resetPassword();
        }
    }

    private void resetPassword() {
        String newPassword = mLoginPassword.getText().toString().trim();
        String verifyCode = mVerificationCode.getText().toString().trim();
        // Checks run in order: a code must have been sent, then the code and password must be
        // non-empty, then the password must pass AppValidateUtil; each of these shows its tip and
        // returns.
        if (!sendSmsSucceed) {
            TipDialog.showTips(AppUtil.getString(R.string.usercenter_send_sms_fail_tips));
            return;
        }
        if (TextUtils.isEmpty(mUserName)) {
            TipDialog.showTips(AppUtil.getString(R.string.usercenter_login_password_username_empty_tips));
        }
        if (TextUtils.isEmpty(verifyCode)) {
            TipDialog.showTips(AppUtil.getString(R.string.usercenter_register_password_auth_code_hint));
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            TipDialog.showTips(AppUtil.getString(R.string.usercenter_login_password_label_hint));
            return;
        }
        if (!AppValidateUtil.isValidatePassword(newPassword)) {
            TipDialog.showTips(AppUtil.getString(R.string.usercenter_password_invalid_tips));
            return;
        }
        // The task receives mImage and mNextLayout along with the credentials; its callback shows
        // a success tip and sends the activity back to its login page.
        new ResetPwdTask(mRootActivity, mUserName, newPassword, verifyCode, mImage, mNextLayout, new TaskCallBack() {
            @Override
            public void ontaskFinished(DataResponseEntity entity) {
                TipDialog.showTips(getString(R.string.forget_password_reset_message_success));
                ((ForgetPasswordActivity) mRootActivity).backToLoginPage();
            }
        }).execute();
    }

    /**
     * Any running countdown is cancelled first, so a repeat request restarts from 60 instead of
     * leaving two timers ticking.
     */
    private void countDownTime() {
        destroyTimer();
        mTimer = new Timer();
        mSecond = 60;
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
        // With zero delay and a 1000 ms period, the first tick fires at once and drops the count
        // to 59; the 59th tick reaches 0, re-enables both buttons and cancels the timer.
        mTimer.schedule(mTimeTask, 0, 1000);
    }

    /**
     * Called on the Timer's thread, so all view changes and the decrement of mSecond are posted to
     * the UI thread.
     */
    void updateTimerAuthCode() {
        if (mSendAuthCode == null) {
            return;
        }
        mRootActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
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
     * Can be called when no timer exists; it cancels any Timer and clears both references so
     * countDownTime can start fresh.
     */
    void destroyTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimeTask = null;
        mTimer = null;
    }

    private void sendAuthCode() {
        mVerificationCodeLabel.setText(AppUtil.getString(R.string.usercenter_verification_code_label));
        mVerificationCode.setHint(AppUtil.getString(R.string.usercenter_verification_code_label));
        // SMS delivery sends type "02", while the voice path sends "01".
        getVerifyCode("02");
    }

    private void sendVoiceAuthCode() {
        mVerificationCodeLabel.setText(AppUtil.getString(R.string.usercenter_reset_password_send_auth_code));
        mVerificationCode.setHint(AppUtil.getString(R.string.usercenter_reset_password_send_auth_code));
        getVerifyCode("01");
    }

    /**
     * The request carries mUserName, the fixed value "03", the delivery type and the stored
     * captcha; the callback marks a code as sent and starts the countdown.
     */
    private void getVerifyCode(String authCodeType) {
        new GetVerifyCodeTask(
            mRootActivity, mUserName, String.valueOf("03"),
            authCodeType, captchaCode, captchaId, new TaskCallBack() {
            @Override
            public void ontaskFinished(DataResponseEntity entity) {
                sendSmsSucceed = true;
                countDownTime();
            }
        }).execute();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_page_forget_password_set_pwd;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it posts no more updates after the fragment is destroyed.
        destroyTimer();
    }
}
