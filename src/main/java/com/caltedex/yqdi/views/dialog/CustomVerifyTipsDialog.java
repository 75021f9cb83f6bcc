/*
 * Shows a picture-captcha entry dialog as soon as it is built, if the activity is still running.
 * bindViewId wires the close, refresh and input controls, then triggers the first captcha fetch.
 * GetCaptchTask returns a Base64 image that is decoded and loaded into the image view, and its
 * data is kept in mCaptchaData. Once the input grows past three characters, the dialog closes half
 * a second later and hands the captcha uuid and the typed code to the callback.
 */
package com.caltedex.yqdi.views.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataResponseEntity;
import com.android.lib.data.encoding.Base64;
import com.android.lib.device.DeviceUtil;
import com.android.lib.imageloader.glide.GlideHelper;
import com.android.lib.task.TaskCallBack;
import com.android.lib.widge.RestrictedEditText;
import com.android.lib.widge.dialog.LibBaseDialog;
import com.caltedex.api.yqd.entity.usercenter.CaptchaBean;
import com.caltedex.api.yqd.entity.usercenter.CaptchaResponseEntity;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.tasks.GetCaptchTask;
import com.caltedex.yqdi.ui.YqdBasicActivity;
import com.caltedex.yqdi.ui.YqdUiTextWatcher;
import com.caltedex.yqdi.views.EditWatcher.CommonOnFocusChangeListener;

/**
 * 图形验证码输入对话框
 */
public class CustomVerifyTipsDialog extends LibBaseDialog {

    private ImageView mClose;
    private ImageView mVerifyCodeImg;
    private ImageView mVerifyCodeRefresh;
    private ImageView mVerifyCodeClean;
    private ImageView mVerifyCodeLeft;
    private RestrictedEditText mVerifyCode;
    private View mVerifyCodeBottomLine;
    private YqdBasicActivity mActivity;
    private VerificationCallback mCallback;
    /**
     * Latest captcha from the server, read when the code is submitted, so its uuid belongs to the
     * image most recently loaded.
     */
    private CaptchaBean mCaptchaData;

    public CustomVerifyTipsDialog(Activity activity, VerificationCallback callback) {
        super(activity);
        mCallback = callback;

        if (activity != null && !activity.isFinishing()) {
            show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog width is the screen width minus 120dp, and its height wraps the content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtil.getScreenPixelsWidth() - DeviceUtil.dip2px(120), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, layoutParams);
        // Outside touches do not close the dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getDialogContentViewId() {
        return R.layout.dialog_layout_custom_verification;
    }

    @Override
    public void bindViewId() {
        mClose = (ImageView) contentView.findViewById(R.id.close);
        mVerifyCodeImg = (ImageView) contentView.findViewById(R.id.verify_code_img);
        mVerifyCodeRefresh = (ImageView) contentView.findViewById(R.id.verify_code_refresh);
        mVerifyCodeClean = (ImageView) contentView.findViewById(R.id.verify_code_clean);
        mVerifyCodeLeft = (ImageView) contentView.findViewById(R.id.verify_code_top);
        mVerifyCode = (RestrictedEditText) contentView.findViewById(R.id.verify_code);
        mVerifyCodeBottomLine = contentView.findViewById(R.id.verify_code_bottom_line);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomVerifyTipsDialog.this.dismiss();
            }
        });
        mVerifyCodeRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing focus first runs the focus callback with hasFocus false, which hides
                // the clean and left icons and restores the hint if the field is empty.
                mVerifyCode.clearFocus();
                getVerifyCode();
            }
        });

        YqdUiTextWatcher.bind(mVerifyCode, R.id.verify_code_clean, null);

        mVerifyCode.setOnFocusChangeListener(new CommonOnFocusChangeListener(
                mVerifyCode,
                null,
                mVerifyCodeBottomLine,
                new CommonOnFocusChangeListener.FocusCallBack() {
                    @Override
                    public void callback(boolean hasFocus) {
                        // A focused but empty field changes nothing; the icons show only when the
                        // field is focused and holds text.
                        if (hasFocus && !TextUtils.isEmpty(mVerifyCode.getText().toString())) {
                            mVerifyCodeClean.setVisibility(View.VISIBLE);
                            mVerifyCodeLeft.setVisibility(View.VISIBLE);
                        } else if (!hasFocus) {
                            mVerifyCodeClean.setVisibility(View.INVISIBLE);
                            mVerifyCodeLeft.setVisibility(View.INVISIBLE);
                            if (TextUtils.isEmpty(mVerifyCode.getText().toString())) {
                                mVerifyCode.setHint(AppUtil.getString(R.string.common_text_input_picture_code_text));
                            }
                        }
                    }
                }
        ));

        // Requested after the focus listener is set, so the listener sees the initial focus.
        mVerifyCode.requestFocus();
        mVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String code = editable.toString();
                // Submission starts at the fourth character: "abc" (3) does nothing, "abcd" (4)
                // calls checkVerifyCode, and each further edit while above three posts another
                // delayed check.
                int length = 3;

                if (code.length() > length) {
                    checkVerifyCode();
                }
            }
        });

        // The first captcha is fetched as soon as the views are bound.
        getVerifyCode();
    }

    private void getVerifyCode() {
        // Re-read on each fetch; the owner must be a YqdBasicActivity or the cast fails, and a
        // null or finishing owner skips the request.
        mActivity = (YqdBasicActivity)getOwnerActivity();
        if (mActivity == null) {
            return;
        }
        if (mActivity.isFinishing()) {
            return;
        }

        new GetCaptchTask(mActivity, new TaskCallBack() {
            @Override
            public void ontaskFinished(DataResponseEntity responseEntity) {
                CaptchaBean captchaBean = ((CaptchaResponseEntity)responseEntity).getData();
                // A null payload keeps the previous image and mCaptchaData unchanged.
                if (captchaBean == null) {
                    return;
                }
                mCaptchaData = captchaBean;
                GlideHelper.load(mVerifyCodeImg, Base64.decode(captchaBean.getCaptcha()));
            }
        }).execute();
    }

    /**
     * 延迟关闭对话框，并把验证码标识和输入内容交给回调
     */
    private void checkVerifyCode() {
        // The Handler binds to the calling thread's looper, which is the UI thread here since text
        // watchers run there, so the dismiss runs there after 500ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomVerifyTipsDialog.this.dismiss();
                // The dialog closes even when no captcha has loaded, but the callback is then
                // skipped; the code is read at run time, so edits made during the delay are
                // included.
                if (mCallback != null && mCaptchaData != null) {
                    mCallback.onVerificationListener(mCaptchaData.getCaptchauuid(), mVerifyCode.getText().toString());
                }
            }
        }, 500);
    }

    public interface VerificationCallback {

        void onVerificationListener(String uuid, String code);
    }
}
