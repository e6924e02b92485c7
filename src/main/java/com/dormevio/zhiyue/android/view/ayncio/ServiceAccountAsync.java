package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderPatchMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;

/**
 * 服务账户（我的服务、收藏）的后台调用
 */
public class ServiceAccountAsync {
    final ZhiyueApplication application;

    public ServiceAccountAsync(ZhiyueApplication application) {
        this.application = application;
    }

    /**
     * 我（登录用户）的服务者资料
     */
    public void getMyProvider(GenericAsyncTask.Callback<ProviderRespMeta> callback) {
        new GenericAsyncTask<ProviderRespMeta>() {
            @Override
            protected void query(GenericAsyncTask<ProviderRespMeta>.Result r) throws Exception {
                r.result = application.getZhiyueModel().getMyProvider();
            }
        }.setCallback(callback).execute();
    }

    public void modifyProvider(final ProviderPatchMeta meta, GenericAsyncTask.Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(GenericAsyncTask<ActionMessage>.Result r) throws Exception {
                r.result = application.getZhiyueModel().modifyProvider(meta);
            }
        }.setCallback(callback).execute();
    }
}
