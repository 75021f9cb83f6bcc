/*
 * Fragment base class that logs each lifecycle callback when debugging is allowed, sends
 * permission results to AppPermission, and keeps subclass state inside the fragment's arguments
 * bundle. onSaveInstanceState and onDestroy gather state through onSaveState into a nested bundle
 * under a fixed key. onViewCreated reads that bundle back and passes it to onRestoreState. State
 * survives only when the fragment has arguments.
 */
package com.android.lib.misc;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.app.AppUtil;
import com.android.lib.permission.AppPermission;

public abstract class BasicFragment extends Fragment
{
	@Override
	public void onAttach(Activity activity)
	{
		debugPrint("onAttach()");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		debugPrint("onCreate()");
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		debugPrint("onCreateView()");
		View root_view = super.onCreateView(inflater, container, savedInstanceState);

		return root_view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		debugPrint("onViewCreated()");
		super.onViewCreated(view, savedInstanceState);
		// Restoring after super means the view passed in already exists when subclasses get their
		// state back.
		restoreStateFromArguments();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		debugPrint("onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState)
	{
		debugPrint("onViewStateRestored()");
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onStart()
	{
		debugPrint("onStart()");
		super.onStart();
	}

	@Override
	public void onResume()
	{
		debugPrint("onResume()");
		super.onResume();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		debugPrint("onRequestPermissionsResult()");
		// AppPermission handles the result before the superclass sees it.
		AppPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		debugPrint("onSaveInstanceState()");
		super.onSaveInstanceState(outState);
		// Capturing after super means subclass state is saved whenever the framework saves the
		// instance.
		saveStateToArguments();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		debugPrint("onConfigurationChanged()");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onPause()
	{
		debugPrint("onPause()");
		super.onPause();
	}

	@Override
	public void onStop()
	{
		debugPrint("onStop()");
		super.onStop();
	}

	// onDestroyView() ~ onCreateView()
	@Override
	public void onDestroyView()
	{
		debugPrint("onDestroyView()");
		super.onDestroyView();
	}

	@Override
	public void onDestroy()
	{
		debugPrint("onDestroy()");
		super.onDestroy();
		// Once the view is gone, no fresh state is taken; the bundle last held in mBasicSavedState
		// is written back instead.
		saveStateToArguments();
	}

	@Override
	public void onDetach()
	{
		debugPrint("onDetach()");
		super.onDetach();
	}

	/**
	 * Key under which the state bundle is nested in the arguments.
	 */
	private static final String mSavedStateRetFlag = "BasicFragment$mSavedStateRetFlag";
	/**
	 * Last bundle captured or restored, kept so that a save without a live view still has
	 * something to store.
	 */
	private Bundle mBasicSavedState;
	private void saveStateToArguments()
	{
		// Only a live view yields fresh state through onSaveState.
		if(getView() != null)
		{
			mBasicSavedState = saveState();
		}

		Bundle args = getArguments();
		// Without an arguments bundle there is nowhere to keep the state, so it is dropped.
		if(args == null)
		{
			return;
		}

		if(mBasicSavedState == null)
		{
			return;
		}

		args.putBundle(mSavedStateRetFlag, mBasicSavedState);
	}

	/**
	 * Returns true only when a stored bundle was found and handed to onRestoreState; it runs on
	 * every onViewCreated, so each rebuilt view gets the state.
	 */
	protected boolean restoreStateFromArguments()
	{
		Bundle args = getArguments();
		if(args == null)
		{
			return false;
		}

		mBasicSavedState = args.getBundle(mSavedStateRetFlag);
		if(mBasicSavedState == null)
		{
			return false;
		}

		restoreState();

		return true;
	}

	private Bundle saveState()
	{
		Bundle state = new Bundle();
		onSaveState(state);

		return state;
	}

	private void restoreState()
	{
		if(mBasicSavedState == null)
		{
			return;
		}

		onRestoreState(mBasicSavedState);
	}

	// subclasses put their state into the given bundle
	protected void onSaveState(Bundle saveState)
	{
		debugPrint("onSaveState()");
	}
	/**
	 * Receives the same bundle that onSaveState filled.
	 */
	protected void onRestoreState(Bundle restoreState)
	{
		debugPrint("onRestoreState()");
	}

	protected void debugPrint(String msg)
	{
		// Logging is skipped for a null message or when AppUtil.allowDebug() is false; otherwise
		// the message is prefixed with the class name and "::".
		if(msg == null || !AppUtil.allowDebug())
		{
			return;
		}

		AppUtil.printBrief(AppUtil.getClassName(this) + "::" + msg);
	}
}
