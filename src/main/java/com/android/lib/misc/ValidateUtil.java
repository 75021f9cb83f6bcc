/*
 * Input validators that each return false for null or empty text, trim the value and then test the
 * whole string against a fixed regex. Only the format is checked; no checksum or lookup is done.
 */
package com.android.lib.misc;

import android.text.TextUtils;

import com.android.lib.app.AppUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * 字符串是否合法输入校验
 * 
 */
public class ValidateUtil {

	/**
	 * 是否是合法的手机格式
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isPhoneNumber(String value) {
		if (TextUtils.isEmpty(value)) {
			return false;
		}
		value = value.trim();
		try {
			// 判断手机号码是否是11位
			Pattern pattern = Pattern.compile("^1[3-9]\\d{9}$");
			Matcher matcher = pattern.matcher(value);
			if (matcher.matches()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			AppUtil.print(e);
			return false;
		}
	}

	/**
	 * 是否是合法的身份证号码格式
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isIDCardNumber(String value) {
		if (TextUtils.isEmpty(value)) {
			return false;
		}
		value = value.trim();
		try {
			// Requires 17 digits followed by a digit or X/x; the check digit itself is not
			// verified.
			Pattern pattern = Pattern.compile("^\\d{17}(\\d|X|x)$");
			Matcher matcher = pattern.matcher(value);
			if (matcher.matches()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			AppUtil.print(e);
			return false;
		}
	}

	/**
	 * 是否是合法的邮箱格式
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isEmail(String value) {
		if (TextUtils.isEmpty(value)) {
			return false;
		}
		value = value.trim();
		try {
			// Word characters with single -, + or . joins before the @, then a domain that must
			// contain at least one dot.
			String myRegex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
			Pattern pattern = Pattern.compile(myRegex);
			Matcher matcher = pattern.matcher(value);
			if (matcher.matches()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			AppUtil.print(e);
			return false;
		}
	}

	/**
	 * 是否是合法的港澳通行证的证件号码
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isHKcertificate(String value) {
		if (TextUtils.isEmpty(value)) {
			return false;
		}
		value = value.trim();
		try {
			// Accepts 1 to 15 ASCII letters or digits in any order.
			Pattern pattern = Pattern.compile("^[A-Za-z0-9]{1,15}$");
			Matcher matcher = pattern.matcher(value);
			if (matcher.matches()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			AppUtil.print(e);
			return false;
		}
	}

	/**
	 * 是否是有效的中文字符（汉字）
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isChineseChr(String value) {
		if (TextUtils.isEmpty(value)) {
			return false;
		}
		value = value.trim();
		try {
			// Only code points U+4E00 to U+9FA5 match, so Chinese punctuation, other CJK blocks
			// and inner spaces fail.
			Pattern pattern = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
			Matcher matcher = pattern.matcher(value);
			if (matcher.matches()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			AppUtil.print(e);
			return false;
		}
	}

	/**
	 * 银行卡号是否正确
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isBankNum(String value) {
		if (TextUtils.isEmpty(value)) {
			return false;
		}
		value = value.trim();
		try {
			// Only plain digits from 16 to 19 long are accepted, so a number already spaced out by
			// StrUtil.splitString fails.
			Pattern pattern = Pattern.compile("^[0-9]{16,19}$");
			Matcher matcher = pattern.matcher(value);
			if (matcher.matches()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			AppUtil.print(e);
			return false;
		}
	}
}
