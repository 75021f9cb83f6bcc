/*
 * A general title bar that inflates its layout into itself and collects the four buttons and the
 * status-bar strip. During construction it sizes the strip to the device status-bar height and
 * sets one font on the button text. Setters combine text, an image and an optional click listener
 * on the left or right button. Others style the center button with a resource or URL image, a text
 * color or a faded text color. Background color and alpha act on both the strip and the bar, while
 * a background drawable goes on the bar alone.
 */
package com.caltedex.yqdi.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.lib.device.DeviceUtil;
import com.android.lib.imageloader.glide.GlideHelper;
import com.android.lib.misc.ColorUtil;
import com.android.lib.misc.VersionsCompatibleUtil;
import com.android.lib.widge.LibImageButton;
import com.caltedex.yqdi.R;
import com.caltevel.android.publibrary.fontutil.FontUtil;

public class AppTitleView extends RelativeLayout {
    private RelativeLayout mTitleLayout;
    private LibImageButton mLeftView;
    private LibImageButton mLeftSecondView;
    private LibImageButton mCenterView;
    private LibImageButton mRightView;
    private View mStatusBar;

    public AppTitleView(Context context) {
        this(context, null);
    }

    public AppTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_layout_activity_title, this,
                true);

        mTitleLayout = (RelativeLayout) view.findViewById(R.id.common_activity_title);
        mLeftView = (LibImageButton) view.findViewById(R.id.common_page_goback);
        mLeftSecondView = (LibImageButton) view.findViewById(R.id.common_page_left_text);
        mCenterView = (LibImageButton) view.findViewById(R.id.common_page_title);
        mRightView = (LibImageButton) view.findViewById(R.id.common_page_right_title);
        mStatusBar = view.findViewById(R.id.status_bar_layout);
        // The cast requires the strip's parent in the layout to be a LinearLayout. Its height
        // comes from DeviceUtil at construction, so the strip is as tall as the device status bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
        params.height = DeviceUtil.getStatusBarHeight();
        mStatusBar.setLayoutParams(params);

        FontUtil.applyFont(mLeftView.getTextView(), FontUtil.LANTINGHEI_FONT);
        FontUtil.applyFont(mLeftSecondView.getTextView(), FontUtil.LANTINGHEI_FONT);
        FontUtil.applyFont(mCenterView.getTextView(), FontUtil.LANTINGHEI_FONT);
        FontUtil.applyFont(mRightView.getTextView(), FontUtil.LANTINGHEI_FONT);
    }

    /**
     * Takes a raw visibility constant such as View.GONE and applies it to the inner text view
     * only, leaving the center button and its image as they are.
     */
    public void setCenterTextViewVisual(int visual) {
        mCenterView.getTextView().setVisibility(visual);
    }

    public void setCenterImageViewVisual(int visual) {
        mCenterView.getImageView().setVisibility(visual);
    }

    public LibImageButton getLeftView() {
        return mLeftView;
    }

    public LibImageButton getLeftSecondView() {
        return mLeftSecondView;
    }


    public LibImageButton getCenterView() {
        return mCenterView;
    }

    public LibImageButton getRightView() {
        return mRightView;
    }

    public RelativeLayout getTitleLayout() {
        return mTitleLayout;
    }

    public void setLeftImageSrc(int resId) {
        setLeftImageSrc(resId, null);
    }

    public void setRightImageSrc(int resId) {
        setRightImageSrc(resId, null);
    }

    /**
     * Shows the button and clears its text even after setLeftVisible(false). A null listener, as
     * the one-argument overload passes, keeps the previous click listener.
     */
    public void setLeftImageSrc(int resId, OnClickListener listener) {
        mLeftView.setImageSrc(resId);
        mLeftView.setText("");
        mLeftView.setVisibility(View.VISIBLE);
        if (listener != null) {
            mLeftView.setOnClickListener(listener);
        }
    }

    public void setRightImageSrc(int resId, OnClickListener listener) {
        mRightView.setImageSrc(resId);
        mRightView.setText("");
        mRightView.setVisibility(View.VISIBLE);
        if (listener != null) {
            mRightView.setOnClickListener(listener);
        }
    }

    public void setRightVisible(boolean visible) {
        mRightView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLeftVisible(boolean visible) {
        mLeftView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes 0 as the image resource and leaves visibility alone, so a button hidden earlier stays
     * hidden after its text changes.
     */
    public void setRightTitle(String text, final OnClickListener listener) {
        mRightView.setText(text);
        mRightView.setImageSrc(0);
        if (listener != null) {
            mRightView.setOnClickListener(listener);
        }
    }

    public void setRightTitle(String text, int resId, final OnClickListener listener) {
        mRightView.setText(text);
        mRightView.setImageSrc(resId);
        if (listener != null) {
            mRightView.setOnClickListener(listener);
        }
    }

    public void setLeftTitle(String text, final OnClickListener listener) {
        mLeftView.setText(text);
        mLeftView.setImageSrc(0);
        if (listener != null) {
            mLeftView.setOnClickListener(listener);
        }
    }

    public void setLeftTitle(String text, int resId, final OnClickListener listener) {
        mLeftView.setText(text);
        mLeftView.setImageSrc(resId);
        if (listener != null) {
            mLeftView.setOnClickListener(listener);
        }
    }

    /**
     * 设置中间TextView 文字 的颜色。
     */
    public void setTitleTextColor(int color) {
        mCenterView.getTextView().setTextColor(color);
    }

    public void setRightTitle(String text) {
        setRightTitle(text, null);
    }

    public void setLeftTitle(String text) {
        setLeftTitle(text, null);
    }

    public void setCenterTitle(String text) {
        mCenterView.setText(text);
    }
    public void setCenterDrable(int resId) {
        mCenterView.setImageSrc(resId);
    }
    /**
     * Unlike the resource overload, this writes into the inner image view through GlideHelper with
     * this view's context rather than through the button's setImageSrc.
     */
    public void setCenterDrable(String imgUrl){
        GlideHelper.load(getContext(),mCenterView.getImageView(),imgUrl);
    }

    /**
     * mutate() separates each background from its shared drawable state, so this 0 to 255 alpha
     * affects only this strip and bar. For example, 0 makes both fully transparent while the
     * buttons stay drawn.
     */
    public void setBackGroundAlpha(int alpha) {
        mStatusBar.getBackground().mutate().setAlpha(alpha);
        mTitleLayout.getBackground().mutate().setAlpha(alpha);
    }

    /**
     * Builds the new color from whatever color the center text currently shows plus the given
     * alpha, so the result depends on the color applied last. It fades only the title text, not
     * the background.
     */
    public void setTitleBackGroundAlpha(int alpha) {
        final int textColor = ColorUtil.getAlphaColor(mCenterView.getTextView().getCurrentTextColor(), alpha);
        mCenterView.setTextColor(textColor);
    }

    /**
     * Only the bar takes the drawable, and the status strip keeps its own background, whereas
     * setBackGroundColor below colors both.
     */
    public void setBackGroundDrawable(Drawable drawable) {
        VersionsCompatibleUtil.setBackground(mTitleLayout, drawable);
    }

    public void setBackGroundColor(int color) {
        mStatusBar.setBackgroundColor(color);
        mTitleLayout.setBackgroundColor(color);
    }

    /**
     * GONE removes the strip from layout so the bar moves up, while true restores it at the height
     * set in initView.
     */
    public void fitsSystemWindows(boolean isFit) {
        mStatusBar.setVisibility(isFit ? View.VISIBLE : View.GONE);
    }
}
