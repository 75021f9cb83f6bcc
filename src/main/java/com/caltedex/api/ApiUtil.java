/*
 * Static helpers for the HTTP layer. They build a shared set of URL-encoded device and app
 * parameters, append a fixed query tail to a base-plus-path URL, and inspect a parsed
 * BaseResponseEntity to raise app-wide broadcasts. Each of the three check methods returns quietly
 * for a null or successful response and then compares the entity's code against its own StatusCode
 * values, so they can run in any order on the same response. Each broadcast goes out through
 * AppMain's application object.
 */
package com.caltedex.api;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.app.AppMain;
import com.android.lib.data.DataItemDetail;
import com.android.lib.device.DeviceInfo;
import com.android.lib.misc.StrUtil;
import com.android.lib.net.http.StatusCode;
import com.caltedex.api.common.BaseResponseEntity;
import com.caltedex.api.yqd.cons.Keys;

import java.net.URLEncoder;

public class ApiUtil {
	/** 公共参数集合 */
	public static DataItemDetail getCommonParameters() {
		// Every value goes through URLEncoder.encode, so none of these DeviceInfo fields may be
		// null, or encode throws.
		DataItemDetail params = new DataItemDetail();
		params.setStringValue("app-v", URLEncoder.encode(DeviceInfo.VersionName));
		params.setStringValue("app-type", URLEncoder.encode(DeviceInfo.AppType));
		params.setStringValue("app-channel", URLEncoder.encode(DeviceInfo.AppChannel));
		params.setStringValue("os-v", URLEncoder.encode(DeviceInfo.OSVersion));
		params.setStringValue("device", URLEncoder.encode(DeviceInfo.OSModel));
		params.setStringValue("app-idfa", URLEncoder.encode(DeviceInfo.UniqueId));

		return params;
	}

	
	/** 组合基础地址和接口路径 */
	public static String buildFullUrl (String baseUrl, String apiUrl) {
		// An empty or null base returns an empty string, even when apiUrl is set.
		if (TextUtils.isEmpty(baseUrl)) {
			return "";
		} else {
			String url = baseUrl + apiUrl;
			
			//参数连接符（加上“?”或“&”）
			if (!url.contains("?")) {
				url += "?";
			} else if (!url.endsWith("&")) {
				url += "&";
			}
			
			//时间戳
			String timestamp = StrUtil.formDate(null, "yyyyMMddHHmmss");
			
			//添加到url上
			url += "version=1.0";
			// UniqueId is appended without URL encoding, unlike in getCommonParameters.
			url += "&deviceInfo=" + DeviceInfo.UniqueId;
			url += "&requestTime=" + timestamp;
			
			return url;
		}
	}
	
	//判断Token是否有效，如果无效发送广播
	public static void checkTokenEffective(BaseResponseEntity data) {
		if (data == null) {
			return;
		}
		if (data.getCode() == null) {
			return;
		}
		if (data.isOk()) {
			return;
		}
		
		// Only the LOGIN code fires the token-disabled broadcast; any other failure code is
		// ignored here.
		if (data.getCode().equals(StatusCode.LOGIN.toString())) {
			//发送token失效广播
			Intent intent = new Intent(Keys.TOKEN_DISABLED_ACTION);
			AppMain.getApp().sendBroadcast(intent);
		}
	}
	
	//检测升级，如有升级发送广播
	public static void checkUpdate(BaseResponseEntity data) {
		if (data == null) {
			return;
		}
		if (data.getClass() == null) {
			return;
		}
		if (data.isOk()) {
			return;
		}
		
		String code =data.getCode();
		if (code.equals(StatusCode.UPGRADE.toString())) {
			Intent intent = new Intent(Keys.APP_UPGRADE_ACTION);
			Bundle bundle = new Bundle();
			bundle.putBoolean("APP_UPGRADE_FORCE", false);
			intent.putExtras(bundle);
			AppMain.getApp().sendBroadcast(intent);
			
		}else if (code.equals(StatusCode.UPGRADE_FORCE.toString())) {
			Intent intent = new Intent(Keys.APP_UPGRADE_ACTION);
			Bundle bundle = new Bundle();
			bundle.putBoolean("APP_UPGRADE_FORCE", true);
			intent.putExtras(bundle);
			AppMain.getApp().sendBroadcast(intent);
		}
	}
	
	//检测是否数据权限错误，并发送相应广播
	public static void checkDataPurviewError(BaseResponseEntity data) {
		if (data == null) {
			return;
		}
		if (data.getClass() == null) {
			return;
		}
		if (data.isOk()) {
			return;
		}

		String code = data.getCode();
		if (code.equals(StatusCode.DATA_PURVIEW_ERROR.toString())) {
			Intent intent = new Intent(Keys.DATA_PURVIEW_ERROR_ACTION);
			intent.putExtra("APP_RESPONSE_ERROR", data.getError());
			AppMain.getApp().sendBroadcast(intent);
		}
	}
}
