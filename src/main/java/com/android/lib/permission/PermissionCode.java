package com.android.lib.permission;

/**
 * 运行时权限常量
 *
 */
public class PermissionCode {
    /**
     * APP安装权限请求返回码
     */
    public static final int APP_APK_UNKNOW_SOURCE_INSTALL = 0x0001;

    /**
     * APP允许安装未知来源包权限请求返回码
     */
    public static final int APP_APK_AllOW_UNKNOW_SOURCE = 0x0002;
}
