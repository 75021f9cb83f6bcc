/*
 * Recognises URIs in the app's own scheme, including ones embedded after another address, and
 * turns them into reflective method calls. getBaseURI extracts the scheme part and
 * processAppInternalURI splits it into an action name and a parameter string. processAppAction
 * then builds a parameter table, and callAppAction invokes a method named after the action. Each
 * failure along the way yields false.
 */
package com.android.lib.taskflow;

import android.text.TextUtils;

import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;
import com.android.lib.settings.LocalSettings;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 此功能为内部页面之间跳转处理机制，不提供对外部程序的访问
 * **/
public class TaskFlowUrlScheme {

	/** scheme识别使用*/
	private static String mAppUrlScheme;
	/** 判断该URI是否为支持的临时内部协议 */
	public static boolean isAppNativeURI(String url) {

		if (TextUtils.isEmpty(url)) {
			return false;
		}
		// Accepts a URI that starts with the scheme, or one that contains it after another address
		// such as a web URL.
		return (checkUriIsNativeScheme(url) || checkUriIsNativeScheme(getBaseURI(url)));

	}

	/** 判断并分析是否为应用内，业务自定义URL开放协议，参数信息格式,表格数据存储 */
	public static boolean parserAppNativeURI(Object sender, String url) {
		if (TextUtils.isEmpty(url)) {
			return false;

		}
		if (checkUriIsNativeScheme(url)) {
			return parserAppURI(sender, url);

		} else {
			// The extracted part is parsed whether or not it starts with the scheme.
			return parserAppURI(sender, getBaseURI(url));
		}
	}

	private static boolean parserAppURI(Object sender, String url) {
		String baseURI = getBaseURI(url);
		if (baseURI == null) {
			return false;
		}
		return processAppInternalURI(sender, baseURI);
	}

	// 解析内部URI中的操作名称与参数信息
	private static boolean processAppInternalURI(Object sender, String url) {
		String requestContent = "";
		if (url == null) {
			return false;
		}
		requestContent = url.trim();
		if (requestContent.length() < 1) {
			return false;
		}
		requestContent = requestContent.substring(requestContent.indexOf(":") + 1);
		requestContent = requestContent.startsWith("//") ? requestContent.substring(2) : requestContent;

		// Accepted forms, tried in this order: name(params), name#params, name?params, then a bare
		// name.
		Matcher matcher = Pattern.compile("^(\\w+)\\(([^\\)]*)\\)$").matcher(requestContent);
		if (matcher.find()) {
			String actionName = matcher.group(1);
			String paramString = matcher.group(2);
			return processAppAction(sender, actionName, paramString);
		} else if (-1 != requestContent.indexOf("#")) {
			// Because '#' is tried before '?', 'a?b#c' yields the action 'a?b', which then fails
			// the name check.
			String actionName = "";
			String paramString = "";
			if (requestContent.indexOf("#") + 1 < requestContent.length()) {
				actionName = requestContent.substring(0, requestContent.indexOf("#"));
				paramString = requestContent.substring(requestContent.indexOf("#") + 1);
			} else {
				actionName = requestContent.substring(0, requestContent.indexOf("#"));
				paramString = "";
			}
			return processAppAction(sender, actionName, paramString);
		} else if (-1 != requestContent.indexOf("?")) {
			String actionName = "";
			String paramString = "";
			if (requestContent.indexOf("?") + 1 < requestContent.length()) {
				actionName = requestContent.substring(0, requestContent.indexOf("?"));
				paramString = requestContent.substring(requestContent.indexOf("?") + 1);
			} else {
				actionName = requestContent.substring(0, requestContent.indexOf("?"));
				paramString = "";
			}
			return processAppAction(sender, actionName, paramString);
		} else {
			return processAppAction(sender, requestContent, "");
		}

	}

