/*
 * Wrappers that choose an Android API by SDK level, mostly through SDKUtil checks, for view
 * backgrounds, image alpha, drawables, EditText paste blocking, WebView settings and cookies, and
 * file URIs. The cookie methods create CookieSyncManager before API 21 ahead of any CookieManager
 * use. The URI methods switch from file URIs to FileProvider content URIs behind SDKUtil.hasN().
 */
package com.android.lib.misc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.lib.app.AppMain;
import com.android.lib.device.DeviceInfo;

import java.io.File;
import java.util.Map;

/***
 * Aandroid 各个版本下的向下兼容得处理
 * 
 * 
 */
@SuppressLint("NewApi")
public class VersionsCompatibleUtil {

	/**
	 * 设置背景兼容的类
	 * 
	 * @param v
	 * @param drawable
	 */
	public static void setBackground(View v, Drawable drawable) {
		// A null view is ignored. A null drawable is passed through, which clears the background.
		if (v == null)
			return;
		if (SDKUtil.hasJellyBean()) {
			v.setBackground(drawable);
		} else {
			v.setBackgroundDrawable(drawable);
		}
	}

	public static Drawable getDrawable(int id) {
		return ContextCompat.getDrawable(AppMain.getApp()
				.getBaseContext(), id);
	}

	/**
	 * 禁用 粘贴板
	 * 
	 * @param editText
	 */
	public static void disablePastaOnEditText(EditText editText) {
		if (editText == null)
			return;
		if (SDKUtil.hasHoneycomb()) {
			// Returning false from onCreateActionMode stops the text-selection toolbar from
			// starting, so cut, copy and paste cannot be reached from it.
			editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
				public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
					return false;
				}

				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				public void onDestroyActionMode(ActionMode mode) {
				}

				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					return false;
				}
			});
		} else {
			// In this branch, disabling long click is what blocks the selection menu instead.
			editText.setLongClickable(false);
		}
		//禁止全屏输入
		editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
	}

	/**
	 * 设置图片透明度兼容的类 ImageView.setAlpha(0)
	 * 
	 * @param v
	 * @param alpha
	 */
	public static void setImageAlpha(ImageView v, int alpha) {
		if (v == null)
			return;
		// alpha runs from 0 (transparent) to 255 (opaque) on both paths.
		if (SDKUtil.hasJellyBean()) {
			setImageAlphaJellyBean(v, alpha);
		} else {
			v.setAlpha(alpha);
		}
	}

	/**
	 * Kept as a separate method so that setImageAlpha only reaches setImageAlpha when the
	 * SDKUtil.hasJellyBean() check passes.
	 */
	private static void setImageAlphaJellyBean(ImageView v, int alpha) {
		v.setImageAlpha(alpha);
	}

	public static void webView_setSavePassword(WebView webView, boolean value) {
		webView.getSettings().setSavePassword(value);
	}

	/**
	 * 支持HTTPS访问http的相关问题图片问题
	 * 
	 * @param webView
	 */
	public static void webView_openMixedContentMode(WebView webView) {
		if (SDKUtil.hasLolliPop()) {
			// Allows http resources inside https pages; below the SDKUtil.hasLolliPop() check, the
			// WebView's own defaults are left unchanged.
			webView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
	}

	public static void webView_clearCookies() {
		if (android.os.Build.VERSION.SDK_INT < 21) {
			// Below API 21, CookieSyncManager must be created before CookieManager is used.
			CookieSyncManager.createInstance(AppMain.getApp());
		}
		CookieManager.getInstance().removeAllCookie();
	}

	/**
	 * 更新 webView cookie信息
	 * 
	 * @param url
	 * @param keyValuePari
	 */
	public static void webView_syncCookies(String url,
			Map<String, String> keyValuePari) {
		if (keyValuePari == null)
			return;
		if (android.os.Build.VERSION.SDK_INT < 21) {
			CookieSyncManager.createInstance(AppMain.getApp());
		}
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		for (Map.Entry<String, String> keyValue : keyValuePari.entrySet()) {
			// Each map entry becomes one "key=value" cookie set for the given url.
			cookieManager.setCookie(url, keyValue.getKey() + "="
					+ keyValue.getValue());
		}
		// Writes the cookies to storage right away so that a WebView loading next can see them.
		if (android.os.Build.VERSION.SDK_INT < 21) {
			CookieSyncManager.getInstance().sync();
		} else {
			CookieManager.getInstance().flush();
		}
	}

	public static Intent getFileUriIntent(String action, File file) {
		Intent intent = new Intent(action);
		Uri uri = getFileUri(file);
		if (SDKUtil.hasN()) {
			// Content URIs need an explicit read grant for the app that handles the intent; file
			// URIs in the other branch do not use one.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.setData(uri);
		return intent;
	}

	public static Uri getFileUri(File file) {
		Uri uri;
		if (!SDKUtil.hasN()) {
			uri = Uri.fromFile(file);
		} else {
			// The authority must match the FileProvider declared in the manifest, and the file
			// must lie under its configured paths, or getUriForFile throws
			// IllegalArgumentException.
			uri = FileProvider.getUriForFile(AppMain.getApp(), DeviceInfo.AppType + ".fileprovider", file);
		}
		return uri;
	}
}
