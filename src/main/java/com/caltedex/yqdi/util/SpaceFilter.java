/*
 * InputFilter that drops an insertion equal to a single space by returning ""; returning null
 * keeps every other edit as typed.
 */
package com.caltedex.yqdi.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入框设置不可输入空格
 */
public class SpaceFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        if(source.equals(" "))
        {
            return "";
        }
        return null;
    }
}
