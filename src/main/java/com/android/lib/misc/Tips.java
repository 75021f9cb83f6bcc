/*
 * Forwards toasts, the waiting indicator and alerts to TipDialog. Alerts and confirms with a title
 * and buttons share showDialog. It uses TipDialog's button dialog when no key listener is given;
 * otherwise it builds a TipsAlertDialog on the current activity so the key listener can be
 * attached.
 */
package com.android.lib.misc;

import android.app.Activity;
import android.content.DialogInterface;

import com.android.lib.app.AppActivities;
import com.caltevel.android.publibrary.widges.dialog.TipDialog;
import com.caltevel.android.publibrary.widges.dialog.TipsAlertDialog;

/**
 * Toasts, the waiting dialog and alert/confirm dialogs on the current activity, through TipDialog.
 * Buttons report BUTTON_POSITIVE (ok) and BUTTON_NEGATIVE (cancel).
 */
public class Tips
{
	public static void showTips(String msg)
	{
		TipDialog.showTips(msg);
	}

	public static void showTips(int resId)
	{
		TipDialog.showTips(resId);
	}

	public static void showWattingTips()
	{
		TipDialog.showWaitingTips();
	}

	public static void hiddenWaittingTips()
	{
		TipDialog.hiddenWaitingTips();
	}

	public static void showAlert(String msg)
	{
		TipDialog.showAlert(msg);
	}

	public static void showAlert(String msg, DialogInterface.OnClickListener listener)
	{
		TipDialog.showAlert(msg, listener);
	}

	public static void showAlert(String title, String msg, String button, DialogInterface.OnClickListener listener,
	                             DialogInterface.OnKeyListener keyListener)
	{
		// An alert is the confirm path without a cancel button, with "" passed as the cancel text.
		showDialog(false, title, msg, button, "", listener, keyListener);
	}

	public static void showConfirm(String title, String msg, String okText, String cancelText,
	                               DialogInterface.OnClickListener listener, DialogInterface.OnKeyListener keyListener)
	{
		// hasCancel true adds the cancel button labelled with cancelText.
		showDialog(true, title, msg, okText, cancelText, listener, keyListener);
	}

	private static void showDialog(boolean hasCancel, String title, String msg, String okText, String cancelText,
	                               DialogInterface.OnClickListener listener, DialogInterface.OnKeyListener keyListener)
	{
		if(keyListener == null)
		{
			TipDialog.showButtonDialog(null, hasCancel, title, msg, okText, cancelText, listener);
			return;
		}
		Activity activity = AppActivities.getCurActiity();
		// With no tracked activity, or one that is finishing, nothing is shown and the listener is
		// never called.
		if(activity == null || activity.isFinishing())
		{
			return;
		}
		// The key listener lets a forced-upgrade dialog swallow BACK.
		new TipsAlertDialog(activity, hasCancel, title, msg, okText, cancelText, listener) {}.setOnKeyListener(keyListener);
	}
}
