/*
 * Shows the article carried in the CardMetaAtom extra, titled with the article's title. When the
 * page is opened with fromList, a star label toggles the favourite state through an async model
 * call. On success the flag flips and the label and the activity result are set again; on failure
 * a notice is shown. The result tells the calling list whether the article ended up unstarred.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.LikeResult;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.view.activity.factory.ArticleActivityFactory;
import com.dormevio.zhiyue.android.view.activity.vip.MyTopicFragment;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;

/**
 * 文章页，extras 见 ArticleActivityFactory；标题为文章的标题。
 * 从收藏列表（fromList）打开时显示收藏：点一下取消收藏（再点再收藏），取消了以 MyTopicFragment.RESULT_DELETE_OK 结束
 */
public class ArticleActivity extends Activity {
    /**
     * Starts as true because a page opened from the favourites list shows a starred article; it
     * flips only after a successful reply.
     */
    boolean starred = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        CardMetaAtom atom = (CardMetaAtom) getIntent().getSerializableExtra(ArticleActivityFactory.EXTRA_ATOM);
        // Without an atom or an article, the page gets no title and no star.
        if (atom != null && atom.getArticle() != null) {
            setTitle(atom.getArticle().getTitle());
            if (getIntent().getBooleanExtra("fromList", false)) {
                showStar(atom.getArticle());
            }
        }
    }

    /**
     * Called again after each successful toggle to reset the text, the result and the click
     * listener; setOnClickListener replaces the old listener.
     */
    void showStar(final Article article) {
        TextView star = (TextView) findViewById(R.id.tv_article_star);
        star.setVisibility(View.VISIBLE);
        star.setText(starred ? "已收藏" : "收藏");
        // While starred, the result is RESULT_CANCELED, so the list keeps the item. Once unstarred
        // it is RESULT_DELETE_OK, and starring again turns it back to RESULT_CANCELED.
        setResult(starred ? RESULT_CANCELED : MyTopicFragment.RESULT_DELETE_OK);
        star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GenericAsyncTask<LikeResult>() {
                    @Override
                    protected void query(GenericAsyncTask<LikeResult>.Result result) throws Exception {
                        // The current starred value is sent as it stands before the flip.
                        result.result = ZhiyueApplication.getApplication().getZhiyueModel()
                                .starArtcle(article, starred, false);
                    }
                }.setCallback(new GenericAsyncTask.Callback<LikeResult>() {
                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void handle(Exception ex, LikeResult result, int seq) {
                        // Counts as success only with no exception, a non-null result and code 0.
                        if (ex == null && result != null && result.getCode() == 0) {
                            starred = !starred;
                            showStar(article);
                        } else {
                            Notice.notice(ArticleActivity.this, R.string.action_fail);
                        }
                    }
                }).execute();
            }
        });
    }
}
