/*
 * Tracks live activities in lifecycle order, so the last list entry is the one most recently
 * created or resumed. CALLBACKS is registered by the application when it is created: it moves an
 * activity to the end on create and resume, and drops it on destroy. Every access to the shared
 * list is synchronized on the list itself. Readers take a snapshot through all(), so
 * noticeActivity and finishAll call into activities without holding the lock.
 */
package com.android.lib.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动页面管理：按生命周期记录存活的页面，最后一个为当前页面
 */
public class AppActivities {

    /**
     * Ordered from oldest to newest create or resume; it is also the lock for every read and
     * write.
     */
    private static final List<Activity> mActivities = new ArrayList<Activity>();

    static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            toTop(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            toTop(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (mActivities) {
                mActivities.remove(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    /**
     * Removing and then adding keeps each activity in the list at most once and moves it to the
     * end; e.g. with [A, B], A resuming gives [B, A].
     */
    private static void toTop(Activity activity) {
        synchronized (mActivities) {
            mActivities.remove(activity);
            mActivities.add(activity);
        }
    }

    private static List<Activity> all() {
        synchronized (mActivities) {
            // Returns a copy, so callers can iterate while callbacks change the list, e.g. when
            // finish() leads to onActivityDestroyed.
            return new ArrayList<Activity>(mActivities);
        }
    }

    /** 当前页面，无页面时为null */
    public static Activity getCurActiity() {
        synchronized (mActivities) {
            return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
        }
    }

    /**
     * 通过反射调用页面的无参方法
     *
     * @param methodName 方法名
     * @param onlyCurrent true 仅通知当前页面，false 通知所有页面
     */
    public static void noticeActivity(String methodName, boolean onlyCurrent) {
        List<Activity> list = all();
        if (onlyCurrent && !list.isEmpty()) {
            // With onlyCurrent, only the last entry is kept; an empty list stays empty and nothing
            // is invoked.
            list = list.subList(list.size() - 1, list.size());
        }
        for (Activity activity : list) {
            // Walks from the runtime class up through its superclasses, so a private no-arg method
            // declared in a parent is still found. NoSuchMethodException moves the search to the
            // parent; any other failure is printed and ends the search for this activity.
            for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Method method = c.getDeclaredMethod(methodName);
                    method.setAccessible(true);
                    method.invoke(activity);
                    break;
                } catch (NoSuchMethodException e) {
                    // 继续查找父类
                } catch (Exception e) {
                    AppUtil.print(e);
                    break;
                }
            }
        }
    }

    /** 关闭所有页面 */
    static void finishAll() {
        for (Activity activity : all()) {
            // Activities already finishing are skipped, so finish() is not requested twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
