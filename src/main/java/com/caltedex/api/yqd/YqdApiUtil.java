/*
 * Static helpers for the API layer. They collect URL-encoded device values as common request
 * parameters, append version, device and time parameters to request URLs, and compute upper-case
 * MD5 request signatures over sorted key=value pairs plus a secret key. They also inspect failed
 * responses and broadcast app-wide intents for token loss, app upgrade and data permission errors.
 * Every logging helper is gated by allowDebug. On its first call, allowDebug reads the package
 * signing certificate through getAppSignatures and getPackageSignatures, which store its hash in
 * the static app_signature_hash, and it caches the outcome for later calls.
 */
package com.caltedex.api.yqd;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.app.AppMain;
import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemDetail;
import com.android.lib.device.DeviceInfo;
import com.android.lib.misc.StrUtil;
import com.android.lib.misc.logger.Logger;
import com.android.lib.net.http.StatusCode;
import com.caltedex.api.common.BaseResponseEntity;
import com.caltedex.api.yqd.cons.Keys;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述 全局接口工具类接口
 */
public class YqdApiUtil {

	/**
	 * Chooses where verbose and print write: true sends output through the library Logger, false
	 * through android.util.Log and printStackTrace.
	 */
	private static boolean isOpenLogger = true;

	/**
	 * Set on the first allowDebug call so the package signature lookup runs once; after that
	 * allowDebug only returns debug_has_enabled.
	 */
	private static boolean debug_has_checked = false;
	/**
	 * Cached answer of allowDebug; starts true and keeps that value when the signing hash matches
	 * neither known constant.
	 */
	private static boolean debug_has_enabled = true;
	/**
	 * Written by getPackageSignatures as a side effect; holds the hashCode of the last Signature
	 * the package reports, and stays 0 until that lookup succeeds.
	 */
	private static int app_signature_hash;
	/**
	 * When app_signature_hash equals this, allowDebug turns logging on.
	 */
	private final static int DEBUG_SIGNATURE_HASH = 1677571727;
	/**
	 * When app_signature_hash equals this, allowDebug turns logging off unless is_defult_debug is
	 * true.
	 */
	private final static int ONLINE_SIGNTURE_HASH = -904303284;
	/**
	 * Set to true to keep logging on for builds whose hash equals ONLINE_SIGNTURE_HASH.
	 */
	private static boolean is_defult_debug = false;

	/**
	 * 获得公共参数
	 */
	public static DataItemDetail getCommonParameters() {
		DataItemDetail dataItemDetail = new DataItemDetail();
		// Each value is URL-encoded so characters such as spaces or slashes in a model or version
		// name survive being sent as a parameter.
		dataItemDetail.setStringValue("app-v", URLEncoder.encode(DeviceInfo.VersionName));        //程序版本号
		dataItemDetail.setStringValue("app-type", URLEncoder.encode(DeviceInfo.AppType));        //程序类型
		dataItemDetail.setStringValue("app-channel", URLEncoder.encode(DeviceInfo.AppChannel)); //程序发布渠道
		dataItemDetail.setStringValue("os-v", URLEncoder.encode(DeviceInfo.OSVersion));        //操作系统版本号
		dataItemDetail.setStringValue("device", URLEncoder.encode(DeviceInfo.OSModel));        //设备型号
		dataItemDetail.setStringValue("app-idfa", URLEncoder.encode(DeviceInfo.UniqueId));        //设备唯一标识
		return dataItemDetail;
	}

