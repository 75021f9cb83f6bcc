/*
 * Synchronous request layer for the API. The get, post, postList and upload overloads normalise
 * their arguments, serialising a BaseRequestEntity to JSON with JsonUtil, and pass them to
 * requestBase, requestListBase or uploadBase. Those methods check that the result class has a
 * String constructor and return a not-connected error instance when offline. Otherwise they call
 * HttpUtil through the private string-level helpers and parse the JSON into the result type; on
 * any exception or null result they substitute an instance built with a network-error message. The
 * argument named version serves as the URL prefix to which the trimmed path is appended. Results
 * that are BaseResponseEntity then pass through checkStatusCode, which runs the upgrade, token and
 * data-permission checks in that order.
 */
package com.caltedex.api.yqd;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemDetail;
import com.android.lib.misc.JsonUtil;
import com.android.lib.net.NetworkManager;
import com.android.lib.net.http.HttpUtil;
import com.android.lib.net.http.depend.HttpResponseHandle;
import com.android.lib.net.http.depend.HttpUpLoadHandle;
import com.caltedex.api.common.BaseResponseEntity;
import com.caltedex.api.yqd.common.BaseListResponseEntity;
import com.caltedex.api.yqd.common.BaseRequestEntity;
import com.caltedex.api.yqd.cons.Keys;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** API调用接口 */
public class YqdApiInit implements Keys{
	/** 开发服务器地址 */
	public static final int	DEV_HOST = 1;
	/**
	 * Each environment pairs an int id with a base URL; the request methods below do not read
	 * these ids and take the base from their version argument instead.
	 */
	public static final String YQD_DEV_HOST_URL = "https://demo.lender.example/api/";

	/** 预上线服务器地址 */
	public static final int	PREDIS_HOST = 9;
	public static final String YQD_PREDIS_HOST_URL = "https://demo.lender.example/api/";
	
	/** 正式服务器地址 */
	public static final int	ONLINE_HOST = 10;
	public static final String YQD_ONLINE_HOST_URL = "https://m.lender.example/api/";
	
	/** 测试服务器1 */
	public static final int	TEST1_HOST = 2;
	public static final String YQD_TEST1_URL = "http://10.12.8.156:8088/";
	
	/** 移动端测试的服务器位置1 */
	public static final int	MOBILE_HOST = 100;
	public static final String YQD_MOBILE_TEST_URL = "http://rap2api.taobao.org/app/mock/104704/";
	
	/** H5开发服务器地址 */
	public static final String YQD_H5_DEV_HOST_URL = "http://10.130.2.141:8081/";
	
	/** H5预上线服务器地址 */
	public static final String YQD_H5_PREDIS_HOST_URL = "https://demo.lender.example/";
	
	/** H5正式服务器地址 */
	public static final String YQD_H5_ONLINE_HOST_URL = "https://m.lender.example/";
	
	/** H5服务器测试1位置 */
	public static final String YQD_H5_TEST1_HOST_URL = "http://10.12.8.156:9999/";
	
	/** H5移动端测试的服务器位置1 */
	public static final String YQD_H5_MOBILE_TEST_URL = "http://rap2api.taobao.org/app/mock/104704/html/";
	
	/** API服务器地址 */
	public static String YQD_HOST_URL = YQD_PREDIS_HOST_URL;
	
	/** H5服务器地址 */
	public static String YQD_H5_HOST_URL = YQD_H5_DEV_HOST_URL;
	
	/**
	 * Same value as YQD_MOBILE_TEST_URL.
	 */
	public static final String MOBILE_DOMAIN = "http://rap2api.taobao.org/app/mock/104704/";
	
	/* ==================================== get方式调用API ==================================== */
	/** get请求方式 */
	protected static <T> T get(Class<T> c, String version, String path, DataItemDetail params) {
		// GET sends no raw body: request is null, so only params reach HttpUtil.
		return request("get", c, version, path, params, null);
	}

