package com.android.lib.misc;

import android.os.Bundle;

import com.android.lib.data.ObjectSessionStore;
import com.android.lib.taskflow.ProcessFlow;
import com.android.lib.taskflow.TaskFlowBundleKey;

/**
 * A page that can be one step of a task flow: the flow's callback arrives as an ObjectSessionStore
 * key under TaskFlowBundleKey.TASKFLOW_START_TAG.
 */
public abstract class BasicTaskFlowActivity extends BasicActivity
{
	protected ProcessFlow.ProcessFlowCallBack mTaskHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent() == null ? null : getIntent().getExtras();
		if(extras != null)
		{
			mTaskHandler = (ProcessFlow.ProcessFlowCallBack) ObjectSessionStore.popObject(extras.getString(TaskFlowBundleKey.TASKFLOW_START_TAG));
		}
	}
}