	/**
	 * 根据操作名称、数据信息调用业务回调方法显示对应的页面、内部流程或加载数据
	 * 
	 * @param mActionName
	 *            String 操作名称 如：readnews/show
	 * @param mParamString
	 *            String 参数信息 格式如：domain=www.sample.example&name=test <br>
	 *            <b>若为表格数据信息,则要重新定义区分readnews/1?time=2014-08-21,表示第一条</b>
	 * @return 是否处理成功
	 */
	private static boolean processAppAction(Object sender, String mActionName, String mParamString) {
		if (mActionName == null || mParamString == null) {
			return false;
		}
		String mSubString = "";// 子参数格式表示
		// 参数处理
		if (-1 != mActionName.indexOf("/")) {
			// Text after the first slash becomes the sub-parameter: 'show/detail' calls show with
			// 'detail'.
			mSubString = mActionName.substring(mActionName.indexOf("/") + 1);
			mActionName = mActionName.substring(0, mActionName.indexOf("/"));

		}

		// 判断操作名称是否合法
		if (!Pattern.matches("^\\w+$", mActionName)) {
			// Rejects names containing anything other than letters, digits or underscores, because
			// the name becomes a method name.
			return false;
		}
		DataItemResult mParam = new DataItemResult();// 表格数据信息
		if (mParamString.length() > 0) { // 参数格式: domain=123&password=456
			// Keys may contain hyphens, and values are taken verbatim with no percent-decoding.
			// Pairs with an empty value are skipped, so 'a=&b=1' yields only b=1.
			Matcher param = Pattern.compile("(\\w+[\\-]*\\w*)=([^&]+)") // 参数可以包含减号
					.matcher(mParamString);
			while (param.find()) {
				try {
					DataItemDetail mDetail = new DataItemDetail();
					String key = param.group(1);
					String value = param.group(2);
					// Each pair is stored both as its own item and in detailInfo, which
					// TaskFlowOpenUrl checks for flow flags.
					mDetail.setStringValue(key, value);
					mParam.addItem(mDetail);
					// 流程中详情
					mParam.detailInfo.setStringValue(key, value);

				} catch (Exception e) {
				}

			}
		}

		return callAppAction(sender, mActionName, mSubString, mParam);

	}

	/**
	 * 调用应用回调操作进行具体动作界面对应的逻辑处理
	 * 
	 * @param actionName
	 *            String 方法名称
	 * @param paramName
	 *            String 子参数值格式
	 * @param paramTable
	 *            DataItemResult 请求动作对应的参数信息
	 * @return boolean true 方法实现处理 否则为false
	 * */

	private static boolean callAppAction(Object sender, String actionName, String paramName, DataItemResult paramTable) {
		if (sender != null) {
			try {
				Class<?> cls = sender.getClass();
				if (cls != null) {
					// If the sender's method is missing or returns false, the call falls through
					// to the static callback class.
					if (callReflectMethods(cls, sender, actionName, paramName, paramTable)) {
						return true;
					}
				}

			} catch (Exception e) {
			}
		}

		Class<?> cls = null;
		try {
			cls = Class.forName("com.caltedex.config.settings.URLCallBack");
		} catch (Exception e) {
			return false;
		}

		return callReflectMethods(cls, null, actionName, paramName, paramTable);

	}

	private static boolean callReflectMethods(Class<?> cls, Object sender, String actionName, String paramName,
			DataItemResult paramTable) {
		if (cls == null) {
			return false;
		}
		// Target methods must be public, take (String, DataItemResult) and return a boolean; any
		// other result, or an exception, counts as false.
		Class<?>[] parameterTypes = new Class<?>[] { String.class, DataItemResult.class };
		Object[] args = new Object[] { paramName, paramTable };
		try {
			Method m = cls.getMethod(actionName, parameterTypes);
			// A null sender accepts only static methods, and a non-null sender accepts only
			// instance methods.
			if (sender == null) {
				if (!Modifier.isStatic(m.getModifiers())) {
					return false;
				}
			} else {
				if (Modifier.isStatic(m.getModifiers())) {
					return false;
				}
			}

			Object result = m.invoke(sender, args);
			if (result != null && result instanceof Boolean) {
				return (Boolean) result;
			}
		} catch (Exception e) {
		}

		return false;
	}

	private static synchronized boolean checkUriIsNativeScheme(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		// The scheme is read from LocalSettings on first use and kept. The check is a
		// case-sensitive prefix match on the scheme plus a colon.
		if (mAppUrlScheme == null) {
			mAppUrlScheme = LocalSettings.APP_URL_SCHEME;

		}
		if (url.startsWith(mAppUrlScheme + ":")) {
			return true;
		}
		return false;
	}

	/** 获取基类URI */
	private static String getBaseURI(String uri) {
		String temp = null;
		if (uri == null) {
			return "";
		}
		// Query, fragment or parenthesised parameters are cut off only to locate the colons; the
		// returned text keeps them.
		if (-1 != uri.indexOf("?")) {
			temp = uri.substring(0, uri.indexOf("?"));
		} else if (-1 != uri.indexOf("#")) {
			temp = uri.substring(0, uri.indexOf("#"));
		} else if (-1 != uri.indexOf("(")) {
			temp = uri.substring(0, uri.indexOf("("));
		} else {
			temp = uri;
		}

		String[] address = temp.split(":");
		// With fewer than three colon-separated parts, the URI is returned unchanged.
		if (address.length < 3) {
			// 直接返地址
			return uri;
		}
		int cursor = 0;
		for (int i = 0, j = address.length - 2; i < j; i++) {
			cursor += address[i].length() + 1;

		}

		String nativeUri = address[address.length - 2];
		if (-1 != nativeUri.indexOf("/")) {
			cursor += nativeUri.lastIndexOf("/") + 1;
		}

		return uri.substring(cursor);

	}

}
