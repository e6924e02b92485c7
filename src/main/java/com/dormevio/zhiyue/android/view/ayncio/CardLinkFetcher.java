/*
 * Pages through the user's liked articles ten at a time, gathering them into one CardLink held in
 * the cardLink field. loadNew starts at offset 0 and replaces the list, and loadMore continues
 * from the current size. Both go through load, which calls beforeLoad, fetches with
 * getLikedArticles, wraps each article as an ARTICLE CardMetaAtom and reports the result.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 取文章列表（如我收藏的文章），逐页累积在一个 CardLink 里
 */
public class CardLinkFetcher {
    public interface Callback {
        /**
         * seq 为这次新取到的条数
         */
        void handle(CardLink cardLink, int seq, ContentProviderTemplateMethod.ExcuteTrace status, Exception ex);

        void onCancelled();

        void beforeLoad(Query query);
    }

    /**
     * 一次取列表的条件
     */
    public static class Query {
        final int offset;

        Query(int offset) {
            this.offset = offset;
        }
    }

    /**
     * The page size requested from the model. A page shorter than this is what marks the end of
     * the list.
     */
    public static final int PAGE_SIZE = 10;

    final ZhiyueModel zhiyueModel;
    /**
     * Shared across calls: it stays null until the first successful load, is replaced by loadNew
     * and is extended by loadMore.
     */
    CardLink cardLink;

    public CardLinkFetcher(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    public void loadNew(boolean force, boolean privated, CardLink.ShowType showType,
                        IReLoadableMainActivity.DataType dataType, String clipId, String tag, Callback callback,
                        String userId) {
        load(true, new Query(0), callback);
    }

    public void loadMore(boolean privated, CardLink.ShowType showType, IReLoadableMainActivity.DataType dataType,
                         String clipId, String tag, Callback callback, String userId) {
        // The next offset is the number of items already held, for example 20 after two full
        // pages; with nothing loaded it starts at 0.
        load(false, new Query(cardLink == null ? 0 : cardLink.size()), callback);
    }

    private void load(final boolean isNew, final Query query, final Callback callback) {
        callback.beforeLoad(query);
        new GenericAsyncTask<List<Article>>() {
            @Override
            protected void query(GenericAsyncTask<List<Article>>.Result r) throws Exception {
                r.result = zhiyueModel.getLikedArticles(query.offset, PAGE_SIZE);
            }
        }.setCallback(new GenericAsyncTask.Callback<List<Article>>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, List<Article> articles, int count) {
                if (e != null) {
                    // On failure the existing list is left untouched, and the callback gets null
                    // with zero new items.
                    callback.handle(null, 0, ContentProviderTemplateMethod.ExcuteTrace.REMOTE, e);
                    return;
                }
                // A loadMore before any successful load also starts a fresh list.
                if (isNew || cardLink == null) {
                    cardLink = new CardLink();
                }
                List<CardMetaAtom> atoms = new ArrayList<CardMetaAtom>();
                for (Article article : articles) {
                    atoms.add(new CardMetaAtom(article.getItemId(), article, null, CardMetaAtom.ArticleType.ARTICLE));
                }
                // The end flag is true when fewer than PAGE_SIZE articles came back: 7 gives true,
                // while exactly 10 gives false.
                cardLink.add(atoms, articles.size() < PAGE_SIZE);
                callback.handle(cardLink, atoms.size(), ContentProviderTemplateMethod.ExcuteTrace.REMOTE, null);
            }
        }).execute();
    }
}
