/*
 * Sends the app's HTTP calls and turns their JSON replies into response objects. A static
 * initializer picks one set of phone, CRM and H5 base URLs from the stored "api" preference when
 * the class loads. The post, get and upload overloads turn their parameters into a form, a JSON
 * string built from a request entity, or a raw JSON string, and pass them to requestBase,
 * requestListBase or uploadBase. Those check connectivity and call the string-level requestBase or
 * upload, which build the URL and call HttpUtil. They then parse the reply, or fall back to an
 * instance built through the type's String constructor that carries an error message, and pass
 * BaseResponseEntity results to checkStatusCode.
 */
package com.caltedex.api;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemDetail;
import com.android.lib.misc.JsonUtil;
import com.android.lib.misc.helper.SharedPreferencesHelper;
import com.android.lib.net.NetworkManager;
import com.android.lib.net.http.HttpUtil;
import com.android.lib.net.http.depend.HttpResponseHandle;
import com.android.lib.net.http.depend.HttpUpLoadHandle;
import com.caltedex.api.common.BaseResponseEntity;
import com.caltedex.api.yqd.common.BaseListResponseEntity;
import com.caltedex.api.yqd.common.BaseRequestEntity;
import com.caltedex.api.yqd.cons.Keys;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static, and the only mutable shared state is the three host URL fields, written
 * once by the static initializer, so a changed "api" preference takes effect only the next time
 * this class is loaded.
 */
public class ApiInit implements Keys {
	
	/**
	 * 测试服务器域名，请求地址包含它时接口名后加 .php
	 */
	public static final String MOBILE_DOWAIN = "http://10.11.26.21:8088/";

	/**
	 * Each environment has one phone URL here, one CRM URL and one H5 URL below; the static
	 * initializer assigns the three of an environment together, so a new environment needs an
	 * entry in all three groups plus its own branch there.
	 */
	public static final String HYH_DEV_HOST_URL = "http://dev.lender.example/phone/";
	public static final String HYH_TEST1_HOST_URL = "http://test1.lender.example/phone/";
	public static final String HYH_TEST2_HOST_URL = "http://test2.lender.example/phone/";
	public static final String HYH_TEST3_HOST_URL = "http://test3.lender.example/phone/";
	public static final String HYH_TEST4_HOST_URL = "http://test4.lender.example/phone/";
	public static final String HYH_TEST5_HOST_URL = "http://test5.lender.example/phone/";
	public static final String HYH_TEST6_HOST_URL = "http://test6.lender.example/phone/";
	public static final String HYH_TEST7_HOST_URL = "http://test7.lender.example/phone/";
	public static final String HYH_TEST8_HOST_URL = "http://test8.lender.example/phone/";
	public static final String HYH_PREDIS_HOST_URL = "http://demo.lender.example:7070/phone/";
	public static final String HYH_ONLINE_HOST_URL = "https://www.lender.example/phone/";
	public static final String HYH_MOBILE_TEST_URL = "http://10.11.26.21:8088/hycf/hyh/phone/";

	public static final String HYH_CRM_DEV_HOST_URL = "http://10.12.5.117:8084/lcms/";
	public static final String HYH_CRM_TEST1_HOST_URL = "http://test1.lender.example/lcms/";
	public static final String HYH_CRM_TEST2_HOST_URL = "http://test2.lender.example/lcms/";
	public static final String HYH_CRM_TEST3_HOST_URL = "http://test3.lender.example/lcms/";
	public static final String HYH_CRM_TEST4_HOST_URL = "http://test4.lender.example/lcms/";
	public static final String HYH_CRM_TEST5_HOST_URL = "http://test5.lender.example/lcms/";
	public static final String HYH_CRM_TEST6_HOST_URL = "http://test6.lender.example/lcms/";
	public static final String HYH_CRM_TEST7_HOST_URL = "http://test7.lender.example/lcms/";
	public static final String HYH_CRM_TEST8_HOST_URL = "http://test8.lender.example/lcms/";
	public static final String HYH_CRM_PREDIS_HOST_URL = "http://demo.lender.example:7070/lcms/";
	public static final String HYH_CRM_ONLINE_HOST_URL = "https://www.lender.example/lcms/";
	public static final String HYH_CRM_MOBILE_TEST_URL = "http://10.11.26.21:8088/hycf/crm/lcms/";

