/*
 * Keeps one task manager per page, created on the first addTask for that page; a null page is
 * accepted as a key, since HashMap allows null keys. All methods synchronize on the class, so the
 * map is guarded by a single lock.
 */
package com.android.lib.app;

import com.android.lib.misc.BasicActivity;
import com.android.lib.task.AsyncTaskManager;
import com.android.lib.task.BasicTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务管理：每个页面一个任务管理器，无页面的任务放在null下
 */
public class AppTasks {

    private static final Map<BasicActivity, AsyncTaskManager> mManagers = new HashMap<BasicActivity, AsyncTaskManager>();

    public static synchronized void addTask(BasicActivity activity, BasicTask task) {
        AsyncTaskManager manager = mManagers.get(activity);
        if (manager == null) {
            manager = new AsyncTaskManager();
            mManagers.put(activity, manager);
        }
        manager.addTask(task);
    }

    public static synchronized void removeTask(BasicTask task) {
        // The owning page of a task is not stored, so removal asks every manager.
        for (AsyncTaskManager manager : mManagers.values()) {
            manager.removeTask(task);
        }
    }

    /** 停止页面的所有任务（页面销毁时） */
    public static synchronized void clearTasks(BasicActivity activity) {
        // The manager is taken out of the map before it is cleared, so a later addTask for the
        // same page starts a fresh manager.
        AsyncTaskManager manager = mManagers.remove(activity);
        if (manager != null) {
            manager.clear();
        }
    }

    /** 停止应用的所有任务 */
    public static synchronized void clear() {
        for (AsyncTaskManager manager : mManagers.values()) {
            manager.clear();
        }
        mManagers.clear();
    }
}
