package com.dormevio.zhiyue.android.view.activity.article;

import android.app.Activity;
import android.os.Bundle;

import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.factory.ArticleActivityFactory;

/**
 * 文章页，extras 见 ArticleActivityFactory；标题为文章的标题
 */
public class ArticleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CardMetaAtom atom = (CardMetaAtom) getIntent().getSerializableExtra(ArticleActivityFactory.EXTRA_ATOM);
        if (atom != null && atom.getArticle() != null) {
            setTitle(atom.getArticle().getTitle());
        }
    }
}
