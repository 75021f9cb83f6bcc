package com.android.lib.permission;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.android.lib.misc.SDKUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * APP运行时授权管理
 *
 */
public class AppPermission {

    /**
     * 运行权限申请(多个权限申请)
     *
     * @param activity    当前请求的Activity
     * @param requestCode 请求的编码requestCode
     * @param permissions 请求的权限名如Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,等
     */
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        applyPermissions(activity, requestCode, permissions);
    }

    /**
     * 运行权限申请(多个权限申请)
     *
     * @param fragment    当前请求的Fragment
     * @param requestCode 请求的编码requestCode
     * @param permissions 请求的权限名如Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,等
     */
    public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        applyPermissions(fragment, requestCode, permissions);
    }

    /**
     * 申请权限之后的回调,一定要在申请权限的activity中调用(多个权限申请)
     *
     * @param activity     申请权限的activity
     * @param requestCode  申请权限的requestCode
     * @param permissions  申请的权限名数组
     * @param grantResults 权限申请后返回的结果数组grantResults
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Must be forwarded from the Activity's own result callback with the unchanged arrays, or
        // no annotated method runs.
        requestResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 申请权限之后的回调,一定要在申请权限的Fragment中调用(多个权限申请)
     *
     * @param fragment     申请权限的Fragment
     * @param requestCode  申请权限的requestCode
     * @param permissions  申请的权限名数组
     * @param grantResults 权限申请后返回的结果数组grantResults
     */
    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        requestResult(fragment, requestCode, permissions, grantResults);
    }

    /**
     * 申请权限(多个权限申请)
     *
     * @param obj         当前请求的权限的Object
     * @param requestCode 请求的编码requestCode
     * @param permissions 请求的权限名
     */
    private static void applyPermissions(Object obj, int requestCode, String... permissions) {
        // Below Android M, permissions are granted at install time, so the success method runs at
        // once without asking.
        if (!SDKUtil.hasM()) {
            grantSuccess(obj, requestCode);
            return;
        }

        /* 获取Activity信息 */
        Activity activity = PermissionUtil.getActivity(obj);
        // With no Activity (for example a Fragment that is not attached), neither annotated method
        // is called.
        if (null == activity) {
            return;
        }

        /* 查找未授权的权限 */
        List<String> deniedPermissions = PermissionUtil.findDeniedPermissions(activity, permissions);
        if (deniedPermissions.size() > 0) {
            // Only the missing permissions are requested. The answer arrives later through
            // onRequestPermissionsResult.
            if (obj instanceof Fragment) {
                ((Fragment) obj).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            } else {
                PermissionUtil.requestPermissions(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            }
        } else {
            // All permissions are already granted, so success fires synchronously with no dialog.
            grantSuccess(obj, requestCode);
        }
    }

    /**
     * 申请权限之后的回调,一定要在申请权限的Object中调用(多个权限申请)
     *
     * @param obj          申请权限的obj
     * @param requestCode  申请权限的requestCode
     * @param permissions  申请的权限名数组
     * @param grantResults 权限申请后返回的结果数组grantResults
     */
    private static void requestResult(Object obj, int requestCode, String[] permissions, int[] grantResults) {
        List<String> denyLists = new ArrayList<String>();
        for (int i = 0; i < grantResults.length; i++) {
            // Any value other than 0 (PERMISSION_GRANTED) counts as a denial.
            if (grantResults[i] != 0) {
                denyLists.add(permissions[i]);
            }
        }

        // A single denial fails the whole group. Empty result arrays contain no denial and
        // therefore count as success.
        if (denyLists.size() > 0) {
            grantFail(obj, requestCode);
        } else {
            grantSuccess(obj, requestCode);
        }
    }

    /**
     * 授权成功
     *
     * @param obj
     * @param requestCode
     */
    private static void grantSuccess(Object obj, int requestCode) {
        // Runs the no-argument method of obj's class annotated @PermissionGrant with this
        // requestCode. Nothing happens if there is no such method.
        PermissionUtil.execuMethodWithRequest(obj, PermissionGrant.class, requestCode);
    }

    /**
     * 授权失败
     *
     * @param obj
     * @param requestCode
     */
    private static void grantFail(Object obj, int requestCode) {
        PermissionUtil.execuMethodWithRequest(obj, PermissionDenied.class, requestCode);
    }
}
