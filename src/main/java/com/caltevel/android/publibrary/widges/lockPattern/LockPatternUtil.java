package com.caltevel.android.publibrary.widges.lockPattern;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Pattern hashing: the cells become the bytes row * 3 + column, hashed with SHA-1; the stored form
 * is the lower-case hex of that hash.
 */
public class LockPatternUtil {

    public static byte[] patternToHash(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return null;
        }
        byte[] bytes = new byte[pattern.size()];
        for (int i = 0; i < bytes.length; i++) {
            LockPatternView.Cell cell = pattern.get(i);
            bytes[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        try {
            return MessageDigest.getInstance("SHA-1").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /**
     * True when the pattern hashes to the stored hex string; false for a missing one.
     */
    public static boolean checkPatternHexString(List<LockPatternView.Cell> pattern, String hexString) {
        return pattern != null && hexString != null && hexString.length() > 0
                && hexString.equalsIgnoreCase(toHexString(patternToHash(pattern)));
    }
}