	public static final String HYH_H5_DEV_HOST_URL = "http://10.12.5.111:8085/";
	public static final String HYH_H5_TEST1_HOST_URL = "http://10.12.5.126:8085/";
	public static final String HYH_H5_TEST2_HOST_URL = "http://10.12.8.132:8085/";
	public static final String HYH_H5_TEST3_HOST_URL = "http://10.12.5.102:8085/";
	public static final String HYH_H5_TEST4_HOST_URL = "http://10.12.5.94:8085/";
	public static final String HYH_H5_TEST5_HOST_URL = "http://10.12.5.231:8085/";
	public static final String HYH_H5_TEST6_HOST_URL = "http://10.12.8.143:8085/";
	public static final String HYH_H5_TEST7_HOST_URL = "http://10.12.8.153:8085/";
	public static final String HYH_H5_TEST8_HOST_URL = "http://10.12.8.163:8085/";
	public static final String HYH_H5_PREDIS_HOST_URL = "http://h5demo.lender.example/";
	public static final String HYH_H5_ONLINE_HOST_URL = "https://m.lender.example/";
	public static final String HYH_H5_MOBILE_TEST_URL = "http://10.11.26.21:8088/hycf/h5/";

	/**
	 * 开发环境
	 */
	public static final int DEV_HOST=11;

	/**
	 * 测试环境  test1
	 */
	public static final int TEST1_HOST=1;
	
	/**
	 * 测试环境  test2
	 */
	public static final int TEST2_HOST=2; 
	
	/**
	 * 测试环境  test3
	 */
	public static final int TEST3_HOST=3; 
	
	/**
	 * 测试环境  test4
	 */
	public static final int TEST4_HOST=4; 
	
	/**
	 * 测试环境  test5
	 */
	public static final int TEST5_HOST=5; 
	
	/**
	 * 测试环境test6
	 */
	public static final int TEST6_HOST=6; 
	
	/**
	 * 测试环境test7
	 */
	public static final int TEST7_HOST=7; 
	
	
	/**
	 * 测试环境test8
	 */
	public static final int TEST8_HOST=8; 
	
	/**
	 * 预生产环境
	 */
	public static final int PREDIS_HOST=9; 
	
	/**
	 * 上线的域名
	 */
	public static final int ONLINE_HOST=10; 
	
	/**
	 * 调用测试服务器
	 */
	public static final int MOBILE_TEST=100; 
	
	/**
	 * 网络连接地址
	 */
	public static String HYH_HOST_URL;
	
	/**
	 * CRM网络连接地址
	 */
	public static String HYH_CRM_HOST_URL;
	
	/**
	 * H5网络连接地址
	 */
	public static String HYH_H5_HOST_URL;
	
