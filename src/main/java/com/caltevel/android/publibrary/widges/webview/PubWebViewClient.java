/*
 * Base class with empty hooks that PubWebView's inner client forwards page errors, page finishes
 * and unclaimed links to; subclasses override only what they need.
 */
package com.caltevel.android.publibrary.widges.webview;

import android.webkit.WebView;

/**
 * 
 * 类功能描述 WebViewClient的抽象接口包装类，用来隔离具体的不同平台的WebViewClient
 * 
 *
 */
public abstract class PubWebViewClient {
	/**
	 * 页面加载出错（主框架）
	 */
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}

	/**
	 * 页面加载完成
	 */
	public void onPageFinished(WebView view, String url) {
	}

	/**
	 * 应用内协议与外部协议之外的链接：返回true时由该WebView重新加载这个url，返回false时按浏览器默认处理
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
}
