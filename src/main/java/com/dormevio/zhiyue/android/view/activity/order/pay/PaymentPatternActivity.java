/*
 * Opens the payment screen for a result and packs the article and the fromOrder flag as extras.
 * The caller gets the outcome in onActivityResult under the given request code.
 */
package com.dormevio.zhiyue.android.view.activity.order.pay;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.meta.article.Article;

/**
 * 选择支付方式并付款，付款成功时 RESULT_OK；extras：article、fromOrder
 */
public class PaymentPatternActivity extends Activity {

    public static void startForResult(Activity activity, Article article, boolean fromOrder, int requestCode) {
        Intent intent = new Intent(activity, PaymentPatternActivity.class);
        intent.putExtra("article", article);
        intent.putExtra("fromOrder", fromOrder);
        activity.startActivityForResult(intent, requestCode);
    }
}
