/*
 * Tracks BasicTask instances in a list so they can be cancelled together. Adding ignores null and
 * tasks already present, removing ignores null or unknown tasks, and clearing cancels the
 * unfinished tasks and empties the list.
 */
package com.android.lib.task;

import android.os.AsyncTask;

import com.android.lib.app.AppUtil;

import java.util.ArrayList;
import java.util.List;

/** 任务管理器 */
public class AsyncTaskManager {
	private List<BasicTask> taskList = new ArrayList<BasicTask>();

	/**
	 * 添加任务
	 * 
	 * @param task
	 *            任务执行对象
	 */
	public void addTask(BasicTask task) {
		if (task == null) {
			return;
		}

		if (taskList.contains(task)) {
			return; // 任务已存在，直接忽略
		}

		taskList.add(task);
	}

	/** 移除指定任务 */
	public synchronized void removeTask(BasicTask task) {
		if (task == null) {
			return;
		}
		if (taskList.contains(task)) {
			taskList.remove(task);
		}
	}

	/** 应用中所有的任务 都停止 */
	public synchronized void clear() {
		for (int i = taskList.size() - 1; i >= 0; i--) {
			BasicTask task = taskList.get(i);

			// Only tasks that are neither cancelled nor finished are cancelled, with interruption.
			// An exception is logged, so the remaining tasks are still cancelled.
			if (!task.isCancelled() && task.getStatus() != AsyncTask.Status.FINISHED) {
				try {
					task.cancel(true);
				} catch (Exception e) {
					AppUtil.print(e);

				}
			}
		}
		taskList.clear();
	}

}