	static{
		// The key "api" defaults to 3, which equals TEST3_HOST, so with no stored value the test3
		// URLs are used. A stored value matching none of the constants below, e.g. 0 or 12, leaves
		// all three host fields null.
		int api = SharedPreferencesHelper.getInstance().getInteger("api",3);
		if(api == DEV_HOST){
			HYH_HOST_URL = HYH_DEV_HOST_URL;
			HYH_CRM_HOST_URL = HYH_CRM_DEV_HOST_URL;
			HYH_H5_HOST_URL = HYH_H5_DEV_HOST_URL;
		}else if(api == TEST1_HOST){
			HYH_HOST_URL = HYH_TEST1_HOST_URL;
			HYH_CRM_HOST_URL = HYH_CRM_TEST1_HOST_URL;
			HYH_H5_HOST_URL = HYH_H5_TEST1_HOST_URL;
		}else if(api == TEST2_HOST){
			HYH_HOST_URL = HYH_TEST2_HOST_URL;
			HYH_CRM_HOST_URL = HYH_CRM_TEST2_HOST_URL;
			HYH_H5_HOST_URL = HYH_H5_TEST2_HOST_URL;
		}else if(api == TEST3_HOST){
			HYH_HOST_URL = HYH_TEST3_HOST_URL;
			HYH_CRM_HOST_URL = HYH_CRM_TEST3_HOST_URL;
			HYH_H5_HOST_URL = HYH_H5_TEST3_HOST_URL;
		}else if(api == TEST4_HOST){
			HYH_HOST_URL = HYH_TEST4_HOST_URL;
			HYH_CRM_HOST_URL = HYH_CRM_TEST4_HOST_URL;
			HYH_H5_HOST_URL = HYH_H5_TEST4_HOST_URL;
		}else if(api == TEST5_HOST){
			HYH_HOST_URL = HYH_TEST5_HOST_URL;
			HYH_CRM_HOST_URL = HYH_CRM_TEST5_HOST_URL;
			HYH_H5_HOST_URL = HYH_H5_TEST5_HOST_URL;
		}else if(api == TEST6_HOST){
			HYH_HOST_URL = HYH_TEST6_HOST_URL;
			HYH_CRM_HOST_URL = HYH_CRM_TEST6_HOST_URL;
			HYH_H5_HOST_URL = HYH_H5_TEST6_HOST_URL;
		}else if(api == TEST7_HOST){
			HYH_HOST_URL = HYH_TEST7_HOST_URL;
			HYH_CRM_HOST_URL = HYH_CRM_TEST7_HOST_URL;
			HYH_H5_HOST_URL = HYH_H5_TEST7_HOST_URL;
		}else if(api == TEST8_HOST){
			HYH_HOST_URL = HYH_TEST8_HOST_URL;
			HYH_CRM_HOST_URL = HYH_CRM_TEST8_HOST_URL;
			HYH_H5_HOST_URL = HYH_H5_TEST8_HOST_URL;
		}else if(api == PREDIS_HOST){
			HYH_HOST_URL = HYH_PREDIS_HOST_URL;
			HYH_CRM_HOST_URL = HYH_CRM_PREDIS_HOST_URL;
			HYH_H5_HOST_URL = HYH_H5_PREDIS_HOST_URL;
		}else if(api == ONLINE_HOST){
			HYH_HOST_URL = HYH_ONLINE_HOST_URL;
			HYH_CRM_HOST_URL = HYH_CRM_ONLINE_HOST_URL;
			HYH_H5_HOST_URL = HYH_H5_ONLINE_HOST_URL;
		}else if(api == MOBILE_TEST){
			HYH_HOST_URL = HYH_MOBILE_TEST_URL;
			HYH_CRM_HOST_URL = HYH_CRM_MOBILE_TEST_URL;
			HYH_H5_HOST_URL = HYH_H5_MOBILE_TEST_URL;
		}
	}

	//=========
	//===post===
	//=========

	protected static <T> T post(Class<T> clazz, String name, String method, DataItemDetail params) {
		// The DataItemDetail goes as form fields with no JSON body, and the handle is null, so
		// HttpUtil gets no callback object.
		return request("post", clazz, name, method, params, null);
	}

	protected static <T> BaseListResponseEntity<T> postList(Class<T> clazz, String name, String method, DataItemDetail params) {
		return requestList("post", clazz, name, method, params, null);
	}

	/**
	 * The entity is serialized with JsonUtil.toJsonString and sent as the JSON body with a null
	 * form; the seven-argument request overload is used because the six-argument one has no JSON
	 * parameter.
	 */
	protected static <T> T post(Class<T> clazz, String name, String method, BaseRequestEntity requestModel) {
		return request("post", clazz, name, method, null, JsonUtil.toJsonString(requestModel), null);
	}

	protected static <T> BaseListResponseEntity<T> postList(Class<T> clazz, String name, String method, BaseRequestEntity requestModel) {
		return requestList("post", clazz, name, method, null, JsonUtil.toJsonString(requestModel), null);
	}

	/**
	 * The string goes unchanged as the JSON body, so callers must pass already-serialized JSON.
	 */
	protected static <T> T post(Class<T> clazz, String name, String method, String jsonStrParams) {
		return request("post", clazz, name, method, null, jsonStrParams, null);
	}

	protected static <T> BaseListResponseEntity<T> postList(Class<T> clazz, String name, String method, String jsonStrParams) {
		return requestList("post", clazz, name, method, null, jsonStrParams, null);
	}

	//=========
	//==get/post==
	//=========

	protected static <T> T get(Class<T> clazz, String name, String method, DataItemDetail params) {
		// The only GET entry point takes form fields alone; the GET path replaces a null form with
		// an empty one before handing it to HttpUtil.get.
		return request("get", clazz, name, method, params, null);
	}

