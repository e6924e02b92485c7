/*
 * Shows the SpItem entries the user has liked in a pull-to-refresh list that pages in more rows on
 * demand, lets the user unlike a row with a long press, and lets them dial a row's phone number.
 * onViewCreated builds the feed description and the SpTask, binds the adapter and starts getNew.
 * The getNew and getMore callbacks hand results to the adapter and then call resetFooter, which
 * picks the footer state and, while more pages exist, installs the listener that calls getMore.
 * Rows leave the list after a successful unlike, or when the detail screen reports that the item
 * is no longer liked; both paths go through the adapter's remove.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ViewUtils;
import com.dormevio.zhiyue.android.utils.trace.ZhiyueEventTrace;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.sp.SpDetailActivity;
import com.dormevio.zhiyue.android.view.ayncio.ActionTask;
import com.dormevio.zhiyue.android.view.ayncio.SpTask;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.badge.BadgeBroadcast;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.CuttDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on onAttach having stored context before onViewCreated runs, because dialogs, notices,
 * row inflation and event tracing all read that field.
 */
public class MyCollectedSpFragment extends Fragment {

    private ZhiyueApplication application;
    private LoadMoreListView lv;
    private View noDataView;
    private Context context;

    /**
     * Holds the rows on screen; both load callbacks and both removal paths go through it.
     */
    private ListAdapter adapter;

    /**
     * Describes this feed; its clip id is later passed to badge clearing, the phone-click commit
     * and the detail screen.
     */
    private MainMeta meta;
    /**
     * Shared by getNew and getMore, so both page requests go through one SpTask built from the
     * application's model.
     */
    private SpTask asyncTask;

    /**
     * Starts true and is overwritten from isEnd after every load; resetFooter reads it to choose
     * between the no-more footer and the load-more listener.
     */
    boolean hasMore = true;

    /**
     * Set when a row is tapped and read in onActivityResult; it is reset to -1 only after a
     * removal, and the field starts at 0 before any tap.
     */
    private int clickPos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_my_collected_sp,
                container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        application = ZhiyueApplication.getApplication();
        asyncTask = new SpTask(application.getZhiyueModel());

        meta = new MainMeta();
        meta.setTitle(getString(R.string.spcat_liked_title));
        meta.setDataType(IReLoadableMainActivity.DataType.MYLIKE_FEED);
        meta.setShowType(application.getDefaultShowType());
        // The clip id stays null for this feed and is passed on unchanged wherever
        // meta.getClipId() is read.
        meta.setClipId(null);
        meta.setSub(ClipMeta.SubType.SP.ordinal());
        meta.setMain(false);
        meta.setPrivated(true);
        meta.setLbs(false);

        lv = (LoadMoreListView) view.findViewById(R.id.lv);
        noDataView = view.findViewById(R.id.nodata);

        setItemClickListener();

        adapter = new ListAdapter();
        lv.setAdapter(adapter);

