/*
 * Lists the status names a server reply can carry and checks whether a status string matches one
 * of them.
 */
package com.android.lib.net.http;

import android.text.TextUtils;

/**
 * 请求返回状态码
 *
 */
public enum StatusCode {
    SUCCESS,                  /* 请求成功 */
    FAIL,                     /* 请求失败 */
    LOGIN,                    /* 用户未登录 */
    INVALID,                  /* 无效请求 */
    EXCEPTION,                /* 请求异常 */
    ERROR,                    /* 请求错误 */
    DATA_PURVIEW_ERROR,       /* 用户数据权限异常 */
    UPGRADE,                  /* APP升级 */
    UPGRADE_FORCE,            /* APP强制升级 */
    REDIRECTION;              /* 服务器地址重定向 */

    /**
     * 判断状态码是否已定义
     *
     * @param statecode
     * @return
     */
    public static boolean isDefind(String statecode) {
        // Null or empty input is never defined.
        if (TextUtils.isEmpty(statecode)) {
            return false;
        }
        // toString() gives the declared constant name, so matching is case-sensitive: "SUCCESS"
        // matches, "success" does not.
        if (SUCCESS.toString().equals(statecode)) {
            return true;
        } else if (FAIL.toString().equals(statecode)) {
            return true;
        } else if (LOGIN.toString().equals(statecode)) {
            return true;
        } else if (INVALID.toString().equals(statecode)) {
            return true;
        } else if (EXCEPTION.toString().equals(statecode)) {
            return true;
        } else if (ERROR.toString().equals(statecode)) {
            return true;
        } else if (DATA_PURVIEW_ERROR.toString().equals(statecode)) {
            return true;
        } else if (UPGRADE.toString().equals(statecode)) {
            return true;
        } else if (UPGRADE_FORCE.toString().equals(statecode)) {
            return true;
        } else if (REDIRECTION.toString().equals(statecode)) {
            return true;
        }
        // The chain amounts to a lookup by name in values(); a new constant must also be added
        // here, or it reports false.
        return false;
    }

}
