package com.caltevel.android.publibrary.widges.wheelview;

/**
 * 滚轮点击回调
 */
public interface OnWheelClickedListener 
{
	/**
	 * 回调方法 
	 * @param wheel 滚轮的代理对象
	 * @param itemIndex 点击的子项Index
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
