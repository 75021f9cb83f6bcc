/*
 * Screen built on the library ShakeActivity; showPage opens it from any given Activity with an
 * explicit Intent.
 */
package com.caltedex.yqdi.ui;

import android.app.Activity;
import android.content.Intent;

import com.caltevel.android.publibrary.shake.ShakeActivity;

public class ShakeTestActivity extends ShakeActivity {
	
	public static void showPage(Activity context){
		Intent i = new Intent();
		i.setClass(context, ShakeTestActivity.class);
		context.startActivity(i);
	}
	
}
