package com.dormevio.zhiyue.android.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5String {

    /**
     * UTF-8 文本的 MD5，小写十六进制
     */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