	/**
	 * The verb string is later matched case-insensitively against "get" and "post"; any other verb
	 * sends nothing and yields an empty reply string.
	 */
	protected static <T> T request(String requestGetOrPost, Class<T> clazz, String name, String method, DataItemDetail params, HttpResponseHandle httpResponseHandle) {
		return requestBase(requestGetOrPost, clazz, name, method, params, null, httpResponseHandle);
	}

	protected static <T> T request(String requestGetOrPost, Class<T> clazz, String name, String method, DataItemDetail params, String jsonStrParams, HttpResponseHandle httpResponseHandle) {
		return requestBase(requestGetOrPost, clazz, name, method, params, jsonStrParams, httpResponseHandle);
	}

	/**
	 * Mirrors request but returns a BaseListResponseEntity whose data is parsed element by element
	 * as clazz.
	 */
	protected static <T> BaseListResponseEntity<T> requestList(String requestGetOrPost, Class<T> clazz, String name, String method, DataItemDetail params, HttpResponseHandle httpResponseHandle) {
		return requestListBase(requestGetOrPost, clazz, name, method, params, null, httpResponseHandle);
	}

	protected static <T> BaseListResponseEntity<T> requestList(String requestGetOrPost, Class<T> clazz, String name, String method, DataItemDetail params, String jsonStrParams, HttpResponseHandle httpResponseHandle) {
		return requestListBase(requestGetOrPost, clazz, name, method, params, jsonStrParams, httpResponseHandle);
	}
	
	//==============
	//==upload模块==
	//==============

	protected static <T> T upload(Class<T> clazz, String name, String method, String dataName, File file, BaseRequestEntity requestModel) {
		// Without a handle, upload failures show only through the error message in the returned
		// model.
		return upload(clazz, name, method, dataName, file, JsonUtil.toJsonString(requestModel), null);
	}
	
	protected static <T> T upload(Class<T> clazz, String name, String method, String dataName, File file, BaseRequestEntity requestModel, HttpUpLoadHandle httpUpLoadHandle) {
		return upload(clazz, name, method, dataName, file, JsonUtil.toJsonString(requestModel), httpUpLoadHandle);
	}
	
	protected static <T> T upload(Class<T> clazz, String name, String method, String dataName, File file, String jsonStrParams) {
		return uploadBase(clazz, name, method, dataName, file, null, jsonStrParams, null);
	}
	
	protected static <T> T upload(Class<T> clazz, String name, String method, String dataName, File file, String jsonStrParams, HttpUpLoadHandle httpUpLoadHandle) {
		return uploadBase(clazz, name, method, dataName, file, null, jsonStrParams, httpUpLoadHandle);
	}
	
	/**
	 * paramsBefore is passed to HttpUtil.upload as form fields beside the file and the JSON
	 * string.
	 */
	protected static <T> T upload(Class<T> clazz, String name, String method, String dataName, File file, DataItemDetail paramsBefore, String jsonStrParams) {
		return uploadBase(clazz, name, method, dataName, file, paramsBefore, jsonStrParams, null);
	}
	
	protected static <T> T upload(Class<T> clazz, String name, String method, String dataName, File file, DataItemDetail paramsBefore, String jsonStrParams, HttpUpLoadHandle httpUpLoadHandle) {
		return uploadBase(clazz, name, method, dataName, file, paramsBefore, jsonStrParams, httpUpLoadHandle);
	}

	protected static <T> T upload(Class<T> clazz, String name, String method, String dataName, File file, DataItemDetail paramsBefore, BaseRequestEntity requestModel) {
		return uploadBase(clazz, name, method, dataName, file, paramsBefore, JsonUtil.toJsonString(requestModel), null);
	}
	
	protected static <T> T upload(Class<T> clazz, String name, String method, String dataName, File file, DataItemDetail paramsBefore, BaseRequestEntity requestModel, HttpUpLoadHandle httpUpLoadHandle) {
		return uploadBase(clazz, name, method, dataName, file, paramsBefore, JsonUtil.toJsonString(requestModel), httpUpLoadHandle);
	}
	
