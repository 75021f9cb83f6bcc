/*
 * Finds which runtime permissions are not yet granted, asks the platform for them, and passes the
 * outcome to annotated methods by reflection. execuMethodWithRequest searches the methods declared
 * directly on the receiver's class for one carrying PermissionGrant or PermissionDenied with a
 * matching requestCode. It then invokes that method with no arguments. getActivity accepts a
 * Fragment or an Activity; for any other object it falls back to the current activity reported by
 * AppActivities.
 */
package com.android.lib.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.android.lib.app.AppActivities;
import com.android.lib.app.AppUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限工具类
 *
 */
public class PermissionUtil {
    /**
     * 查找被Denied的Permission权限集合信息
     *
     * @param activity
     * @param permissions
     * @return
     */
    public static List<String> findDeniedPermissions(Activity activity, String... permissions) {
        List<String> denyLists = new ArrayList<String>();
        for (String permission : permissions) {
            // Anything other than PERMISSION_GRANTED counts as denied; the result keeps the input
            // order.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denyLists.add(permission);
            }
        }
        return denyLists;
    }

    /**
     * 请求权限(多个权限申请)
     *
     * @param activity    当前请求的Activity
     * @param permissions 请求的权限名如Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,等
     * @param requestCode 请求的编码requestCode
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Only starts the request; the answer arrives later through the activity's
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 获取Activity
     *
     * @param obj
     * @return
     */
    public static Activity getActivity(Object obj) {
        if (obj instanceof Fragment) {
            // A Fragment that is not attached to an activity gives null here.
            return ((Fragment) obj).getActivity();
        } else if (obj instanceof Activity) {
            return (Activity) obj;
        } else {
            // Any other object, null included, falls back to the current activity from
            // AppActivities.
            return AppActivities.getCurActiity();
        }
    }

    /**
     * 根据注解名查找注解方法
     *
     * @param activity
     * @param annotation
     * @return
     */
    public static List<Method> findAnnotationMethod(Class activity, Class<? extends Annotation> annotation) {
        List<Method> lists = new ArrayList<Method>();
        // getDeclaredMethods returns only methods declared on this exact class, private ones
        // included, but not inherited ones.
        Method[] methods = activity.getDeclaredMethods();
        for (Method method : methods) {
            if (method.isAnnotationPresent(annotation)) {
                lists.add(method);
            }
        }
        return lists;
    }

    /**
     * 根据注解和事件请求码执行函数
     *
     * @param obj
     * @param annotation
     * @param requestCode
     */
    public static void execuMethodWithRequest(Object obj, Class annotation, int requestCode) {
        // Lookup uses the runtime class of obj, so annotated methods in a superclass are not
        // found; when nothing matches, nothing runs.
        execuMethod(obj, findMethodWithRequest(obj.getClass(), annotation, requestCode));
    }

    /**
     * 根据注解名和requestCode查找注解方法
     *
     * @param activity
     * @param annotation
     * @param requestCode
     * @param <T>
     * @return
     */
    private static <T extends Annotation> Method findMethodWithRequest(Class activity, Class<T> annotation, int requestCode) {
        // Returns the first match in getDeclaredMethods order, which the platform does not
        // specify, so two methods with the same annotation and code make the choice unpredictable.
        Method[] methods = activity.getDeclaredMethods();
        for (Method method : methods) {
            if (method.isAnnotationPresent(annotation) && isEqualRequestCodeFromAnntation(method, annotation, requestCode)) {
                return method;
            }

        }
        return null;
    }

    /**
     * 判断是否存在注解定义中requestCode和需要判断的requestCode一致
     *
     * @param method
     * @param annotation
     * @param requestCode
     * @return
     */
    private static boolean isEqualRequestCodeFromAnntation(Method method, Class annotation, int requestCode) {
        // Only the two permission annotations are understood; any other annotation class gives
        // false, so no method is found for it.
        if (annotation.equals(PermissionGrant.class)) {
            PermissionGrant permissionGrant = method.getAnnotation(PermissionGrant.class);
            // E.g. @PermissionGrant(requestCode = 1) matches only a call with requestCode 1.
            return requestCode == permissionGrant.requestCode() ? true : false;
        } else if (annotation.equals(PermissionDenied.class)) {
            PermissionDenied permissionDenied = method.getAnnotation(PermissionDenied.class);
            return requestCode == permissionDenied.requestCode() ? true : false;
        }
        return false;
    }

    /**
     * 执行方法
     *
     * @param obj
     * @param method
     */
    private static void execuMethod(Object obj, Method method) {
        // A missing handler or a null receiver is ignored without any message.
        if (null == method || null == obj) {
            return;
        }

        /* 设置访问权限 */
        if (!method.isAccessible()) {
            // Allows private handler methods to be invoked.
            method.setAccessible(true);
        }

        try {
            // Invoked with no arguments, so a handler that declares parameters throws
            // IllegalArgumentException; that exception, and anything the handler itself throws
            // (wrapped in InvocationTargetException), is caught and printed.
            method.invoke(obj);
        } catch (Exception e) {
            AppUtil.print(e);
        }
    }
}
