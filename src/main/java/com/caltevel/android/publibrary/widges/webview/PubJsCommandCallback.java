package com.caltevel.android.publibrary.widges.webview;

/**
 * 
 * JS命令执行的回调方法
 * 
 *
 */
public interface PubJsCommandCallback {
	
	/**
	 * JS命令执行完成后的通知回调方法
	 */
	public void afterCommand();
}
