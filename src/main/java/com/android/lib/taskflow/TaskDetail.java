/*
 * Names one step of a task flow; ProcessFlow matches steps by this name.
 */
package com.android.lib.taskflow;

/**
 * 单项主线流程节点
 * **/

public class TaskDetail{
	
	private String mTaskName;
	
	public String getTaskName() {
		return mTaskName;
	}

	public void setTaskName(String taskName) {
		mTaskName = taskName;
	}
	
}
