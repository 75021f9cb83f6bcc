package com.android.lib.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.lib.misc.handler.MessageHandler;

/**
 * EditText的监听器
 * <p>
 * 
 * <pre>
 * 使用说明：（MessageHandler见com.android.lib.misc.handler.MessageHandler）
 * UiTextWatcher textWatcher = new UiTextWatcher(mBinding.getRoot(), R.id.et_search, R.id.iv_cleanContent, mMessageHandler) {
 *       &#064;Override
 *       public void afterTextChanged(Editable s) {
 *           super.afterTextChanged(s);
 *           // 自定义内容处理
 *           String strContent = s.toString();
 *       }
 *   };
 *   editText.addTextChangedListener(textWatcher);
 *   // 也可以直接用静态方法bind创建实例并绑定事件
 *   UiTextWatcher.bind(mBinding.getRoot(), R.id.et_search, R.id.iv_cleanContent, mMessageHandler);
 *   // 如果要接收到内容变化消息，则在mMessageHandler中处理
 *   switch (msg.what) {
 *       case UiTextWatcher.UI_TEXT_WATCH_CHANGED:
 *           // 内容改变时发生的事件
 *           break;
 *       case UiTextWatcher.UI_TEXT_WATCH_NO_CONTENT:
 *           // 内容为空时发生的事件
 *           break;
 *       case UiTextWatcher.UI_TEXT_WATCH_CLEANED:
 *           // 点击CleanImage发生的事件
 *           break;
 *   }
 * </pre>
 */
public class UiTextWatcher implements TextWatcher
{
    /**
     * Codes sent as empty messages to mHandler. CardEditText and AmountEditText reuse 100302 and
     * 100305 with the same meaning. These two values must stay equal across the three classes, or
     * one handler can no longer serve them all.
     */
    public static final int UI_TEXT_WATCH_CLEANED       = 100301;       // 清空消息
    public static final int UI_TEXT_WATCH_CHANGED       = 100302;       // 内容改变消息
    public static final int UI_TEXT_WATCH_FOCUSED       = 100303;       // 获得焦点消息
    public static final int UI_TEXT_WATCH_UN_FOCUSED    = 100304;       // 失去焦点消息
    public static final int UI_TEXT_WATCH_NO_CONTENT    = 100305;       // 无内容消息

    protected MessageHandler mHandler;                                  // 该类除自身外其它地方可定义自己的消息处理
    protected EditText       mEditText;
    protected ImageView      mClearImage;
    protected View           mRootView;                                 // EditText所在的视图

    /**
     * 使用说明：<br>
     * （1）也可以外部创建该类<br>
     * （2）也可以直接调用静态方法bind来创建或绑定对象实例 （如果需要返回对象来处理，则可以用这个方法）<br>
     * （3）如果需要处理基类消息，则可以定义MessageHandler最好，如果不想自定义基类处理，则不用定义MessageHandler了
     * 
     * @param rootView
     *            EditText所在的View（如果只绑定EditText的话，则可以App根View，但不建议用应用根View）
     * @param editTextId
     *            EditText在layout中的Id
     * @param cleanViewId
     *            清空按钮在layout中的Id（一般为清空按钮，无此需求直接置为0）
     * @param mHandler
     *            MessageHandler实例对象（没有自己的事件要处理直接用null）
     */
    public UiTextWatcher(View rootView, int editTextId, int cleanViewId, MessageHandler mHandler)
    {
        this.mRootView = rootView;
        this.mHandler = mHandler;
        initTextWatcher(editTextId, cleanViewId, 0);
    }

    /**
     * 使用说明：<br>
     * （1）也可以外部创建该类<br>
     * （2）也可以直接调用静态方法bind来创建或绑定对象实例 （如果需要返回对象来处理，则可以用这个方法）<br>
     * （3）如果需要处理基类消息，则可以定义MessageHandler最好，如果不想自定义基类处理，则不用定义MessageHandler了
     * 
     * @param rootView
     *            EditText所在的View（如果只绑定EditText的话，则可以App根View，但不建议用应用根View）
     * @param editTextId
     *            EditText在layout中的Id
     * @param cleanViewId
     *            清空按钮在layout中的Id（一般为清空按钮，无此需求直接置为0）
     * @param threshold
     *            内容改变事件阈值（当前未使用）
     * @param handler
     *            MessageHandler实例对象（没有自己的事件要处理直接用null）
     */
    public UiTextWatcher(View rootView, int editTextId, int cleanViewId, int threshold, MessageHandler handler)
    {
        this.mRootView = rootView;
        this.mHandler = handler;
        initTextWatcher(editTextId, cleanViewId, threshold);
    }

