/*
 * Alert dialog that, inside its constructor, fills the pub_lib_dialog_alert layout with a title, a
 * message and one or two buttons, then shows itself. Empty titles and labels get fixed defaults,
 * and the default title depends on whether there is a cancel button. Each button calls the
 * optional listener with BUTTON_POSITIVE or BUTTON_NEGATIVE and then dismisses the dialog.
 */
package com.caltevel.android.publibrary.widges.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.app.AppActivities;
import com.android.lib.device.DeviceUtil;
import com.caltevel.android.publibrary.R;
import com.caltevel.android.publibrary.fontutil.FontUtil;

public class TipsAlertDialog extends AlertDialog {

    // 标题
    private TextView mTitleTv;
    // 文本
    private TextView mContentTv;

    // button
    private TextView mLeftTv;
    private TextView mRightTv;

    /**
     * The divider between the two buttons. It is hidden together with the left button when there
     * is no cancel button.
     */
    private View mIndicator;

    protected TipsAlertDialog(Activity activity, boolean hasCancel, CharSequence title, CharSequence msg,
                              String submitTitle, String cancelTitle,
                              DialogInterface.OnClickListener listener) {
        super(activity, R.style.pub_lib_circle_progress_dialog);

        // The owner is set here and again in initView, where a null activity is replaced by the
        // current one.
        setOwnerActivity(activity);
        initView(activity, hasCancel, title, msg, submitTitle, cancelTitle, listener);
    }

    public void initView(Activity activity, boolean hasCancel, CharSequence title, CharSequence msg,
                         String submitTitle, String cancelTitle,
                         final DialogInterface.OnClickListener clickListener) {
        Activity titleActivity = activity;
        if (titleActivity == null) {
            titleActivity = AppActivities.getCurActiity();
        }

        // An empty message stops setup here. The dialog stays empty and is never shown, yet the
        // caller still gets the instance.
        if (msg == null || msg.length() < 1) {
            return;
        }

        setOwnerActivity(titleActivity);
        int pixelsWidth = DeviceUtil.getScreenPixelsWidth();

        // The width is the screen width minus 72dp. For example, on a 1080px screen where
        // dip2px(72) is 216, the width is 864px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pixelsWidth - DeviceUtil.dip2px(72),
                LinearLayout.LayoutParams.WRAP_CONTENT);

        View dialogView = LayoutInflater.from(titleActivity).inflate(R.layout.pub_lib_dialog_alert, null);
        mTitleTv = (TextView) dialogView.findViewById(R.id.alert_dialog_title);
        mContentTv = (TextView) dialogView.findViewById(R.id.alert_dialog_content);
        mLeftTv = (TextView) dialogView.findViewById(R.id.alert_dialog_button_left);
        mRightTv = (TextView) dialogView.findViewById(R.id.alert_dialog_button_right);
        mIndicator = dialogView.findViewById(R.id.alert_dialog_button_indicator);

        FontUtil.applyFont(mTitleTv, FontUtil.DEFAULT_FONT);
        FontUtil.applyFont(mContentTv, FontUtil.DEFAULT_FONT);
        FontUtil.applyFont(mLeftTv, FontUtil.DEFAULT_FONT);
        FontUtil.applyFont(mRightTv, FontUtil.DEFAULT_FONT);

        // When no title is given, confirm dialogs (with a cancel button) and plain alerts get
        // different default titles.
        if (TextUtils.isEmpty(title)) {
            if (hasCancel) {
                title = "信息确认";
            } else {
                title = "信息提示";
            }
        }
        if (TextUtils.isEmpty(submitTitle)) {
            submitTitle = "确认";
        }

        mTitleTv.setText(title);
        mContentTv.setText(msg);
        mRightTv.setText(submitTitle);
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the dialog is still showing while it runs.
                if (clickListener != null) {
                    clickListener.onClick(TipsAlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                }

                TipsAlertDialog.this.dismiss();
            }
        });
        if (hasCancel) {
            if (TextUtils.isEmpty(cancelTitle)) {
                cancelTitle = "取消";
            }
            mLeftTv.setText(cancelTitle);
            mLeftTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(TipsAlertDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                    TipsAlertDialog.this.dismiss();
                }
            });
            mLeftTv.setVisibility(View.VISIBLE);

        } else {
            // In single-button mode the left button and the divider are removed, and the right
            // button gets a background for standing alone.
            mLeftTv.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);

            mRightTv.setBackgroundResource(R.drawable.pub_lib_selector_button_down_blue);
        }


        // Shows only while the activity is alive. Otherwise the dialog stays built but hidden.
        if (titleActivity != null && !titleActivity.isFinishing()) {
            this.show();
        }

        // The content view is set after show because AlertDialog puts its own layout into the
        // window the first time it is shown, which would replace content set earlier.
        setContentView(dialogView, layoutParams);
        setCanceledOnTouchOutside(false);
    }


}
