/*
 * Opens article detail screens from an article id and loads article content in the background for
 * callers. For an id, the JSON is fetched and parsed into a VoArticleDetail inside an AsyncTask,
 * and the result goes to gotoArticleAction(ArticleBvo, int). That method builds an Article with
 * ArticleBuilder, wraps it in a CardMetaAtom and starts the screen through ArticleActivityFactory.
 * loadArticleContent and loadGrabArticle hand the built Article to a GenericAsyncTask callback
 * instead. Every path shares the context, application, loader and showAd fields that the
 * constructors set.
 */
package com.dormevio.zhiyue.android.utils;

import android.app.Activity;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.grab.GrabActionMessage;
import com.dormevio.zhiyue.android.service.ArticleInfoLoader;
import com.dormevio.zhiyue.android.utils.bitmap.AsyncTask;
import com.dormevio.zhiyue.android.utils.trace.ZhiyueEventTrace;
import com.dormevio.zhiyue.android.view.activity.factory.ArticleActivityFactory;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;

/**
 * 点击文章内容链接跳转
 */
public class ArticleJumper {

    Activity context;
    /**
     * Passed unchanged to every article screen this instance starts.
     */
    boolean showAd;
    ZhiyueApplication application;
    ArticleInfoLoader articleInfoLoader;

    /**
     * Takes showAd from the caller, whereas the other constructor asks the application for it.
     */
    public ArticleJumper(Activity context, boolean showAd) {
        this.context = context;
        application = (ZhiyueApplication) context.getApplication();
        articleInfoLoader = new ArticleInfoLoader(application.getZhiyueModel());
        this.showAd = showAd;
    }

    public ArticleJumper(Activity context) {
        this.context = context;
        application = (ZhiyueApplication) context.getApplication();
        articleInfoLoader = new ArticleInfoLoader(application.getZhiyueModel());
        showAd = application.showAd();
    }


    /**
     * 跳转到文章详情
     */
    public void gotoArticleAction(final String articleId, final boolean returnComment, final int cmtCount) {
        // A listAction of 0 means the article's own action is used.
        gotoArticleAction(articleId, returnComment, cmtCount, 0);
    }

    public void gotoArticleAction(final String articleId, final boolean returnComment, final int cmtCount, final int listAction) {
        // A blank id only shows a notice; nothing is loaded.
        if (StringUtils.isBlank(articleId)) {
            Notice.notice(context, "链接不存在");
        } else {
            Notice.longNotice(context, "加载中，请稍候...");
            new AsyncTask<Void, Void, VoArticleDetail>() {

                @Override
                protected VoArticleDetail doInBackground(Void... params) {
                    // Fetching and parsing happen in doInBackground, away from the code that
                    // starts the screen.
                    String json = articleInfoLoader.getArticleJson(articleId, returnComment, cmtCount);
                    VoArticleDetail articleData = null;
                    // A parse failure is swallowed and leaves articleData null, which the overload
                    // below reports with the load_data_failed notice.
                    try {
                        articleData = articleInfoLoader.loadArticle(json);
                    } catch (DataParserException e) {
                    }
                    return articleData;
                }

                @Override
                protected void onPostExecute(VoArticleDetail articleData) {
                    super.onPostExecute(articleData);
                    // The result is passed on even when it is null.
                    gotoArticleAction(articleData, listAction);
                }
            }.execute();
        }
    }

    public void gotoArticleAction(ArticleBvo articleData, int listAction) {
        if (articleData != null) {
            Article article = null;
            try {
                // Any exception thrown while building is traced with the article id and ends the
                // jump without showing a notice.
                article = ArticleBuilder.make(articleData, null, application.getHtmlParserImpl(), application.getZhiyueModel().getMaxArticleImageWidth());
            } catch (Exception e) {
                ZhiyueEventTrace.foundArticleMakeException(articleData.getId(), e);
                return;
            }
            if (article != null) {
                CardMetaAtom cardMetaAtom = new CardMetaAtom(article.getItemId(), article, null, CardMetaAtom.ArticleType.ARTICLE);
                // href, cmtAble and likeAble count as on only when they equal 1, but share counts
                // as on for any nonzero value.
                boolean withLink = cardMetaAtom.getArticle().getHref() == 1;
                boolean support = cardMetaAtom.getArticle().getShare() != 0;
                boolean commentable = cardMetaAtom.getArticle().getCmtAble() == 1;
                boolean like = cardMetaAtom.getArticle().getLikeAble() == 1;
                int action = listAction;
                // For example, listAction 3 stays 3, while listAction 0 with an article action of
                // 2 gives 2.
                if (listAction == 0) {
                    action = cardMetaAtom.getArticle().getAction();
                }
                String clipid = article.getClipId();
                // Records the current article source for statistics before the screen starts.
                ZhiyueApplication.instance.getDataStatistic().setCurrentArticle("article_link");
                ArticleActivityFactory.start(context, application.getAppChName(), cardMetaAtom, like, support, withLink, commentable, showAd, clipid, action);
            } else {
                Notice.notice(context, R.string.make_article_data_failed);
            }
        } else {
            Notice.notice(context, R.string.load_data_failed);
        }
    }

    /**
     * Unlike gotoArticleAction, a blank id returns without a notice and without calling the
     * callback.
     */
    public void loadArticleContent(final String articleId, final boolean returnComment, final int cmtCount, GenericAsyncTask.Callback<Article> callBack) {
        if (!StringUtils.isBlank(articleId)) {
            GenericAsyncTask<Article> task = new GenericAsyncTask<Article>() {

                @Override
                protected void query(GenericAsyncTask<Article>.Result result) throws Exception {
                    String json = articleInfoLoader.getArticleJson(articleId, returnComment, cmtCount);
                    VoArticleDetail articleData = articleInfoLoader.loadArticle(json);
                    // Parser errors are not caught here; they and this exception leave query for
                    // GenericAsyncTask to handle.
                    if (articleData == null) {
                        throw new Exception(context.getString(R.string.load_data_failed));
                    }
                    result.result = ArticleBuilder.make(articleData, null, application.getHtmlParserImpl(), application.getZhiyueModel().getMaxArticleImageWidth());
                }
            };
            task.setCallback(callBack).execute();
        }
    }

    /**
     * 抢单使用
     */
    public void loadGrabArticle(final String articleId, GenericAsyncTask.Callback<Article> callBack) {
        if (!StringUtils.isBlank(articleId)) {
            GenericAsyncTask<Article> task = new GenericAsyncTask<Article>() {

                @Override
                protected void query(GenericAsyncTask<Article>.Result result) throws Exception {
                    String json = articleInfoLoader.getArticleGrabJson(articleId);
                    GrabActionMessage grabActionMessage = articleInfoLoader.loadGrabArticle(json);
                    // The grab response is used only when it is present, carries data and has code
                    // 0; anything else raises load_data_failed.
                    if (grabActionMessage == null || grabActionMessage.getData() == null || grabActionMessage.getCode() != 0) {
                        throw new Exception(context.getString(R.string.load_data_failed));
                    }
                    result.result = ArticleBuilder.make(grabActionMessage.getData(), null, application.getHtmlParserImpl(), application.getZhiyueModel().getMaxArticleImageWidth());
                }
            };
            task.setCallback(callBack).execute();
        }
    }
}
