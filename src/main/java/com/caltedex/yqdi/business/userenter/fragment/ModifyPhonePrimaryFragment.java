/*
 * Verifies the currently bound phone number with a one-time code before the user may switch to a
 * new number. On entry a captcha dialog opens, and its result sends an SMS code. The same dialog
 * guards the resend and voice buttons. A finished send sets `sendSmsSucceed` and starts a
 * 60-second `Timer` that disables both send buttons. Typing four or more characters enables next,
 * which runs `CheckVerifyCodeTask` against the bound number and, on finish, asks
 * `ModifyPhoneActivity` for the new-phone page. A separate link opens the appeal page instead.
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
import com.caltedex.yqdi.business.userenter.AppealModifyPhoneActivity;
import com.caltedex.yqdi.business.userenter.ModifyPhoneActivity;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.business.userenter.tasks.CheckVerifyCodeTask;
import com.caltedex.yqdi.business.userenter.tasks.GetVerifyCodeTask;
import com.caltedex.yqdi.ui.YqdBasicFragment;
import com.caltedex.yqdi.ui.YqdUiTextWatcher;
import com.caltedex.yqdi.views.EditWatcher.CommonOnFocusChangeListener;
import com.caltedex.yqdi.views.RotateImage;
import com.caltedex.yqdi.views.dialog.CustomVerifyTipsDialog;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;

import java.util.Timer;
import java.util.TimerTask;

/**旧手机验证页
 * 
 */
public class ModifyPhonePrimaryFragment extends YqdBasicFragment implements View.OnClickListener {
    private TextView mTopLabel;
    private RestrictedEditText mVerificationCode;
    private ImageView mVerificationCodeClean;
    private TextView mSendAuthCode;
    private View mVerificationCodeLine;
    private TextView mManualReviewText;
    private LinearLayout mGetAuthLayout;
    private TextView mGetVoiceAuth;
    private LinearLayout mNextLayout;
    /**
     * The countdown task and timer are non-null only while a countdown runs; `destroyTimer`
     * cancels the timer and nulls both.
     */
    private TimerTask mTimeTask = null;
    private Timer mTimer = null;
    /**
     * Remaining seconds, reset to 60 per countdown and only decremented inside the UI-thread
     * runnable.
     */
    private int mSecond = 60;
    private RotateImage mImage;
    /**
     * Filled from the captcha dialog's challenge and validate values, overwritten on every
     * verification, and sent with each code request.
     */
    private String captchaId;
    private String captchaCode;
    /**
     * Set to true by any finished send and never reset in this class; it is the only gate
     * `checkVerifyCode` applies before calling the server.
     */
    private boolean sendSmsSucceed = false;

    @Override
    protected void setupViews(View root, Bundle savedInstanceState) {
        mTopLabel = (TextView) findViewById(R.id.top_label);
        mGetAuthLayout = (LinearLayout) findViewById(R.id.get_auth_layout);
        mGetVoiceAuth = (TextView) findViewById(R.id.get_voice_auth);
        mVerificationCode = (RestrictedEditText) findViewById(R.id.verification_code);
        mVerificationCodeClean = (ImageView) findViewById(R.id.verification_code_clean);
        mSendAuthCode = (TextView) findViewById(R.id.send_verification_btn);
        mVerificationCodeLine = findViewById(R.id.code_edit_bottom_line);
        mManualReviewText = (TextView) findViewById(R.id.manual_review_text);
        mNextLayout = (LinearLayout) findViewById(R.id.next_layout);
        mImage = (RotateImage) findViewById(R.id.inside_image);

        mGetVoiceAuth.setOnClickListener(this);
        mSendAuthCode.setOnClickListener(this);
        mNextLayout.setOnClickListener(this);
        mManualReviewText.setOnClickListener(this);
        initView();
    }

    private void initView() {
        mNextLayout.setEnabled(false);
        mTopLabel.setText(String.format(AppUtil.getString(R.string.usercenter_send_code_phone_format), UserCoreInfo.getBindMobile()));
        bindEditTextWatcher();
        // The dialog opens as soon as the page is set up, so the first code is requested without a
        // button tap.
        showVerifyDialog();
    }

