/*
 * Logout reuses Login's background flow and callback, and only the query hook is replaced.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import android.app.Activity;

import com.dormevio.zhiyue.android.api.model.meta.AppStartup;

/**
 * 退出登录：结束服务端的会话，丢掉本机的用户
 */
public class VipLogout extends Login {

    public VipLogout(Activity activity) {
        super(activity);
    }

    @Override
    protected AppStartup query() throws Exception {
        // Calls logout, not login. phone and password are never set, because only the one-argument
        // constructor exists.
        return zhiyueModel.logout();
    }
}