	private static <T> T uploadBase(Class<T> clazz, String name, String method, String dataName, File file, DataItemDetail paramsBefore, String jsonStrParams, HttpUpLoadHandle httpUpLoadHandle) {
		T model = null;

		try {
			// Only checks that clazz has a String constructor, which the fallback paths below use
			// to build an error result; without one the call fails at once with a
			// RuntimeException.
			clazz.getDeclaredConstructor(String.class);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(clazz.getSimpleName() + "实体类必须要实现带参"
					+ "构造器，用于接收api错误信息");
		}
		
		// The suffix is added here before the inner upload, which then skips its own ".php" rule
		// because name contains MOBILE_DOWAIN, so the suffix is not added twice.
		if (name.contains(MOBILE_DOWAIN)) {
			method = method + ".php";
		}
		
		if (NetworkManager.networkIsConnected()) {
			try {
				// Any exception from the HTTP call or from parsing lands in the catch below; the
				// handle hears of it there only if the error instance could be created.
				String result = upload(name, method, dataName, file, paramsBefore, jsonStrParams, httpUpLoadHandle);
				model = JsonUtil.parseObject(result, clazz);
			} catch (Exception e) {
				try {
					Constructor<T> c = clazz
							.getDeclaredConstructor(String.class);
					model = c.newInstance("网络错误，请稍后再试");
					if (httpUpLoadHandle != null) {
						httpUpLoadHandle.onFailure(e);
					}
				} catch (Exception e1) {
					AppUtil.print(e1);
				}
			}
			
			// Covers a parse that returned null without throwing and a catch path whose
			// constructor call failed; if construction fails again, the handle gets that exception
			// and null is returned.
			if(model == null){
				try {
					Constructor<T> c = clazz
							.getDeclaredConstructor(String.class);
					model = c.newInstance("网络错误，请稍后再试");
				} catch (Exception e) {
					if (httpUpLoadHandle != null) {
						httpUpLoadHandle.onFailure(e);
					}
					AppUtil.print(e);
				}
			}
			
			// Only result types that are BaseResponseEntity get the update, token and permission
			// checks; the offline branch skips them.
			if(model instanceof BaseResponseEntity){
				checkStatusCode((BaseResponseEntity) model);
			}
		} else {
			// No request is sent when offline; the model carries the not-connected message and the
			// handle receives a NetworkErrorException.
			try {
				Constructor<T> c = clazz.getDeclaredConstructor(String.class);
				model = c.newInstance("网络未连接");
				if (httpUpLoadHandle != null) {
					httpUpLoadHandle.onFailure(new NetworkErrorException());
				}
			} catch (Exception e) {
				Exception e1 = e;
				if (httpUpLoadHandle != null) {
					httpUpLoadHandle.onFailure(e1);
				}
				AppUtil.print(e1);
			}
		}

		return model;
	}
	
	//=========
	//==base==
	//=========

	private static <T> T requestBase(String requestGetOrPost, Class<T> clazz, String name, String method, DataItemDetail params, String jsonStrParams, HttpResponseHandle httpResponseHandle) {
		T model = null;
		
		try {
			clazz.getDeclaredConstructor(String.class);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(clazz.getSimpleName() + "实体类必须要实现带参"
					+ "构造器，用于接收api错误信息");
		}
		
		if (NetworkManager.networkIsConnected()) {
			try {
				// Unlike uploadBase, no handle is notified here on failure; httpResponseHandle is
				// only passed on to HttpUtil.
				String result = requestBase(requestGetOrPost, name, method, params, jsonStrParams, httpResponseHandle);
				model = JsonUtil.parseObject(result, clazz);
			} catch (Exception e) {
				try {
					Constructor<T> c = clazz.getDeclaredConstructor(String.class);
					model = c.newInstance("网络错误，请稍后再试");
				} catch (Exception e1) {
					AppUtil.print(e1);
				}
			}
			
			// A null model here comes from JsonUtil.parseObject returning null without throwing,
			// or from a failed constructor above; if this second attempt also fails, the method
			// returns null.
			if(model == null){
				try {
					Constructor<T> c = clazz.getDeclaredConstructor(String.class);
					model = c.newInstance("网络错误，请稍后再试");
				} catch (Exception e) {
					AppUtil.print(e);
				}
			}
			
			// As in uploadBase, the status checks run only on the connected path and only for
			// BaseResponseEntity results.
			if(model instanceof BaseResponseEntity){
				checkStatusCode((BaseResponseEntity) model);
			}
		} else {
			try {
				Constructor<T> c = clazz.getDeclaredConstructor(String.class);
				model = c.newInstance("网络未连接");
			} catch (Exception e) {
				AppUtil.print(e);
			}
		}

		return model;
	}
	
