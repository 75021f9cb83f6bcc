/*
 * Reformats typed characters into groups separated by a delimiter, in a phone, ID-card or bank
 * layout chosen by the numberType attribute, and reports content state through an optional
 * MessageHandler. Only the two-argument constructor runs initView, so the other two constructors
 * install no length limit, watcher or focus listener. initView turns the attributes into a total
 * length that counts delimiters and installs a LengthFilter of that size. formatTextWatcher then
 * rewrites the text through formatNumber and restores the cursor, using mCount to skip the nested
 * callback that its own setText causes.
 */
package com.android.lib.widge;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.android.lib.R;
import com.android.lib.misc.handler.MessageHandler;

import java.lang.reflect.Field;

/**
 * 将输入的字符串转换为特定的格式显示
 */

public class CardEditText extends EditText
{
    private static final int PHONE_NUMBER_TYPE = 1;
    private static final int BANK_NUMBER_TYPE  = 2;
    private static final int ID_CARD_TYPE      = 3;

    public static final int UI_TEXT_WATCH_CHANGED       = 100302;       // 内容改变消息
    public static final int UI_TEXT_WATCH_NO_CONTENT    = 100305;       // 无内容消息

    private int     groupLength;
    private int     inputLength;
    private String  delimiter;
    private String  placeHolder;
    private int     numberType;
    /**
     * Parity counter for formatTextWatcher. Even values run the formatting; odd values mark the
     * nested call that setText triggers.
     */
    int             mCount                    = 0;
    /**
     * afterTextChanged reports CHANGED only when the length is above this value.
     * setInputLengthThreshold keeps it within 0..20.
     */
    private int     inputLengthThreshold      = 0;

    private MessageHandler mHandler;                                // 该类除自身外其它地方可定义自己的消息处理

    public CardEditText(Context context)
    {
        super(context);
    }

