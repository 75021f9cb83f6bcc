package com.caltevel.android.publibrary.widges.wheelview;

/**
 * 当滚动开开始和结束的时候
 *
 */

public interface OnWheelScrollListener 
{
	
	/**
	 * 观察者 开始滚动的接口回调方法
	 * @param wheel
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 观察者 滚动结束接口回调方法
	 * @param wheel
	 */
	void onScrollingFinished(WheelView wheel);
}
