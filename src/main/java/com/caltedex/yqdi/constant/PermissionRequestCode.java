package com.caltedex.yqdi.constant;

/**
 * 类描述：  权限请求code对用的码值
 */

public class PermissionRequestCode {
    /**
     * 写入sdcard权限
     */
    public static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 1000;
}
