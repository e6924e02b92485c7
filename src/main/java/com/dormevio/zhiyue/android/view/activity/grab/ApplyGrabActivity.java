/*
 * Starts ApplyGrabActivity for a result, optionally with an Article under the article extra.
 */
package com.dormevio.zhiyue.android.view.activity.grab;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.meta.article.Article;

/**
 * 发起抢楼（或照一个旧的抢楼重新发起），发起成功时 RESULT_OK；extras：article
 */
public class ApplyGrabActivity extends Activity {

    public static void startForResult(Activity activity, int requestCode) {
        // Puts a null article.
        startForResult(activity, null, requestCode);
    }

    public static void startForResult(Activity activity, Article article, int requestCode) {
        Intent intent = new Intent(activity, ApplyGrabActivity.class);
        intent.putExtra("article", article);
        activity.startActivityForResult(intent, requestCode);
    }
}
