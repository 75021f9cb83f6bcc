package com.caltevel.android.publibrary.widges.wheelview;

/**
 * 滚动之后回调的接口
 */
public interface OnWheelChangedListener 
{
	/**
	 * 滚动之后回调的方法
	 * @param wheel 滚动回调
	 * @param oldValue 滚动之前的值
	 * @param newValue 滚动之后的值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
