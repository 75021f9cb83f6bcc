/*
 * Runs the first step of changing the account's phone number: the user passes a captcha dialog, a
 * verification code is sent by SMS or voice, and the entered code is submitted. A captcha dialog
 * opens as soon as the views are set up, and its callback stores captchaId and captchaCode, which
 * every later code request sends along. A successful code request sets sendSmsSucceed and starts a
 * 60-second countdown on a Timer whose ticks are moved to the UI thread, and both send buttons
 * stay disabled until it reaches zero. Submitting is allowed only after a send has succeeded. On
 * success the user info is fetched again, an event is sent for InfoManagerActivity and the host
 * activity finishes.
 */
package com.caltedex.yqdi.business.userenter.fragment;

import android.os.Bundle;
import android.os.Message;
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
import com.caltedex.yqdi.business.userenter.tasks.GetUserInfoTask;
import com.caltedex.yqdi.business.userenter.tasks.GetVerifyCodeTask;
import com.caltedex.yqdi.business.userenter.tasks.ModifyPhoneTask;
import com.caltedex.yqdi.pages.account.InfoManagerActivity;
import com.caltedex.yqdi.ui.YqdBasicFragment;
import com.caltedex.yqdi.ui.YqdUiTextWatcher;
import com.caltedex.yqdi.util.TextUtil;
import com.caltedex.yqdi.views.EditWatcher.CommonOnFocusChangeListener;
import com.caltedex.yqdi.views.RotateImage;
import com.caltedex.yqdi.views.dialog.CustomVerifyTipsDialog;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description: 修改手机号第一步验证
 */
public class ModifyPhoneVerifyFragment extends YqdBasicFragment implements View.OnClickListener {

    private String mUserName;
    private TextView mTopLabel;
    private LinearLayout mGetAuthLayout;
    private RotateImage mImage;
    private TextView mSendAuthCode;
    private TextView mGetVoiceAuth;
    private RestrictedEditText mVerificationCode;
    private LinearLayout mNextLayout;
    private ImageView mVerificationCodeClean;
    private View mVerificationCodeLine;
    private TimerTask mTimeTask = null;
    private Timer mTimer = null;
    /**
     * Seconds left in the countdown. It is decremented before being shown, so after a reset to 60
     * the first tick displays 59.
     */
    private int mSecond = 60;
    /**
     * Set true by any successful code request, SMS or voice, and never reset here, so after one
     * send works modifyPhone no longer rejects for this reason.
     */
    private boolean sendSmsSucceed;
    /**
     * Filled by whichever captcha dialog reported last and passed to GetVerifyCodeTask with each
     * code request.
     */
    private String captchaId;
    private String captchaCode;

    @Override
    protected int setContentView() {
        return R.layout.fragment_page_modify_phone_verify;
    }

    @Override
    protected void onInitParams(Bundle args){
        // The "username" argument is shown masked in the top label and is sent with every code
        // request and with the modify request.
        mUserName = args.getString("username");
    }

    @Override
    protected void setupViews(View rootView, Bundle savedInstanceState) {
        mTopLabel = (TextView) findViewById(R.id.top_label);
        mGetAuthLayout = (LinearLayout) findViewById(R.id.get_auth_layout);
        mGetVoiceAuth = (TextView) findViewById(R.id.get_voice_auth);
        mVerificationCode = (RestrictedEditText) findViewById(R.id.verification_code);
        mVerificationCodeClean = (ImageView) findViewById(R.id.verification_code_clean);
        mSendAuthCode = (TextView) findViewById(R.id.send_verification_btn);
        mVerificationCodeLine = findViewById(R.id.code_edit_bottom_line);
        mNextLayout = (LinearLayout) findViewById(R.id.next_layout);
        mImage = (RotateImage) findViewById(R.id.inside_image);

        mGetVoiceAuth.setOnClickListener(this);
        mSendAuthCode.setOnClickListener(this);
        mNextLayout.setOnClickListener(this);
        initView();
    }

