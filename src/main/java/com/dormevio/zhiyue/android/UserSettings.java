/*
 * Wraps a private SharedPreferences file. Each phone number or user id gets its own long entry,
 * keyed by a fixed prefix plus that value. Getters return 0 when nothing has been stored. A null
 * phone or id still forms a key, because string concatenation turns it into "null".
 */
package com.dormevio.zhiyue.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存在本机的用户设置：各手机号上次发短信验证码的时间，各用户上次在会员中心读取资料的时间
 */
public class UserSettings {
    final SharedPreferences prefs;

    public UserSettings(Context context) {
        prefs = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
    }

    public long getLastSms(String phone) {
        return prefs.getLong("last_sms_" + phone, 0);
    }

    /**
     * apply changes the in-memory value at once and writes to disk in the background, so a
     * following getLastSms already sees the new time.
     */
    public void setLastSms(String phone, long millis) {
        prefs.edit().putLong("last_sms_" + phone, millis).apply();
    }

    public long getLastVipCenterLoadUserTime(String userId) {
        return prefs.getLong("last_vip_center_load_" + userId, 0);
    }

    public void setLastVipCenterLoadUserTime(String userId, long millis) {
        prefs.edit().putLong("last_vip_center_load_" + userId, millis).apply();
    }
}
