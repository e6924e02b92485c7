package com.dormevio.zhiyue.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存在本机的用户设置
 */
public class UserSettings {
    final SharedPreferences preferences;

    public UserSettings(Context context) {
        preferences = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
    }

    /**
     * 上次向这个手机号发验证码的时刻（毫秒），没发过为 0
     */
    public long getLastSms(String phone) {
        return preferences.getLong("last_sms_" + phone, 0);
    }

    public void setLastSms(String phone, long time) {
        preferences.edit().putLong("last_sms_" + phone, time).apply();
    }
}
