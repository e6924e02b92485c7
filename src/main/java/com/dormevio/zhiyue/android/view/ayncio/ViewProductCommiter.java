/*
 * Sends one product-view record in the background, with the four identifiers fixed at
 * construction. The model's reply goes into the result, and a caller learns it only if it sets a
 * callback before execute.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * 商品的浏览统计：从哪个栏目（source）的哪篇文章看了哪个商品，在后台提交
 */
public class ViewProductCommiter extends GenericAsyncTask<Object> {
    final String type;
    final String source;
    final String articleId;
    final String productId;
    final ZhiyueModel zhiyueModel;

    public ViewProductCommiter(String type, String source, String articleId, String productId, ZhiyueModel zhiyueModel) {
        this.type = type;
        this.source = source;
        this.articleId = articleId;
        this.productId = productId;
        this.zhiyueModel = zhiyueModel;
    }

    @Override
    protected void query(GenericAsyncTask<Object>.Result r) throws Exception {
        // Without setCallback, any exception thrown here is stored and never reported.
        r.result = zhiyueModel.viewProduct(type, source, articleId, productId);
    }
}
