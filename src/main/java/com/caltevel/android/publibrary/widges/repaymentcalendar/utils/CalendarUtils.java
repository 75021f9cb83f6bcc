/*
 * Static date helpers for the repayment calendar: comparing dates by calendar day, and padding
 * numbers to two digits.
 */
package com.caltevel.android.publibrary.widges.repaymentcalendar.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日历工具类
 */

public class CalendarUtils {
	private static SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
	private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public CalendarUtils(Calendar calendar) {}

	/**
	 * 比较日期，current不早于comp时返回true
	 */
	public static boolean compare(Date current, Date comp) {
		// The zero-padded year-month-day pattern makes string order match date order for
		// four-digit years, and it ignores the time of day.
		return chineseDateFormat.format(current).compareTo(
				chineseDateFormat.format(comp)) >= 0;
	}
	/**
	 * 比较是否同一天
	 */
	public static Boolean equalsDate(Date date1, Date date2) {
		// Uses the local time zone through Date's field getters, so two times on the same local
		// day count as equal.
		if(date1.getYear() == date2.getYear()
				&& date1.getMonth() == date2.getMonth()
				&& date1.getDate() == date2.getDate()){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 不足两位时左侧补零
	 */
	public static String LeftPad_Tow_Zero(int str) {
		// Pads to at least two digits: 7 gives 07, and 123 stays 123.
		DecimalFormat decimalFormat=new DecimalFormat("00");
		return decimalFormat.format(str);

	}

}