	private static <T> BaseListResponseEntity<T> requestListBase(String requestGetOrPost, Class<T> clazz, String name, String method, DataItemDetail params, String jsonStrParams, HttpResponseHandle httpResponseHandle) {
		// Built with the no-argument constructor so the fields can be filled from the reply one by
		// one; the String-constructor check below still runs because the error paths need that
		// constructor.
		BaseListResponseEntity<T> model = new BaseListResponseEntity<T>();
		
		try {
			BaseListResponseEntity.class.getDeclaredConstructor(String.class);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(BaseListResponseEntity.class.getSimpleName() + "实体类必须要实现带参"
					+ "构造器，用于接收api错误信息");
		}
		
		if (NetworkManager.networkIsConnected()) {
			try {
				// Uses the same string-level requestBase as the single-object path, but the reply
				// is parsed by hand so that data can become a list of clazz.
				String result = requestBase(requestGetOrPost, name, method, params, jsonStrParams, httpResponseHandle);

				// An empty or non-JSON reply, including the "" returned for a verb other than get
				// or post, makes this org.json constructor throw a JSONException, and the model
				// becomes the error instance.
				JSONObject jsonObject = new JSONObject(result);
				
				// optString returns an empty string for absent keys, so missing header fields
				// become "" rather than null.
				model.setCode(jsonObject.optString("code"));
				model.setError(jsonObject.optString("error"));
				model.setMessage(jsonObject.optString("message"));
				model.setUserId(jsonObject.optString("userId"));
				model.setToken(jsonObject.optString("token"));
				model.setResponseTime(jsonObject.optString("responseTime"));
				
				// Data is filled only when isOk() holds; for a failed code it stays as the
				// no-argument constructor left it.
				if(model.isOk()){
					// A JSONArray under "data" is parsed to a list of clazz; a missing key, a null
					// or an object gives an empty list. Example: {"code":..., "data":{}} ends with
					// data set to a new empty ArrayList.
					if(jsonObject.opt("data") instanceof JSONArray){
						model.setData(JsonUtil.parseList(jsonObject.optString("data"), clazz));
					}else{
						model.setData(new ArrayList<T>());
					}
				}
				
			} catch (Exception e) {
				try {
					Constructor<BaseListResponseEntity> c = BaseListResponseEntity.class.getDeclaredConstructor(String.class);
					model = c.newInstance("网络错误，请稍后再试");
				} catch (Exception e1) {
					AppUtil.print(e1);
				}
			}
			
			if(model == null){
				try {
					Constructor<BaseListResponseEntity> c = BaseListResponseEntity.class.getDeclaredConstructor(String.class);
					model = c.newInstance("网络错误，请稍后再试");
				} catch (Exception e) {
					AppUtil.print(e);
				}
			}
			
			// Runs for each connected result, since the list entity is passed to checkStatusCode
			// without an instanceof test; the offline branch skips it as in the other base
			// methods.
			checkStatusCode(model);
		} else {
			try {
				Constructor<BaseListResponseEntity> c = BaseListResponseEntity.class.getDeclaredConstructor(String.class);
				model = c.newInstance("网络未连接");
			} catch (Exception e) {
				AppUtil.print(e);
			}
		}

		return model;
	}
	
