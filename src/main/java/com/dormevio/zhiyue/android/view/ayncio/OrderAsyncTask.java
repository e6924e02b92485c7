package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * 订单相关的请求，在后台执行
 */
public class OrderAsyncTask {
    final ZhiyueModel zhiyueModel;

    public OrderAsyncTask(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    /**
     * 给顾客的手机发验证码
     */
    public void smsCheck(final String phone, GenericAsyncTask.Callback<VoSendSmsResult> callback) {
        new GenericAsyncTask<VoSendSmsResult>() {
            @Override
            protected void query(GenericAsyncTask<VoSendSmsResult>.Result r) throws Exception {
                r.result = zhiyueModel.smsCheck(phone);
            }
        }.setCallback(callback).execute();
    }
}