	/**
	 * 构建请求的完整地址，默认添加version、deviceInfo和requestTime参数
	 *
	 * @param domain 域名
	 * @param url    例如：***.php?a=xxx&s=55
	 */
	public static String buildFullUrl(String domain, String url) {
		// A null or empty domain yields an empty string rather than a relative url.
		if (TextUtils.isEmpty(domain))
			return "";
		String full_url = domain + url;
		// Picks the joiner for the appended parameters: '?' when there is no query yet, '&' when a
		// query exists that does not already end in '&'; e.g. 'h/' plus 'a.php?x=1' becomes
		// 'h/a.php?x=1&version=1.0&deviceInfo=...&requestTime=...'.
		if (!full_url.contains("?"))
			full_url += "?";
		else if (!full_url.endsWith("&"))
			full_url += "&";
		// A 14-digit yyyyMMddHHmmss stamp, produced by StrUtil.formDate with a null date argument.
		String dateString = StrUtil.formDate(null, "yyyyMMddHHmmss");
		full_url = full_url + "version=" + "1.0";
		full_url = full_url + "&deviceInfo=" + DeviceInfo.UniqueId;
		full_url = full_url + "&requestTime=" + dateString;

		return full_url;
	}

	/**
	 * Token有效性检查
	 *
	 * @param response 接口返回基类对象
	 */
	public static void checkTokenEffective(BaseResponseEntity response) {
		// Only a failed response that carries a code is inspected; null responses, null codes and
		// ok responses return at once.
		if (response == null)
			return;
		if (response.getCode() == null)
			return;
		if (response.isOk())
			return;

		// A code equal to StatusCode.LOGIN sends the token-disabled broadcast to whatever
		// receivers are registered; other error codes are ignored here.
		if (response.getCode().equals(StatusCode.LOGIN.toString())) {
			Intent intent = new Intent(Keys.TOKEN_DISABLED_ACTION);
			AppMain.getApp().sendBroadcast(intent);
		}
	}

	/**
	 * 检查APP版本更新
	 */
	public static void checkUpdate(BaseResponseEntity response) {
		// Same guards as checkTokenEffective: nothing happens unless a non-ok response carries a
		// code.
		if (response == null)
			return;
		if (response.getCode() == null)
			return;
		if (response.isOk())
			return;

		String codeString = response.getCode();
		// Both upgrade codes send the same action; the APP_UPGRADE_FORCE extra tells receivers
		// whether the upgrade is optional (false) or forced (true).
		if (codeString.equals(StatusCode.UPGRADE.toString())) {
			Intent intent = new Intent(Keys.APP_UPGRADE_ACTION);
			Bundle bundle = new Bundle();
			bundle.putBoolean("APP_UPGRADE_FORCE", false);
			intent.putExtras(bundle);
			AppMain.getApp().sendBroadcast(intent);
		} else if (codeString.equals(StatusCode.UPGRADE_FORCE.toString())) {
			Intent intent = new Intent(Keys.APP_UPGRADE_ACTION);
			Bundle bundle = new Bundle();
			bundle.putBoolean("APP_UPGRADE_FORCE", true);
			intent.putExtras(bundle);
			AppMain.getApp().sendBroadcast(intent);
		}
	}

	/**
	 * 检查数据权限问题
	 */
	public static void checkDataPurviewError(BaseResponseEntity response) {
		if (response == null)
			return;
		if (response.getCode() == null)
			return;
		if (response.isOk())
			return;
		// The response's error text is passed in the APP_RESPONSE_ERROR extra, so the receiver
		// gets it along with the action.
		if (response.getCode().equals(StatusCode.DATA_PURVIEW_ERROR.toString())) {
			Intent intent = new Intent(Keys.DATA_PURVIEW_ERROR_ACTION);
			intent.putExtra("APP_RESPONSE_ERROR", response.getError());
			AppMain.getApp().sendBroadcast(intent);
		}
	}

