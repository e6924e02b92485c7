/*
 * Runs service-product favouriting and provider-profile calls in single-use background tasks. The
 * three favour, check and unfavour calls go through the ServiceManager fetched once in the
 * constructor. The provider and favour-list calls instead look up the model through the static
 * ZhiyueApplication.getApplication() when the task runs on the background thread. Every method
 * reports its value or exception to the caller's GenericAsyncTask.Callback on the main thread.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ServiceManager;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CanFavorMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderPatchMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;

/**
 * 登录用户对服务的收藏，在后台提交，结果交给 Callback
 */
public class ServiceAccountAsync {
    /**
     * Captured once from the application passed to the constructor, so all three product favour
     * calls share this manager.
     */
    final ServiceManager manager;

    public ServiceAccountAsync(ZhiyueApplication application) {
        // The application's model must already exist at construction time, otherwise this chain
        // fails before any task starts.
        this.manager = application.getZhiyueModel().getServiceManager();
    }

    /**
     * Asks whether the product can be favoured. The answer arrives as a CanFavorMeta, with count
     * left at 0.
     */
    public void productsCanFavor(final String productId, GenericAsyncTask.Callback<CanFavorMeta> callback) {
        new GenericAsyncTask<CanFavorMeta>() {
            @Override
            protected void query(GenericAsyncTask<CanFavorMeta>.Result r) throws Exception {
                r.result = manager.productsCanFavor(productId);
            }
        }.setCallback(callback).execute();
    }

    /**
     * productsDoFavor and productsUndoFavor are independent tasks, and nothing orders two calls
     * made in quick succession.
     */
    public void productsDoFavor(final String productId, GenericAsyncTask.Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(GenericAsyncTask<ActionMessage>.Result r) throws Exception {
                r.result = manager.productsDoFavor(productId);
            }
        }.setCallback(callback).execute();
    }

    public void productsUndoFavor(final String productId, GenericAsyncTask.Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(GenericAsyncTask<ActionMessage>.Result r) throws Exception {
                r.result = manager.productsUndoFavor(productId);
            }
        }.setCallback(callback).execute();
    }

    /**
     * 我（登录用户）的服务者资料
     */
    public void getMyProvider(GenericAsyncTask.Callback<ProviderRespMeta> callback) {
        new GenericAsyncTask<ProviderRespMeta>() {
            @Override
            protected void query(GenericAsyncTask<ProviderRespMeta>.Result r) throws Exception {
                // The application is resolved on the background thread at run time, not taken from
                // the instance held by this object.
                r.result = ZhiyueApplication.getApplication().getZhiyueModel().getMyProvider();
            }
        }.setCallback(callback).execute();
    }

    /**
     * meta is captured by reference, so changes made to it before the task runs are included in
     * what is sent.
     */
    public void modifyProvider(final ProviderPatchMeta meta, GenericAsyncTask.Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(GenericAsyncTask<ActionMessage>.Result r) throws Exception {
                r.result = ZhiyueApplication.getApplication().getZhiyueModel().modifyProvider(meta);
            }
        }.setCallback(callback).execute();
    }

    /**
     * page is passed straight to listFavors. Only the page asked for is returned, and nothing is
     * accumulated here, unlike SpTask.
     */
    public void listFavors(final int page, GenericAsyncTask.Callback<ProductMetas> callback) {
        new GenericAsyncTask<ProductMetas>() {
            @Override
            protected void query(GenericAsyncTask<ProductMetas>.Result r) throws Exception {
                r.result = ZhiyueApplication.getApplication().getZhiyueModel().listFavors(page);
            }
        }.setCallback(callback).execute();
    }

    /**
     * Takes no arguments. The callback receives the model's ActionMessage or the exception.
     */
    public void accountFavorsInvalid(GenericAsyncTask.Callback<ActionMessage> callback) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(GenericAsyncTask<ActionMessage>.Result r) throws Exception {
                r.result = ZhiyueApplication.getApplication().getZhiyueModel().accountFavorsInvalid();
            }
        }.setCallback(callback).execute();
    }
}
