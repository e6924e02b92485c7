package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * 用户的点击（拨打商店电话）在后台提交给服务端统计
 */
public class UserClickCommiter {

    public interface UserClickCommiterCallback {
        void handle(Exception e, ActionMessage data);
    }

    final ZhiyueModel zhiyueModel;

    public UserClickCommiter(ZhiyueApplication application) {
        this.zhiyueModel = application.getZhiyueModel();
    }

    public void commitShopTel(final String tel, final String itemId, final UserClickCommiterCallback callback) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(GenericAsyncTask<ActionMessage>.Result r) throws Exception {
                r.result = zhiyueModel.commitShopTel(tel, itemId);
            }
        }.setCallback(new GenericAsyncTask.Callback<ActionMessage>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, ActionMessage result, int count) {
                callback.handle(e, result);
            }
        }).execute();
    }

    public void commitCall(final String phone, final String productId) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(GenericAsyncTask<ActionMessage>.Result r) throws Exception {
                r.result = zhiyueModel.commitCall(phone, productId);
            }
        }.execute();
    }
}
