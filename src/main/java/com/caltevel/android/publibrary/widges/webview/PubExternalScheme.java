/*
 * Hands URIs with a registered prefix to the installed app that handles them. A static map from
 * URI prefix to package name is built once when the class loads. hasSupportURI checks a URI
 * against that map, and parserExternalURI starts a VIEW intent only for a supported URI.
 */
package com.caltevel.android.publibrary.widges.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.app.AppActivities;
import com.android.lib.app.AppUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 外部协议处理：将受支持的URI交给已安装的对应应用打开
 */
public class PubExternalScheme {
	
	private static final String SCHEME_ALIPAY = "alipays://platformapi";
	private static final String SCHEME_ALIPAY_APPLICATION = "com.eg.android.AlipayGphone";
	private static Map<String, String> schemeUri;
	
	
	static {
		initSchemeUri();
	}
	
	private static void initSchemeUri() {
		schemeUri = new HashMap<String, String>();
		schemeUri.put(SCHEME_ALIPAY, SCHEME_ALIPAY_APPLICATION);
	}
	
	public static boolean hasSupportURI(String szUri) {
		if (TextUtils.isEmpty(szUri)) {
			return false;
		}
		Set<Map.Entry<String, String>> entrys = schemeUri.entrySet();
		String szScheme = "";
		String szPackage = "";
		
		for (Map.Entry<String, String> entry: entrys) {
			szScheme = entry.getKey();
			szPackage = entry.getValue();
			
			// A prefix match is not enough on its own: the mapped package must also be installed.
			// Otherwise the next entry is tried, and false is returned after the last one.
			if (szUri.startsWith(szScheme) && AppUtil.hasAppInstall(szPackage)) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean parserExternalURI(Activity activity, String szUri) {
		if (TextUtils.isEmpty(szUri)) {
			return false;
		}
		if (!hasSupportURI(szUri)) {
			return false;
		}
		// A null activity falls back to the current one from AppActivities.
		activity = activity == null ? AppActivities.getCurActiity() : activity;
		Uri uri = Uri.parse(szUri);
		Intent intent = new Intent();  
        intent.setAction("android.intent.action.VIEW");    
        intent.setData(uri);
		
        activity.startActivity(intent);
		return true;
	}
}