    private void initView() {
        // Next stays disabled until the text watcher sees more than three characters.
        mNextLayout.setEnabled(false);
        mTopLabel.setText(String.format(AppUtil.getString(R.string.usercenter_send_code_phone_format), TextUtil.replacePhone(mUserName)));
        //初始化过滤器
        bindEditTextWatcher();
        showVerifyDialog();
    }

    /**
     * 默认发一次短信
     */
    private void showVerifyDialog() {
        // Unlike the overload below, this first dialog sends an SMS code even when captchaCode is
        // empty. It is also the only place that makes mGetAuthLayout visible.
        new CustomVerifyTipsDialog(mRootActivity, new CustomVerifyTipsDialog.VerificationCallback() {
            @Override
            public void onVerificationListener(String captchaId, String captchaCode) {
                ModifyPhoneVerifyFragment.this.captchaId = captchaId;
                ModifyPhoneVerifyFragment.this.captchaCode = captchaCode;
                sendAuthCode();
                mGetAuthLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Used by the two send buttons: the clicked view picks the channel, SMS for mSendAuthCode and
     * voice for mGetVoiceAuth.
     */
    private void showVerifyDialog(final View v) {
        new CustomVerifyTipsDialog(mRootActivity, new CustomVerifyTipsDialog.VerificationCallback() {
            @Override
            public void onVerificationListener(String captchaId, String captchaCode) {
                ModifyPhoneVerifyFragment.this.captchaId = captchaId;
                ModifyPhoneVerifyFragment.this.captchaCode = captchaCode;
                // Both values are stored before this check, so an empty result still replaces the
                // previous captcha, but no code is requested.
                if(TextUtils.isEmpty(captchaCode)){
                    return;
                }
                if (v == mSendAuthCode) {
                    sendAuthCode();
                } else if (v == mGetVoiceAuth) {
                    sendVoiceAuthCode();
                }
            }
        });
    }

    /**
     * 绑定edittext的watcher
     */
    private void bindEditTextWatcher() {
        YqdUiTextWatcher.bind(mVerificationCode, R.id.verification_code_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // text changed
                    case YqdUiTextWatcher.UI_TEXT_WATCH_CHANGED:
                        String verifyCode = mVerificationCode.getText().toString();
                        // For example, "123" has length 3 and keeps Next disabled, while "1234"
                        // enables it.
                        mNextLayout.setEnabled(verifyCode.length() > 3);
                        break;
                    // clean button clicked
                    case YqdUiTextWatcher.UI_TEXT_WATCH_NO_CONTENT:
                        mNextLayout.setEnabled(false);
                        break;
                }
            }
        });
        // 设置验证码onFocusChange
        mVerificationCode.setOnFocusChangeListener(new CommonOnFocusChangeListener(mVerificationCode, null,
                mVerificationCodeLine, new CommonOnFocusChangeListener.FocusCallBack() {

            @Override
            public void callback(boolean hasFocus) {
                // The clean icon shows only while the field is focused and has text. Losing focus
                // hides it and restores the default hint when the field is empty, because
                // sendVoiceAuthCode replaces that hint.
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
    }

    @Override
    public void onClick(View v) {
        if (v == mNextLayout) {
            // Focus is cleared first so the focus callback hides the clean icon before submitting.
            mVerificationCode.clearFocus();
            modifyPhone();
        } else if (v == mGetVoiceAuth) {
            showVerifyDialog(mGetVoiceAuth);
        } else if (v == mSendAuthCode) {
            showVerifyDialog(mSendAuthCode);
        }
    }

    private void modifyPhone() {
        String seccode = mVerificationCode.getText().toString().trim();
        // The checks run in order: a successful send, then a non-empty username, then a non-empty
        // trimmed code. The first one that fails shows its tip and returns without sending any
        // request.
        if (!sendSmsSucceed) {
            TipDialog.showTips(AppUtil.getString(R.string.usercenter_send_sms_fail_tips));

            return;
        }
        if (TextUtils.isEmpty(mUserName)) {
            TipDialog.showTips(AppUtil.getString(R.string.usercenter_login_password_username_empty_tips));

            return;
        }
        if (TextUtils.isEmpty(seccode)) {
            TipDialog.showTips(AppUtil.getString(R.string.usercenter_register_password_auth_code_hint));

            return;
        }
        new ModifyPhoneTask(mRootActivity, mUserName, seccode, mImage, mNextLayout, new TaskCallBack() {
            @Override
            public void ontaskFinished(DataResponseEntity result) {
                TipDialog.showTips(ModifyPhoneVerifyFragment.this.getString(R.string.modify_phone_success));
                //获取用户信息
                GetUserInfoTask userInfoTask = new GetUserInfoTask(mRootActivity, new TaskCallBack() {
                    @Override
                    public void ontaskFinished(DataResponseEntity result) {
                        sendEventBus(InfoManagerActivity.class, null);
                        mRootActivity.finish();
                    }

                });
                userInfoTask.execute();

            }
        }).execute();
    }

    private void countDownTime() {
        destroyTimer();
        mTimer = new Timer();
        // Each successful send restarts the countdown at 60. Any earlier countdown is cancelled
        // first, so only one timer runs at a time.
        mSecond = 60;
        // Both buttons are disabled and greyed together, so neither channel can be requested
        // during the countdown.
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
        // With a delay of 0 the first tick runs at once and shows 59. The tick at about 58 seconds
        // shows 1, and the next one reaches 0 and restores the buttons.
        mTimer.schedule(mTimeTask, 0, 1000);

    }

    /**
     * Called on the Timer thread. mSecond and the views are changed only inside the Runnable
     * posted to the UI thread.
     */
    void updateTimerAuthCode() {
        if (null == mSendAuthCode) {
            return;
        }
        mRootActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Tracing from 60: the ticks show 59, 58 and so on down to 1, then the tick where
                // mSecond becomes 0 takes the else branch.
                mSecond--;
                if (mSecond > 0 && null != mSendAuthCode) {
                    mSendAuthCode.setText(String.format(
                            AppUtil.getString(R.string.usercenter_register_password_auth_code_sms_tips_format),
                            mSecond));
                } else {
                    mSendAuthCode.setEnabled(true);
                    mSendAuthCode.setTextColor(AppUtil.getColor(R.color.common_text_link_color));
                    mSendAuthCode.setText(AppUtil.getString(R.string.usercenter_send_verification_code));
                    mGetVoiceAuth.setEnabled(true);
                    mGetVoiceAuth.setTextColor(AppUtil.getColor(R.color.common_text_link_color));
                    // Cancelling from inside a tick stops any further ticks. The buttons stay
                    // enabled until the next successful send.
                    destroyTimer();
                }
            }
        });

    }

    /**
     * Works when no timer exists. It is called before each new countdown, when a countdown ends,
     * and from onDestroy.
     */
    void destroyTimer() {
        if (null != mTimer) {
            mTimer.cancel();
        }
        mTimeTask = null;
        mTimer = null;
    }

    private void sendAuthCode() {
        // The SMS path puts back the default hint that the voice path replaced.
        mVerificationCode.setHint(AppUtil.getString(R.string.usercenter_verification_code_label));
        // SMS code
        getVerifyCode("02");

    }

    private void sendVoiceAuthCode() {
        mVerificationCode.setHint(AppUtil.getString(R.string.usercenter_reset_password_send_auth_code));
        // voice code
        getVerifyCode("01");
    }

    private void getVerifyCode(String verifyCodeType) {
        // Only ontaskFinished is supplied. It marks a send as succeeded and restarts the
        // countdown, with the captcha values from the most recent dialog.
        GetVerifyCodeTask task = new GetVerifyCodeTask(mRootActivity, mUserName,
                String.valueOf("17"), verifyCodeType, captchaCode, captchaId,
                new TaskCallBack() {
                    @Override
                    public void ontaskFinished(DataResponseEntity result) {
                        sendSmsSucceed = true;
                        countDownTime();
                    }

                });
        task.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any running countdown so no more ticks are scheduled after the fragment is
        // destroyed.
        destroyTimer();
    }

}
