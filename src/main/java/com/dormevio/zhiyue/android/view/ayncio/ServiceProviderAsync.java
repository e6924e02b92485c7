package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ServiceManager;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ReviewMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryMetas;

/**
 * 服务者、服务、评价与分类的后台读取，结果交给 Callback
 */
public class ServiceProviderAsync {
    final ServiceManager manager;

    public ServiceProviderAsync(ZhiyueApplication application) {
        this.manager = application.getZhiyueModel().getServiceManager();
    }

    public void getProvider(final String providerId, GenericAsyncTask.Callback<ProviderRespMeta> callback) {
        new GenericAsyncTask<ProviderRespMeta>() {
            @Override
            protected void query(GenericAsyncTask<ProviderRespMeta>.Result r) throws Exception {
                r.result = manager.getProvider(providerId);
            }
        }.setCallback(callback).execute();
    }

    public void getProduct(final String productId, final String from, GenericAsyncTask.Callback<ProductRespMeta> callback) {
        new GenericAsyncTask<ProductRespMeta>() {
            @Override
            protected void query(GenericAsyncTask<ProductRespMeta>.Result r) throws Exception {
                r.result = manager.getProduct(productId, from);
            }
        }.setCallback(callback).execute();
    }

    public void loadFirstProductReviews(boolean forceRemote, final String productId, final String start, final int type,
                                        final String filter, GenericAsyncTask.Callback<ReviewMetas> callback) {
        new GenericAsyncTask<ReviewMetas>() {
            @Override
            protected void query(GenericAsyncTask<ReviewMetas>.Result r) throws Exception {
                r.result = manager.getProductReviews(productId, start, type, filter);
            }
        }.setCallback(callback).execute();
    }

    public void addProviderCalls(final String providerId, GenericAsyncTask.Callback<String> callback) {
        new GenericAsyncTask<String>() {
            @Override
            protected void query(GenericAsyncTask<String>.Result r) throws Exception {
                r.result = manager.addProviderCalls(providerId);
            }
        }.setCallback(callback).execute();
    }

    public void listRecommendedProducts(final String lat, final String lng, final String productId,
                                        GenericAsyncTask.Callback<ProductMetas> callback) {
        new GenericAsyncTask<ProductMetas>() {
            @Override
            protected void query(GenericAsyncTask<ProductMetas>.Result r) throws Exception {
                r.result = manager.listRecommendedProducts(lat, lng, productId);
            }
        }.setCallback(callback).execute();
    }

    public void loadFirstProviderProducts(boolean forceRemote, final String providerId, final String categoryId,
                                          final int page, GenericAsyncTask.Callback<ProductMetas> callback) {
        new GenericAsyncTask<ProductMetas>() {
            @Override
            protected void query(GenericAsyncTask<ProductMetas>.Result r) throws Exception {
                r.result = manager.getProviderProducts(providerId, categoryId, page);
            }
        }.setCallback(callback).execute();
    }

    public void loadFirstProviders(final String lat, final String lng, boolean forceRemote, final String sortOrder,
                                   final int desc, final String categoryIds, final String filterName,
                                   GenericAsyncTask.Callback<ProviderMetas> callback) {
        new GenericAsyncTask<ProviderMetas>() {
            @Override
            protected void query(GenericAsyncTask<ProviderMetas>.Result r) throws Exception {
                r.result = manager.loadFirstProviders(lat, lng, sortOrder, desc, categoryIds, filterName);
            }
        }.setCallback(callback).execute();
    }

    public void loadMoreProviders(final String lat, final String lng, final String sortOrder, final int desc,
                                  final String filterName, final String categoryIds,
                                  GenericAsyncTask.Callback<ProviderMetas> callback) {
        new GenericAsyncTask<ProviderMetas>() {
            @Override
            protected void query(GenericAsyncTask<ProviderMetas>.Result r) throws Exception {
                r.result = manager.loadMoreProviders(lat, lng, sortOrder, desc, filterName, categoryIds);
            }
        }.setCallback(callback).execute();
    }

    public void listCategories(final String parentId, final int depth, GenericAsyncTask.Callback<ServiceCategoryMetas> callback) {
        new GenericAsyncTask<ServiceCategoryMetas>() {
            @Override
            protected void query(GenericAsyncTask<ServiceCategoryMetas>.Result r) throws Exception {
                r.result = manager.listCategories(parentId, depth);
            }
        }.setCallback(callback).execute();
    }
}