	/**
	 * 真实URL接口签名
	 *
	 * @param strParam  待签名字符串
	 * @param secretKey 秘钥
	 * @return 签名
	 * @throws Exception 签名异常
	 */
	public static String sign(String strParam, String secretKey) throws Exception {
		StringBuilder basestring = new StringBuilder();
		Map<String, String> paramterMaps = new HashMap<String, String>();
		// The query is split on '&', and each pair on its first '=' only, so 'a=x=y' keeps the
		// value 'x=y'.
		String[] strParams = strParam.split("&");
		for (String param : strParams) {
			String[] paramter = param.split("=", 2);
			String key = paramter[0];
			String value = "";
			if (paramter.length > 1) {
				value = paramter[1];
			}
			// The sign parameter itself and '?r' are left out of the signed text; both are matched
			// case-insensitively.
			if ("sign".equalsIgnoreCase(key) || "?r".equalsIgnoreCase(key)) {
				continue;
			}
			// Pairs with a missing or empty value are dropped, so 'a=&b=2' signs the same as
			// 'b=2'.
			if (TextUtils.isEmpty(value)) {
				continue;
			}
			// A key that appears twice keeps its last value, because HashMap.put overwrites.
			paramterMaps.put(key, value);
		}

		List<java.util.Map.Entry<String, String>> infoIds = new ArrayList<>(paramterMaps.entrySet());
		// Sorting by key with String.compareTo makes the result independent of input order; the
		// comparison is case-sensitive, so 'B' sorts before 'a'.
		Collections.sort(infoIds, new Comparator<java.util.Map.Entry<String, String>>() {
			public int compare(java.util.Map.Entry<String, String> o1, java.util.Map.Entry<String, String> o2) {
				return (o1.getKey()).compareTo(o2.getKey());
			}

		});

		for (java.util.Map.Entry<String, String> item : infoIds) {
			// A HashMap entry's toString is key=value, so input 'c=3&a=1' builds 'a=1&c=3&'.
			basestring.append(item).append("&");
		}

		// Logged before the secret is appended, so the key does not appear in the debug output.
		print("basestring==" + basestring);
		// The hashed text now ends in 'key=' plus the secret, e.g. 'a=1&c=3&key=S' for secret 'S'.
		basestring.append("key=").append(secretKey);

		byte[] digest;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			digest = md.digest(basestring.toString().getBytes("UTF-8"));
		} catch (GeneralSecurityException e) {
			// A missing MD5 provider is rethrown as IOException; getBytes can also throw
			// UnsupportedEncodingException, which is itself an IOException, and both pass through
			// the throws clause.
			throw new IOException(e);
		}
		StringBuilder sign = new StringBuilder();
		for (int i = 0; i < digest.length; i++) {
			// Masking with 0xFF makes negative bytes positive (byte -1 becomes 255, 'ff'), and
			// single-digit results get a leading zero (10 becomes '0a'), so the 16 digest bytes
			// always give 32 hex characters.
			String tmp = Integer.toHexString(digest[i] & 0xFF);
			if (tmp.length() == 1) {
				sign.append("0");
			}
			sign.append(tmp);
		}

