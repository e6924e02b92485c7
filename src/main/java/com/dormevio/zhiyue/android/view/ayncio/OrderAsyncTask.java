package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * 订单与店铺的后台调用
 */
public class OrderAsyncTask {
    final ZhiyueModel zhiyueModel;

    public OrderAsyncTask(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    /**
     * 向手机发验证码，应答带着 md5(码+码)，供本地核对
     */
    public void smsCheck(final String phone, GenericAsyncTask.Callback<VoSendSmsResult> callback) {
        new GenericAsyncTask<VoSendSmsResult>() {
            @Override
            protected void query(GenericAsyncTask<VoSendSmsResult>.Result r) throws Exception {
                r.result = zhiyueModel.smsCheck(phone);
            }
        }.setCallback(callback).execute();
    }

    /**
     * 取我在这些店的会员状态，记在 OrderManagers 里
     */
    public void getMemberStatus(final String ids, GenericAsyncTask.Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(GenericAsyncTask<ActionMessage>.Result r) throws Exception {
                r.result = zhiyueModel.getMemberStatus(ids);
            }
        }.setCallback(callback).execute();
    }

    public void unlikeOrder(final String orderId, ActionTask.ActionCallback callback) {
        new ActionTask(callback) {
            @Override
            protected ActionMessage action() throws Exception {
                return zhiyueModel.unlikeOrder(orderId);
            }
        }.execute();
    }
}
