/*
 * Static input checks for password, bank card number, phone number, Chinese name, postcode and two
 * number-format cases. Each returns false for null or empty input, then tests the length or a
 * regular expression. Matcher.matches and String.matches must cover the whole string, so patterns
 * without a trailing $ are still fully anchored.
 */
package com.caltedex.yqdi.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppValidateUtil {
    /**
     * 验证密码是否合法
     *
     * @param password
     * @return
     */
    public static boolean isValidatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        password = password.trim();
        // Length is counted after trimming the ends; inner spaces still count. Example: "  abc123
        // " trims to 6 characters and passes, and 17 characters fail.
        return password.length() >= 6 && password.length() <= 16;
    }


    /**
     * 验证银行卡号是否合法
     *
     * @param cardNumber
     * @return
     */
    public static boolean isValidateCardNumber(final String cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) {
            return false;
        }
        // 匹配15-20位的数字
        Pattern pattern = Pattern
                .compile("^[0-9]{15,20}");
        // Accepts only 15 to 20 ASCII digits; spaces or dashes make it fail.
        Matcher matcher = pattern.matcher(cardNumber);
        boolean flag = false;
        if (matcher.matches()) {
            flag = true;
        }
        return flag;
    }

    /**
     * 验证手机号是否合法
     *
     * @param phoneNumber
     * @return
     */
    public static boolean isValidatePhoneNumber(final String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        Pattern pattern = Pattern
                .compile("^1\\d{10}$");

        // Needs exactly 11 digits with a leading 1, such as "13800000000".
        Matcher matcher = pattern.matcher(phoneNumber);
        boolean flag = false;
        if (matcher.matches()) {
            flag = true;
        }
        return flag;
    }


    /**
     * 验证中文字符
     *
     * @param realName
     * @return
     */
    public static boolean isValidateChineseChar(final String realName) {
        if (TextUtils.isEmpty(realName)) {
            return false;
        }
        // Every character must lie in U+4E00..U+9FA5, so a space or a middle dot rejects the name.
        return realName.matches("^[\\u4E00-\\u9fa5]+$");

    }


    /**
     * 验证邮编是否合法
     *
     * @param postCodeNum
     * @return
     */
    public static boolean isValidatePostCodeNumber(final String postCodeNum) {
        if (TextUtils.isEmpty(postCodeNum)) {
            return false;
        }
        // A length other than 6 is rejected before the regex runs; the regex then requires all six
        // to be digits.
        if (postCodeNum.length() != 6) {
            return false;
        }
        Pattern pattern = Pattern
                .compile("^[0-9]{6}");

        Matcher matcher = pattern.matcher(postCodeNum);
        boolean flag = false;
        if (matcher.matches()) {
            flag = true;
        }
        return flag;
    }


    /**
     * 验证以0或.开头的数字
     * @param num
     * @return
     */
    public static boolean startZeroMatcher(final String num) {
        if (TextUtils.isEmpty(num)) {
            return false;
        }
        Pattern pattern = Pattern
                .compile("^[0|\\.]\\d*$");

        // One leading character from the class, followed only by digits. Example: "012" and ".25"
        // pass, and "12" fails.
        Matcher matcher = pattern.matcher(num);
        boolean flag = false;
        if (matcher.matches()) {
            flag = true;
        }
        return flag;
    }


    /**
     * 验证保留2位小数文本格式化
     *
     * @param foramtNum
     * @return
     */
    public static boolean retainTwoPosition(String foramtNum) {
        if (TextUtils.isEmpty(foramtNum)) {
            return false;
        }
        Pattern pattern = Pattern
                .compile("%\\.2f");
        // matches() requires the whole input to be the literal text "%.2f"; "%.2f%%" fails.
        Matcher matcher = pattern.matcher(foramtNum);
        boolean flag = false;
        if (matcher.matches()) {
            flag = true;
        }
        return flag;
    }

}
