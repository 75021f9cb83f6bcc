/*
 * Hooks a password-style text field found inside a root view to a show/hide toggle image, building
 * on UiTextWatcher. initTextWatcher starts the field masked, looks up the toggle image by id and,
 * if it exists, flips passwordDisplay on each click. Each flip swaps the transformation method and
 * the icon, then posts a show or hide message to the optional handler. The static bind overloads
 * find the root view and field id, construct the watcher and register it as a text-change listener
 * on the field it found.
 */
package com.caltedex.yqdi.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.lib.app.AppUtil;
import com.android.lib.misc.handler.MessageHandler;
import com.android.lib.ui.UiTextWatcher;
import com.caltedex.yqdi.R;

/**
 * 常用的文本输出框（可扩展支持右侧选择控件）
 *
 */
public class YqdUiTextWatcher  extends UiTextWatcher {
    /**
     * 切换单选框控件
     */
    private ImageView mDisplayImage;

    /**
     * 是否显示密码
     */
    public boolean passwordDisplay;

    /**
     * 密码输出隐藏
     */
    public static final int UI_TEXT_WATCH_HIDE_PASSWORD = 100306;

    /**
     * 密码输出显示
     */
    public static final int UI_TEXT_WATCH_SHOW_PASSWORD = 100307;



    public YqdUiTextWatcher(View rootView, int layoutId, int maxInputLen, MessageHandler hander) {
        super(rootView, layoutId, maxInputLen, hander);
    }

    public YqdUiTextWatcher(View rootView, int layoutId, int maxInputLen, int showPasswordID, MessageHandler hander) {
        super(rootView, layoutId, maxInputLen, showPasswordID, hander);
    }

    @Override
    public void initTextWatcher(int layoutId, int maxInputLen, int showPasswordID) {
        super.initTextWatcher(layoutId, maxInputLen, showPasswordID);
        // Resets to hidden on every init, so the field always starts masked whatever value the
        // public flag held before.
        passwordDisplay = false;
        // Masking is applied before the toggle image lookup, so the text stays hidden even when
        // the layout has no toggle image.
        mEditText.setTransformationMethod(passwordDisplay ? HideReturnsTransformationMethod
                .getInstance() : PasswordTransformationMethod.getInstance());
        mDisplayImage = (ImageView) mRootView.findViewById(showPasswordID);
        // Without a toggle image there is no listener, and the field stays masked for good.
        if (mDisplayImage == null) {
            return;
        }
        // 初始化当前状态的UI
        mDisplayImage.setImageResource(passwordDisplay ? R.mipmap.img_password_display : R.mipmap.img_password_hide);

        // 绑定事件
        mDisplayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordDisplay) {
                    AppUtil.print("从开到关");
                    passwordDisplay = false;
                    // 密文显示
                    mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Moves the cursor back to the end of the text after the transformation swap,
                    // so typing continues after the last character.
                    mEditText.setSelection(mEditText.getText().length());
                    // 设置UI
                    mDisplayImage.setImageResource(R.mipmap.img_password_hide);
                    // The handler is optional; when one is set, it receives
                    // UI_TEXT_WATCH_HIDE_PASSWORD with no payload.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(UI_TEXT_WATCH_HIDE_PASSWORD);
                    }
                } else {
                    AppUtil.print("从关到开");
                    // 开始显示
                    passwordDisplay = true;
                    mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEditText.setSelection(mEditText.getText().length());
                    mDisplayImage.setImageResource(R.mipmap.img_password_display);
                    // Mirrors the hide branch and sends UI_TEXT_WATCH_SHOW_PASSWORD.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(UI_TEXT_WATCH_SHOW_PASSWORD);
                    }
                }
            }
        });
    }


    /**
     * 推荐使用绑定EditText
     *
     * @param textView
     * @param clearFlagId          自定义一个标识,用于与UI控件一致性辨认
     * @param togglePasswordFlagId 单选框的ID
     * @return
     */
    public static YqdUiTextWatcher bind(EditText textView, int clearFlagId, int togglePasswordFlagId) {
        return bind(textView, clearFlagId, togglePasswordFlagId, null);
    }

    public static YqdUiTextWatcher bind(EditText textView, int clearFlagId, int togglePasswordFlagId,
                                        MessageHandler handler) {
        // Returns null when the field is null or not attached to a parent, so callers must check
        // the result. The parent becomes the root view and the field's own id is used to find it
        // again, so the EditText needs an id.
        if (textView != null && textView instanceof EditText && textView.getParent() != null) {
            return bind((View) textView.getParent(), textView.getId(), clearFlagId, togglePasswordFlagId, handler);
        }
        return null;
    }

    /**
     * 绑定自定义布局
     *
     * @param rootView             自定义父类布局
     * @param textViewId           文本框
     * @param clearFlagId          自定义一个标识,用于与UI控件一致性辨认
     * @param togglePasswordFlagId 单选框的ID
     * @return
     */
    public static YqdUiTextWatcher bind(View rootView, int textViewId, int clearFlagId, int togglePasswordFlagId) {
        return bind(rootView, textViewId, clearFlagId, togglePasswordFlagId, null);
    }

    public static YqdUiTextWatcher bind(View rootView, int textViewId, int clearFlagId, int togglePasswordFlagId,
                                        MessageHandler handler) {
        YqdUiTextWatcher watcher = new YqdUiTextWatcher(rootView, textViewId, clearFlagId, togglePasswordFlagId, handler);
        // The watcher is only registered when the superclass found the EditText; otherwise an
        // unregistered watcher is still returned.
        if (watcher.mEditText != null) {
            watcher.mEditText.addTextChangedListener(watcher);
        }
        return watcher;
    }

}