	/* ==================================== post方式调用API ==================================== */
	/** post请求方式 */
	protected static <T> T post(Class<T> c, String version, String path, DataItemDetail params) {
		return request("post", c, version, path, params, null);
	}
	
	/** post请求方式（列表） */
	protected static <T> BaseListResponseEntity<T> postList(Class<T> c, String version, String path, DataItemDetail params) {
		// List variant: the response data is parsed as a list of c and wrapped in a
		// BaseListResponseEntity.
		return requestList("post", c, version, path, params, null);
	}
	
	/** post请求方式（BaseRequestEntity） */
	protected static <T> T post(Class<T> c, String version, String path, BaseRequestEntity request) {
		// The entity is serialised to a JSON string and sent as the body, with form params set to
		// null.
		return request("post", c, version, path, null, JsonUtil.toJsonString(request), null);
	}
	
	/** post请求方式（列表）(BaseRequestEntity) */
	protected static <T> BaseListResponseEntity<T> postList(Class<T> c, String version, String path, BaseRequestEntity request) {
		return requestList("post", c, version, path, null, JsonUtil.toJsonString(request), null);
	}
	
	/** post请求方式（字符串） */
	protected static <T> T post(Class<T> c, String version, String path, String request) {
		return request("post", c, version, path, null, request, null);
	}
	
	/** post请求方式（列表）(字符串) */
	protected static <T> BaseListResponseEntity<T> postList(Class<T> c, String version, String path, String request) {
		return requestList("post", c, version, path, null, request, null);
	}
	
	/* ==================================== 基础统一处理方式 ==================================== */
	/** 请求 */
	protected static <T> T request(String type, Class<T> c, String version, String path, DataItemDetail params, HttpResponseHandle response) {
		// Both request overloads go straight to requestBase; the shorter one passes a null body.
		return requestBase(type, c, version, path, params, null, response);
	}

	/** 请求 */
	protected static <T> T request(String type, Class<T> c, String version, String path, DataItemDetail params, String request, HttpResponseHandle response) {
		return requestBase(type, c, version, path, params, request, response);
	}

	/** 请求列表 */
	protected static <T> BaseListResponseEntity<T> requestList(String type, Class<T> c, String version, String path, DataItemDetail params, HttpResponseHandle response) {
		return requestListBase(type, c, version, path, params, null, response);
	}

	/** 请求列表 */
	protected static <T> BaseListResponseEntity<T> requestList(String type, Class<T> c, String version, String path, DataItemDetail params, String request, HttpResponseHandle response) {
		return requestListBase(type, c, version, path, params, request, response);
	}

	/* ==================================== 图片上传统一处理方式 ==================================== */
	/** 图片上传 */
	protected static <T> T upload(Class<T> c, String version, String path, String imgKey, File img,
			BaseRequestEntity params) {
		// All upload overloads converge on uploadBase; a BaseRequestEntity is serialised to JSON
		// first, and missing headers or a missing handle are passed as null.
		return upload(c, version, path, imgKey, img, JsonUtil.toJsonString(params), null);
	}

	/** 图片上传 */
	protected static <T> T upload(Class<T> c, String version, String path, String imgKey, File img,
			BaseRequestEntity params, HttpUpLoadHandle httpHandle) {
		return upload(c, version, path, imgKey, img, JsonUtil.toJsonString(params), httpHandle);
	}
	
	/** 图片上传 */
	protected static <T> T upload(Class<T> c, String version, String path, String imgKey, File img, String params) {
		return uploadBase(c, version, path, imgKey, img, null, params, null);
	}
	
	/** 图片上传 */
	protected static <T> T upload(Class<T> c, String version, String path, String imgKey, File img,
			String params, HttpUpLoadHandle httpHandle) {
		return uploadBase(c, version, path, imgKey, img, null, params, httpHandle);
	}

