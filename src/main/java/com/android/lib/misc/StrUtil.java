/*
 * Static helpers that format dates and numbers, parse numeric strings leniently, round money
 * values, reshape strings and copy text to the clipboard. The numeric parsers return 0 for empty
 * input, and on parse failure they log the exception and still return 0 instead of throwing.
 * toCurrencyFromat first rounds half-up through keepPrecision and then adds US-style grouping, so
 * both steps use the same precision. Every date overload ends in formDate(Date, String), which
 * fills in the current time and a default pattern for null arguments.
 */
package com.android.lib.misc;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.android.lib.app.AppMain;
import com.android.lib.app.AppUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理函数类
 * 
 */
public class StrUtil {
	/**
	 * 取系统当前时间
	 * 
	 * @return
	 */
	public static String formDate() {
		return formDate(null, null);
	}

	/**
	 * 取系统当前时间
	 * 
	 * @return
	 */
	public static String formChineseDate() {
		return formDate("yyyy年MM月dd日 HH时mm分ss秒");
	}

	/**
	 * 格式化时间
	 * 
	 * @param date
	 *            时间
	 * @return
	 */
	public static String formDate(Date date) {
		return formDate(date, null);
	}

	/**
	 * 取系统当前时间
	 * 
	 * @return
	 */
	public static String formDate(String strDateFormat) {
		return formDate(null, strDateFormat);
	}

	/**
	 * 格式化时间
	 * 
	 * @param date
	 *            时间
	 * @param strDateFormat
	 *            格式化
	 * @return
	 */
	public static String formDate(Date date, String strDateFormat) {
		// A null date means "now", so formDate() and formDate(String) both print the current time.
		Date localdate = null;
		if (date == null) {
			localdate = new Date();
		} else {
			localdate = date;
		}
		if (strDateFormat == null) {
			strDateFormat = "";
		}
		// Trimming first makes a null, empty or all-blank pattern fall back to "yyyy-MM-dd
		// HH:mm:ss"; an invalid non-blank pattern makes SimpleDateFormat throw
		// IllegalArgumentException, which is not caught here.
		strDateFormat = strDateFormat.trim();
		if (strDateFormat.length() < 1) {
			strDateFormat = "yyyy-MM-dd HH:mm:ss";
		}
		// A new formatter is built per call, and Locale.US fixes digits and month names whatever
		// the device language.
		SimpleDateFormat df = new SimpleDateFormat(strDateFormat, Locale.US);
		return df.format(localdate);
	}

	/**
	 * 将字符串大写
	 * 
	 * @param str
	 * @return
	 */
	public static String toUpper(String str) {
		if (TextUtils.isEmpty(str))
			return "";
		// Unlike toLower, this uses the device's default locale.
		return str.toUpperCase();
	}

	/**
	 * 将字符串小写
	 * 
	 * @param str
	 * @return
	 */
	public static String toLower(String str) {
		if (TextUtils.isEmpty(str))
			return "";
		return str.toLowerCase(Locale.US);
	}

	/**
	 * double转字符串
	 * 
	 * @param value
	 * @return
	 */
	public static String format(DecimalFormat decimalFormat, double value) {
		return decimalFormat.format(value);
	}

	/**
	 * 字符串转double
	 * 
	 * @param str
	 * @return
	 */
	public static double toDouble(String str) {

		if (TextUtils.isEmpty(str))
			return 0.0;
		double num = 0.0;
		try {
			// NumberFormat parses the longest numeric prefix and accepts grouping commas, so
			// "1,234.5abc" gives 1234.5, while text with no leading number throws and leaves 0.
			num = NumberFormat.getNumberInstance(Locale.PRC).parse(str)
					.doubleValue();
		} catch (Exception e) {
			AppUtil.print(e);
		}
		return num;
	}

	/***
	 * 字符串转float
	 * 
	 * @param str
	 * @return
	 */
	public static float toFloat(String str) {

		if (TextUtils.isEmpty(str))
			return 0;
		float reFloat = 0;
		try {
			reFloat = NumberFormat.getNumberInstance(Locale.PRC).parse(str)
					.floatValue();
		} catch (Exception e) {
			AppUtil.print(e);
		}
		return reFloat;
	}

	/**
	 * 字符串转long
	 * 
	 * @param str
	 * @return
	 */
	public static long toLong(String str) {

		if (TextUtils.isEmpty(str))
			return 0;
		long num = 0;
		try {
			num = NumberFormat.getNumberInstance(Locale.PRC).parse(str)
					.longValue();
		} catch (Exception e) {
			AppUtil.print(e);
		}
		return num;
	}

	/**
	 * 字符串转int
	 * 
	 * @param str
	 * @return
	 */
	public static int toInt(String str) {
		if (TextUtils.isEmpty(str))
			return 0;
		int num = 0;
		try {
			// intValue truncates toward zero, so "3.9" returns 3.
			num = NumberFormat.getNumberInstance(Locale.PRC).parse(str)
					.intValue();
		} catch (Exception e) {
			AppUtil.print(e);
		}
		return num;
	}

	/**
	 * 数字转百分比
	 * 
	 * @param str
	 * @return
	 */
	public static String toPercentNum(String str) {
		if (TextUtils.isEmpty(str))
			return "0.0%";
		String txt = "0.0%";
		try {
			// The percent format multiplies by 100 and, in the default locale, usually shows no
			// fraction digits: "0.256" gives "26%". Both the empty and the failure cases return
			// the literal "0.0%".
			txt = NumberFormat.getPercentInstance().format(Double.parseDouble(str));
		} catch (Exception e) {
			AppUtil.print(e);
		}
		return txt;
	}

