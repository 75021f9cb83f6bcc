package com.caltevel.android.publibrary.widges.webview;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

/**
 * 
 * 类功能描述 WebChromeClient的抽象接口包装类，用来隔离具体的不同平台的WebChromeClient
 * 
 *
 */
public abstract class PubWebChromeClient {
	/**
	 * 浏览器通知程序页面正在加载
	 * 
	 * @param view
	 *            该WebView
	 * @param newProgress
	 *            最新加载进度值
	 */
	public void onProgressChanged(WebView view, int newProgress) {

	}

	/**
	 * 浏览器通知程序页面标题
	 * 
	 * @param view
	 *            该WebView
	 * @param title
	 *            网页的标题
	 */
	public void onReceivedTitle(WebView view, String title) {
	}

	/**
	 * 通知程序浏览器js已经发送一个警告框
	 * 
	 * @param view
	 *            该WebView
	 * @param url
	 *            网页的url
	 * @param message
	 *            js传递过来的消息
	 * @param result
	 *            浏览器回调js的结果集，具体程序可以通过该结果集回调到浏览器
	 */
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// The base class handles nothing. An override that returns true must complete result
		// itself, by confirm or cancel, or the page's script stays blocked.
		return false;
	}

	/**
	 * 通知程序浏览器js已经发送一个输入框
	 * 
	 * @param view
	 *            该WebView
	 * @param url
	 *            网页的url
	 * @param message
	 *            js传递过来的消息
	 * @param defaultValue
	 *            默认值
	 * @param result
	 *            浏览器回调js的结果集，具体程序可以通过该结果集回调到浏览器
	 */
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		// As with onJsAlert, return true only after answering result. The bridge's prompt-based
		// command fetch arrives through prompts.
		return false;
	}
}
