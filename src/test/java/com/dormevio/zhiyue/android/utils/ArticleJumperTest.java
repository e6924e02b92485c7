/*
 * Drives ArticleJumper.gotoArticleAction against the server started by the TestHelper rule, whose
 * store holds articles as plain maps keyed by id. The success case checks the ArticleActivity
 * intent: the article's HTML content is split into text and image ids, likeAble 1 becomes the
 * boolean like extra, and clipId is passed on. It also checks that the page built from that intent
 * takes the title. The failure case checks the notices for a blank id, an unknown id and a stopped
 * server.
 */
package com.dormevio.zhiyue.android.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.TestHelper;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.article.ArticleActivity;
import com.dormevio.zhiyue.android.view.activity.factory.ArticleActivityFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ArticleJumperTest {
    @Rule
    public TestHelper app = new TestHelper();

    /**
     * The field is set when the test instance is built, before the rule starts the server; the
     * bare Activity makes no requests itself.
     */
    final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void opensTheArticleFetchedFromTheServer() {
        Map<String, Object> a = new HashMap<>();
        a.put("id", "a1");
        a.put("itemId", "i1");
        a.put("title", "小区停水通知");
        a.put("clipId", "c9");
        a.put("likeAble", 1);
        a.put("content", "<p>明天停水</p><img src=\"img7\"/>");
        app.store.people.articles.put("a1", a);

        new ArticleJumper(activity).gotoArticleAction("a1", false, 1);
        // Runs the fetch and its callback, which starts the article screen.
        TestHelper.finish();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        Article article = ((CardMetaAtom) intent.getSerializableExtra(ArticleActivityFactory.EXTRA_ATOM)).getArticle();
        assertEquals("i1", article.getItemId());
        // The content "<p>明天停水</p><img src=\"img7\"/>" yields the paragraph text and img7 as the
        // first image id.
        assertEquals("明天停水", article.getContent().getText());
        assertEquals("img7", article.getContent().getImageInfos().get(0).getImageId());
        assertEquals(true, intent.getBooleanExtra("like", false));
        assertEquals("c9", intent.getStringExtra("clipId"));
        ArticleActivity page = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        assertEquals("小区停水通知", page.getTitle());
        assertEquals(View.GONE, page.findViewById(R.id.tv_article_star).getVisibility());
    }

    @Test
    public void blankOrUnknownIdOrFailedRequestShowsANotice() {
        new ArticleJumper(activity).gotoArticleAction("", false, 1);
        // A blank id is refused at once, so no finish is needed before reading the toast.
        assertEquals("链接不存在", ShadowToast.getTextOfLatestToast());

        new ArticleJumper(activity).gotoArticleAction("nope", false, 1);
        TestHelper.finish();
        assertEquals("加载数据失败", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the request cannot connect. It ends in the same notice as an
        // unknown id.
        app.server.stop();
        new ArticleJumper(activity).gotoArticleAction("a1", false, 1);
        TestHelper.finish();
        assertEquals("加载数据失败", ShadowToast.getTextOfLatestToast());
        // None of the three cases started an activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
