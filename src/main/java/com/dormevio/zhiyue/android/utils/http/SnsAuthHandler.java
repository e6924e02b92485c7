/*
 * Holds two immutable strings, app_key and salt, set once at construction and read through
 * getters.
 */
package com.dormevio.zhiyue.android.utils.http;

/**
 * 社交账号登录得来的授权：平台给的用户号与令牌
 */
public class SnsAuthHandler {
    final String app_key;
    final String salt;

    public SnsAuthHandler(String app_key, String salt) {
        this.app_key = app_key;
        this.salt = salt;
    }

    public String getApp_key() {
        return app_key;
    }

    public String getSalt() {
        return salt;
    }
}
