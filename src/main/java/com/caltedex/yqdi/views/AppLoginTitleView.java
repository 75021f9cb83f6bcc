/*
 * A login-screen title bar that inflates its layout into itself, keeps the four buttons, the
 * progress bar and the status-bar strip, and sets one font on the button text during construction.
 * Callers set each button with text or an image plus an optional click listener, or reach the
 * buttons through the getters. The image setters force their button visible, while the text
 * setters leave visibility as it is.
 */
package com.caltedex.yqdi.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.lib.misc.VersionsCompatibleUtil;
import com.android.lib.widge.LibImageButton;
import com.caltedex.yqdi.R;
import com.caltevel.android.publibrary.fontutil.FontUtil;

public class AppLoginTitleView extends RelativeLayout {
    private RelativeLayout mTitleLayout;
    private LibImageButton mLeftView;
    private LibImageButton mLeftSecondView;
    private LibImageButton mCenterView;
    private LibImageButton mRightView;

    private ProgressBar mProgress;

    private View mStatusBar;

    /**
     * Each constructor chains to the three-argument one, so initView runs once whether the view is
     * built from code or from XML.
     */
    public AppLoginTitleView(Context context) {
        this(context, null);
    }

    public AppLoginTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppLoginTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With this as parent and attachToRoot true, the layout's children are added to this view
        // and this view is returned, so the lookups below search only this title bar.
        View view = LayoutInflater.from(context).inflate(R.layout.common_layout_activity_login_title, this,
                true);

        mTitleLayout = (RelativeLayout) view.findViewById(R.id.common_activity_title);
        mLeftView = (LibImageButton) view.findViewById(R.id.common_page_goback);
        mLeftSecondView = (LibImageButton) view.findViewById(R.id.common_page_left_text);
        mCenterView = (LibImageButton) view.findViewById(R.id.common_page_title);
        mRightView = (LibImageButton) view.findViewById(R.id.common_page_right_title);
        mProgress = (ProgressBar) view.findViewById(R.id.progress);
        mStatusBar = view.findViewById(R.id.status_bar_layout);

        FontUtil.applyFont(mLeftView.getTextView(), FontUtil.LANTINGHEI_FONT);
        FontUtil.applyFont(mLeftSecondView.getTextView(), FontUtil.LANTINGHEI_FONT);
        FontUtil.applyFont(mCenterView.getTextView(), FontUtil.LANTINGHEI_FONT);
        FontUtil.applyFont(mRightView.getTextView(), FontUtil.LANTINGHEI_FONT);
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
     * Shows the button even after setLeftVisible(false) and empties its text so only the image
     * shows. A null listener keeps the earlier click listener rather than removing it, and the
     * one-argument overload depends on that.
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
     * Passes 0 as the image resource and does not touch visibility, so a right button hidden
     * earlier stays hidden. A null listener leaves the earlier listener in place.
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

    public void setRightTitle(String text) {
        setRightTitle(text, null);
    }

    public void setLeftTitle(String text) {
        setLeftTitle(text, null);
    }

    public void setCenterTitle(String text) {
        mCenterView.setText(text);
    }

    /**
     * mutate() gives each view its own drawable state, so the alpha does not spread to other views
     * using the same background resource. Despite its name, the parameter is a 0 to 255 Drawable
     * alpha: 128 makes both the strip and the bar about half transparent.
     */
    public void setBackGroundAlpha(int progress) {
        mStatusBar.getBackground().mutate().setAlpha(progress);
        mTitleLayout.getBackground().mutate().setAlpha(progress);
    }

    public void setBackGroundDrawable(Drawable drawable) {
        VersionsCompatibleUtil.setBackground(mTitleLayout, drawable);
    }

    /**
     * Uses GONE, not INVISIBLE, so false removes the strip from layout and the bar content moves
     * up into its space.
     */
    public void fitsSystemWindows(boolean isFit) {
        mStatusBar.setVisibility(isFit ? View.VISIBLE : View.GONE);
    }

    public void setProgress(int progress) {
        mProgress.setProgress(progress);
    }
}
