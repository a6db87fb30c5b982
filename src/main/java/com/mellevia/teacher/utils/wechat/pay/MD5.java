/*
 * Hashes a byte array with the platform MD5 digest and writes the 16-byte result as hex text.
 */
package com.mellevia.teacher.utils.wechat.pay;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /** The MD5 of bytes as 32 lowercase hex digits. */
    public static String getMessageDigest(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // %02x keeps the leading zero, so byte 0x0a becomes "0a" and the result is always
                // 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
