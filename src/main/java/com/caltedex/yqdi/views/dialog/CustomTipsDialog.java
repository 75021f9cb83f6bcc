/*
 * Builds a white rounded prompt dialog that shows itself as soon as it is constructed, provided
 * the activity is still running. Every constructor funnels into initView, which stores the title,
 * body, button texts, listener and dismiss flag, then calls show(); bindViewId reads those fields
 * to fill the layout. The body is either a caller view or a centered scrolling text. The footer is
 * a two-button confirm pair, a single button, or a close icon when no button text is given, and
 * clicks report BUTTON_NEGATIVE or BUTTON_POSITIVE to the listener.
 */
package com.caltedex.yqdi.views.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.app.AppUtil;
import com.android.lib.device.DeviceUtil;
import com.android.lib.widge.dialog.LibBaseDialog;
import com.caltedex.yqdi.R;

/**
 * 自定义布局的提示框
 */
public class CustomTipsDialog extends LibBaseDialog {

    private String mTitle;
    private String mContent;
    private String btSure;
    private String btCancel;
    private OnClickListener mOnClickListener;
    /**
     * Defaults to true, but initView always overwrites it; only the two custom-view constructors
     * let the caller pass false, which keeps the dialog open after a positive click.
     */
    private boolean isInsideDismiss = true;
    // 判断是 带取消和确定按钮的对话框还是只带确定按钮的提示对话框
    private boolean isConfirm;

    private TextView mTitleTv;
    private LinearLayout mContentLayout;
    //横分割线
    private View mHDivid;
    //左边按钮
    private TextView mLeftTv;
    //竖分割线
    private View mVDivid;
    //右边按钮
    protected TextView mRightTv;
    private ImageView mCancelView;

    /**
     * Caller-supplied body view; it is used only when mContent is empty.
     */
    protected View childView;

    /**
     * Uses the app's confirm and cancel strings for the buttons, and the positive button always
     * dismisses.
     */
    public CustomTipsDialog(Activity activity, boolean isConfirm, String title, String content, OnClickListener onClickListener) {
        super(activity);
        initView(activity, isConfirm, title, content, null,
                AppUtil.getString(R.string.common_text_confirm), AppUtil.getString(R.string.common_text_cancel), true, onClickListener);
    }

    public CustomTipsDialog(Activity activity, boolean isConfirm, String title, String content, String btSure, String btCancel, OnClickListener onClickListener) {
        super(activity);
        initView(activity, isConfirm, title, content, null, btSure, btCancel, true, onClickListener);
    }

    /**
     * Like the title constructor, but the title comes from a shared string resource.
     */
    public CustomTipsDialog(Activity activity, boolean isConfirm, String content, OnClickListener onClickListener) {
        super(activity);
        initView(activity, isConfirm, AppUtil.getString(R.string.common_text_info_confirm), content, null,
                AppUtil.getString(R.string.common_text_confirm), AppUtil.getString(R.string.common_text_cancel), true, onClickListener);
    }

    /**
     * Passes an empty content string so bindViewId adds childView instead of a text body; if
     * childView is null the body becomes an empty text view.
     */
    public CustomTipsDialog(Activity activity, boolean isConfirm, String title, View childView, String btSure, String btCancel, boolean isInsideDismiss, OnClickListener onClickListener) {
        super(activity);
        initView(activity, isConfirm, title, "", childView, btSure, btCancel, isInsideDismiss, onClickListener);
    }

    /**
     * Inflates the layout with no parent, so its root layout_ attributes are ignored when it is
     * added to mContentLayout.
     */
    public CustomTipsDialog(Activity activity, boolean isConfirm, String title, int contentView, String btSure, String btCancel, boolean isInsideDismiss, OnClickListener onClickListener) {
        super(activity);
        initView(activity, isConfirm, title, "", LayoutInflater.from(context).inflate(contentView, null), btSure, btCancel, isInsideDismiss, onClickListener);
    }

    /**
     * Fields are assigned before show() because bindViewId builds the views from them; a null or
     * finishing activity leaves the dialog created but never shown.
     */
    private void initView(Activity activity, boolean isConfirm, String title, String content, View childView, String btSure, String btCancel, boolean isInsideDismiss, OnClickListener onClickListener) {
        mTitle = title;
        mContent = content;
        this.btSure = btSure;
        this.btCancel = btCancel;
        mOnClickListener = onClickListener;
        this.isConfirm = isConfirm;
        this.childView = childView;
        this.isInsideDismiss = isInsideDismiss;

        if (activity != null && !activity.isFinishing()) {
            show();
        }
    }

