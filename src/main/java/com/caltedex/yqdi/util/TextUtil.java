/*
 * Stateless helpers for display text: span-based colour and size changes for numbers, percentages
 * and date characters, phone number spacing and masking, a fault-tolerant substring, shrinking
 * text to fit a width, and weekday names.
 */
package com.caltedex.yqdi.util;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.android.lib.app.AppUtil;
import com.caltedex.yqdi.R;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {

    public static SpannableStringBuilder changeTextColor(Activity activity, String strTime) {
        SpannableStringBuilder builder = new SpannableStringBuilder(strTime);
        // Walks two characters per pass because the loop also adds 1 at its end. Even positions
        // get the black colour and odd positions the highlight colour, e.g. "1234" gives 1 and 3
        // black, 2 and 4 highlighted.
        for (int i = 0, len = strTime.length(); i < len; i++) {
            // Span to set text color to some RGB value
            ForegroundColorSpan fcs1 = new ForegroundColorSpan(AppUtil.getColor(R.color.common_text_color_black));
            builder.setSpan(fcs1, i, i + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan fcs2 = new ForegroundColorSpan(AppUtil.getColor(R.color.common_button_and_striking_color));
            // 奇数长度时最后一个字符后面没有第二个字符
            if (i + 2 <= len) {
                builder.setSpan(fcs2, i + 1, i + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            i = i + 1;
        }
        return builder;
    }

    public static SpannableStringBuilder changeOneTextSize(Activity activity, String strNum) {
        SpannableStringBuilder builder = new SpannableStringBuilder(strNum);
        int length = strNum.length();
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(activity, R.style.text_big_size);
        // Everything but the last character is large and the last is small, e.g. "50%" gives a
        // large "50" and a small "%". Empty input gives an end of -1 and setSpan fails.
        builder.setSpan(textAppearanceSpan, 0, length - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        TextAppearanceSpan textAppearanceSpan2 = new TextAppearanceSpan(activity, R.style.text_small_size);
        builder.setSpan(textAppearanceSpan2, length - 1, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * 修改textview 的字体大小（默认修改支持后三位小数，例如1,000.00）
     *
     * @param activity
     * @param strNum
     * @return
     */
    public static SpannableStringBuilder changeTextSize(Activity activity, String strNum) {
        SpannableStringBuilder builder = new SpannableStringBuilder(strNum);
        int length = strNum.length();
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(activity, R.style.text_big_size);
        // For "1,000.00" (length 8) the large span covers 0–5, "1,000", and the small span covers
        // 6–8, "00". The character at 5 gets neither span. Input needs at least 3 characters.
        builder.setSpan(textAppearanceSpan, 0, length - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        TextAppearanceSpan textAppearanceSpan2 = new TextAppearanceSpan(activity, R.style.text_small_size);
        builder.setSpan(textAppearanceSpan2, length - 2, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    public static SpannableStringBuilder changeThirdTextSize(Activity activity, String strNum) {
        SpannableStringBuilder builder = new SpannableStringBuilder(strNum);
        int length = strNum.length();
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(activity, R.style.text_big_size);
        // Unlike changeTextSize, the small span covers the last three characters, so "1,000.00"
        // gives a small ".00".
        builder.setSpan(textAppearanceSpan, 0, length - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        TextAppearanceSpan textAppearanceSpan2 = new TextAppearanceSpan(activity, R.style.text_small_size);
        builder.setSpan(textAppearanceSpan2, length - 3, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * 设置手机3-4-4格式
     *
     * @param phone
     * @return
     */
    public static String formatPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        // Only 11-digit numbers whose second digit is 3, 4, 5, 7 or 8 are formatted; anything else
        // returns "".
        Pattern pattern = Pattern.compile("^1(3|4|5|7|8)\\d{9}$");
        Matcher matcher = pattern.matcher(phone);
        if (!matcher.find()) {
            return "";
        }
        StringBuffer sb = new StringBuffer(phone);
        sb.insert(3, " ");
        // Index 8 already counts the space inserted at 3, so "13800138000" becomes "138 0013
        // 8000".
        sb.insert(8, " ");
        return sb.toString();
    }

    /**
     * 字符串截断功能
     *
     * @param str
     * @param start
     * @param end
     * @return
     */
    public static String strIntercept(String str, int start, int end) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            // Out-of-range or reversed indices return the whole string instead of throwing.
            return str.substring(start, end);
        } catch (IndexOutOfBoundsException e) {
            return str;
        }
    }

    /**
     * 修改百分比格式的字体大小
     *
     * @param text
     * @param changeSize
     * @return
     */
    public static SpannableString changePercentTextSize(String text, int changeSize) {
        SpannableString spannableString = new SpannableString(text);
        int length = text.length();
        Boolean isPercent = false;
        int bPosition = 0;
        int cnCharTyp = 0;
        // Both checks test the same character, so each '%' gets its own one-character span at
        // changeSize dip and digits keep their size. Example: "12.5%" is resized only at index 4.
        while (length > 0) {
            char ch = text.charAt(cnCharTyp);
            if (ch == '%') {
                isPercent = true;
                bPosition = cnCharTyp;
            }
            if (ch == '%' && isPercent) {
                spannableString.setSpan(new AbsoluteSizeSpan(changeSize, true), bPosition, cnCharTyp + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                isPercent = false;
                bPosition = 0;
            }
            length--;
            cnCharTyp++;
        }
        return spannableString;
    }

    /**
     * 修改日、月、年这些文字的大小
     *
     * @param text
     * @param changeSize
     * @return
     */
    public static SpannableString changeDateTextSize(String text, int changeSize) {
        SpannableString spannableString = new SpannableString(text);
        int length = text.length();
        Boolean isPercent = false;
        int bPosition = 0;
        int cnCharTyp = 0;
        while (length > 0) {
            char ch = text.charAt(cnCharTyp);
            // Same one-character logic as the percent case: each 年, 月 or 日 is resized on its own,
            // and the digits around it are left alone.
            if (ch == '年' || ch == '月' || ch == '日') {
                isPercent = true;
                bPosition = cnCharTyp;
            }
            if ((ch == '年' && isPercent) || (ch == '月' && isPercent) || (ch == '日' && isPercent)) {
                spannableString.setSpan(new AbsoluteSizeSpan(changeSize, true), bPosition, cnCharTyp + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                isPercent = false;
                bPosition = 0;
            }
            length--;
            cnCharTyp++;
        }
        return spannableString;
    }

    /**
     * 调整控件的字串大小，使文字在给定宽度内显示
     *
     * @param textView
     * @param weight
     * @param tips
     */
    public static void adjustTvTextSize(TextView textView, int weight, String tips) {
        int ivWidth = weight;
        // Reserves the horizontal padding plus 10 extra pixels; if nothing is left, the size is
        // not changed.
        int padding = textView.getPaddingLeft() + textView.getPaddingRight() + 10;
        ivWidth -= padding;
        if (ivWidth <= 0) {
            return;
        }
        // Measuring uses a copy, so the view's own paint is untouched until the final size is set.
        TextPaint paint = new TextPaint(textView.getPaint());
        float textSize = paint.getTextSize();
        // Shrinks by 1 px per step until the text fits. Example: width 200 with 20 px padding
        // leaves 170 px, and the size drops until the measured width is 170 or less.
        while (paint.measureText(tips) > ivWidth) {
            textSize -= 1;
            paint.setTextSize(textSize);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * 手机号码加****
     *
     * @param phoneNum
     * @return
     */
    public static String replacePhone(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return "";
        }
        // Shorter input is returned as is. Otherwise characters 3–6 are masked and anything after
        // index 10 is dropped, e.g. "13812345678" becomes "138****5678".
        if (phoneNum.length() < 11) {
            return phoneNum;
        }
        return phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, 11);
    }


    /**
     * 将时间映射为周几的时间
     *
     * @param dateTime
     * @return
     */
    public static String getWeekOfDate(Date dateTime) {
        String[] weekOfDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六",};
        String[] weekDays = {"0", "1", "2", "3", "4", "5", "6",};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateTime);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the
        // Sunday-first array.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return weekOfDays[w];
    }
}
