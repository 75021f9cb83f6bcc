/*
 * Builds and immediately shows a small status dialog in code that reports whether the network is
 * connected: a container with a background drawable holds an icon and one line of white text, both
 * picked by the isConnect flag. The constructor sets the owner activity and calls initView.
 * initView assembles the views like the circle progress dialog but always side by side, shows the
 * dialog if the activity is not finishing and then installs the content.
 */
package com.caltevel.android.publibrary.widges.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.android.lib.device.DeviceUtil;
import com.caltevel.android.publibrary.R;
import com.caltevel.android.publibrary.fontutil.FontUtil;

/**
 * 拥有网络的显示
 */
public class NetDialog extends AlertDialog {
    private ImageView mImageView;
    private TextView mTextView;
    private int mViewHeight = DeviceUtil.dip2px(34);// 视图的高度
    private int mPaddingWidth = DeviceUtil.dip2px(24);// view padding 的宽
    private int mPaddingHeight = DeviceUtil.dip2px(10);// view padding 的高
    private int mProgressSize = DeviceUtil.dip2px(26);// 网络图的大小
    private int mViewMargins = DeviceUtil.dip2px(26);// 视图外边距

    protected NetDialog(Activity context, boolean isConnect) {
        super(context, R.style.pub_lib_circle_progress_dialog);
        setOwnerActivity(context);
        initView(context, isConnect);
    }

    /**
     * 初始化视图
     *
     * @param context
     */
    private void initView(Activity context, boolean isConnect) {

        LinearLayout layoutMain = new LinearLayout(context);
        LayoutParams layoutParamsMain = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutMain.setLayoutParams(layoutParamsMain);
        layoutMain.setGravity(Gravity.CENTER);
        layoutMain.setMinimumHeight(mViewHeight);

        LinearLayout layoutContainer = new LinearLayout(context);
        LayoutParams layoutContainerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // No orientation is set, so LinearLayout's default horizontal layout puts the icon to the
        // left of the text.
        layoutContainer.setLayoutParams(layoutContainerParams);
        layoutContainer.setBackgroundResource(R.drawable.pub_lib_circle_progress_bg_dark);


        layoutContainer.setPadding(mPaddingWidth,
                mPaddingHeight,
                mPaddingWidth,
                mPaddingHeight);


        layoutContainer.setGravity(Gravity.CENTER);

        layoutMain.addView(layoutContainer);

        mImageView = new ImageView(context);
        LayoutParams layoutProgressParams = new LayoutParams(mProgressSize, mProgressSize);
        mImageView.setLayoutParams(layoutProgressParams);
        // true picks the connected icon and false the disconnected one; the icon is held at
        // mProgressSize square by the params above.
        if (isConnect)
            mImageView.setImageResource(R.mipmap.pub_lib_net_have);
        else
            mImageView.setImageResource(R.mipmap.pub_lib_net_have_not);

        layoutContainer.addView(mImageView);

        mTextView = new TextView(context);
        LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTextView.setLayoutParams(tvParams);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setPadding(mPaddingWidth, 0, 0, 0);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(14);
        mTextView.setSingleLine(true);
        mTextView.setText(R.string.pub_lib_common_network_connect);
        FontUtil.applyFont(mTextView, FontUtil.DEFAULT_FONT);

        layoutContainer.addView(mTextView);

        // This text overrides the connected string set above, so isConnect alone decides what is
        // shown.
        if (isConnect)
            mTextView.setText(context.getString(R.string.pub_lib_common_network_connect));
        else
            mTextView.setText(context.getString(R.string.pub_lib_common_network_break));

        //默认两边间隙26dp
        int mLayoutWidth = DeviceUtil.getScreenPixelsWidth() - DeviceUtil.dip2px(52);

        // Screen width less dip2px(52), the same width as the circle progress dialog.
        ViewGroup.LayoutParams layoutParamContent = new ViewGroup.LayoutParams(mLayoutWidth, LayoutParams.MATCH_PARENT);

        // Showing first lets AlertDialog install its own layout before setContentView replaces it;
        // a finishing activity leaves the dialog hidden.
        if (context != null && !context.isFinishing()) {
            show();
        }

        setContentView(layoutMain, layoutParamContent);
        setCanceledOnTouchOutside(false);
    }

}
