/*
 * Static registry of the API groups. Each field is filled once, from that group's getInstance,
 * when this class initialises. Every getter returns that same stored object, so callers share one
 * instance per group without creating their own.
 */
package com.caltedex.api.yqd;

import com.caltedex.api.yqd.api.AccountApi;
import com.caltedex.api.yqd.api.CommonApi;
import com.caltedex.api.yqd.api.ProductApi;
import com.caltedex.api.yqd.api.UserCenterApi;
import com.caltedex.api.yqd.api.WebApi;

/** API */
public class YqdApi {
	/** 通用API */
	private static CommonApi mCommonApi = CommonApi.getInstance();
	
	/** 用户账户API */
	private static AccountApi mAccountApi = AccountApi.getInstance();
	
	/** 产品API */
	private static ProductApi mProductApi = ProductApi.getInstance();
	
	/** 用户中心API */
	private static UserCenterApi mUserCenterApi = UserCenterApi.getInstance();
	
	/** 网页H5位置集合API */
	private static WebApi mWebApi = WebApi.getInstance();
	
	/** 通用API */
	public static CommonApi getCommonApi() {
		return mCommonApi;
	}
	
	/** 用户账户API */
	public static AccountApi getAccountApi() {
		return mAccountApi;
	}
	
	/** 产品API */
	public static ProductApi getProductApi() {
		return mProductApi;
	}
	
	/** 用户中心API */
	public static UserCenterApi getUserCenterApi() {
		return mUserCenterApi;
	}
	
	/** 网页H5位置集合API */
	public static WebApi getWebApi() {
		return mWebApi;
	}
	
}
