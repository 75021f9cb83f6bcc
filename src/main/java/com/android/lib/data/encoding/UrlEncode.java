/*
 * Decodes URL-encoded UTF-8 text, turning "+" into a space. Null or empty input is returned as is,
 * and a malformed escape returns the input unchanged.
 */
package com.android.lib.data.encoding;

import android.text.TextUtils;

import java.net.URLDecoder;

/**
 * URL 编码（UTF-8）
 */
public class UrlEncode {

    /** 解码失败时返回原字符串 */
    public static String decode(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }
}
