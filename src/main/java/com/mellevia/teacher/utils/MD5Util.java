package com.mellevia.teacher.utils;

public class MD5Util {

    /** The MD5 of bytes as 32 lowercase hex digits (used as an image's file name). */
    public static String bytesToHex(byte[] bytes) {
        return com.mellevia.teacher.utils.wechat.pay.MD5.getMessageDigest(bytes);
    }
}
