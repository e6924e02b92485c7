/*
 * Reports user clicks to the server, each on its own GenericAsyncTask. Both commitCall overloads
 * go through commit, which uses the ServiceManager cached by the constructor. commitShopTel uses
 * the cached ZhiyueModel, while commitSpTel fetches the model again from the static application.
 * Only the shop and yellow-page calls forward their outcome, as an exception plus an
 * ActionMessage, to a UserClickCommiterCallback. The count argument of GenericAsyncTask's callback
 * is ignored.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ServiceManager;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;

import java.util.Locale;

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
        commit(type.name().toLowerCase(Locale.US), null, null);
    }

    private void commit(final String type, final String phone, final String productId) {
        // No callback is set, so the returned ActionMessage and any exception are dropped. For the
        // sort types, phone and productId are null.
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
                // The callback is called without a null check, so commitShopTel needs a non-null
                // callback, unlike commitSpTel.
                callback.handle(e, result);
            }
        }).execute();
    }

    /**
     * 拨打了黄页的电话：服务端记一次，成功后 item 的次数随之加一
     */
    public void commitSpTel(final String tel, final String spId, final String clipId, final SpItem item,
                            final UserClickCommiterCallback callback) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(GenericAsyncTask<ActionMessage>.Result r) throws Exception {
                r.result = ZhiyueApplication.getApplication().getZhiyueModel().commitSpTel(tel, spId, clipId);
            }
        }.setCallback(new GenericAsyncTask.Callback<ActionMessage>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, ActionMessage msg, int count) {
                // The item's count rises only when the request threw nothing and the server
                // answered with code 0, e.g. times 3 becomes 4. This runs before the callback, so
                // the callback already sees the new count.
                if (e == null && msg != null && msg.getCode() == 0 && item != null) {
                    item.setTimes(item.getTimes() + 1);
                }
                if (callback != null) {
                    callback.handle(e, msg);
                }
            }
        }).execute();
    }
}
