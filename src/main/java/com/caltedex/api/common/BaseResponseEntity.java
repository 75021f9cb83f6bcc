/*
 * Common envelope for parsed API responses. It holds the server's code, error text, message, user
 * id, token, timestamps and redirect URL, and it interprets the code against StatusCode. isOk,
 * isRedirect, showErrorTips and getCode each first ask StatusCode.isDefind, so a code outside the
 * defined set counts as failure, never as a redirect or tip, and reads back as FAIL.
 * toDataItemResult copies the fields into a DataItemResult and uses getDataCount as the item
 * count.
 */
package com.caltedex.api.common;

import com.android.lib.data.DataItemResult;
import com.android.lib.data.DataResponseEntity;
import com.android.lib.net.http.StatusCode;

public class BaseResponseEntity extends DataResponseEntity {

	/** 返回响应码 */
	protected String code;
	/** 错误信息 */
	protected String error;
	/** 返回的消息 */
	protected String message;
	/** 当前登录的用户id */
	protected String userId;
	/** app的令牌 */
	protected String token;

	/** 响应时间 */
	protected String responseTime;
	/** 请求时间 */
	protected String requestTime;
	/** 重定向URL */
	protected String redirectUrl;

	public BaseResponseEntity() {
		
	}
	
	/**
	 * String.valueOf turns a null argument into the text "null". The request helpers use this
	 * constructor through reflection to build error results.
	 */
	public BaseResponseEntity(String error) {
		super();
		this.error = String.valueOf(error);
	}

	/** 判断请求是否成功 */
	public boolean isOk() {
		//状态码非此定义返回失败
		if (!StatusCode.isDefind(code)) {
			return false;
		}

		//仅成功为正确
		return code.equals(StatusCode.SUCCESS.toString());
	}

	/** 是否重定向 */
	public boolean isRedirect() {
		if (!StatusCode.isDefind(code)) {
			return false;
		}

		return code.equals(StatusCode.REDIRECTION.toString());
	}
	
	/** 是否页面显示提示信息 */
	public boolean showErrorTips() {
		// Tips are suppressed for success, data-permission errors and both upgrade codes, for
		// which ApiUtil sends broadcasts instead; any other defined code returns true.
		if (!StatusCode.isDefind(code)) {
			return false;
		}
		
		return !( code.equals(StatusCode.SUCCESS.toString()) || code.equals(StatusCode.DATA_PURVIEW_ERROR.toString()) || 
		code.equals(StatusCode.UPGRADE.toString()) || code.equals(StatusCode.UPGRADE_FORCE.toString())
		);
	}

	/** 获取返回状态码 */
	public String getCode() {
		// Callers never see an undefined raw code, so the comparisons in ApiUtil work on this
		// normalised value.
		if (!StatusCode.isDefind(code)) {
			return StatusCode.FAIL.toString();
		}
		
		return code;
	}

	/** 设置返回状态码 */
	public void setCode(String code) {
		this.code = code;
	}

	/** 获取错误信息 */
	public String getError() {
		return error;
	}

	/** 设置错误信息 */
	public void setError(String error) {
		this.error = error;
	}

	/** 获取显示消息 */
	public String getMessage() {
		return message;
	}

	/** 设置显示消息 */
	public void setMessage(String message) {
		this.message = message;
	}

	/** 获取用户Id */
	public String getUserId() {
		return userId;
	}

	/** 设置用户Id */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/** 获取令牌 */
	public String getToken() {
		return token;
	}

	/** 设置令牌 */
	public void setToken(String token) {
		this.token = token;
	}

	/** 获取响应时间 */
	public String getResponseTime() {
		return responseTime;
	}

	/** 获取请求时间 */
	public String getRequestTime() {
		return requestTime;
	}

	/** 设置请求时间 */
	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}

	/** 设置响应时间 */
	public void setResponseTime(String responseTime) {
		this.responseTime = responseTime;
	}

	/** 获取重定向URL */
	public String getRedirectUrl() {
		return redirectUrl;
	}

	/** 设置重定向URL */
	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	@Override
	public String toString() {
		// The error field is not part of this text.
		return getClass().getSimpleName() +
		       '['+
		       "code:" + code + ", " + 
		       "message:" + message + ", " + 
		       "userId:" + userId + ", " + 
		       "token:" + token + ", " + 
		       "redirectUrl:" + redirectUrl + ", " + 
		       "responseTime:" + responseTime + ", " + 
		       "requestTime:" + requestTime + 
		       ']';
	}

	/** 转换为DataItemResult */
	public DataItemResult toDataItemResult() {
		DataItemResult result = new DataItemResult();
		
		// This uses getCode rather than the field, so an undefined code is converted as FAIL.
		result.code = StatusCode.valueOf(getCode());
		result.error = error;
		result.message = message;
		result.userId = userId;
		result.token = token;
		result.responseTime = responseTime;
		result.hasError = !isOk();
		// In this class getDataCount is always 0; a subclass that overrides it supplies the real
		// count.
		result.maxCount = getDataCount();
		
		return result;
	}

	/** 获取data数据的条数 */
	public int getDataCount() {
		return 0;
	}
	
	
}