        // A pull gesture reloads the first page through the same getNew used for the initial load.
        PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getNew();
            }

        };
        lv.setOnRefreshListener(refreshListener);

        // Starts the first load as soon as the views and adapter are ready.
        getNew();
    }

    private void setItemClickListener() {
        lv.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                // The list position is shifted down by one before indexing the adapter's list, so
                // position 1 maps to list index 0.
                final SpItem item = adapter.getList().get(position - 1);
                // The dialog shows the item name; the callback below sends the unlike request and
                // removes the row only after the server confirms.
                CuttDialog.createConfirmDialog(context, getLayoutInflater(null), "是否取消收藏", item.getName(), "确定", "取消", true, new CuttDialog.ConfirmCallback() {

                    @Override
                    public void onClick(View v) {
                        // A fresh SpTask is built for the unlike so it does not go through the
                        // field task used for paging.
                        SpTask asyncTask = new SpTask(
                                application.getZhiyueModel());
                        if (item != null) {
                            asyncTask.unlike(null, item,
                                    new ActionTask.ActionCallback() {

                                        @Override
                                        public void onBegin() {
                                        }

                                        @Override
                                        public void handle(Exception e,
                                                           ActionMessage message) {
                                            // Success needs all three: no exception, a non-null
                                            // message and code 0; an exception shows its message,
                                            // anything else shows the generic failure text.
                                            if (e == null && message != null && message.getCode() == 0) {
                                                Notice.notice(context, "已取消收藏");
                                                // Uses the index captured when the long press
                                                // happened; remove also refreshes the footer, so
                                                // removing the last row shows the empty view.
                                                adapter.remove(position - 1);
                                            } else if (e != null) {
                                                Notice.notice(
                                                        context,
                                                        getString(R.string.shop_undo_like_failed)
                                                                + ":"
                                                                + e.getMessage());
                                            } else {
                                                Notice.notice(
                                                        context,
                                                        R.string.shop_undo_like_failed);
                                            }

                                        }

                                    });
                        }
                    }
                }, null);

                // Returning true consumes the long press so the list does not also treat it as a
                // normal click.
                return true;
            }

        });
    }

    public void getNew() {
        // Shows the refresh indicator for both pull-triggered and programmatic loads; the callback
        // clears it first, whatever the outcome.
        lv.setRefreshing();
        asyncTask.getLikedNew(true, new SpTask.SpItemsCallback() {

            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception exception, ContentProviderTemplateMethod.ExcuteTrace trace,
                               SpItemList result, int newCount, boolean isEnd) {
                lv.onRefreshComplete();

                if (exception == null) {
                    if (result != null) {
                        // Clears the badge for this feed's clip id on the thread that created the
                        // Handler, about 10 ms after a successful result.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                BadgeBroadcast.clearAppClip(context, meta.getClipId());
                            }

                        }, 10);

                        // Replaces the whole adapter list with the first page, dropping any rows
                        // loaded earlier by getMore.
                        adapter.setData(result.getItems());

                        ZhiyueEventTrace.feedLoadStat(context, "load success");
                        ZhiyueEventTrace.feedLoadDetailStat(context,
                                "success", trace);
                    } else {
                        ZhiyueEventTrace.feedLoadStat(context,
                                "load unkwon error");
                        ZhiyueEventTrace.feedLoadDetailStat(context,
                                "unkown error", trace);
                    }

                } else {
                    // On failure the adapter keeps its previous rows; only a notice and trace
                    // events are produced, and the notice appears only when the exception has a
                    // non-blank message.
                    ZhiyueEventTrace.feedLoadDetailStat(context, "exception",
                            trace);
                    if (StringUtils.isNotBlank(exception.getMessage())) {
                        Notice.noticeException(context, exception);
                        ZhiyueEventTrace.feedLoadStat(context, "load failed "
                                + exception.getMessage());
                    } else {
                        ZhiyueEventTrace.feedLoadStat(context,
                                "load failed, no exception msg");
                    }
                }

                // Footer state is derived from the adapter's list, not from result, so after a
                // failed load the rows already shown decide between empty, no-more and load-more.
                hasMore = !isEnd;
                resetFooter(adapter.getList());

            }
        });
    }

    public void getMore() {
        // Does not set the refresh indicator; calls arrive through the load-more listener, which
        // skips them while a refresh or another load is running.
        asyncTask.getLikedMore(new SpTask.SpItemsCallback() {

            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception exception, ContentProviderTemplateMethod.ExcuteTrace trace,
                               SpItemList result, int newCount, boolean isEnd) {
                if (exception == null) {
                    if (result != null) {
                        // The adapter's list is replaced with result's items only when newCount is
                        // positive; a page with zero new items leaves the shown list as it was.
                        if (newCount > 0) {
                            adapter.setData(result.getItems());
                        }
                        ZhiyueEventTrace.feedLoadStat(context,
                                "load more success");
                        ZhiyueEventTrace.feedLoadDetailStat(context,
                                "success", trace);
                    } else {
                        ZhiyueEventTrace.feedLoadStat(context,
                                "load more unkwon error");
                        ZhiyueEventTrace.feedLoadDetailStat(context,
                                "unkown error", trace);
                    }
                } else {
                    ZhiyueEventTrace.feedLoadDetailStat(context, "exception",
                            trace);
                    if (StringUtils.isNotBlank(exception.getMessage())) {
                        Notice.noticeException(context, exception);
                        ZhiyueEventTrace.feedLoadStat(context,
                                "load more failed " + exception.getMessage());
                    } else {
                        ZhiyueEventTrace.feedLoadStat(context,
                                "load more failed, no exception msg");
                    }
                }

                // As in getNew, isEnd decides whether the load-more listener is installed again by
                // resetFooter.
                hasMore = !isEnd;
                resetFooter(adapter.getList());

            }
        });
    }

    /**
     * Chooses one of three footer states: empty (null or zero rows, also showing noDataView), no
     * more data when hasMore is false, or a load-more listener otherwise.
     */
    private void resetFooter(List<SpItem> result) {
        // Hidden first so that only the empty branches make it visible again.
        noDataView.setVisibility(View.GONE);
        if (result != null) {
            // For example, unliking the only remaining row leaves size 0, so the list shows no
            // data and noDataView appears.
            if (result.size() == 0) {
                lv.setNoData();
                noDataView.setVisibility(View.VISIBLE);
            } else if (!hasMore) {
                lv.setNoMoreData();
            } else {
                // The listener's return value reports whether a load was actually started.
                lv.setMore(new LoadMoreListView.OnLoadMoreListener() {
                    @Override
                    public boolean onLoadMore() {
                        boolean doLoad = false;
                        // Guards against overlapping requests: while a pull refresh or a previous
                        // getMore is in flight, it returns false and starts nothing.
                        if (!lv.isRefreshing() && !lv.isLoadingMore()) {
                            getMore();
                            doLoad = true;
                        }

                        return doLoad;
                    }
                });
            }
        } else {
            // A null list is handled the same way as an empty one.
            lv.setNoData();
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // Only result code 1 with data is handled; a missing isLiked extra defaults to true, so
        // the row stays.
        if (resultCode == 1 && data != null) {
            if (!data.getBooleanExtra("isLiked", true)) {
                // clickPos is set to -1 after a removal, so a second result without a new tap
                // removes nothing.
                if (clickPos >= 0) {
                    adapter.remove(clickPos);
                    clickPos = -1;
                }
            }
        }
    }

    /**
     * Backed by a plain list that setData swaps out whole; item lookups elsewhere go through
     * getList and index directly into it.
     */
    private class ListAdapter extends BaseAdapter {
        private List<SpItem> list = new ArrayList<SpItem>();

        public List<SpItem> getList() {
            return list;
        }

        /**
         * Removes by list index, redraws, and recomputes the footer, which matters when the list
         * becomes empty.
         */
        public void remove(int position) {
            list.remove(position);
            notifyDataSetChanged();
            resetFooter(list);
        }

        /**
         * Stores the given list reference itself rather than copying it, so later removals change
         * that same list object.
         */
        public void setData(List<SpItem> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position; the fragment reaches rows through getList instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Reuses recycled row views; a holder is created and tagged only on first inflation,
            // then every call rebinds it with the current item.
            final SpItem item = list.get(position);
            if (convertView == null) {
                convertView = View
                        .inflate(context, R.layout.sp_list_item, null);
                ViewHolder holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.setData(item, position);

            return convertView;
        }

    }

    class ViewHolder {

        View view;
        TextView name;
        TextView address;
        TextView phone;
        ImageView pic;
        ImageView loc;
        TextView callCount;
        View buttonCall;
        View layItem;

        public ViewHolder(View view) {
            this.view = view;
            name = (TextView) view.findViewById(R.id.text_name);
            address = (TextView) view.findViewById(R.id.text_address);
            phone = (TextView) view.findViewById(R.id.text_phone);
            pic = (ImageView) view.findViewById(R.id.ico_image);
            loc = (ImageView) view.findViewById(R.id.ico_loc);
            callCount = (TextView) view.findViewById(R.id.text_callcount);
            buttonCall = view.findViewById(R.id.btn_call);
            layItem = view.findViewById(R.id.move_area);
        }

        /**
         * Rebinds every field on each call because recycled rows keep the previous item's text,
         * visibility and listeners.
         */
        public void setData(final SpItem item, final int position) {
            name.setText(item.getName());
            if (!StringUtils.isBlankLoc(item.getLat(), item.getLng())) {
                address.setText(item.getAddress());

            } else {
                address.setText(item.getAddress());
            }

            // With a phone number the call button is shown and wired; without one the phone field
            // gets placeholder text and the button becomes invisible but keeps its space.
            if (StringUtils.isNotBlank(item.getTel())) {
                phone.setText(item.getTel());
                buttonCall.setVisibility(View.VISIBLE);
                buttonCall.setClickable(true);
                buttonCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The call goes through a confirm dialog that shows the first number from
                        // getFirstTel; the dial and the commit run only from the dialog's
                        // callback.
                        CuttDialog
                                .createConfirmDialog(
                                        context,
                                        getLayoutInflater(null),
                                        getString(R.string.called_action_title),
                                        String.format(
                                                getString(R.string.called_action_content),
                                                item.getFirstTel()),
                                        getString(R.string.called_action),
                                        true,
                                        new CuttDialog.ConfirmCallback() {

                                            @Override
                                            public void onClick(View v) {
                                                ViewUtils.callTelephone(context,
                                                        "tel:"
                                                                + item.getFirstTel());
                                                // After dialing, the click is reported to the server
                                                // with the full tel string, item id, clip id and
                                                // item.
                                                new UserClickCommiter(
                                                        application)
                                                        .commitSpTel(
                                                                item.getTel(),
                                                                item.getId(),
                                                                meta.getClipId(),
                                                                item,
                                                                new UserClickCommiter.UserClickCommiterCallback() {

                                                                    @Override
                                                                    public void handle(
                                                                            Exception e,
                                                                            ActionMessage msg) {
                                                                        // On a non-null reply the count is redrawn from
                                                                        // item.getTimes() and made visible; errors leave the
                                                                        // label unchanged.
                                                                        if (e == null
                                                                                && msg != null) {
                                                                            callCount
                                                                                    .setText(String
                                                                                            .format(getString(R.string.called_count),
                                                                                                    item.getTimes()));
                                                                            callCount
                                                                                    .setVisibility(View.VISIBLE);
                                                                        }
                                                                    }

                                                                });
                                            }
                                        });
                    }
                });
            } else {
                phone.setText(getString(R.string.no_comments));
                buttonCall.setVisibility(View.INVISIBLE);
            }
            // The call-count text is always set here, whether or not a number exists.
            callCount.setText(String.format(
                    getString(R.string.called_count), item.getTimes()));

            // The image icon shows only when the item has an image object with a non-blank image
            // id.
            if (item.getImage() != null
                    && StringUtils.isNotBlank(item.getImage().getImageId())) {
                pic.setVisibility(View.VISIBLE);
            } else {
                pic.setVisibility(View.GONE);
            }

            // The location icon depends only on latitude being non-blank; longitude is not checked
            // here.
            if (StringUtils.isNotBlank(item.getLat())) {
                loc.setVisibility(View.VISIBLE);
            } else {
                loc.setVisibility(View.GONE);
            }

            layItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Stores the row index before opening the detail screen, so onActivityResult
                    // can remove this row if the item is no longer liked there.
                    clickPos = position;
                    SpDetailActivity.startForResult(MyCollectedSpFragment.this, meta.getClipId(),
                            item.getId(), true, false,
                            null, true, 0x000c);
                    StatisticalUtil
                            .articleViewCommit(ViewArticleCommiter
                                    .buildClipArticleStamp(
                                            meta.getClipId(),
                                            item.getId(),
                                            ViewArticleCommiter.CatType.UNKNOW));
                }
            });
            // Returning false leaves the long press unconsumed by this view.
            layItem.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the attaching context for use by the list, dialogs and notices for as long as the
        // fragment is attached.
        this.context = context;
    }
}
