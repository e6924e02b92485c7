package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

/**
 * 把用户的点击（打电话）送往服务端计数
 */
public class UserClickCommiter {
    final ZhiyueApplication application;

    public UserClickCommiter(ZhiyueApplication application) {
        this.application = application;
    }

    public void commitCall(final String phone, final String productId) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(GenericAsyncTask<ActionMessage>.Result r) throws Exception {
                r.result = application.getZhiyueModel().commitCall(phone, productId);
            }
        }.execute();
    }
}