	/***************************************/
	// #======= 金额操作
	/***************************************/

	/**
	 * 数字格式化(将数值进行分割显示) 默认保留2位精度
	 * 
	 * @param money
	 * @return
	 */
	public static String toCurrencyFromat(double money) {
		return toCurrencyFromat(money, 2);
	}

	/**
	 * 数字格式化(将数值进行分割显示)
	 * 
	 * @param money
	 * @param precise
	 *            精度保留位数
	 * @return
	 */
	public static String toCurrencyFromat(double money, int precise) {
		String strMoney = "0.00";
		// Rounds half-up through BigDecimal before formatting: 1234.565 with precision 2 becomes
		// 1234.57 and then prints as "1,234.57".
		money = Double.valueOf(keepPrecision(String.valueOf(money), precise));
		try {
			NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
			nf.setMaximumFractionDigits(precise);// 设置最多保留小数点位
			// Setting both the minimum and the maximum pads with zeros, so 5 prints as "5.00".
			nf.setMinimumFractionDigits(precise);// 设置最少保留小数点位
			strMoney = nf.format(money);
		} catch (Exception e) {
			AppUtil.print(e);
		}
		return strMoney;
	}

	/**
	 * 保留精度
	 * 
	 * @return
	 */
	public static String keepPrecision(String str, int precise) {
		BigDecimal bDValue = new BigDecimal(str);
		// Rounds half-up at the given scale: "2.345" with precision 2 gives "2.35". A non-numeric
		// string makes the BigDecimal constructor throw NumberFormatException.
		BigDecimal _b = bDValue.setScale(precise, BigDecimal.ROUND_HALF_UP);
		return _b.toPlainString();
	}

	public static String keepPrecision(double value) {
		return keepPrecision(value, 2);
	}

	public static String keepPrecision(double value, int precise) {
		// The BigDecimal holds the exact binary value of the double, so the rounding acts on that
		// value and not on its printed decimal form.
		BigDecimal bDValue = new BigDecimal(value);
		BigDecimal _b = bDValue.setScale(precise, BigDecimal.ROUND_HALF_UP);
		return _b.toPlainString();
	}

	/**
	 * 每间隔一定数字添加一个特殊符号(用于之类的分割银行卡号)
	 * 
	 * @param str
	 *            字符串
	 * @param txt
	 *            分割符号
	 * @param count
	 *            间隔数字
	 * @return
	 */
	public static String splitString(String str, String txt, int count) {
		if (TextUtils.isEmpty(str))
			return "";
		if (count <= 0)
			return "";
		if (txt == null)
			txt = "  ";
		int len = txt.length();
		// Capping count at the length means the separator is appended once at the end: "123" with
		// count 5 gives "123" plus the separator.
		if (count >= str.length())
			count = str.length();
		StringBuffer sb = new StringBuffer(str);
		// After each insert the next position skips the inserted separator: "1234567890" with " "
		// and 4 inserts at 4 and then 9, giving "1234 5678 90". Because the test is <=, a length
		// that is a multiple of count also gets a trailing separator, as in "12345678" becoming
		// "1234 5678 ".
		for (int i = count; i <= sb.length(); i += (count + len)) {
			sb.insert(i, txt);
		}
		return sb.toString();
	}

	/**
	 * 将字符串转化为list
	 * 
	 * @param value
	 * @param equal
	 * @return
	 */
	public static ArrayList<String> getSplitList(String value, String equal) {
		ArrayList<String> list = new ArrayList<String>();
		if (TextUtils.isEmpty(value) || TextUtils.isEmpty(equal)) {
			return list;
		}
		// equal is used as a regex, and trailing empty fields are dropped: "a,b,," gives [a, b],
		// and ",," gives an empty list.
		String strArray[] = value.split(equal);
		if (strArray.length < 1)
			return list;
		for (int i = 0; i < strArray.length; ++i) {
			list.add(strArray[i]);
		}
		return list;
	}

	/**
	 * 判断是正负数
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		// Accepts an optional leading minus, digits and an optional fraction with digits on both
		// sides, so "+5", "5." and ".5" are rejected. A null argument throws.
		Pattern pattern = Pattern.compile("-[0-9]+(\\.[0-9]+)?|[0-9]+(\\.[0-9]+)?");
		Matcher match = pattern.matcher(str);
		if (match.matches()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 去除字符串中小数点后面的0
	 * 
	 * @param s
	 * @return
	 */
	public static String subZeroAndDot(String s) {
		if (s.indexOf(".") > 0) {
			// The anchored pattern strips every trailing zero and then a dangling dot: "12.500"
			// gives "12.5" and "12.000" gives "12". It runs only when a dot appears after position
			// 0, so ".50" is returned unchanged.
			s = s.replaceAll("0+?$", "");// 去掉多余的0
			s = s.replaceAll("[.]$", "");// 如最後一位是.則去掉
		}
		return s;
	}

	/**
	 * 复制文本
	 * 
	 * @param str
	 */
	public static void copyText(String str) {

	        // Uses the application context, so this can be called without an activity; it then
	        // shows a fixed confirmation tip.
	        ClipboardManager clipboard = (ClipboardManager) AppMain.getApp()
                .getSystemService(Context.CLIPBOARD_SERVICE);
	        ClipData clip = ClipData.newPlainText("Label", str);
	        clipboard.setPrimaryClip(clip);

		Tips.showTips("复制成功");

	}
}
