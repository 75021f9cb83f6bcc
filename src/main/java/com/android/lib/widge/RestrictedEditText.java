/*
 * Edit text that, on construction, calls a helper named disablePastaOnEditText and then replaces
 * any length filters with a single length limit. getMaxLength reads the current limit from the
 * length filter by reflection, before initFilters rebuilds the filter array with that limit or a
 * default of 20.
 */
package com.android.lib.widge;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.android.lib.misc.VersionsCompatibleUtil;

import java.lang.reflect.Field;

/**
 * 用来限制长度及禁用粘贴功能，用于替换系统默认的EditText控件
 */
public class RestrictedEditText extends EditText {
    public RestrictedEditText(Context context) {
        super(context);
        initView();
    }

    public RestrictedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RestrictedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    protected void initView() {
        VersionsCompatibleUtil.disablePastaOnEditText(this);
        initFilters();
    }

    protected void initFilters() {
        InputFilter[] filters = getFilters();
        // 0 means no length filter was found or reflection failed; e.g. a maxLength of 10 from XML
        // stays 10.
        int maxLength = this.getMaxLength();//默认值20
        if (0 == maxLength) {
            maxLength = 20;
        }
        InputFilter filter = new InputFilter.LengthFilter(maxLength);
        int filterlen = 0;
        // Other filters keep their order and the one new LengthFilter goes last, e.g. [A,
        // LengthFilter(10), B] becomes [A, B, LengthFilter(10)].
        for (InputFilter item : filters) {
            if (!(item instanceof InputFilter.LengthFilter)) {
                filterlen += 1;
            }
        }
        InputFilter[] newFilters = new InputFilter[filterlen + 1];
        int j = 0;
        for (int i = 0, len = filters.length; i < len; ++i) {
            if (filters[i] instanceof android.text.InputFilter.LengthFilter) continue;
            newFilters[j++] = filters[i];
        }
        newFilters[filterlen] = filter;
        setFilters(newFilters);
    }

    /**
     * Reads the private mMax of a filter matched by its class name. Any reflection error is
     * printed and leaves 0; with several length filters, the last one wins.
     */
    private int getMaxLength() {
        int result = 0;
        try {
            InputFilter[] inputFilters = getFilters();
            for (InputFilter filter : inputFilters) {
                Class<?> c = filter.getClass();
                if (c.getName().equals("android.text.InputFilter$LengthFilter")) {
                    Field[] f = c.getDeclaredFields();
                    for (Field field : f) {
                        if (field.getName().equals("mMax")) {
                            field.setAccessible(true);
                            result = (Integer) field.get(filter);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Drops every space from the inserted text. Unused slots of the buffer hold zero chars, which
     * trim() removes along with whitespace at the edges, e.g. "a b " becomes "ab". Empty input
     * returns an empty string.
     */
    protected class SpaceFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String str = "";
            if (source.length() > 0) {
                char[] charArr = source.toString().toCharArray();
                char[] returnCharVal = new char[charArr.length];
                int same = 0;
                for (int i = start; i < end; i++) {
                    if (charArr[i] != ' ') {
                        returnCharVal[same++] = charArr[i];
                    }
                }
                str = String.valueOf(returnCharVal).trim();
            }
            return str;
        }

    }
}
