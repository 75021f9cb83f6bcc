/*
 * Dialog that places a view supplied by the caller inside a frame from pub_lib_custom_dialog, with
 * a title and one or two buttons, and shows itself from its constructor. The confirm button always
 * calls the listener and then dismisses. The cancel button calls the listener and dismisses only
 * while the static condition flag is false.
 */
package com.caltevel.android.publibrary.widges.dialog;

import android.app.Activity;
import android.app.Dialog;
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

public class TipsCustomDialog extends Dialog {

    // 标题
    private TextView mTitleTv;
    // 文本
    private LinearLayout mCustomLayout;

    // button
    private TextView mLeftTv;
    private TextView mRightTv;


    protected TipsCustomDialog(Activity activity, boolean hasCancel, String title, View subView,
                               String submitTitle, String cancelTitle,
                               DialogInterface.OnClickListener listener) {
        super(activity, R.style.pub_lib_circle_progress_dialog);
        // initView sets the owner again, using the current activity when this one is null.
        setOwnerActivity(activity);

        initView(activity, hasCancel, title, subView, submitTitle, cancelTitle, listener);
    }


    public void initView(Activity activity, boolean hasCancel, String title, View subView,
                         String submitTitle, String cancelTitle,
                         final DialogInterface.OnClickListener clickListener) {
        Activity titleActivity = activity;
        if (titleActivity == null) {
            titleActivity = AppActivities.getCurActiity();
        }

        // Unlike TipsAlertDialog, there is no early return, so the dialog is always built.
        setOwnerActivity(titleActivity);
        int pixelsWidth = DeviceUtil.getScreenPixelsWidth();

        // The width is the screen width minus 72dp, the same as in TipsAlertDialog.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pixelsWidth - DeviceUtil.dip2px(72),
                LinearLayout.LayoutParams.WRAP_CONTENT);

        View dialogView = LayoutInflater.from(titleActivity).inflate(R.layout.pub_lib_custom_dialog, null);
        mTitleTv = (TextView) dialogView.findViewById(R.id.alert_dialog_title);
        mCustomLayout = (LinearLayout) dialogView.findViewById(R.id.alert_dialog_content);
        mLeftTv = (TextView) dialogView.findViewById(R.id.alert_dialog_button_left);
        mRightTv = (TextView) dialogView.findViewById(R.id.alert_dialog_button_right);

        FontUtil.applyFont(mTitleTv, FontUtil.DEFAULT_FONT);
        FontUtil.applyFont(mLeftTv, FontUtil.DEFAULT_FONT);
        FontUtil.applyFont(mRightTv, FontUtil.DEFAULT_FONT);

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

        // The view is added as a child, so it must not already have a parent. Otherwise
        // ViewGroup.addView throws IllegalStateException.
        mCustomLayout.addView(subView);

        mRightTv.setText(submitTitle);
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the dialog is still showing while it runs.
                if (clickListener != null) {
                    clickListener.onClick(TipsCustomDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                TipsCustomDialog.this.dismiss();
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
                        clickListener.onClick(TipsCustomDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                    // The flag is read at click time. While it is true, cancel only calls the
                    // listener and the dialog stays open until the listener or other code closes
                    // it.
                    if (!condition) {
                        TipsCustomDialog.this.dismiss();
                    }
                }
            });
            mLeftTv.setVisibility(View.VISIBLE);

        } else {
            // Only the left button is hidden. The right button keeps its layout background.
            mLeftTv.setVisibility(View.GONE);
        }

        // Shows only while the activity is alive. The content view is set right after the show
        // call.
        if (titleActivity != null && !titleActivity.isFinishing())
            this.show();

        setContentView(dialogView, layoutParams);
        setCanceledOnTouchOutside(false);
    }


    /**
     * A single flag shared by every instance, false by default. It stays as set until setCondition
     * is called again.
     */
    public static boolean condition;

    public static void setCondition(boolean condition) {
        TipsCustomDialog.condition = condition;
    }
}
