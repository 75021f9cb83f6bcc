package com.caltedex.api.yqd;

/** API信息 */
public class YqdApiInfo {
	/** API版本 */
	public static final String YQD_API_VERSION = "1.0";
	
	/** API版本2 */
	public static final String YQD_API_VERSION2 = "2.0";

	/** 平台类型常量 */
	public static final String PLATFORM_HYH = "0001";
}
