/*
 * Wraps the service-directory endpoints: each call sends a GET or POST through the HttpHelper
 * given by the owning model and mostly parses the JSON reply into a meta type. Provider listing
 * keeps state between calls. loadFirstProviders stores the query, resets the page to 0 and clears
 * the running list. loadMoreProviders rebuilds the query and advances the page. Both go through
 * loadProviders, which appends the new page and hands back every provider loaded so far.
 */
package com.dormevio.zhiyue.android.model;

import com.dormevio.zhiyue.android.api.io.HttpHelper;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CanFavorMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ReviewMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ThemeApp;
import com.dormevio.zhiyue.android.utils.json.JsonParser;

import org.apache.http.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边服务：分类、服务者、服务、评价、收藏与拨打；服务者列表记着已载入的页，载入更多时接在后面
 */
public class ServiceManager {
    /**
     * The same helper the model uses, passed in by ZhiyueModel.getServiceManager, so these
     * requests share its state.
     */
    final HttpHelper http;
    /**
     * Every provider received since the last loadFirstProviders, in page order; loadProviders
     * appends to it and copies it into each reply.
     */
    final List<ProviderMeta> providers = new ArrayList<ProviderMeta>();
    /**
     * Alternating name/value pairs of the current provider query without the page; index 11 holds
     * the filter_name value.
     */
    String[] providersQuery;
    /**
     * Page of the last provider request: 0 for the first, raised by loadMoreProviders and lowered
     * again if that request fails.
     */
    int providersPage;

    ServiceManager(HttpHelper http) {
        this.http = http;
    }

    public ProductRespMeta getProduct(String productId, String from) throws HttpException, DataParserException {
        return JsonParser.parse(http.get("/api/service/product", "product_id", productId, "from", from),
                ProductRespMeta.class);
    }

    public ProviderRespMeta getProvider(String providerId) throws HttpException, DataParserException {
        return JsonParser.parse(http.get("/api/service/provider", "provider_id", providerId), ProviderRespMeta.class);
    }

    public ReviewMetas getProductReviews(String productId, String start, int type, String filter)
            throws HttpException, DataParserException {
        return JsonParser.parse(http.get("/api/service/product/reviews", "product_id", productId, "start", start,
                "type", "" + type, "filter", filter), ReviewMetas.class);
    }

    public ProductMetas getProviderProducts(String providerId, String categoryId, int page)
            throws HttpException, DataParserException {
        return JsonParser.parse(http.get("/api/service/provider/products", "provider_id", providerId,
                "category_id", categoryId, "page", "" + page), ProductMetas.class);
    }

    public ProductMetas listRecommendedProducts(String lat, String lng, String productId)
            throws HttpException, DataParserException {
        return JsonParser.parse(http.get("/api/service/products/recommended", "lat", lat, "lng", lng,
                "product_id", productId), ProductMetas.class);
    }

    public ServiceCategoryMetas listCategories(String parentId, int depth) throws HttpException, DataParserException {
        return JsonParser.parse(http.get("/api/service/categories", "parent_id", parentId, "depth", "" + depth),
                ServiceCategoryMetas.class);
    }

    /**
     * 第一页服务者；sortOrder 为 location、date_added 或 total_in_orders
     */
    public ProviderMetas loadFirstProviders(String lat, String lng, String sortOrder, int desc, String categoryIds,
                                            String filterName) throws HttpException, DataParserException {
        providersQuery = new String[]{"lat", lat, "lng", lng, "sort_order", sortOrder, "desc", "" + desc,
                "category_ids", categoryIds, "filter_name", filterName};
        // Page and list are reset before the request, so a new search never mixes with rows from
        // an earlier one.
        providersPage = 0;
        providers.clear();
        return loadProviders();
    }

    /**
     * 下一页服务者，答复里是已载入的全部；filterName 为空时沿用第一页的
     */
    public ProviderMetas loadMoreProviders(String lat, String lng, String sortOrder, int desc, String filterName,
                                           String categoryIds) throws HttpException, DataParserException {
        // The previous filter value at index 11 is read before the query is replaced, or the empty
        // string if no query was made yet; e.g. a first search with filter "clean" followed by a
        // more-call with a null filterName still sends filter_name=clean.
        String keptFilter = providersQuery == null ? "" : providersQuery[11];
        providersQuery = new String[]{"lat", lat, "lng", lng, "sort_order", sortOrder, "desc", "" + desc,
                "category_ids", categoryIds, "filter_name", filterName == null || filterName.length() == 0 ? keptFilter : filterName};
        providersPage++;
        try {
            return loadProviders();
        } catch (HttpException | DataParserException e) {
            // On a failed request or parse, the increment is undone so a retry asks for the same
            // page instead of skipping one; the new query stays stored.
            providersPage--;
            throw e;
        }
    }

    /**
     * Appends "page" and its number to a copy of the stored query, so providersQuery itself never
     * holds the page; e.g. the 12 query entries become 14, ending in "page" and "1" on the first
     * more-call.
     */
    private ProviderMetas loadProviders() throws HttpException, DataParserException {
        String[] params = new String[providersQuery.length + 2];
        System.arraycopy(providersQuery, 0, params, 0, providersQuery.length);
        params[providersQuery.length] = "page";
        params[providersQuery.length + 1] = "" + providersPage;
        ProviderMetas result = JsonParser.parse(http.get("/api/service/providers", params), ProviderMetas.class);
        // When the reply has rows, they are added to the running list, then the reply's own list
        // is emptied and refilled with all rows, so after the third 10-row page the caller gets 30
        // entries. A reply without data leaves the list unchanged and is returned as it came.
        if (result.getData() != null) {
            providers.addAll(result.getData());
            result.getData().clear();
            result.getData().addAll(providers);
        }
        return result;
    }

    /**
     * Returns the raw reply body without parsing it, unlike the other calls here.
     */
    public String addProviderCalls(String providerId) throws HttpException {
        return http.post("/api/service/provider/calls", "provider_id", providerId);
    }

    public CanFavorMeta productsCanFavor(String productId) throws HttpException, DataParserException {
        return JsonParser.parse(http.get("/api/service/favor/can", "product_id", productId), CanFavorMeta.class);
    }

    public ActionMessage productsDoFavor(String productId) throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/service/favor/do", "product_id", productId), ActionMessage.class);
    }

    public ActionMessage productsUndoFavor(String productId) throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/service/favor/undo", "product_id", productId), ActionMessage.class);
    }

    /**
     * 用户的点击（拨打电话、切换排序）计入服务端的统计
     */
    public ActionMessage commitClick(String type, String phone, String productId)
            throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/service/click", "type", type, "phone", phone, "product_id", productId),
                ActionMessage.class);
    }

    public ThemeApp getTheme() throws HttpException, DataParserException {
        return JsonParser.parse(http.get("/api/service/theme"), ThemeApp.class);
    }
}
