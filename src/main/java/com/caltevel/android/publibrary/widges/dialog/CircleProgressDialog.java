/*
 * Builds and immediately shows a loading dialog made entirely in code: a container with a
 * background drawable holds an indeterminate spinner and one line of white text, side by side or
 * stacked according to the orientation given. Both constructors set the owner activity, and the
 * second also sets the orientation, then call initView. initView builds the view tree, shows the
 * dialog if the activity is not finishing and only then installs the content. setMessage swaps the
 * text afterwards.
 */
package com.caltevel.android.publibrary.widges.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.lib.device.DeviceUtil;
import com.android.lib.misc.VersionsCompatibleUtil;
import com.caltevel.android.publibrary.R;
import com.caltevel.android.publibrary.fontutil.FontUtil;

public class CircleProgressDialog extends AlertDialog {
    private ProgressBar mProgressBar;
    private TextView mTextView;
    private int mViewHeight = DeviceUtil.dip2px(34);// 视图的高度
    private int mPaddingWidth = DeviceUtil.dip2px(24);// view padding 的宽
    private int mPaddingHeight = DeviceUtil.dip2px(10);// view padding 的高
    private int mProgressSize = DeviceUtil.dip2px(26);// 转菊花的大小
    private int mViewMargins = DeviceUtil.dip2px(28);// 视图外边距

    /**
     * Defaults to horizontal; any value other than LinearLayout.VERTICAL gets the horizontal
     * paddings.
     */
    private int orientation = LinearLayout.HORIZONTAL;

    protected CircleProgressDialog(Activity context, String vMessgag) {
        super(context, R.style.pub_lib_circle_progress_dialog);
        setOwnerActivity(context);
        initView(context, vMessgag);
    }

    protected CircleProgressDialog(Activity context, String vMessgag, int orientation) {
        super(context, R.style.pub_lib_circle_progress_dialog);
        setOwnerActivity(context);
        // Set before initView, which reads it for the container orientation and both padding
        // choices.
        this.orientation = orientation;
        initView(context, vMessgag);
    }

    /**
     * 初始化视图
     *
     * @param context
     * @param vMessgag
     */
    private void initView(Activity context, String vMessgag) {

        LinearLayout layoutMain = new LinearLayout(context);
        LayoutParams layoutParamsMain = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutMain.setLayoutParams(layoutParamsMain);
        layoutMain.setGravity(Gravity.CENTER);
        layoutMain.setMinimumHeight(mViewHeight);

        LinearLayout layoutContainer = new LinearLayout(context);
        LayoutParams layoutContainerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        layoutContainer.setLayoutParams(layoutContainerParams);
        layoutContainer.setOrientation(orientation);
        layoutContainer.setBackgroundResource(R.drawable.pub_lib_circle_progress_bg_dark);

        // Stacked, the sides get dip2px(28) and top and bottom dip2px(24); side by side, the sides
        // get dip2px(24) and top and bottom dip2px(10).
        if (orientation == LinearLayout.VERTICAL) {
            layoutContainer.setPadding(mViewMargins, mPaddingWidth, mViewMargins, mPaddingWidth);
        } else {
            layoutContainer.setPadding(mPaddingWidth,
                    mPaddingHeight,
                    mPaddingWidth,
                    mPaddingHeight);
        }

        layoutContainer.setGravity(Gravity.CENTER);

        layoutMain.addView(layoutContainer);

        mProgressBar = new ProgressBar(context);
        LayoutParams layoutProgressParams = new LayoutParams(mProgressSize, mProgressSize);
        mProgressBar.setLayoutParams(layoutProgressParams);
        //模拟系统ProgressBar的默认样式
        Drawable drawable = VersionsCompatibleUtil.getDrawable(R.drawable.pub_lib_circle_progress);
        mProgressBar.setIndeterminateDrawable(drawable);

        layoutContainer.addView(mProgressBar);

        mTextView = new TextView(context);
        LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTextView.setLayoutParams(tvParams);
        mTextView.setGravity(Gravity.CENTER);

        // The gap between spinner and text sits above the text when stacked and to its left when
        // side by side.
        if (orientation == LinearLayout.VERTICAL) {
            mTextView.setPadding(0, mPaddingHeight, 0, 0);
        } else {
            mTextView.setPadding(mPaddingWidth, 0, 0, 0);
        }

        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(14);
        mTextView.setSingleLine(true);
        mTextView.setText(R.string.tip_dialog_text_loading);
        FontUtil.applyFont(mTextView, FontUtil.DEFAULT_FONT);

        layoutContainer.addView(mTextView);

        // A null message keeps the default loading string set above.
        if (vMessgag != null) {
            mTextView.setText(vMessgag);
        }

        //默认两边间隙26dp
        int mLayoutWidth = DeviceUtil.getScreenPixelsWidth() - DeviceUtil.dip2px(52);

        // Content fills the height and is the screen width less dip2px(52); if that call returns
        // 156 on a 1080 px screen, the width is 924 px.
        ViewGroup.LayoutParams layoutParamContent = new ViewGroup.LayoutParams(mLayoutWidth, LayoutParams.MATCH_PARENT);

        // show() precedes setContentView because AlertDialog installs its own layout while first
        // showing, which would replace content set earlier; a finishing activity leaves the dialog
        // hidden.
        if (context != null && !context.isFinishing()) {
            show();
        }

        setContentView(layoutMain, layoutParamContent);
        setCanceledOnTouchOutside(false);
    }

    /**
     * A null argument is ignored and the current text stays.
     */
    public void setMessage(String txt) {
        if (txt != null) {
            mTextView.setText(txt);
        }
    }
}
