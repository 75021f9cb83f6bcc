/*
 * Holds a string key constant whose value equals its own name.
 */
package com.android.lib.taskflow;

public class TaskFlowBundleKey {

	public static final String TASKFLOW_START_TAG = "TASKFLOW_START_TAG";
}
