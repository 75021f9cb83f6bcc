package com.caltevel.android.publibrary.widges.wheelview;

/**
 * 滚轮适配器接口代理 提供了最原始的 获取子项 获取子项总数 获取最大文本长度的方法。
 * 一般推荐使用继承的接口
 */
public interface WheelAdapter 
{
	/**
	 * 子项内容
	 * @param index 滚轮Index
	 * @return 滚轮内容(子项)
	 */
	String getItem(int index);
	
	/**
	 * 获取滚轮所有项总数
	 * @return 滚轮总数
	 */
	int getItemsCount();
	
	/**
	 * 获取滚轮内最大文本的长度
	 * @return 最大文本长度
	 */
	int getMaximumLength();
}
