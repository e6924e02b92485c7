/*
 * Shows a private feed of articles of data type MYLIKE_FEED in a pull-to-refresh list, with
 * paging, opening an article and a long-press unstar action. onViewCreated sets up a MainMeta that
 * describes the feed, wires the list and calls getNew. getNew creates the CardLinkFetcher that
 * loadMore later reuses, and both hand fetched CardLinks to the adapter. The adapter keeps them in
 * the shared cardData wrapper, which clicks, long clicks and row binding all index into.
 * resetFooter runs after every load or removal and picks the footer state.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.LikeResult;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.clip.LastUpdateTime;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.trace.ZhiyueEventTrace;
import com.dormevio.zhiyue.android.view.activity.factory.ArticleActivityFactory;
import com.dormevio.zhiyue.android.view.activity.forum.ForumListViewAdapter;
import com.dormevio.zhiyue.android.view.activity.forum.NormalViewHolder;
import com.dormevio.zhiyue.android.view.activity.main.IMainFrameEvent;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.main.card.CardLinkWrapper;
import com.dormevio.zhiyue.android.view.ayncio.CardLinkFetcher;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.badge.BadgeBroadcast;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.CuttDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class MyTopicFragment extends Fragment {
    private View noDataView;
    private LoadMoreListView lv;
    /**
     * Passed to ArticleActivityFactory.startForResult as the request code, and also the result
     * code onActivityResult waits for before removing the opened article from the list.
     */
    public static final int RESULT_DELETE_OK = 11;
    private ListAdapter adapter;
    private ZhiyueApplication application;
    private CardLinkWrapper cardData;
    /**
     * Set only by getNew; loadMore reuses it, so it must not run before a getNew.
     */
    private CardLinkFetcher dataFetcher;
    private MainMeta meta;
    /**
     * Stored in onAttach, which runs before onCreateView, so dialogs, notices and row inflation
     * always have a Context.
     */
    private Context context;
    /**
     * Item id of the article last opened successfully; it is kept until a matching result removes
     * it.
     */
    private String curItemId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_topic, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        application = ZhiyueApplication.getApplication();
        // Starts with no CardLink, so getCardLink() on it returns nothing until the first
        // successful load calls adapter.setData.
        cardData = new CardLinkWrapper(null);
        meta = new MainMeta();
        // These settings are passed to every loadNew and loadMore call and to the click
        // statistics, so changing them changes which feed is fetched.
        meta.setDataType(IReLoadableMainActivity.DataType.MYLIKE_FEED);
        meta.setShowType(application.getDefaultShowType());
        meta.setClipId(null);
        meta.setSub(ClipMeta.SubType.NO_SUB.ordinal());
        meta.setMain(false);
        meta.setPrivated(true);

        lv = (LoadMoreListView) view.findViewById(R.id.lv);
        noDataView = view.findViewById(R.id.nodata);

        // Needs lv to be assigned first, since it attaches listeners to the list found above.
        setItemClickListener();
        adapter = new ListAdapter();
        lv.setAdapter(adapter);

        PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull gesture reloads the whole feed from the start, not just the next page.
                getNew();
            }
        };
        lv.setOnRefreshListener(refreshListener);

        // Runs the first load as soon as the view exists, so no data is shown before this callback
        // returns.
        getNew();
    }

    private void setItemClickListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list reports a position one ahead of the adapter's atom index, so position 3
                // reads atom 2; long clicks apply the same shift.
                int index = position - 1;
                CardMetaAtom atom = cardData.getCardLink().getAtom(index);
                // A position that maps to no atom leaves the click ignored.
                if (atom != null) {
                    ZhiyueApplication.instance.getDataStatistic().setCurrentCl("cl_list", atom.getArticle().getItemId());

                    gotoArticle(atom);
                    // Logs the view with the atom's pin flag and the shifted index, so the
                    // statistic matches the adapter position and not the raw list position.
                    StatisticalUtil.articleViewCommit(IMainFrameEvent.buildItemStamp(atom.getArticleId(), meta, atom.isPin(), 0, index, ViewArticleCommiter.getCatByArticle(atom.getArticle())));
                }
            }
        });

        lv.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Unstarring is offered only when the model holds a user; without one the long
                // press does nothing visible.
                if (application.getZhiyueModel().getUser() != null) {
                    CardMetaAtom atom = cardData.getCardLink().getAtom(position - 1);
                    if (atom != null)
                        createDialog(atom.getArticle());
                }

                // Returning true consumes the long press, so the ordinary item click does not fire
                // as well.
                return true;
            }
        });
    }

    /**
     * Builds a confirm dialog whose confirm button sends the unstar request in the background and
     * reports the outcome with a notice.
     */
    private void createDialog(final Article article) {
        CuttDialog.createConfirmDialog(
                context,
                getLayoutInflater(null),
                "是否取消收藏", //title
                article.getTitle(), //content
                "确定",
                "取消",
                true,
                new CuttDialog.ConfirmCallback() {
                    public boolean starred = true;

                    @Override
                    public void onClick(View view) {
                        new GenericAsyncTask<LikeResult>() {
                            @Override
                            protected void query(GenericAsyncTask<LikeResult>.Result result) throws Exception {
                                System.out.println("id:" + article.getId());
                                // Runs off the main thread; the LikeResult it returns is checked
                                // in handle below.
                                result.result = application.getZhiyueModel().starArtcle(article, true, false);
                            }
                        }.setCallback(new GenericAsyncTask.Callback<LikeResult>() {
                            @Override
                            public void onBegin() {

                            }

                            @Override
                            public void handle(Exception ex, LikeResult result, int seq) {
                                // A thrown exception or a null result only shows a generic failure
                                // notice and leaves the list unchanged.
                                if (ex == null && result != null) {
                                    // Result code 0 is treated as success; any other code shows a
                                    // failure notice.
                                    switch (result.getCode()) {
                                        case 0:
                                            if (starred) {
                                                Notice.notice(context, "已取消收藏");
                                                // On success the article is dropped from the local
                                                // list by item id, and adapter.remove also refreshes
                                                // the footer and the empty view.
                                                adapter.remove(article.getItemId());
                                            } else {
                                                Notice.notice(context, "收藏成功");
                                            }
                                            break;
                                        default:
                                            if (starred) {
                                                Notice.notice(context, "取消收藏失败");
                                            } else {
                                                Notice.notice(context, "收藏失败");
                                            }
                                    }
                                } else {
                                    Notice.notice(context, "获取数据失败");
                                }
                            }
                        }).execute();
                    }
                },
                null);
    }

    /**
     * Opens an article page for the atom, taking the page style from the feed or from the
     * article's clip, and remembers which item was opened so a delete result can remove it.
     */
    private void gotoArticle(CardMetaAtom atom) {
        if (atom != null && atom.getArticle() != null) {
            CardLink.ShowType from = meta.showType;
            // The article's int flags become booleans: href and commentable count only when equal
            // to 1, likeable likewise, while share counts for any nonzero value.
            boolean isHref = atom.getArticle().getHref() == 1 ? true : false;
            boolean isShare = atom.getArticle().getShare() != 0 ? true : false;
            boolean isComment = atom.getArticle().getCmtAble() == 1 ? true : false;
            boolean isLike = atom.getArticle().getLikeAble() == 1 ? true : false;
            ArticleActivityFactory.ShowType showType = ArticleActivityFactory.ShowType.getArticleShowType(from);
            int action = atom.getArticle().getAction();
            // Only the NORMAL style is refined further; any other style derived from the feed's
            // show type is used as it is.
            if (showType == ArticleActivityFactory.ShowType.NORMAL) {
                String clipId = atom.getArticle().getClipId();
                // If the article has no clip id, the clip carried by the atom supplies it.
                if (StringUtils.isBlank(clipId) && atom.getClip() != null && atom.getClip().getMeta() != null)
                    clipId = atom.getClip().getMeta().getId();
                if (StringUtils.isNotBlank(clipId)) {
                    ClipMetaList list = application.getZhiyueModel().getAppClips();
                    // The clip must exist in the app's clip list. For example, an article whose
                    // clip id is not in getAppClips() keeps the NORMAL style from the feed.
                    ClipMeta clip = list == null ? null : list.getClip(clipId);
                    if (clip != null) {
                        // The clip's template decides the show type, with the app default as
                        // fallback, and the article page style is then derived again from it.
                        from = CardLink.ShowType.getType(clip.getTemplate(), application.getDefaultShowType());
                        showType = ArticleActivityFactory.ShowType.getArticleShowType(from);
                    }
                }
            }
            // Started for a result with request code RESULT_DELETE_OK, so the article page can
            // report that its item should leave this list.
            boolean startForResultSuccess = ArticleActivityFactory.startForResult(this, meta.title, atom, isLike, isShare, isHref, isComment, true, true, action, showType, RESULT_DELETE_OK);

            if (!startForResultSuccess) {
                Notice.notice(context, R.string.error_article_data);
            } else {
                // Recorded only when the activity actually started, so a failed start cannot later
                // trigger a removal.
                curItemId = atom.getArticle().getItemId();
            }
        } else {
            Notice.notice(context, R.string.error_article_data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not the request code. The item id is cleared after
        // removal, so a repeated result removes nothing.
        if (resultCode == RESULT_DELETE_OK && curItemId != null) {
            adapter.remove(curItemId);
            curItemId = null;
        }
    }

    /**
     * Reloads the feed from the start and replaces dataFetcher with a new CardLinkFetcher, which
     * later loadMore calls reuse.
     */
    private void getNew() {
        lv.setRefreshing();
        dataFetcher = new CardLinkFetcher(application.getZhiyueModel());
        dataFetcher.loadNew(
                true,
                meta.privated,
                meta.showType,
                meta.dataType,
                meta.clipId,
                meta.getTag(),
                new CardLinkFetcher.Callback() {
                    @Override
                    public void handle(CardLink cardLink, int seq, ContentProviderTemplateMethod.ExcuteTrace status, Exception ex) {
                        lv.onRefreshComplete();
                        // Clears the clip badge again after a 10 ms delay, even when the load
                        // failed or returned nothing.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BadgeBroadcast.clearAppClip(context, meta.clipId);
                            }
                        }, 10);

                        if (ex == null) {
                            if (cardLink != null) {
                                // setData swaps the wrapper's CardLink, so a refresh replaces the
                                // list content instead of appending to it.
                                adapter.setData(cardLink);
                                // The refresh label is updated only after a successful load with
                                // data, so a failed refresh keeps the old time.
                                adapter.updateLastUpdateTime(meta.getCurLastUpdateName());
                                BadgeBroadcast.clearAppClip(context, meta.clipId);

                                ZhiyueEventTrace.feedLoadStat(context, "refresh success");
                                ZhiyueEventTrace.feedLoadDetailStat(context, "success", status);
                            } else {
                                ZhiyueEventTrace.feedLoadDetailStat(context, "unkown error", status);
                                ZhiyueEventTrace.feedLoadStat(context, "refresh unkown error");
                            }
                        } else {
                            ZhiyueEventTrace.feedLoadDetailStat(context, "exception", status);

                            // A user-facing notice appears only when the exception carries a
                            // non-blank message; otherwise the failure is only traced.
                            if (StringUtils.isNotBlank(ex.getMessage())) {
                                Notice.noticeException(context, ex);
                                ZhiyueEventTrace.feedLoadStat(context, "refresh failed " + ex.getMessage());
                            } else {
                                ZhiyueEventTrace.feedLoadStat(context, "refresh failed, no exception msg");
                            }
                        }

                        // The footer is based on the stored CardLink, not on the callback
                        // argument, so after a failure the previous data still decides it.
                        resetFooter(cardData.getCardLink());
                    }

                    @Override
                    public void onCancelled() {
                        // Stops the refresh spinner here as well, since a cancelled load never
                        // reaches handle.
                        lv.onRefreshComplete();
                        ZhiyueEventTrace.feedLoadStat(context, "load cancelled");
                    }

                    @Override
                    public void beforeLoad(CardLinkFetcher.Query query) {
                        // Puts the list into its loading state before the request is sent.
                        lv.setLoadingData();
                    }
                },
                meta.getUserId());
    }

    /**
     * Fetches the next page with the same feed settings as getNew; it is reached only through the
     * load-more listener that resetFooter installs.
     */
    public void loadMore() {
        dataFetcher.loadMore(
                meta.privated,
                meta.showType,
                meta.dataType,
                meta.clipId,
                meta.getTag(),
                new CardLinkFetcher.Callback() {
                    @Override
                    public void handle(CardLink cardLink, int seq, ContentProviderTemplateMethod.ExcuteTrace status, Exception ex) {
                        if (ex == null) {
                            if (cardLink != null) {
                                // Data is replaced only for a positive seq; a result with seq 0 or
                                // less leaves the displayed list as it is.
                                if (seq > 0) {
                                    adapter.setData(cardLink);
                                }
                                ZhiyueEventTrace.feedLoadStat(context, "load more success");
                                ZhiyueEventTrace.feedLoadDetailStat(context, "success", status);
                            } else {
                                ZhiyueEventTrace.feedLoadStat(context, "load more unkwon error");
                                ZhiyueEventTrace.feedLoadDetailStat(context, "unkown error", status);
                            }
                        } else {
                            ZhiyueEventTrace.feedLoadDetailStat(context, "exception", status);

                            if (StringUtils.isNotBlank(ex.getMessage())) {
                                Notice.noticeException(context, ex);
                                ZhiyueEventTrace.feedLoadStat(context, "load more failed " + ex.getMessage());
                            } else {
                                ZhiyueEventTrace.feedLoadStat(context, "load more failed, no exception msg");
                            }
                        }

                        // Runs after success and failure alike, so a failed page still restores a
                        // usable footer.
                        resetFooter(cardData.getCardLink());
                    }

                    @Override
                    public void onCancelled() {
                        // Unlike the refresh path, a cancelled page load only traces the event and
                        // leaves the list state unchanged.
                        ZhiyueEventTrace.feedLoadStat(context, "load more cancelled");
                    }

                    @Override
                    public void beforeLoad(CardLinkFetcher.Query query) {
                        lv.setLoadingData();
                    }
                },
                meta.getUserId());
    }


    /**
     * Hides the empty view first, then sets the footer from the data: a null or empty CardLink
     * shows the empty view, a CardLink with noMore shows the end state, and any other installs a
     * load-more trigger.
     */
    private void resetFooter(CardLink cardLink) {
        noDataView.setVisibility(View.GONE);
        if (cardLink != null) {
            if (cardLink.size() == 0) {
                lv.setNoData();
                noDataView.setVisibility(View.VISIBLE);
            } else if (cardLink.noMore()) {
                lv.setNoMoreData();
            } else {
                lv.setMore(
                        new LoadMoreListView.OnLoadMoreListener() {
                            @Override
                            public boolean onLoadMore() {
                                // The trigger refuses to start while a refresh or another page
                                // load is running, which keeps the two fetches from overlapping.
                                // The returned flag tells the list whether a load began.
                                boolean doLoad = !lv.isRefreshing()
                                        && !lv.isLoadingMore();
                                if (doLoad)
                                    loadMore();

                                return doLoad;
                            }
                        });
            }
        } else {
            lv.setNoData();
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Binds rows directly to the atoms in cardData; it keeps no copy of its own, so every change
     * goes through setData or remove.
     */
    private class ListAdapter extends BaseAdapter {
        public void updateLastUpdateTime(String lastUpdateName) {
            if (StringUtils.isNotBlank(lastUpdateName)) {
                // Stamps the current time under the feed's last-update name, saves it in the
                // application and shows it as the pull-to-refresh label. A blank name skips all of
                // this.
                LastUpdateTime cur = new LastUpdateTime(lastUpdateName, System.currentTimeMillis());
                application.restoreLastUpdateTimes(cur);
                lv.getLoadingLayoutProxy().setLastUpdatedLabel(cur.toString());
            }
        }

        public void setData(CardLink cardLink) {
            cardData.setCardLink(cardLink);
            notifyDataSetChanged();
        }

        public void remove(String itemId) {
            // Removes the atom matching the item id and then reruns resetFooter, so removing the
            // last item shows the empty view.
            cardData.getCardLink().removeAtom(itemId);
            notifyDataSetChanged();
            resetFooter(cardData.getCardLink());
        }

        @Override
        public int getCount() {
            // The row count comes from the wrapper, so it always matches the atoms getView reads
            // by position.
            return cardData.getListAtomCount();
        }

        @Override
        public Object getItem(int position) {
            // No item objects or ids are exposed; click handlers read atoms from cardData instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            /** 步骤一：convertView初步装载item的布局，固定部分 **/
            if (convertView == null || convertView.getTag() == null) {
                // A recycled view without a holder tag is inflated again, so every view that
                // reaches the binding step carries a holder.
                convertView = View.inflate(context, R.layout.forum_item_normal, null);
                NormalViewHolder holder = new NormalViewHolder(convertView, context);
                convertView.setTag(holder);
            }

            /** 步骤二：根据position加载数据，动态部分 **/
            CardMetaAtom atom = cardData.getCardLink().getAtom(position);
            // The holder stored above is a NormalViewHolder, read back here through the
            // ForumViewHolder type so that setData fills the row from the atom.
            ForumListViewAdapter.ForumViewHolder holder = (ForumListViewAdapter.ForumViewHolder) convertView.getTag();
            holder.setData(atom);

            return convertView;
        }
    }
}