    /**
     * 初始化EditText和清空按钮
     * 
     * @param editTextId
     *            EditText在layout中的Id
     * @param cleanViewId
     *            如果放弃绑定，直接用0
     * @param threshold
     *            当前未使用
     */
    public void initTextWatcher(int editTextId, int cleanViewId, int threshold)
    {
        // With no root view, or no view under editTextId, nothing is bound and mEditText stays
        // null.
        if (mRootView == null)
        {
            return;
        }

        // The view found under editTextId is cast to EditText, so the id must name an EditText or
        // a subclass of it.
        mEditText = (EditText) mRootView.findViewById(editTextId);
        if (mEditText == null)
        {
            return;
        }

        if (!(mEditText instanceof EditText))
        {
            return;
        }

        // 为了获取焦点用的
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // On gaining focus the handler gets UI_TEXT_WATCH_FOCUSED first, then the current
                // content state, so it can refresh without waiting for an edit. Here trim() makes
                // whitespace-only text count as no content, unlike afterTextChanged.
                if (v == mEditText)
                {
                    // 如果已注册Handler
                    if (mHandler != null)
                    {
                        // 获得焦点或失去焦点消息
                        mHandler.sendEmptyMessage(hasFocus ? UI_TEXT_WATCH_FOCUSED : UI_TEXT_WATCH_UN_FOCUSED);
                        if (hasFocus)
                        {
                            String strContent = mEditText.getText().toString().trim();
                            mHandler.sendEmptyMessage(strContent.length() > 0 ? UI_TEXT_WATCH_CHANGED : UI_TEXT_WATCH_NO_CONTENT);
                        }
                    }
                }
            }
        });

        // An id matching no view leaves mClearImage null and the method stops here, so
        // afterTextChanged skips the visibility update. The focus listener above is already
        // installed by then. A view that is found is cast to ImageView.
        mClearImage = (ImageView) mRootView.findViewById(cleanViewId);
        if (mClearImage == null)
        {
            return;
        }

        String strContent = mEditText.getText().toString().trim();
        // Matches the button to text already present, since afterTextChanged only runs on later
        // edits.
        mClearImage.setVisibility(strContent.length() > 0 ? View.VISIBLE : View.GONE);
        mClearImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (v == mClearImage)
                {
                    // When this watcher is registered, setText("") runs afterTextChanged at once.
                    // That hides the button and sends UI_TEXT_WATCH_NO_CONTENT before
                    // UI_TEXT_WATCH_CLEANED below.
                    mEditText.setText("");
                    // 如果已注册Handler
                    if (mHandler != null)
                    {
                        // 在editText内容清空时可发的消息
                        mHandler.sendEmptyMessage(UI_TEXT_WATCH_CLEANED);
                    }
                }
            }
        });
    }

    /**
     * 扩展静态方法，实例化该类并返回实例
     * @param editText  要绑定的EditText
     * @param cleanViewId 清空按钮在其父视图中的Id
     */
    public static UiTextWatcher bind(EditText editText, int cleanViewId)
    {
        return bind(editText, cleanViewId, null);
    }

    /**
     * 扩展静态方法，实例化该类并返回实例
     * @param editText  要绑定的EditText
     * @param cleanViewId 清空按钮在其父视图中的Id
     * @param handler   消息处理器
     */
    public static UiTextWatcher bind(EditText editText, int cleanViewId, MessageHandler handler)
    {
        if (editText == null || !(editText instanceof EditText) || editText.getParent() == null)
        {
            return null;
        }

        // The direct parent serves as root, so cleanViewId must be found inside that parent. Only
        // this overload returns null, and it does so when there is no parent.
        return bind((View) editText.getParent(), editText.getId(), cleanViewId, handler);
    }

    /**
     * 扩展静态方法，实例化该类并返回实例
     * @param rootView  EditText所在的父视图
     * @param editTextId    EditText的Id
     * @param cleanViewId   清空按钮在其父视图中的Id
     * @return  该实例
     */
    public static UiTextWatcher bind(View rootView, int editTextId, int cleanViewId)
    {
        return bind(rootView, editTextId, cleanViewId, null);
    }

    /**
     * 扩展静态方法，实例化该类并返回实例
     * @param rootView  EditText所在的父视图
     * @param editTextId    EditText的Id
     * @param cleanViewId   清空按钮在其父视图中的Id
     * @param handler   消息处理器
     * @return  该实例
     */
    public static UiTextWatcher bind(View rootView, int editTextId, int cleanViewId, MessageHandler handler)
    {
        // The constructor does not register the instance as a TextWatcher. Without the call below,
        // the clear button never updates and no change messages are sent.
        UiTextWatcher textWatcher = new UiTextWatcher(rootView, editTextId, cleanViewId, handler);
        if (textWatcher.mEditText != null)
        {
            // The instance is returned even when no EditText was found, but it is only attached
            // when mEditText was bound.
            textWatcher.mEditText.addTextChangedListener(textWatcher);
        }

        return textWatcher;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s)
    {
        if (mClearImage != null)
        {
            // Length is not trimmed here, so spaces alone show the button and count as content.
            mClearImage.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        }

        // 如果已注册Handler
        if (mHandler != null)
        {
            // 内容改变消息
            mHandler.sendEmptyMessage(s.length() > 0 ? UI_TEXT_WATCH_CHANGED : UI_TEXT_WATCH_NO_CONTENT);
        }
    }

}