		// The hex string is returned upper-case, e.g. '0a' becomes '0A'.
		return sign.toString().toUpperCase();
	}

	/**
	 * 签名
	 *
	 * @param param     待签名的参数（此参数不包含sign参数）
	 * @param secretKey 秘钥
	 * @return 签名
	 * @throws Exception 签名异常
	 */
	public static String sign(Map<String, String> param, String secretKey)
			throws Exception {
		// Joins the map into a query string and delegates to sign(String, String), which does the
		// filtering and sorting, so the map's iteration order does not change the signature.
		StringBuilder basestring = new StringBuilder();
		for (Map.Entry<String, String> item : param.entrySet()) {
			basestring.append("&").append(item.getKey()).append("=")
					.append(item.getValue());
		}

		// replaceFirst removes the leading '&' of the first pair; an empty map gives '', which
		// signs to the MD5 of just 'key=' plus the secret.
		String url = param.isEmpty() ? "" : basestring.toString().replaceFirst("&", "");

		return sign(url, secretKey);
	}

	/**
	 * 接口生成签名
	 *
	 * @param param     待签名的参数（此参数不包含sign参数）
	 * @param secretKey 秘钥
	 * @return 签名值
	 */
	public static String signParam(Map<String, String> param, String secretKey) {
		// Callers never see an exception: any failure is logged and an empty string is returned as
		// the signature.
		String verify = "";
		try {
			verify = sign(param, secretKey);
		} catch (Exception e) {
			print("接口参数求签失败");
		}

		return verify;
	}

	/**
	 * Like the other logging helpers, this does nothing for null input or when allowDebug is
	 * false; the first such call also triggers the signature lookup.
	 */
	public static void print(String message) {
		if (message == null)
			return;
		if (!allowDebug())
			return;

		verbose(message);
	}

	public static void verbose(String message) {
		if (message == null)
			return;
		if (!allowDebug())
			return;

		verbose(null, message);
	}

	public static void verbose(String tag, String message) {
		if (message == null)
			return;
		if (!allowDebug())
			return;

		// A null tag falls back to 'android_lib_tag' in both branches.
		if (isOpenLogger) {
			Logger.set(tag == null ? "android_lib_tag" : tag).v(message);
		} else {
			Log.v(tag == null ? "android_lib_tag" : tag, message);
		}
	}

	public static int appVersionCode() {
		int code;
		// Returns the installed versionCode, or 0 when the package lookup throws.
		try {
			code = AppMain
					.getApp()
					.getPackageManager()
					.getPackageInfo(AppMain.getApp().getPackageName(),
							0).versionCode;
		} catch (Exception e) {
			code = 0;
			print(e);
		}
		return code;
	}

	public static void print(Throwable e) {
		if (e == null)
			return;
		if (!allowDebug())
			return;

		// A Throwable goes to Logger.e or printStackTrace depending on isOpenLogger, behind the
		// same allowDebug gate.
		if (e instanceof Throwable) {
			if (isOpenLogger) {
				Logger.e(e);
			} else {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Decides once per class load whether logging is on. getAppSignatures is called only for its
	 * side effect of setting app_signature_hash, which is then compared with the two known
	 * constants.
	 */
	public static boolean allowDebug() {
		if (debug_has_checked)
			return debug_has_enabled;
		debug_has_checked = true;
		getAppSignatures();
		if (app_signature_hash == DEBUG_SIGNATURE_HASH) {
			debug_has_enabled = true;
		} else if (app_signature_hash == ONLINE_SIGNTURE_HASH) {
			if (!is_defult_debug) {
				debug_has_enabled = false;
			} else {
				debug_has_enabled = true;
			}
		}
		return debug_has_enabled;
	}

	/**
	 * 获得本应用签名的hashCode
	 */
	public static String getAppSignatures() {
		String signs = null;
		try {
			// Returns the hash as a decimal string, or an empty string when the package name is
			// empty or the lookup fails.
			signs = getPackageSignatures(packageName());
		} catch (Exception e) {
			print(e);
		}
		return signs == null ? "" : signs;
	}

	/**
	 * 获得指定程序签名的hashCode，并记录在app_signature_hash中
	 *
	 * @param packageName 包名
	 */
	private static String getPackageSignatures(String packageName) {
		if (TextUtils.isEmpty(packageName))
			return null;
		PackageInfo packageInfo = null;
		try {
			packageInfo = AppMain.getApp().getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			// NameNotFoundException is only logged; packageInfo stays null and the method returns
			// null.
			print(e);
		}

		if (packageInfo == null) {
			return null;
		}

		Signature[] signtrues = packageInfo.signatures;
		if (signtrues == null || signtrues.length == 0) {
			return null;
		}

		String sign = "";
		// With several signatures each pass overwrites app_signature_hash, so the last one decides
		// both the field and the returned string.
		for (Signature signature : signtrues) {
			// 返回签名信息hashcode
			app_signature_hash = signature.hashCode();
			sign = String.valueOf(app_signature_hash);
		}

		return sign;
	}

	/**
	 * 获得本应用包名
	 */
	public static String packageName() {
		String name = null;
		try {
			// Falls back to an empty string when the application object cannot supply a name.
			name = AppMain.getApp().getPackageName();
		} catch (Exception e) {
			AppUtil.print(e);
		}
		return name == null ? "" : name;
	}

}
