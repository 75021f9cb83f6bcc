/*
 * Encrypts bytes with AES, using the key string's UTF-8 bytes directly as the key, then
 * Base64-encodes the result; any failure is printed and yields "".
 */
package com.android.lib.data.encrypt;

import com.android.lib.app.AppUtil;
import com.android.lib.data.encoding.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密（AES/ECB/PKCS5Padding，结果固定，可直接比较密文）
 */
public class AES {

    /** 加密后Base64编码，失败返回 "" */
    public static String base64Encrypt(byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key must be 16, 24 or 32 bytes in UTF-8; otherwise init throws and "" is
            // returned.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            byte[] result = cipher.doFinal(data);
            return Base64.encode(result, 0, result.length);
        } catch (Exception e) {
            AppUtil.print(e);
            return "";
        }
    }
}
