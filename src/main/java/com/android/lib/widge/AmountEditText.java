/*
 * Extends RestrictedEditText into an amount field that limits the digits typed after the decimal
 * point and reports content state through an optional MessageHandler. initView runs the superclass
 * setup, then adds a watcher that sends UI_TEXT_WATCH_CHANGED or UI_TEXT_WATCH_NO_CONTENT after
 * every edit, and a focus listener that sends the same pair when focus is gained. Both listeners
 * read mHandler, which stays null until setMessageHandler is called, so nothing is sent before
 * then.
 */
package com.android.lib.widge;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.android.lib.misc.handler.MessageHandler;

public class AmountEditText extends RestrictedEditText
{

    /**
     * These hold the same values as the UiTextWatcher constants, so one handler switch can serve
     * both classes.
     */
    public static final int UI_TEXT_WATCH_CHANGED       = 100302;       // 内容改变消息
    public static final int UI_TEXT_WATCH_NO_CONTENT    = 100305;       // 无内容消息

    private MessageHandler mHandler;
    /**
     * lengthFilter compares this count against the fraction already typed plus the one incoming
     * character.
     */
    private final int DECIMAL_DIGITS = 2;                                //小数点后的位数

    public AmountEditText(Context context)
    {
        super(context);
    }

    public AmountEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AmountEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView()
    {
        super.initView();
        addTextChangedListener(new formatTextWatcher());
        // A View holds only one focus listener, so a later setOnFocusChangeListener call from
        // outside replaces this one and its focus messages stop.
        setOnFocusChangeListener(new formatOnFocusChangeListener());
    }

    @Override
    protected void initFilters() {
        // Replaces the whole filter array, so any filter set before this call no longer applies.
        setFilters(new InputFilter[]{new lengthFilter(), new SpaceFilter()});
    }

    private class formatTextWatcher implements TextWatcher
    {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 如果已注册Handler
            if (mHandler != null)
            {
                // 内容改变消息
                mHandler.sendEmptyMessage(s.length() > 0 ? UI_TEXT_WATCH_CHANGED : UI_TEXT_WATCH_NO_CONTENT);
            }
        }
    }

    private class lengthFilter implements InputFilter {
        /**
         * 最重点要解决的是：小数点后两位，所以不用直接规定输入框的长度
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String edText = dest.toString();
            //小数点后最多有两位
            if ("".equals(source.toString())) {
                // An empty source is a deletion. Returning null keeps the edit as typed, and every
                // accepted edit returns null.
                return null;
            }
            // Only the fraction already in dest counts, taken after the first point, and "12."
            // splits to one part, giving "". With "12.3" the fraction has 1 digit, dValue is 0 and
            // input passes. With "12.34" dValue is 1, so a one-character insert after the point is cut to nothing.
            String text = edText.split("\\.").length > 1 ? edText.split("\\.")[1] : "";
            //判断截止当前,是否超限
            int dValue = (text.length() + 1) - DECIMAL_DIGITS;
            // Only inserts to the right of the point are cut. When dest has no point, indexOf
            // gives -1, but text is empty, so dValue is -1 and nothing is cut.
            if (dValue > 0 && dstart > edText.indexOf('.')) {
                // Drops dValue characters from the end of the source. Math.max keeps end from
                // falling below start, so the result can be empty but is never a reversed range.
                CharSequence result = source.subSequence(start, Math.max(start, end - dValue));
                return result;
            }
            //此时不对长度做限制，所以返回null
            return null;
        }
    }

    private class formatOnFocusChangeListener implements OnFocusChangeListener
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            // Losing focus sends no message here.
            if (hasFocus)
            {
                String strContent = getText().toString().trim();
                // 如果已注册Handler
                if (mHandler != null)
                    mHandler.sendEmptyMessage(strContent.length() > 0 ? UI_TEXT_WATCH_CHANGED : UI_TEXT_WATCH_NO_CONTENT);
            }
        }
    }

    public void setMessageHandler(MessageHandler msgHandler)
    {
        this.mHandler = msgHandler;
    }
}