    public CardEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context, attrs);
    }

    public CardEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs)
    {
        TypedArray mTypeArray = context.obtainStyledAttributes(attrs, R.styleable.CardEditText);
        inputLength = mTypeArray.getInteger(R.styleable.CardEditText_inputLength, 0);
        groupLength = mTypeArray.getInteger(R.styleable.CardEditText_groupLength, 0);
        delimiter = mTypeArray.getString(R.styleable.CardEditText_delimiter);
        placeHolder = mTypeArray.getString(R.styleable.CardEditText_placeHolder);
        numberType = mTypeArray.getInt(R.styleable.CardEditText_numberType, BANK_NUMBER_TYPE);
        mTypeArray.recycle();

        if (inputLength <= 0)
        {
            // This must run before setFilters below replaces the filter array, because
            // getMaxLength reads the LengthFilter already installed. With no such filter it
            // returns Integer.MAX_VALUE.
            inputLength = getMaxLength();
        }
        if (groupLength <= 0)
        {
            groupLength = inputLength;
        }
        if (TextUtils.isEmpty(delimiter))
        {
            delimiter = " ";
        }
        if (TextUtils.isEmpty(placeHolder))
        {
            placeHolder = " ";
        }
        if (numberType == BANK_NUMBER_TYPE)
        {
            // Adds one delimiter between groups, with none after a full last group. With 16 digits
            // in groups of 4 this gives 16 + 4 - 1 = 19; with 19 digits it gives 19 + 4 - 0 = 23.
            int length = inputLength + inputLength / groupLength - (inputLength % groupLength == 0 ? 1 : 0);
            // If the sum overflowed, for example when inputLength is Integer.MAX_VALUE and
            // groupLength is smaller, it wraps negative and the original length is kept.
            inputLength = length < inputLength ? inputLength : length;
        }
        else if (numberType == ID_CARD_TYPE)
        {
            // 18 characters plus the delimiters that formatNumber puts at indexes 6, 10 and 14. A
            // 19th character would exceed the limit of 21.
            inputLength = 18 + 3;
        }
        else
        {
            // Any numberType other than bank or ID card lands here: 11 digits plus delimiters at
            // indexes 3 and 7.
            inputLength = 11 + 2;
        }

        setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputLength)});
        addTextChangedListener(new formatTextWatcher());
        setOnFocusChangeListener(new formatOnFocusChangeListener());
    }

    private String formatNumber(String text)
    {
        if (TextUtils.isEmpty(text))
        {
            return "";
        }
        // Removing the existing delimiters first lets text that is already formatted be formatted
        // again without doubling them.
        text = text.replace(delimiter, "");
        StringBuilder sb = new StringBuilder();
        if (numberType == PHONE_NUMBER_TYPE)
        {
            for (int i = 0; i < text.length(); i++)
            {
                if (i == 3 || i == 7 || i == 11)
                {
                    sb.append(delimiter);
                }
                sb.append(text.charAt(i));
            }
        }
        else if (numberType == ID_CARD_TYPE)
        {
            for (int i = 0; i < text.length(); i++)
            {
                if (i == 6 || i == 10 || i == 14 || i == 18)
                {
                    sb.append(delimiter);
                }
                sb.append(text.charAt(i));
            }
        }
        else
        {
            for (int i = 0; i < text.length(); i++)
            {
                // Covers bank and any unmatched numberType. With groupLength 4, "12345678" becomes
                // "1234 5678".
                if (i > 0 && i % groupLength == 0)
                {
                    sb.append(delimiter);
                }
                sb.append(text.charAt(i));
            }
        }

        return sb.toString();
    }

    private class formatTextWatcher implements TextWatcher
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // setText会再次触发本回调，跳过这一次
            if (mCount++ % 2 != 0)
            {
                return;
            }

            // The parity check relies on each user edit being followed by exactly one setText call
            // here, which keeps mCount in step.
            String str = formatNumber(s.toString());
            setText(str);

            //重新计算各个位置
            str = formatNumber(s.subSequence(0, start + count).toString());
            // The cursor goes after the formatted form of everything up to the end of the inserted
            // text. With groupLength 4, typing a fifth digit after "1234" gives start 4 and count
            // 1; the prefix "12345" formats to "1234 5", so the cursor lands at 6.
            int position = str.length();
            // Clamped to the filter length, so setSelection is never asked for a position past the
            // limit.
            position = position > inputLength ? inputLength : position;
            setSelection(position);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        /**
         * The length checked here includes delimiters. With a threshold of 4, "1234" reports
         * NO_CONTENT and "1234 5" reports CHANGED.
         */
        @Override
        public void afterTextChanged(Editable s)
        {
            // 如果已注册Handler
            if (mHandler != null)
            {
                // 内容改变消息
                mHandler.sendEmptyMessage(s.length() > inputLengthThreshold ? UI_TEXT_WATCH_CHANGED : UI_TEXT_WATCH_NO_CONTENT);
            }
        }
    }

    private class formatOnFocusChangeListener implements OnFocusChangeListener
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            // Unlike afterTextChanged, this compares the trimmed text against zero, not against
            // inputLengthThreshold.
            if (hasFocus)
            {
                String strContent = getText().toString().trim();
                // 如果已注册Handler
                if (mHandler != null)
                    mHandler.sendEmptyMessage(strContent.length() > 0 ? UI_TEXT_WATCH_CHANGED : UI_TEXT_WATCH_NO_CONTENT);
            }
        }
    }

    /**
     * Reads the private mMax field of any InputFilter.LengthFilter by reflection. If there are
     * several, the last one wins; if none is found or access throws, the value held so far is
     * returned.
     */
    private int getMaxLength()
    {
        int max = Integer.MAX_VALUE;
        try
        {
            InputFilter[] filters = getFilters();
            for (final InputFilter f : filters)
            {
                final Class<?> clazz = f.getClass();
                if (clazz.getName().equals("android.text.InputFilter$LengthFilter"))
                {
                    final Field[] fields = clazz.getDeclaredFields();
                    for (Field field : fields)
                    {
                        if (field.getName().equals("mMax"))
                        {
                            field.setAccessible(true);
                            max = (Integer) field.get(f);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // 读取失败时返回已取得的值
            return max;
        }
        return max;
    }

    public void setMessageHandler(MessageHandler msgHandler)
    {
        this.mHandler = msgHandler;
    }

    /**
     * 获得真实的内容（过滤掉格式分隔符）
     */
    public String getOriginText()
    {
        // Removes every occurrence of the delimiter before trimming. With the default space
        // delimiter, this also removes any space the user typed.
        return getText().toString().replace(delimiter, "").trim();
    }

    /**
     * 设置内容改变的阈值
     * @param length  阈值
     */
    public void setInputLengthThreshold(int length)
    {
        // Values outside 0..20 are clamped, so -3 becomes 0 and 25 becomes 20.
        if (length < 0)
        {
            length = 0;
        }
        if (length > 20)
        {
            length = 20;
        }
        this.inputLengthThreshold = length;
    }
}
