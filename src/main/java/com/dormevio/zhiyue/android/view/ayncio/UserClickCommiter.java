package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ServiceManager;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * 用户的点击（拨打服务者电话、切换服务者的排序）在后台提交给服务端统计
 */
public class UserClickCommiter {

    public enum CallArticelIdType {
        NEAR, NEW, TIMES
    }

    public interface UserClickCommiterCallback {
        void handle(Exception e, ActionMessage data);
    }

    final ServiceManager manager;
    final ZhiyueModel zhiyueModel;

    public UserClickCommiter(ZhiyueApplication application) {
        this.manager = application.getZhiyueModel().getServiceManager();
        this.zhiyueModel = application.getZhiyueModel();
    }

    public void commitCall(String phone, String productId) {
        commit("call", phone, productId);
    }

    public void commitCall(CallArticelIdType type) {
        commit(type.name().toLowerCase(), null, null);
    }

    private void commit(final String type, final String phone, final String productId) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(GenericAsyncTask<ActionMessage>.Result r) throws Exception {
                r.result = manager.commitClick(type, phone, productId);
            }
        }.execute();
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
}