	/** 图片上传 */
	protected static <T> T upload(Class<T> c, String version, String path, String imgKey, File img,
			DataItemDetail headers, String params) {
		return uploadBase(c, version, path, imgKey, img, headers, params, null);
	}

	/** 图片上传 */
	protected static <T> T upload(Class<T> c, String version, String path, String imgKey, File img,
			DataItemDetail headers, String params, HttpUpLoadHandle httpHandle) {
		return uploadBase(c, version, path, imgKey, img, headers, params, httpHandle);
	}

	/** 图片上传 */
	protected static <T> T upload(Class<T> c, String version, String path, String imgKey, File img,
			DataItemDetail headers, BaseRequestEntity params) {
		return uploadBase(c, version, path, imgKey, img, headers, JsonUtil.toJsonString(params), null);
	}

	/** 图片上传 */
	protected static <T> T upload(Class<T> c, String version, String path, String imgKey, File img,
			DataItemDetail headers, BaseRequestEntity params, HttpUpLoadHandle httpHandle) {
		return uploadBase(c, version, path, imgKey, img, headers, JsonUtil.toJsonString(params), httpHandle);
	}
	
	/* ==================================== 基类 ==================================== */
	/** 请求统一处理（同步方式） */
	private static <T> T requestBase(String type, Class<T> c, String version, String path, DataItemDetail params, String request, HttpResponseHandle response) {
		//判断实体类构造函数是否有异常传入
		try {
			// Precondition: every result class needs a declared (String) constructor, because each
			// error path below creates its result through it. A class without one fails fast with
			// a RuntimeException on every call, even when the network is fine.
			c.getDeclaredConstructor(new Class[] { String.class });
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(c.getSimpleName() + "实体类必须要实现带参构造器，用于接收api错误信息");
		}

		//获取返回结果实例
		T result = null;

		// Offline calls return here directly, so checkStatusCode is skipped and no broadcast is
		// sent for them.
		if (!NetworkManager.networkIsConnected()) {
			try {
				result = c.getDeclaredConstructor(String.class).newInstance("网络未连接");
			} catch (Exception e) {
				AppUtil.print(e);
			}

			return result;
		} else {
			try {
				// Any exception from HttpUtil or from JSON parsing lands in the catch and becomes
				// a network-error instance instead of propagating.
				result = JsonUtil.parseObject(
						requestBase(type, version, path, params, request, response), c);
			} catch (Exception e) {
				try {
					result = c.getDeclaredConstructor(String.class).newInstance("网络错误，请稍后再试");
				} catch (Exception e1) {
					AppUtil.print(e1);
				}
			}
		}
		
		//数据异常处理
		if (result == null) {
			try {
				result = c.getDeclaredConstructor(String.class).newInstance("网络错误，请稍后再试");
			} catch (Exception e) {
				AppUtil.print(e);
			}
		}
		
		//统一判断状态码
		if (result instanceof BaseResponseEntity) {
			BaseResponseEntity entity = (BaseResponseEntity) result;
			checkStatusCode(entity);
		}

		return result;
	}

