package com.dormevio.zhiyue.android.view.activity.article;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.article.Article;

/**
 * 文章页：标题
 */
public class ArticleActivity extends Activity {
    public static final String TITLE = "title";
    public static final String ARTICLE = "article";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        Article article = (Article) getIntent().getSerializableExtra(ARTICLE);
        ((TextView) findViewById(R.id.header_title)).setText(getIntent().getStringExtra(TITLE));
        ((TextView) findViewById(R.id.text_article_title)).setText(article.getTitle());
    }
}
