package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;

/**
 * 找回密码
 */
public class VipForgetPasswordActivity extends Activity {
}