	/** 请求列表统一处理（同步方式） */
	private static <T> BaseListResponseEntity<T> requestListBase(String type, Class<T> c, String version, String path, DataItemDetail params, String request, HttpResponseHandle response) {
		//判断实体类构造函数是否有异常传入
		try {
			// This checks the list envelope class itself, not the element class c, because errors
			// are reported through BaseListResponseEntity and c is only used to parse data items.
			BaseListResponseEntity.class.getDeclaredConstructor(new Class[] { String.class });
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(BaseListResponseEntity.class.getSimpleName() + "实体类必须要实现带参构造器，用于接收api错误信息");
		}

		//获取返回结果实例
		BaseListResponseEntity<T> result = new BaseListResponseEntity<T>();

		if (!NetworkManager.networkIsConnected()) {
			try {
				result = BaseListResponseEntity.class.getDeclaredConstructor(String.class).newInstance("网络未连接");
			} catch (Exception e) {
				AppUtil.print(e);
			}

			return result;
		} else {
			try {
				//json字符串
				String json = requestBase(type, version, path, params, request, response);
			
				
				//获取基类返回信息
				JSONObject obj = new JSONObject(json);
				// optString yields an empty string for a missing key, so absent fields become ""
				// rather than null.
				result.setCode(obj.optString("code"));
				result.setError(obj.optString("error"));
				result.setMessage(obj.optString("message"));
				result.setUserId(obj.optString("userId"));
				result.setToken(obj.optString("token"));
				result.setResponseTime(obj.optString("responseTime"));
				
				//判断数据是否正常
				if (result.isOk()) {
					//判断数据类型，避免不同的数据类型转换异常
					if (obj.opt("data") instanceof JSONArray) {
						//获取resultList信息
						List<T> list = JsonUtil.parseList(obj.optString("data"), c);
						result.setData(list);
					} else {
						List<T> list = new ArrayList<T>();
						result.setData(list);
					}
				}
			} catch (Exception e) {
				try {
					result = BaseListResponseEntity.class.getDeclaredConstructor(String.class).newInstance("网络错误，请稍后再试");
				} catch (Exception e1) {
					AppUtil.print(e1);
				}
			}
		}
		
		//数据异常处理
		if (result == null) {
			try {
				result = BaseListResponseEntity.class.getDeclaredConstructor(String.class).newInstance("网络错误，请稍后再试");
			} catch (Exception e) {
				AppUtil.print(e);
			}
		}
		
		//统一判断状态码
		checkStatusCode(result);
		
		return result;
	}

	/** 上传图片统一处理（同步方式） */
	private static <T> T uploadBase(Class<T> c, String version, String path, String imgKey, File img,
			DataItemDetail headers, String params, HttpUpLoadHandle httpHandle) {
		//判断实体类构造函数是否有异常传入
		try {
			// Same constructor precondition as requestBase; uploads also report failures to
			// httpHandle when one is given.
			c.getDeclaredConstructor(new Class[] { String.class });
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(c.getSimpleName() + "实体类必须要实现带参构造器，用于接收api错误信息");
		}

		//获取返回结果实例
		T result = null;

		if (!NetworkManager.networkIsConnected()) {
			try {
				result = c.getDeclaredConstructor(String.class).newInstance("网络未连接");
				if (httpHandle != null) {
					// The handle learns of the missing network through a NetworkErrorException,
					// after the error result has been built; if building the result throws, the
					// handle receives that exception instead.
					Exception t = new NetworkErrorException();
					httpHandle.onFailure(t);
				}
			} catch (Exception e) {
				if (httpHandle != null) {
					httpHandle.onFailure(e);
				}

				AppUtil.print(e);
			}

			return result;
		} else {
			try {
				// A null img makes the private upload throw on file.getPath, and this catch turns
				// that into the network-error result as well.
				result = JsonUtil.parseObject(
						upload(version, path, imgKey, img, headers, params, httpHandle), c);
			} catch (Exception e) {
				try {
					result = c.getDeclaredConstructor(String.class).newInstance("网络错误，请稍后再试");
					if (httpHandle != null) {
						httpHandle.onFailure(e);
					}
				} catch (Exception e1) {
					AppUtil.print(e1);
				}
			}
		}

		//数据异常处理
		if (result == null) {
			try {
				result = c.getDeclaredConstructor(String.class).newInstance("网络错误，请稍后再试");
			} catch (Exception e) {
				if (httpHandle != null) {
					httpHandle.onFailure(e);
				}

				AppUtil.print(e);
			}
		}

		//统一判断状态码
		if (result instanceof BaseResponseEntity) {
			BaseResponseEntity entity = (BaseResponseEntity) result;
			checkStatusCode(entity);
		}
		
		return result;
	}

