package com.caltevel.android.publibrary.widges.repaymentcalendar;

import java.util.Date;

/**
 * 日历控件监听器
 *
 */
public interface OnCalendarViewListener {
	/**
	 * 当item点击时调用
	 * @param selectedDate
	 */
	public void onCalendarItemClick(Date selectedDate);
	
	/**
	 * 当左箭头点击调用
	 * @param year
	 * @param leftMonth
	 */
	public void onLeftArrowClick(String year,String leftMonth);
	
	/**
	 * 当右箭头点击调用
	 * @param year
	 * @param right
	 */
	public void onRightArrowClick(String year,String right);
	
	
}
