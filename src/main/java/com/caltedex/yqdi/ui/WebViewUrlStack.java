package com.caltedex.yqdi.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * The (url, title) pairs of the pages a WebView has shown, newest on top, kept beside the WebView's
 * own back stack: a page is pushed when its title arrives and popped after each goBack.
 */
public class WebViewUrlStack {

	private final List<String[]> mStack = new ArrayList<>();

	/**
	 * Adds the page on top. The same url already on top only gets the new title, since a page
	 * shown again after goBack reports its title again.
	 */
	public void push(String url, String title) {
		if (url == null) return;
		int top = mStack.size() - 1;
		if (top >= 0 && url.equals(mStack.get(top)[0])) {
			mStack.get(top)[1] = title;
		} else {
			mStack.add(new String[]{url, title});
		}
	}

	/**
	 * Drops the top page and returns the url of the page now on top, the one gone back to, or
	 * null when none is left.
	 */
	public String urlPop() {
		if (!mStack.isEmpty()) mStack.remove(mStack.size() - 1);
		return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1)[0];
	}

	/**
	 * Title of the newest page with the same address up to its query or fragment, or null.
	 */
	public String getSchema(String url) {
		if (url == null) return null;
		for (int i = mStack.size() - 1; i >= 0; i--) {
			if (address(url).equals(address(mStack.get(i)[0]))) return mStack.get(i)[1];
		}
		return null;
	}

	/**
	 * Title of the newest page with exactly this url, or null.
	 */
	public String getTitle(String url) {
		for (int i = mStack.size() - 1; i >= 0; i--) {
			if (mStack.get(i)[0].equals(url)) return mStack.get(i)[1];
		}
		return null;
	}

	private static String address(String url) {
		int end = url.length();
		int query = url.indexOf('?'), fragment = url.indexOf('#');
		if (query >= 0) end = query;
		if (fragment >= 0 && fragment < end) end = fragment;
		return url.substring(0, end);
	}
}
