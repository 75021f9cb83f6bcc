package com.caltedex.yqdi.constant;

import com.android.lib.db.DBTypes;

/**
 * 类定义：数据仓储代码定义。主要定义本地存储用数据类型
 * 
 */
public class STORE extends DBTypes{
	
	/**
	 * 定义缓存类型：全局缓存类
	 */
	public static final String CORE_APP_SETTING	= "CORE_APP_SETTING";
	
	/**
	 * 定义缓存类型：所有图片
	 */
	public static final String CACHE_ALL_APP_IMAGE	= "CACHE_ALL_APP_IMAGE";
	
	/**
	 * 缓存银行开户数据
	 */
	public static final String CACHE_BANK_OPEN_ACCOUNT = "CACHE_BANK_OPEN_ACCOUNT";
}