    @Override
    public void bindViewId() {
        mTitleTv = (TextView) contentView.findViewById(R.id.alert_dialog_title);
        mContentLayout = (LinearLayout) contentView.findViewById(R.id.alert_dialog_content);
        mHDivid = contentView.findViewById(R.id.alert_hor_divid);
        mLeftTv = (TextView) contentView.findViewById(R.id.alert_dialog_button_left);
        mVDivid = contentView.findViewById(R.id.alert_ver_devide);
        mRightTv = (TextView) contentView.findViewById(R.id.alert_dialog_button_right);
        mCancelView = (ImageView) contentView.findViewById(R.id.alert_dialog_cancel);

        // An empty or null title hides the title row rather than leaving a blank gap.
        if (TextUtils.isEmpty(mTitle)) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(mTitle);
        }
        // Text content wins whenever it is non-empty, even if a childView was given: content ""
        // with a childView adds the view, while content "Hi" shows the text.
        if (TextUtils.isEmpty(mContent) && childView != null) {
            mContentLayout.addView(childView);
        } else {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Text taller than 200dp stays capped at that height and scrolls inside the view
            // through the scrolling movement method.
            textView.setMaxHeight(DeviceUtil.dip2px(200));
            textView.setTextColor(AppUtil.getColor(R.color.common_text_color_black));
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            textView.setMovementMethod(new ScrollingMovementMethod());
            textView.setText(mContent);
            // The 20dp side padding and 35dp vertical padding apply only to the text body; a
            // custom view keeps the layout's own padding.
            mContentLayout.setPadding(DeviceUtil.dip2px(20), DeviceUtil.dip2px(35), DeviceUtil.dip2px(20), DeviceUtil.dip2px(35));
            mContentLayout.addView(textView);
        }
        // Confirm mode puts cancel on the left and confirm on the right, and hides the close icon.
        if (isConfirm) {
            mCancelView.setVisibility(View.GONE);
            mHDivid.setVisibility(View.VISIBLE);
            mVDivid.setVisibility(View.VISIBLE);

            mLeftTv.setVisibility(View.VISIBLE);
            mLeftTv.setText(btCancel);
            mLeftTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(CustomTipsDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                    // The negative button always dismisses, after the listener has run.
                    dismiss();
                }
            });

            mRightTv.setBackgroundResource(R.drawable.common_bg_white_bottom_right_round_5dp);
            mRightTv.setVisibility(View.VISIBLE);
            mRightTv.setText(btSure);
            mRightTv.setTextColor(AppUtil.getColor(R.color.common_button_and_striking_color));
            mRightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(CustomTipsDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                    // The positive button dismisses only when isInsideDismiss is true; with false
                    // the caller must dismiss, for example after checking custom input.
                    if (isInsideDismiss) {
                        dismiss();
                    }
                }
            });
        } else {
            // When neither button has text, only the close icon remains; it reports
            // BUTTON_POSITIVE and always dismisses, and the early return skips the single-button
            // setup.
            if (TextUtils.isEmpty(btSure) && TextUtils.isEmpty(btCancel)) {
                mCancelView.setVisibility(View.VISIBLE);
                mCancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (mOnClickListener != null) {
                            mOnClickListener.onClick(CustomTipsDialog.this, DialogInterface.BUTTON_POSITIVE);
                        }
                        dismiss();
                    }
                });
                mHDivid.setVisibility(View.GONE);
                mVDivid.setVisibility(View.GONE);
                mRightTv.setVisibility(View.GONE);
                mLeftTv.setVisibility(View.GONE);
                return;
            }
            // Single-button mode gives the right button the bottom-rounded background and black
            // text, and it follows the same isInsideDismiss rule as confirm mode.
            mCancelView.setVisibility(View.GONE);
            mVDivid.setVisibility(View.GONE);
            mRightTv.setBackgroundResource(R.drawable.common_bg_white_bottom_round_5dp);
            mRightTv.setText(btSure);
            mRightTv.setTextColor(AppUtil.getColor(R.color.common_text_color_black));
            mRightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(CustomTipsDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                    if (isInsideDismiss) {
                        dismiss();
                    }
                }
            });
        }
    }

    @Override
    public int getDialogContentViewId() {
        return R.layout.dialog_layout_bg_white_round;
    }
}