	private static String requestBase(String requestGetOrPost, String name, String method, DataItemDetail params, String jsonStrParams, HttpResponseHandle httpResponseHandle) {
		String result = "";
		String requestBaseUrl = "";
		// The common parameters from ApiUtil go out as headers on each get, post and upload and
		// are also logged.
		DataItemDetail requestBaseUrlHeader = ApiUtil.getCommonParameters();
		DataItemDetail requestBaseUrlForm = params;
		String requestJsonStrParams = jsonStrParams;
		String responseBaseResult;

		// Trimming before the suffix keeps a method such as "login " from becoming "login .php".
		method = method.trim();

		if (name.contains(MOBILE_DOWAIN)) {
			method = method + ".php";
		}

		if ("get".equalsIgnoreCase(requestGetOrPost)) {
			// GET builds its URL with ApiUtil.buildFullUrl, while POST below joins name and method
			// directly; the host constants all end with a slash, so host plus "user/login" forms a
			// complete path.
			requestBaseUrl = ApiUtil.buildFullUrl(name, method);
			
			// GET hands HttpUtil a non-null form, even an empty one; POST passes a null form
			// through when only a JSON body is given.
			if(requestBaseUrlForm == null){
				requestBaseUrlForm = new DataItemDetail();
			}
			
			responseBaseResult = HttpUtil.get(requestBaseUrl, requestBaseUrlHeader, requestBaseUrlForm, httpResponseHandle);
			apiLog(requestBaseUrl, requestGetOrPost, requestBaseUrlHeader, requestBaseUrlForm, "", responseBaseResult);
			result = responseBaseResult;
		} else if ("post".equalsIgnoreCase(requestGetOrPost)) {
			requestBaseUrl = name + method;
			// Form and JSON body are both passed; either may be null depending on which post
			// overload was used.
			responseBaseResult = HttpUtil.post(requestBaseUrl, requestBaseUrlHeader, requestBaseUrlForm, requestJsonStrParams, httpResponseHandle);
			apiLog(requestBaseUrl, requestGetOrPost, requestBaseUrlHeader, requestBaseUrlForm, requestJsonStrParams, responseBaseResult);
			result = responseBaseResult;
		}

		return result;
	}
	
	private static String upload(String name, String method, String dataName, File file, DataItemDetail paramsBefore, String jsonStrParams, HttpUpLoadHandle httpUpLoadHandle) {
		String result = "";
		String requestBaseUrl = "";
		DataItemDetail requestBaseUrlHeader = ApiUtil.getCommonParameters();
		method = method.trim();
		
		// Here the ".php" rule depends on HYH_HOST_URL being the mobile-test phone URL, which is
		// the case when the "api" preference is MOBILE_TEST, unless uploadBase already added it
		// for a name under MOBILE_DOWAIN.
		if (HYH_HOST_URL.equals("http://10.11.26.21:8088/hycf/hyh/phone/") && !name.contains(MOBILE_DOWAIN)) {
			method = method + ".php";
		}
		// Plain concatenation as in POST, so name is expected to end with a slash.
		requestBaseUrl = name + method;
		result = HttpUtil.upload(requestBaseUrl, dataName, file, requestBaseUrlHeader, paramsBefore, jsonStrParams, httpUpLoadHandle);
		// The file path takes the JSON-body slot of the log after going through
		// JsonUtil.parseObject; jsonStrParams itself is not logged for uploads.
		apiLog(requestBaseUrl, "upload", requestBaseUrlHeader, paramsBefore, JsonUtil.parseObject(file.getPath(), String.class), result);
		
		return result;
	}
	
	/**
	 * Each block is printed only when it has content, so a GET with no fields logs no form block
	 * and an empty reply logs no response block.
	 */
	private static void apiLog(String requestBaseUrl, String requestGetOrPost, DataItemDetail requestBaseUrlHeader, DataItemDetail requestBaseUrlForm, String requestJsonStrParams, String responseBaseResult){
		if (!TextUtils.isEmpty(requestBaseUrl)) {
			AppUtil.printBrief(ApiInit.class,"===== requestBaseUrl ===== " + requestBaseUrl);
		}
		if (requestBaseUrlHeader != null) {
			AppUtil.printJson("===== requestBaseUrlHeader =====", requestBaseUrlHeader.toJsonString());
		}
		if (requestBaseUrlForm != null && requestBaseUrlForm.getAllData().size() > 0) {
			AppUtil.printJson("===== requestBaseUrlForm(" + requestGetOrPost + ") =====", requestBaseUrlForm.toJsonString());
		}
		if (!TextUtils.isEmpty(requestJsonStrParams)) {
			AppUtil.printJson("===== requestJsonStrParams =====", requestJsonStrParams);
		}
		if (!TextUtils.isEmpty(responseBaseResult)) {
			AppUtil.printJson("===== responseBaseResult =====", responseBaseResult);
		}
	}
	
	/**
	 * The three ApiUtil checks run in this fixed order, update first, then token validity, then
	 * data permission; what each does with the response is decided in ApiUtil.
	 */
	private static void checkStatusCode(BaseResponseEntity responseModel){
		ApiUtil.checkUpdate(responseModel);
		ApiUtil.checkTokenEffective(responseModel);
		ApiUtil.checkDataPurviewError(responseModel);
	}
}
