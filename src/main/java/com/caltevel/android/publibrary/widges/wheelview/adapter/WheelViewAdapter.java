package com.caltevel.android.publibrary.widges.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮适配器接口的定义
 *
 */
public interface WheelViewAdapter {
	/**
	 * 滚轮适配器项
	 * @return 滚轮的子项数目
	 */
	int getItemsCount();
	
	/**
	 * 获取每个滚轮内的子控件
	 * @param index 滚轮Index
	 * @param cachedView 缓存视图
	 * @param parent 最近的父级ViewGroup
	 */
	View getItem(int index, View cachedView, ViewGroup parent);
	
	/**
	 * 在滚轮没有任何子项的时候 返回一个空的View 来填充这个滚轮视图
	 * @param cacheView 缓存的视图
	 * @param parent 最近的父级ViewGroup
	 */
	View getEmptyItem(View cacheView, ViewGroup parent);
	
	
	/**
	 * 注册一个新的数据观察者 给自定义的适配器
	 * @param observer 数据观察者
	 */
	void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * 注销掉上面已经注册的数据观察者(避免内存泄漏)
	 * @param observer 数据观察者
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
