/*
 * Builds a services home screen inside a host activity. It is a pull-to-refresh list whose first
 * row is one shared header view, and later rows are paged topic entries. The header holds an
 * auto-rotating headline pager, a paged category grid and product "special" sections. onCreate
 * wires the buttons and the list, then loadData starts three separate requests: header, specials
 * and the first topic page. Each callback fills only its own part of headerRoot or the list
 * adapter, in whatever order the results arrive. The page field drives topic paging, and a Handler
 * loop rotates the headline, reading the shared touched, paused and currentItem fields.
 */
package com.dormevio.zhiyue.android.view.activity.sp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeHeader;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeSpecial;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeTopic;
import com.dormevio.zhiyue.android.system.SystemManagers;
import com.dormevio.zhiyue.android.utils.DensityUtil;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.utils.ViewUtils;
import com.dormevio.zhiyue.android.view.activity.InternalBrowser;
import com.dormevio.zhiyue.android.view.activity.factory.UserInfoActivityFactory;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceAroundActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceDetailInfoActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceSearchActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceSelectCategoryActivity;
import com.dormevio.zhiyue.android.view.activity.utils.ActivityController;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.fragment.subject.SubjectTypeFragment;
import com.dormevio.zhiyue.android.view.navigation.model.calculater.DistrictSplitItemCalculater;
import com.dormevio.zhiyue.android.view.navigation.model.pojo.ItemSize;
import com.dormevio.zhiyue.android.view.widget.UninterceptableViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class SpServiceAroundController extends ActivityController {
    /**
     * Topic page size sent with every topic request; resetFooter also treats a page with fewer
     * than this many rows as the last one.
     */
    private static final int PER_PAGE = 5;
    /**
     * Dot indicators for the category pager, rebuilt by resetNavIndicator and indexed by the
     * selected page position in the listener set by setNavPageChangeListener.
     */
    ImageView[] navImageViews;
    private CallAdapter callAdapter;
    private LoadMoreListView lv;

    /**
     * Zero-based index of the most recently requested topic page; pull-to-refresh and onReEntry
     * reset it to 0, and the load-more listener increments it before fetching.
     */
    private int page;

    private NavPapersAdapter navPapersAdapter;
    private HeadLineAdapter headLineAdapter;

    // 顶部 Lv 分页总头部视图
    private View headerRoot;
    /**
     * True while a finger is down on the headline area or one of its pages; the auto-advance loop
     * skips a step while it is set.
     */
    private boolean touched;
    /**
     * Headline page the rotation loop last saw or moved to; comparing it with the pager's actual
     * page tells the loop whether the user swiped in between.
     */
    private int currentItem;
    /**
     * Headline dot indicators, one per headline image, rebuilt by resetIndicator and updated by
     * HeadLineChangeListener.
     */
    private ImageView[] imageViews;

    /**
     * Set at the end of onCreate and reported by isCreated.
     */
    boolean created = false;

    /**
     * Starts true so the rotation loop moves no pages until onResume clears it; onDestroy sets it
     * again.
     */
    private boolean paused = true;

    /**
     * Carries only the headline rotation task, so runScheduleTask and onDestroy can clear it with
     * removeCallbacksAndMessages(null) without touching anything else.
     */
    private Handler scheduleHandler = new Handler();

    /**
     * Hands the activity and root view to ActivityController, which provides findViewById,
     * activity and application used below.
     */
    public SpServiceAroundController(Activity activity, ViewGroup root, int requestCodeBase) {
        super(activity, root);
    }

    @Override
    public boolean isCreated() {
        return created;
    }

    @Override
    public boolean onCreate(Bundle savedInstanceState, Object inputArgs) {
        findViewById(R.id.btn_header_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceSearchActivity.start(activity);
            }
        });
        // Posting a product requires a signed-in user; with no user or an anonymous one, the login
        // screen opens instead of the product editor.
        findViewById(R.id.btn_header_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (application.getZhiyueModel().getUser() == null || application.getZhiyueModel().getUser().isAnonymous()) {
                    VipLoginActivity.start(activity);
                } else {
                    ServiceProductEditActivity.start(activity, "", "");
                }
            }
        });
        // The list's own adapter rows supply both the header and the topics, so this view carries
        // all scrolling content of the screen.
        lv = (LoadMoreListView) findViewById(R.id.list);

        // Inflated without a parent and never passed to addHeaderView; CallAdapter returns it as
        // row 0, so every header lookup below goes through this view.
        headerRoot = View.inflate(activity, R.layout.sp_servicearound_head, null);

        // Reuses an existing adapter if onCreate runs again on the same controller, keeping its
        // loaded topics until the next page-0 response.
        if (callAdapter == null) {
            callAdapter = new CallAdapter();
        }
        lv.setAdapter(callAdapter);

        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh restarts at page 0 so the next topic response replaces the rows instead
                // of appending; loadData also reloads the header and specials.
                page = 0;
                loadData();
            }
        });

        // Both stay hidden until data arrives: header callbacks reveal headerRoot and the topic
        // callback reveals the list, so the screen appears only after the topic request answers.
        headerRoot.setVisibility(View.INVISIBLE);
        lv.setVisibility(View.INVISIBLE);

        // Marked created before the requests finish, so isCreated is true while loading is still
        // in progress.
        created = true;
        loadData();

        return true;
    }

    //下载数据
    private void loadData() {
        // 获取官方头部数据
        new GenericAsyncTask<SpCallHomeHeader>() {

            @Override
            protected void query(Result result) throws Exception {
                // Fetches the header for this app id; the value stored in result.result is what
                // handle later receives.
                result.result = application.getZhiyueModel().getCallHomeHeader(application.getAppId());
            }
        }.setCallback(new GenericAsyncTask.Callback<SpCallHomeHeader>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception ex, SpCallHomeHeader result, int resultStatus) {
                // The header is shown even when the request failed; a null result or null data
                // leaves the headline and category views as they were.
                headerRoot.setVisibility(View.VISIBLE);
                if (result != null && result.getData() != null) {
                    List<SpCallHomeHeader.DataEntity.ImageListEntity> imageList = result.getData().getImageList();
                    List<SpCallHomeHeader.DataEntity.CategoryListEntity> categoryList = result.getData().getCategoryList();
                    // Headline and category parts are filled independently from the same response,
                    // each looking up its own views inside headerRoot.
                    setHeadLineData(imageList);
                    setCategoryList(categoryList);
                }
            }
        }).execute();

        // Specials load in parallel with the header request; neither callback depends on the
        // other, since each touches only its own container.
        new GenericAsyncTask<SpCallHomeSpecial>() {

            @Override
            protected void query(Result result) throws Exception {
                result.result = application.getZhiyueModel().getCallHomeSpecial(application.getAppId());

            }
        }.setCallback(new GenericAsyncTask.Callback<SpCallHomeSpecial>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception ex, SpCallHomeSpecial result, int resultStatus) {
                headerRoot.setVisibility(View.VISIBLE);
                // A null result leaves the specials container unchanged, while a result with null
                // or empty data hides it through setSpecialData.
                if (result != null) {
                    List<SpCallHomeSpecial.DataEntity> list = result.getData();
                    setSpecialData(list);
                }
            }
        }).execute();

        // Always page 0 here, independent of the page field; only the load-more listener requests
        // later pages.
        getTopicList(0);
    }

    //下载专题列表 Lv 数据
    private void getTopicList(final int page) {
        new GenericAsyncTask<SpCallHomeTopic>() {

            @Override
            protected void query(Result result) throws Exception {
                // Sends the zero-based page index captured by this call together with the fixed
                // page size of 5.
                result.result = application.getZhiyueModel().getCallHomeTopic(application.getAppId(), page, PER_PAGE);
            }
        }.setCallback(new GenericAsyncTask.Callback<SpCallHomeTopic>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception ex, SpCallHomeTopic result, int resultStatus) {
                // The list is shown and the pull indicator stopped whether or not the request
                // succeeded, so a failure does not leave the refresh spinner running.
                lv.setVisibility(View.VISIBLE);
                lv.onRefreshComplete();
                if (result != null) {
                    if (result.getData() != null) {
                        // Uses the page captured when the request was made, so a page-0 response
                        // clears old rows even if the page field has changed since.
                        callAdapter.setData(result.getData(), page);
                    }
                }
                // The footer state is recomputed on every response, including a null one, which
                // shows the no-data footer.
                resetFooter(result);
            }
        }).execute();
    }

    //设置优选数据
    private void setSpecialData(List<SpCallHomeSpecial.DataEntity> list) {
        // Rebuilt from scratch on every load: old sections are removed before new ones are
        // inflated.
        LinearLayout ll_special_container = (LinearLayout) headerRoot.findViewById(R.id.ll_special_container);
        ll_special_container.removeAllViews();
        if (list == null || list.size() == 0) {
            ll_special_container.setVisibility(View.GONE);
            return;
        }

        ll_special_container.setVisibility(View.VISIBLE);

        // One inflated section per entity with its title, subtitle and a product grid; the title
        // is also handed to the grid as the statistics clip id.
        for (SpCallHomeSpecial.DataEntity entity : list) {
            View view = View.inflate(activity, R.layout.sp_servicearound_special_item, null);

            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);

            tv_title.setText(entity.getTitle());
            tv_subtitle.setText(entity.getSubtitle());

            GridView grid = (GridView) view.findViewById(R.id.grid);

            grid.setAdapter(new SpecialGridAdapter(entity.getProductList(), entity.getTitle()));

            ll_special_container.addView(view);
        }

    }

    private void setCategoryList(List<SpCallHomeHeader.DataEntity.CategoryListEntity> categoryList) {
        View nav_container = headerRoot.findViewById(R.id.nav_container);
        UninterceptableViewPager nav_paper = (UninterceptableViewPager) headerRoot.findViewById(R.id.nav_grid_pager);
        LinearLayout nav_footer = (LinearLayout) headerRoot.findViewById(R.id.nav_footer);

        // With no categories the whole navigation area is hidden and any existing pager keeps its
        // previous pages.
        if (categoryList == null || categoryList.size() <= 0) {
            nav_container.setVisibility(View.GONE);
            return;
        }

        nav_container.setVisibility(View.VISIBLE);
        // The first non-empty list creates the adapter, fixes the pager height and attaches the
        // dot listener once; later loads only replace the pages.
        if (navPapersAdapter == null) {
            navPapersAdapter = new NavPapersAdapter(categoryList);
            nav_paper.getLayoutParams().height = navPapersAdapter.getPagerHeight();
            nav_paper.setAdapter(navPapersAdapter);
            setNavPageChangeListener(nav_paper);
        } else {
            navPapersAdapter.setData(categoryList);
        }

        // Dots are rebuilt after every data change so their count matches the new page count.
        resetNavIndicator(nav_paper, nav_footer);
    }

    //设置头条数据
    private void setHeadLineData(List<SpCallHomeHeader.DataEntity.ImageListEntity> imageList) {
        View headLine = headerRoot.findViewById(R.id.headline);
        UninterceptableViewPager pager = (UninterceptableViewPager) headerRoot.findViewById(R.id.headline_pager);
        LinearLayout nav = (LinearLayout) headerRoot.findViewById(R.id.headline_nav);

        // Keeps up to three pages on each side of the current one alive.
        pager.setOffscreenPageLimit(3);
        // Listener and adapter are reattached on every header load; the rotation restart below
        // clears the previous pending task, so repeated loads do not stack loops.
        pager.setOnPageChangeListener(new HeadLineChangeListener());
        if (headLineAdapter == null) {
            headLineAdapter = new HeadLineAdapter();
        }
        headLineAdapter.setImageList(imageList);
        pager.setAdapter(headLineAdapter);
        resetIndicator(pager, nav);
        // Rotates the headline every 4000 ms.
        runScheduleTask(pager, 4000);

        // Returning false only records the touch state and lets the pager and its pages still
        // receive the event for swiping and clicks.
        headLine.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touched = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    touched = false;
                }
                return false;
            }
        });

    }

    /**
     * Moves the focus dot of the category pager to the newly selected page.
     */
    public void setNavPageChangeListener(UninterceptableViewPager nav_paper) {
        nav_paper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The selected page's dot gets the focus drawable and every other dot the normal
                // one; the position must stay within navImageViews.
                for (int i = 0; i < navImageViews.length; i++) {
                    navImageViews[position]
                            .setBackgroundResource(R.drawable.indicator_district_menu_pager_focus);
                    if (position != i) {
                        navImageViews[i]
                                .setBackgroundResource(R.drawable.indicator_district_menu_pager_normal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // 重置列表尾部
    private void resetFooter(SpCallHomeTopic result) {
        // Example with page size 5: 5 rows offers load-more, 3 rows shows no-more, 0 rows on
        // current page 0 shows no-data, and 0 rows on a later page falls to no-more.
        if (result != null && result.getData() != null) {
            if (result.getData().size() == 0 && result.getPage().getCurPage() == 0) {
                lv.setNoData();
            } else if (result.getData().size() < PER_PAGE) {
                lv.setNoMoreData();
            } else {
                lv.setMore(loadMoreListener);
            }
        } else {
            // A null result or null data means the request failed or returned nothing, and shows
            // the no-data footer.
            lv.setNoData();
        }
    }

    /**
     * Triggered by the list when the user scrolls to the footer that resetFooter armed with
     * setMore.
     */
    LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {

        @Override
        public boolean onLoadMore() {

            // Refuses, returning false, while a pull refresh or another page load is running, so
            // two requests never advance the page at once.
            if (lv.isRefreshing() || lv.isLoadingMore()) {
                return false;
            }
            // The page is advanced before the request, so the response appends as the next page in
            // CallAdapter.setData.
            page++;
            getTopicList(page);
            return true;
        }
    };


    /**
     * 设置顶部导航条指示器(各个点)
     */
    private void resetIndicator(ViewPager pager, LinearLayout nav) {
        // Dot size and spacing are read in pixels; each dot is a square of indicatorSize with a
        // left margin of indicatorEdge, and one LayoutParams is shared by all dots.
        int indicatorSize = activity.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_size);
        int indicatorEdge = activity.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_edge);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
        lp.setMargins(indicatorEdge, 0, 0, 0);

        nav.removeAllViews();

        // An empty headline list leaves the indicator row empty and the pager where it is.
        if (headLineAdapter.getCount() > 0) {
            imageViews = new ImageView[headLineAdapter.getCount()];
            for (int i = 0; i < headLineAdapter.getCount(); i++) {
                ImageView navImageView = new ImageView(activity);
                navImageView.setLayoutParams(lp);
                imageViews[i] = navImageView;
                // The first dot starts focused, matching the reset to page 0 below.
                if (i == 0) {
                    imageViews[i]
                            .setBackgroundResource(R.drawable.indicator_headline_pager_focus);
                } else {
                    imageViews[i]
                            .setBackgroundResource(R.drawable.indicator_headline_pager_normal);
                }
                nav.addView(imageViews[i]);
            }
            // Resets the pager to the first headline so it agrees with the focused first dot.
            pager.setCurrentItem(0);
        }
    }

    /**
     * 设置底部导航条指示器
     */
    private void resetNavIndicator(ViewPager nav_paper, LinearLayout nav_footer) {
        // Same dot sizing as the headline indicators, but with the category pager's own drawables.
        int indicatorSize = activity.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_size);
        int indicatorEdge = activity.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_edge);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
        lp.setMargins(indicatorEdge, 0, 0, 0);

        nav_footer.removeAllViews();
        // Made visible first, then hidden below when there is only one page, because a single dot
        // has nothing to switch between.
        nav_footer.setVisibility(View.VISIBLE);
        if (navPapersAdapter.getCount() > 0) {
            navImageViews = new ImageView[navPapersAdapter
                    .getCount()];
            for (int i = 0; i < navPapersAdapter.getCount(); i++) {
                ImageView navImageView = new ImageView(activity);
                navImageView.setLayoutParams(lp);
                navImageViews[i] = navImageView;
                if (i == 0) {
                    navImageViews[i]
                            .setBackgroundResource(R.drawable.indicator_district_menu_pager_focus);
                } else {
                    navImageViews[i]
                            .setBackgroundResource(R.drawable.indicator_district_menu_pager_normal);
                }
                nav_footer.addView(navImageViews[i]);
            }
            if (nav_footer.getChildCount() <= 1) {
                nav_footer.setVisibility(View.GONE);
            }
            // Returns to the first category page to match the focused first dot.
            nav_paper.setCurrentItem(0);
        }
    }


    /**
     * Viewpager 定时切换
     */
    private void runScheduleTask(final UninterceptableViewPager pager,
                                 final int pagerChangeDurationMs) {
        // A non-positive interval disables rotation entirely.
        if (pagerChangeDurationMs > 0) {
            // Clears any earlier rotation task so only one loop is ever pending on this handler.
            scheduleHandler.removeCallbacksAndMessages(null);
            scheduleHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Example with 3 headlines: currentItem 2, pager on page 2 and no touch gives
                    // currentItem 0 and a move to page 0; if the user had swiped to page 1,
                    // currentItem just becomes 1 and the move waits one more interval.
                    if (headLineAdapter.getCount() > 0) {
                        int current = pager.getCurrentItem();
                        if (current != currentItem || touched) {
                            // 延迟切换上次如果被用户打乱则重新加
                            currentItem = current;
                        } else {
                            //切换数据设置
                            currentItem = (currentItem + 1) % headLineAdapter.getCount();
                            // While paused, currentItem still advances without moving the pager;
                            // the next tick then sees a mismatch and resyncs to the real page
                            // instead of jumping.
                            if (!paused)
                                pager.setCurrentItem(currentItem);
                        }
                    }
                    // Reschedules itself on every run, so the loop continues until onDestroy or
                    // the next runScheduleTask clears the handler.
                    runScheduleTask(pager, pagerChangeDurationMs);
                }
            }, pagerChangeDurationMs);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume(Object inputArgs, boolean skipCreate) {
        // Lets the rotation loop move the headline pager again.
        paused = false;
    }

    @Override
    public void finish() {

    }

    @Override
    public void onDestroy() {
        // Stops rotation and drops the pending task so the loop no longer posts itself.
        paused = true;
        scheduleHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onReEntry() {
        // Re-entering the screen reloads everything from page 0, just like a pull refresh.
        super.onReEntry();
        page = 0;
        loadData();
    }


    // 优选商品网格适配器
    private class SpecialGridAdapter extends BaseAdapter {

        /**
         * Products of one special section; null means an empty grid.
         */
        private List<SpCallHomeSpecial.DataEntity.ProductListEntity> productList;
        /**
         * Section title, reported as the clip id in click statistics.
         */
        private String clipId;

        public SpecialGridAdapter(List<SpCallHomeSpecial.DataEntity.ProductListEntity> productList, String clipId) {
            this.productList = productList;
            this.clipId = clipId;

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero cells, so the grid shows nothing rather than failing.
            return productList == null ? 0 : productList.size();
        }

        @Override
        public SpCallHomeSpecial.DataEntity.ProductListEntity getItem(int position) {
            return productList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final SpCallHomeSpecial.DataEntity.ProductListEntity item = getItem(position);

            // A new cell is inflated on each call; convertView is not reused.
            View view = View.inflate(activity, R.layout.sp_servicearound_special_item_grid_item, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            ImageLoaderZhiyue.getInstance().displayImageDefaultSize(item.getImage(), iv, null);

            TextView tv = (TextView) view.findViewById(R.id.tv);
            tv.setText(item.getTitle());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceDetailInfoActivity.start(activity, null, item.getProductId());
                    // Records the view with the section title and a one-based rank; position 0 is
                    // reported as 1.
                    StatisticalUtil.articleViewCommit(ViewArticleCommiter.buildServiceArticleStamp(clipId, item.getProductId(), position + 1, ViewArticleCommiter.CatType.CALL_SERVICE));
                }
            });
            return view;
        }
    }

    // 专题列表适配器
    private class CallAdapter extends BaseAdapter {

        private static final int HEADVIEW = 0;

        /**
         * Accumulated topics across pages in the order received; duplicates are not filtered.
         */
        private List<SpCallHomeTopic.DataEntity> datas = new ArrayList<SpCallHomeTopic.DataEntity>();

        public void setData(List<SpCallHomeTopic.DataEntity> data, int page) {

            // Page 0 replaces all rows; any other page appends to the end.
            if (page == 0) {
                datas.clear();
            }
            datas.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The extra row is the header, shown even when no topics have loaded yet.
            return datas.size() + 1;
        }

        @Override
        public SpCallHomeTopic.DataEntity getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // The header has its own view type so ListView never offers headerRoot as a
            // convertView for a topic row or the reverse.
            return position == 0 ? HEADVIEW : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int itemViewType = getItemViewType(position);
            View view = null;
            if (itemViewType == HEADVIEW)
                view = headerRoot;
            else {
                // Shifts the list position back by one to skip the header row.
                SpCallHomeTopic.DataEntity data = getItem(position - 1);
                if (convertView == null) {
                    convertView = View.inflate(activity, R.layout.sp_servicearound_list_item, null);
                }

                setData(convertView, data, position - 1);
                view = convertView;
            }
            return view;
        }

        /**
         * Binds one topic row; position is the zero-based topic index, reported as position + 1 in
         * statistics.
         */
        private void setData(View convertView, final SpCallHomeTopic.DataEntity data, final int position) {
            LinearLayout ll_avatars = (LinearLayout) ViewUtils.obtainView(convertView, R.id.ll_avatars);
            TextView tv_title = (TextView) ViewUtils.obtainView(convertView, R.id.tv_title);
            TextView tv_subtitle = (TextView) ViewUtils.obtainView(convertView, R.id.tv_subtitle);
            final ImageView iv_bg = (ImageView) ViewUtils.obtainView(convertView, R.id.iv_bg);
            LinearLayout ll_hsv_container = (LinearLayout) ViewUtils.obtainView(convertView, R.id.ll_hsv_container);

            tv_title.setText(data.getTitle());

            final List<SpCallHomeTopic.DataEntity.CategoryListEntity> categoryList = data.getCategoryList();
            // Joins category names with "/", for example A and B become "A/B"; the trailing slash
            // is dropped, and no categories give an empty subtitle.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < categoryList.size(); i++) {
                sb.append(categoryList.get(i).getName() + "/");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }

            tv_subtitle.setText(sb.toString());

            ImageLoaderZhiyue.getInstance().displayImage(data.getImage(), iv_bg);

            iv_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatches on the link type constants at the end of the class: web opens the
                    // internal browser, product opens its detail page, list opens every category
                    // of this topic, and provider opens the user page; other values do nothing.
                    int linkType = data.getLinkType();
                    String link = data.getLink();
                    switch (linkType) {
                        case LINKTYPE_WEB:
                            Intent intent = new Intent(activity, InternalBrowser.class);
                            intent.putExtra("url", link);
                            activity.startActivity(intent);
                            break;
                        case LINKTYPE_PRODUCT:
                            ServiceDetailInfoActivity.start(activity, null, link);
                            // Product clicks from the background record the topic's one-based
                            // index under the home page clip.
                            StatisticalUtil.articleViewCommit(ViewArticleCommiter.buildServiceArticleStamp(ViewArticleCommiter.ServiceClip.HOME_PAGE, link, position + 1, ViewArticleCommiter.CatType.CALL_SERVICE));
                            break;
                        case LINKTYPE_LIST:
                            ArrayList<String> categoryIds = new ArrayList<String>();
                            for (int i = 0; i < categoryList.size(); i++) {
                                categoryIds.add(categoryList.get(i).getCategoryId());
                            }
                            ServiceAroundActivity.start(activity, categoryIds, "");
                            break;
                        case LINKTYPE_PROVIDER:
                            UserInfoActivityFactory.start(getActivity(), link, false);
                            break;
                        default:
                            break;
                    }
                }
            });

            final List<SpCallHomeTopic.DataEntity.ProviderListEntity> providerList = data.getProviderList();
            // Six avatar slots are read from ll_avatars, so the layout must hold at least six
            // children; slots beyond the provider count are hidden.
            for (int i = 0; i < 6; i++) {
                final ImageView iv = (ImageView) ll_avatars.getChildAt(i);
                if (i < providerList.size()) {
                    iv.setVisibility(View.VISIBLE);
                    final SpCallHomeTopic.DataEntity.ProviderListEntity entity = providerList.get(i);
                    ImageLoaderZhiyue.getInstance().displayImageDefaultSize(entity.getAvatarImageUrl(), iv, null);
                    final int finalI = i;
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The sixth avatar acts as a shortcut to the topic's own link by
                            // replaying the background click instead of opening that provider.
                            if (finalI == 5) {
                                iv_bg.performClick();
                            } else {
                                UserInfoActivityFactory.start(activity, entity.getAppCustomerId(), false);
                            }
                        }
                    });
                } else {
                    iv.setVisibility(View.GONE);
                }
            }

            List<SpCallHomeTopic.DataEntity.ProductListEntity> productList = data.getProductList();
            // Cleared first because the row view may be recycled from another topic and would
            // otherwise keep that topic's products.
            ll_hsv_container.removeAllViews();
            for (final SpCallHomeTopic.DataEntity.ProductListEntity entity : productList) {
                View view = View.inflate(activity, R.layout.sp_servicearound_special_item_hsv_item, null);

                ImageView iv = (ImageView) view.findViewById(R.id.iv);
                ImageLoaderZhiyue.getInstance().displayImageDefaultSize(entity.getImage(), iv, null);

                TextView tv_title1 = (TextView) view.findViewById(R.id.tv_title);
                tv_title1.setText(entity.getTitle());

                String price = entity.getPrice();
                // A price of "-1" shows a fixed text label instead of a yuan-prefixed amount.
                if ("-1".equals(price)) {
                    ((TextView) view.findViewById(R.id.tv_price)).setText("面议");
                } else {
                    ((TextView) view.findViewById(R.id.tv_price)).setText("¥" + price);
                }

                ll_hsv_container.addView(view);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceDetailInfoActivity.start(activity, null, entity.getProductId());
                        // Statistics use the topic's one-based index, not the product's place
                        // within the strip.
                        StatisticalUtil.articleViewCommit(ViewArticleCommiter.buildServiceArticleStamp(ViewArticleCommiter.ServiceClip.HOME_PAGE, entity.getProductId(), position + 1, ViewArticleCommiter.CatType.CALL_SERVICE));
                    }
                });
            }
        }
    }


    // 导航适配器
    private class NavPapersAdapter extends PagerAdapter {

        ItemSize itemSize;
        // 每行项数与行数
        private final int itemCountPerRow = 4;
        private final int rowCount = 2;

        private int pageCount;

        private List<View> views = new ArrayList<View>();

        public NavPapersAdapter(
                List<SpCallHomeHeader.DataEntity.CategoryListEntity> categoryList) {
            // Item size is computed once per adapter and used by setHeight.
            itemSize = DistrictSplitItemCalculater
                    .calculate(activity);
            setData(categoryList);
        }

        /**
         * 设置数据
         *
         * @param categoryList 频道列表
         */
        private void setData(List<SpCallHomeHeader.DataEntity.CategoryListEntity> categoryList) {
            // setCategoryList only passes non-empty lists, so the page count is always recomputed
            // when pages are rebuilt.
            views.clear();
            if (categoryList != null && categoryList.size() != 0) {
                // Ceiling division by 8: 17 categories give 2 full pages plus 1 for the remainder,
                // 3 pages, while 16 give exactly 2.
                pageCount = categoryList.size() / (itemCountPerRow * rowCount) + (categoryList.size() % (itemCountPerRow * rowCount) == 0 ? 0 : 1);

                for (int i = 0; i < pageCount; ++i) {
                    GridView clipGridView = (GridView) View.inflate(activity, R.layout.nav_district_menu_pager_grid, null);
                    // Each page gets the full list plus its own index, and its grid adapter slices
                    // out its share.
                    GridAdapter adapter = new GridAdapter(i);

                    adapter.setData(categoryList);
                    clipGridView.setAdapter(adapter);

                    views.add(clipGridView);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Fixed pager height of 200dp plus the top margin, vertical spacing and another 10dp,
         * independent of the number of categories.
         */
        public int getPagerHeight() {
            SystemManagers systemManager = application.getSystemManager();
            return DensityUtil.dp2px(activity, 200)
                    + systemManager
                    .getDimensionPixelSize(R.dimen.nav_split_district_margin_top)
                    + systemManager
                    .getDimensionPixelSize(R.dimen.nav_split_district_spacing_y)
                    + DensityUtil.dp2px(activity, 10);
        }

        public int getCount() {
            return pageCount;
        }

        /**
         * Returns the prebuilt page view; destroyItem removes it from the container so the same
         * view can be added again later.
         */
        public Object instantiateItem(ViewGroup container, int position) {

            View view = views.get(position);
            container.addView(view);

            return view;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-instantiate every page on
            // notifyDataSetChanged, which setData relies on since it replaces all page views.
            return POSITION_NONE;
        }

        private class GridAdapter extends BaseAdapter {
            private int pageIndex;
            private List<SpCallHomeHeader.DataEntity.CategoryListEntity> list = new ArrayList<SpCallHomeHeader.DataEntity.CategoryListEntity>();

            public GridAdapter(int pageIndex) {
                this.pageIndex = pageIndex;
            }

            public void setData(List<SpCallHomeHeader.DataEntity.CategoryListEntity> list) {
                this.list = list;
                notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                // Earlier pages hold 8 items and the last page the remainder: with 17 categories
                // and 3 pages, page 2 holds 17 - 16 = 1.
                return pageIndex < pageCount - 1 ? itemCountPerRow * rowCount
                        : list.size() - (pageCount - 1) * (itemCountPerRow * rowCount);
            }

            @Override
            public SpCallHomeHeader.DataEntity.CategoryListEntity getItem(int position) {
                // Maps a cell to the full list by page offset: page 2, cell 0 reads index 16.
                return list.get(pageIndex * itemCountPerRow * rowCount + position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                SpCallHomeHeader.DataEntity.CategoryListEntity item = getItem(position);
                if (convertView == null) {
                    convertView = View.inflate(activity, R.layout.nav_district_menu_pager_grid_item_round, null);
                }

                ImageView iv = (ImageView) convertView.findViewById(R.id.nav_grid_item_img);
                TextView tv = (TextView) convertView.findViewById(R.id.nav_grid_clip_name);

                ImageLoaderZhiyue.getInstance().displayImage(item.getImage(), iv);
                tv.setText(item.getName());
                // The tag carries the category so the shared click listener knows which one was
                // tapped.
                convertView.setTag(item);
                convertView.setOnClickListener(navItemClickListener);
                return convertView;
            }

            /**
             * Applies the precomputed item size, creating GridView layout params when the view has
             * none or updating only the height when it does.
             */
            protected void setHeight(View view) {

                if (view.getLayoutParams() == null) {

                    view.setLayoutParams(new GridView.LayoutParams(
                            itemSize.getWidth(), itemSize
                            .getHeight()));

                } else {

                    view.getLayoutParams().height = itemSize
                            .getHeight();

                }
            }

            // 点击频道跳转
            private View.OnClickListener navItemClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SpCallHomeHeader.DataEntity.CategoryListEntity entity = (SpCallHomeHeader.DataEntity.CategoryListEntity) v.getTag();
                    String categoryId = entity.getCategoryId();

                    // The special category id "-1" opens the category picker instead of a
                    // single-category list.
                    if ("-1".equals(categoryId)) {
                        ServiceSelectCategoryActivity.start(activity, SubjectTypeFragment.GO_SERVICE_PRODUCT_LIST);
                        return;
                    }

                    ArrayList<String> categoryIds = new ArrayList<String>();
                    categoryIds.add(categoryId);
                    ServiceAroundActivity.start(activity, categoryIds, "");
                }
            };
        }
    }

    /**
     * Headline pager pages built from the header image list; each page is inflated on demand and
     * carries its own click routing.
     */
    private class HeadLineAdapter extends PagerAdapter {

        private List<SpCallHomeHeader.DataEntity.ImageListEntity> list;

        @Override
        public int getCount() {
            // A null list counts as zero pages, which also stops the rotation loop from moving
            // anything.
            return list == null ? 0 : list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = View.inflate(activity,
                    R.layout.headline_item, null);
            final SpCallHomeHeader.DataEntity.ImageListEntity imageListEntity = list.get(position);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.img);

            ImageLoaderZhiyue.getInstance().displayImage(imageListEntity.getImage(), imageView);
            container.addView(itemView);

            // Each headline page updates the same touched flag as the container, so a press on a
            // page also pauses rotation.
            itemView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touched = true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL
                            || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        touched = false;
                    }
                    return false;
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int linkType = imageListEntity.getLinkType();
                    String link = imageListEntity.getLink();
                    switch (linkType) {
                        case LINKTYPE_WEB:
                            Intent intent = new Intent(activity, InternalBrowser.class);
                            intent.putExtra("url", link);
                            activity.startActivity(intent);
                            break;
                        case LINKTYPE_PRODUCT:
                            ServiceDetailInfoActivity.start(activity, null, link);
                            // Product clicks from headlines use the headline stamp with a
                            // one-based page index.
                            StatisticalUtil.articleViewCommit(ViewArticleCommiter.buildHeadLineArticleStamp(ViewArticleCommiter.HeadLineClip.SERVICE, link, position + 1, ViewArticleCommiter.CatType.CALL_SERVICE));
                            break;
                        case LINKTYPE_LIST:
                            ArrayList<String> categoryIds = new ArrayList<String>();
                            // Unlike topic rows, the headline link itself is the single category
                            // id to list.
                            categoryIds.add(link);
                            ServiceAroundActivity.start(activity, categoryIds, "");
                            break;
                        case LINKTYPE_PROVIDER:
                            UserInfoActivityFactory.start(getActivity(), link, false);

                            break;
                        default:
                            break;
                    }
                }
            });

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

            // Also empties the removed page's children, since each instantiation inflates a fresh
            // view.
            if (object instanceof ViewGroup) {
                ((ViewGroup) object).removeAllViews();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces all pages to be rebuilt when setImageList replaces the images.
            return POSITION_NONE;
        }

        public void setImageList(List<SpCallHomeHeader.DataEntity.ImageListEntity> list) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    // 切换处理
    private class HeadLineChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float pOffset, int pOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Moves the focus dot to the selected headline; every other dot returns to the normal
            // drawable.
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[position]
                        .setBackgroundResource(R.drawable.indicator_headline_pager_focus);
                if (position != i) {
                    imageViews[i]
                            .setBackgroundResource(R.drawable.indicator_headline_pager_normal);
                }
            }
        }
    }

    /**
     * Link type codes compared by both the topic background click and the headline click handlers.
     */
    final int LINKTYPE_WEB = 1;// 跳转网页
    final int LINKTYPE_PRODUCT = 2;// 跳转商品详情页
    final int LINKTYPE_LIST = 3;// 跳转列表页
    final int LINKTYPE_PROVIDER = 4;// 跳转商家主页
}
