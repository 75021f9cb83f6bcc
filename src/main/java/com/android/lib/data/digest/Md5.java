/*
 * Computes MD5 digests of byte arrays, or of a file read in 8 KB chunks, as 32 lowercase hex
 * characters; any failure is printed and yields "".
 */
package com.android.lib.data.digest;

import com.android.lib.app.AppUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，32位小写十六进制
 */
public class Md5 {

    public static String md5(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            AppUtil.print(e);
            return "";
        }
    }

    /** 文件的MD5，读取失败返回 "" */
    public static String md5File(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            // Only the first n bytes of the buffer are fed to the digest, since a read may fill it
            // only partly.
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (Exception e) {
            AppUtil.print(e);
            return "";
        }
    }

    private static String hex(byte[] bytes) {
        // BigInteger with signum 1 reads the bytes as a positive number, and %032x pads with
        // leading zeros, so a digest starting with byte 0x0a keeps its "0a".
        return String.format("%032x", new BigInteger(1, bytes));
    }
}