    /**
     * Entry variant: it sends an SMS code on every callback without checking the validate value,
     * and reveals the resend and voice options only after that first verification.
     */
    private void showVerifyDialog() {
        new CustomVerifyTipsDialog(mRootActivity, new CustomVerifyTipsDialog.VerificationCallback() {
            @Override
            public void onVerificationListener(String challenge, String validate) {
                captchaId = challenge;
                captchaCode = validate;
                sendAuthCode();
                mGetAuthLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showVerifyDialog(final View v) {
        new CustomVerifyTipsDialog(mRootActivity, new CustomVerifyTipsDialog.VerificationCallback() {
            @Override
            public void onVerificationListener(String challenge, String validate) {
                captchaId = challenge;
                captchaCode = validate;
                // Unlike the entry variant, an empty validate value ends here, so no code is
                // requested.
                if (TextUtils.isEmpty(captchaCode))
                {
                    return;
                }
                // The clicked view chosen in `onClick` decides whether an SMS or a voice code is
                // requested after the captcha passes.
                if (v == mSendAuthCode) {
                    sendAuthCode();
                } else if (v == mGetVoiceAuth) {
                    sendVoiceAuthCode();
                }
            }
        });
    }

    private void bindEditTextWatcher() {
        YqdUiTextWatcher.bind(mVerificationCode, R.id.verification_code_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message paramMessage) {
                switch (paramMessage.what) {
                    case YqdUiTextWatcher.UI_TEXT_WATCH_CHANGED:
                        //可以点了
                        String verifyCode = mVerificationCode.getText().toString();
                        // Length greater than 3 means four or more characters enable next; the
                        // text is not trimmed here.
                        mNextLayout.setEnabled(verifyCode.length() > 3 ? true : false);
                        break;
                    case YqdUiTextWatcher.UI_TEXT_WATCH_NO_CONTENT:
                        mNextLayout.setEnabled(false);
                        break;
                }
            }
        });
        mVerificationCode.setOnFocusChangeListener(new CommonOnFocusChangeListener(mVerificationCode, null,
                mVerificationCodeLine, new CommonOnFocusChangeListener.FocusCallBack() {
            @Override
            public void callback(boolean hasFocus) {
                // On focus, the clear icon shows only if there is text; on blur it always hides,
                // and an empty field gets its default hint back.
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
            // Clearing focus first runs the focus callback, hiding the clear icon before the check
            // starts.
            mVerificationCode.clearFocus();
            checkVerifyCode();
        } else if (v == mGetVoiceAuth)//语音播报
        {
            showVerifyDialog(mGetVoiceAuth);
        } else if (v == mSendAuthCode) {
            showVerifyDialog(mSendAuthCode);
        } else if (v == mManualReviewText) {
            AppealModifyPhoneActivity.showPage(mRootActivity);
        }
    }

    private void checkVerifyCode() {
        // Without a finished send there is nothing to check, so a tip is shown and no task runs.
        if (!sendSmsSucceed) {
            TipDialog.showTips(AppUtil.getString(R.string.usercenter_send_sms_fail_tips));
            return;
        }
        // The trimmed input is checked against the bound number with the same "04" value used when
        // requesting the code; only the finish callback is handled here, and it moves to the
        // new-phone page.
        new CheckVerifyCodeTask(mRootActivity, UserCoreInfo.getBindMobile(), mVerificationCode.getText().toString().trim(), "04", new TaskCallBack() {
            @Override
            public void ontaskFinished(DataResponseEntity data) {
                ((ModifyPhoneActivity) mRootActivity).switchNewPhoneFragment();
            }
        }).execute();
    }

    private void countDownTime() {
        // Cancelling any running timer first keeps a resend from leaving two timers ticking on the
        // same counter.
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
        // The first tick runs at once with no delay: tick one shows 59, tick k shows 60−k, and
        // tick 60, about 59 seconds after the start, reaches 0 and restores both buttons.
        mTimer.schedule(mTimeTask, 0, 1000);
    }

    /**
     * Runs on the timer's own thread, so the view work and the decrement are posted to the UI
     * thread, where the views may be touched.
     */
    void updateTimerAuthCode() {
        if (mSendAuthCode == null)
            return;
        mRootActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSecond--;
                if (mSecond > 0 && mSendAuthCode != null)
                    mSendAuthCode.setText(String.format(AppUtil.getString(R.string.usercenter_register_password_auth_code_sms_tips_format), mSecond));
                else {
                    // Reached when the count hits 0; it re-enables and recolours both buttons,
                    // restores the send label and stops the timer.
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

    void destroyTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // With no timer running, this only clears the fields, so it can be called from both the
        // countdown end and `onDestroy`.
        mTimeTask = null;
        mTimer = null;
    }

    private void sendAuthCode() {
        // The SMS path passes "02" and the voice path below passes "01"; each sets its own hint
        // for the code field.
        mVerificationCode.setHint(AppUtil.getString(R.string.usercenter_verification_code_label));
        getVerifyCode("02");
    }

    private void sendVoiceAuthCode() {
        mVerificationCode.setHint(AppUtil.getString(R.string.usercenter_reset_password_send_auth_code));
        getVerifyCode("01");
    }

    /**
     * Sends the bound number, "04", the code type and the latest captcha values. Only a finished
     * request sets the success flag and starts the countdown, so the buttons stay enabled until
     * then.
     */
    private void getVerifyCode(String voice) {
        GetVerifyCodeTask task = new GetVerifyCodeTask(mRootActivity, UserCoreInfo.getBindMobile(), String.valueOf("04"), voice, captchaCode, captchaId, new TaskCallBack() {
            @Override
            public void ontaskFinished(DataResponseEntity data) {
                sendSmsSucceed = true;
                countDownTime();
            }
        });
        task.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so no more ticks post UI updates after the fragment is destroyed.
        destroyTimer();
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_page_modify_phone_primary;
    }
}