	/** 请求基类（默认头地址） */
	private static String requestBase(String type, String version, String path, DataItemDetail params, String request, HttpResponseHandle response) {
		//公共请求头
		DataItemDetail header = YqdApiUtil.getCommonParameters();
		
		//接口路径
		String apiUrl = path.trim();
		
		String result = "";

		// The type is matched case-insensitively. A value other than get or post sends nothing,
		// logs nothing and returns the empty string, which the callers then parse.
		if ("get".equalsIgnoreCase(type)) {
			// Example: version "B/" and path " login " give apiUrl "login". GET passes both to
			// YqdApiUtil.buildFullUrl, while POST below simply joins them as "B/login".
			String reqUrl = YqdApiUtil.buildFullUrl(version, apiUrl);
			// A null params becomes an empty DataItemDetail for GET, whereas POST passes null
			// through to HttpUtil.
			DataItemDetail reqParams = (null == params ? new DataItemDetail() : params);
			result = HttpUtil.get(reqUrl, header, reqParams, response);
			
			//api请求log日志打印
			apiLog(reqUrl, type, header, reqParams, "", result);
			
		} else if ("post".equalsIgnoreCase(type)) {
			String reqUrl = version + apiUrl;
			result = HttpUtil.post(reqUrl, header, params, request, response);
			
			//api请求log日志打印
			apiLog(reqUrl, type, header, params, request, result);
		}

		return result;
	}
	
	/**
	 * The caller's headers argument arrives here as params and goes to HttpUtil.upload beside the
	 * common header set, with the JSON string as request. The URL is built as for POST, by joining
	 * version and the trimmed path.
	 */
	private static String upload(String version, String path, String imgKey, File file, DataItemDetail params, String request, HttpUpLoadHandle httpHandle) {
		
		//公共请求头
		DataItemDetail header = YqdApiUtil.getCommonParameters();
		
		//接口路径
		String apiUrl = path.trim();
		
		String reqUrl = version + apiUrl;
		String result = HttpUtil.upload(reqUrl, imgKey, file, header, params, request, httpHandle);
			
		//api请求log日志打印
		apiLog(reqUrl, "upload", header, params, JsonUtil.parseObject(file.getPath(), String.class), result);

		return result;
		
	}
	
	/**
	 * Prints each part of the exchange only when present: the URL if non-empty, the header set if
	 * non-null, form data only if it has at least one entry, and the JSON body and the response
	 * only if non-empty.
	 */
	private static void apiLog(String url, String type, DataItemDetail header, DataItemDetail form, String jsonParams, String result) {
		//请求地址
		if (!TextUtils.isEmpty(url)) {
			AppUtil.printBrief(YqdApiInit.class, "===== requestBaseUrl ===== " + url);
		}

		//请求头
		if (null != header) {
			AppUtil.printJson("===== requestBaseUrlHeader =====", header.toJsonString());
		}

		//请求参数（Form表单）
		if (null != form && form.getAllData().size() > 0) {
			AppUtil.printJson("===== requestBaseUrlForm(" + type + ") =====", form.toJsonString());
		}

		//请求参数（JSON）
		if (!TextUtils.isEmpty(jsonParams)) {
			AppUtil.printJson("===== requestJsonStrParams =====", jsonParams);
		}

		//响应结果
		if (!TextUtils.isEmpty(result)) {
			AppUtil.printJson("===== responseBaseResult =====", result);
		}
	}
	
	/**
	 * Fixed order: upgrade first, then token validity, then data permission.
	 */
	private static void checkStatusCode (BaseResponseEntity entity) {
		//判断版本是否升级，如有升级发送广播
		YqdApiUtil.checkUpdate(entity);
		
		//判断Token是否有效，如果无效发送广播
		YqdApiUtil.checkTokenEffective(entity);
		
		//判断是否数据权限错误
		YqdApiUtil.checkDataPurviewError(entity);
	}
	
}
