package com.android.lib.misc;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.android.lib.app.AppTasks;
import com.android.lib.app.AppUtil;
import com.android.lib.permission.AppPermission;

/**
 * Base of every page. A page finished through basicActivityFinish answers RESULT_OK with its code
 * in an extra; the opener receives that code and the bundle in onBasicActivityResult.
 */
public abstract class BasicActivity extends FragmentActivity
{
	private static final String KEY_RESULT_CODE = "BasicActivity$resultCode";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		debugPrint("onCreate()");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		debugPrint("onResume()");
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		debugPrint("onPause()");
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		debugPrint("onDestroy()");
		// Tasks started for this page are cancelled with it.
		AppTasks.clearTasks(this);
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		debugPrint("onRequestPermissionsResult()");
		AppPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * The back key (and onBackPressed) goes to backToParentActivity, so subclasses decide what back does.
	 */
	@Override
	public void onBackPressed()
	{
		backToParentActivity();
	}

	/** 返回上级界面，默认关闭当前界面 */
	protected void backToParentActivity()
	{
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && data != null && data.hasExtra(KEY_RESULT_CODE))
		{
			onBasicActivityResult(data.getIntExtra(KEY_RESULT_CODE, 0), data.getExtras());
		}
	}

	/**
	 * Called with the code a page opened from here passed to basicActivityFinish.
	 */
	protected void onBasicActivityResult(int requestCode, Bundle resultData)
	{
		debugPrint("onBasicActivityResult()");
	}

	/** Finishes with this class's hash code as the result code. */
	protected void basicActivityFinish(Bundle data)
	{
		basicActivityFinish(AppUtil.getClassHashCode(getClass()), data);
	}

	protected void basicActivityFinish(int resultCode, Bundle data)
	{
		Intent intent = new Intent();
		if(data != null)
		{
			intent.putExtras(data);
		}
		intent.putExtra(KEY_RESULT_CODE, resultCode);
		setResult(RESULT_OK, intent);
		finish();
	}

	protected void debugPrint(String msg)
	{
		if(msg == null || !AppUtil.allowDebug())
		{
			return;
		}

		AppUtil.printBrief(AppUtil.getClassName(this) + "::" + msg);
	}
}
