/*
 * Robolectric tests for the second-hand goods list, run against the store that the TestHelper rule
 * serves. Each test seeds items with item and opens the activity with an intent from listOf. It
 * then performs taps, scrolls or drags and calls TestHelper.finish() before reading the screen.
 * Results come back as visible texts in view order through shown and titles, or as adapter row
 * counts through rows. Filter tabs are driven by pick, which clicks a position in the option list
 * that the tab click opens.
 */
package com.dormevio.zhiyue.android.view.activity.region;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.TestHelper;
import com.dormevio.zhiyue.android.model.meta.second_hands.SecondHandPostActionMessage;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.view.activity.article.ArticleActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.SecondHandApi;

@RunWith(RobolectricTestRunner.class)
public class SecondGoodsListActivityTest {
    /**
     * Holds the store the tests seed and the server they stop; items seeded after open show only
     * once the list reloads, as the refresh test relies on.
     */
    @Rule
    public TestHelper app = new TestHelper();

    /**
     * Seeds two categories and two areas in this order; the tests expect position 1 on the area
     * tab to give 东城 and position 2 on the category tab to give 家具, so each of those option lists
     * has one entry ahead of the seeded ones.
     */
    @Before
    public void filters() {
        option(app.store.secondHand.types, "1", "数码");
        option(app.store.secondHand.types, "2", "家具");
        option(app.store.secondHand.areas, "a1", "东城");
        option(app.store.secondHand.areas, "a2", "西城");
    }

    /**
     * Appends, so option order is the order of the calls.
     */
    static void option(List<SecondHandApi.Option> list, String id, String name) {
        SecondHandApi.Option option = new SecondHandApi.Option();
        option.id = id;
        option.name = name;
        list.add(option);
    }

    /** an item posted id minutes ago */
    SecondHandApi.Item item(int id, String title, int tradeType, double price, String typeId, String areaId) {
        SecondHandApi.Item item = new SecondHandApi.Item();
        // The id doubles as the age in minutes, so lower ids are newer and list first: id 3 gets
        // updateTime now minus 180 seconds and shows as 3分钟前.
        item.id = "" + id;
        // Matches the CLIP_ID that every listOf intent carries.
        item.clipId = "c1";
        item.title = title;
        // 0 puts the item under the 转出 tab and 1 under 求购, as the first test shows.
        item.tradeType = tradeType;
        // The tests expect 120 rendered as ￥120, 0 as 免费 and -1 as 面议.
        item.salePrice = price;
        item.typeId = typeId;
        item.areaId = areaId;
        item.userId = "7";
        item.userName = "街坊老李";
        item.updateTime = System.currentTimeMillis() / 1000 - id * 60;
        // The same object is stored and returned, so fields a caller sets on the result, such as
        // comments or brandNew, reach the store.
        app.store.secondHand.items.add(item);
        return item;
    }

    static SecondGoodsListActivity open(Intent intent) {
        // setup() runs the activity through create, start and resume; TestHelper.finish() then
        // follows, as after every other action the tests take before reading the screen.
        SecondGoodsListActivity activity = Robolectric.buildActivity(SecondGoodsListActivity.class, intent).setup().get();
        TestHelper.finish();
        return activity;
    }

    /**
     * An empty TYPE_ID with the name 全部分类 lists every category, and that name is what the category
     * tab shows; the keyword is empty for an unsearched list.
     */
    static Intent listOf(String keyword) {
        return new Intent().putExtra(SecondGoodsListActivity.CLIP_ID, "c1").putExtra(SecondGoodsListActivity.TYPE_ID, "")
                .putExtra(SecondGoodsListActivity.TYPE_NAME, "全部分类").putExtra(SecondGoodsListActivity.KEY_WORD, keyword);
    }

    /**
     * Collects depth first in child order, skipping any view that is not visible together with
     * everything under it, and ignoring empty texts; so in a two-column row the left item's texts
     * come before the right one's.
     */
    static void texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** the texts the list shows, top to bottom */
    static List<String> shown(Activity activity) {
        List<String> texts = new ArrayList<String>();
        // The walk starts at the LoadMoreListView itself, so footer texts such as 没有更多了 appear
        // after the rows.
        texts(activity.findViewById(R.id.lmlv_lsgl), texts);
        return texts;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** opens a filter tab and picks the option at position */
    static void pick(Activity activity, int tab, int position) {
        // The tab click opens the option list lv_sfv; the item click passes no view and uses the
        // position as the id too.
        activity.findViewById(tab).performClick();
        ListView options = (ListView) activity.findViewById(R.id.lv_sfv);
        options.performItemClick(null, position, position);
        // Lets the reload that the pick starts finish before the caller reads the list.
        TestHelper.finish();
    }

    static int rows(Activity activity) {
        // The list adds header and footer views, so its adapter is a HeaderViewListAdapter; the
        // wrapped adapter counts rows only, and a sell row holds two items, so three items give
        // two rows.
        ListView list = ((LoadMoreListView) activity.findViewById(R.id.lmlv_lsgl)).getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void showsSellItemsInTwoColumnsAndBuyItemsInRows() {
        item(1, "自行车", 0, 120, "1", "a1");
        item(2, "书柜", 0, 0, "2", "a2");
        item(3, "旧沙发", 0, -1, "2", "a1");
        item(4, "求购婴儿车", 1, -1, "1", "a1").comments = 3;
        SecondGoodsListActivity activity = open(listOf(""));
        assertEquals("转出", text(activity, R.id.tv_lsgl_forth));
        assertEquals("全部分类", text(activity, R.id.tv_lsgl_second));
        // Three sell items in two columns make ceil(3 / 2) = 2 rows.
        assertEquals(2, rows(activity));
        // Newest first; the buy item stays hidden under the sell tab.
        assertEquals("[自行车, ￥120, 东城, 1分钟前, 书柜, 免费, 西城, 2分钟前, 旧沙发, 面议, 东城, 3分钟前]",
                shown(activity).toString());

        // Option 1 of the trade tab switches to buy items, which take one row each.
        pick(activity, R.id.tv_lsgl_forth, 1);
        assertEquals("求购", text(activity, R.id.tv_lsgl_forth));
        assertEquals(1, rows(activity));
        // A buy row shows the poster, the area after 来自, the age, the title and the comment count;
        // once every item is shown the footer reads 没有更多了.
        assertEquals("[街坊老李, 来自东城, 4分钟前, 求购婴儿车, 3, 没有更多了]", shown(activity).toString());
    }

    @Test
    public void eachFilterTabAndTheFilterPanelReloadWithWhatWasPicked() {
        item(1, "自行车", 0, 120, "1", "a1").brandNew = true;
        item(2, "书柜", 0, 0, "2", "a2");
        item(3, "旧沙发", 0, -1, "2", "a1");
        item(4, "新沙发", 0, 800, "2", "a1").brandNew = true;
        SecondGoodsListActivity activity = open(listOf(""));

        // Option 1 sorts by price ascending; the -1 price sorts after 800, so 旧沙发 comes last.
        pick(activity, R.id.tv_lsgl_first, 1);
        assertEquals("价格从低到高", text(activity, R.id.tv_lsgl_first));
        List<String> byPrice = shown(activity);
        assertEquals("[书柜, 自行车, 新沙发, 旧沙发]", titles(byPrice).toString());

        // Category 家具 drops 自行车 and keeps the price order, so tab choices combine.
        pick(activity, R.id.tv_lsgl_second, 2);
        assertEquals("家具", text(activity, R.id.tv_lsgl_second));
        assertEquals("[书柜, 新沙发, 旧沙发]", titles(shown(activity)).toString());

        // Area 东城 then drops 书柜, which is in 西城.
        pick(activity, R.id.tv_lsgl_third, 1);
        assertEquals("东城", text(activity, R.id.tv_lsgl_third));
        assertEquals("[新沙发, 旧沙发]", titles(shown(activity)).toString());

        TextView filter = (TextView) activity.findViewById(R.id.tv_search);
        filter.performClick();
        ((EditText) activity.findViewById(R.id.et_sfv_low)).setText("100");
        // a price longer than the field takes is cut to what the parse holds
        ((EditText) activity.findViewById(R.id.et_sfv_high)).setText("12345678901");
        // The range from 100 to the cut-down upper bound keeps 800 and drops -1, leaving only 新沙发.
        activity.findViewById(R.id.btn_sfv_ok).performClick();
        TestHelper.finish();
        assertEquals("[新沙发]", titles(shown(activity)).toString());
        // An applied panel filter marks the filter button selected and recolours it.
        assertTrue(filter.isSelected());
        assertEquals(activity.getResources().getColor(R.color.iOS7_d__district), filter.getCurrentTextColor());

        filter.performClick();
        // Clicking the price checkbox again drops the price condition, so 旧沙发 returns.
        activity.findViewById(R.id.cb_sfv_price).performClick();
        activity.findViewById(R.id.btn_sfv_ok).performClick();
        TestHelper.finish();
        assertEquals("[新沙发, 旧沙发]", titles(shown(activity)).toString());

        filter.performClick();
        ((EditText) activity.findViewById(R.id.et_sfv_low)).setText("");
        // The low bound is blank and the price box is clicked back on, with brand-new also asked
        // for; of the two 东城 家具 items only 新沙发 is brand new.
        activity.findViewById(R.id.cb_sfv_price).performClick();
        activity.findViewById(R.id.cb_sfv_new).performClick();
        activity.findViewById(R.id.btn_sfv_ok).performClick();
        TestHelper.finish();
        assertEquals("[新沙发]", titles(shown(activity)).toString());

        // nothing matches: the list empties
        pick(activity, R.id.tv_lsgl_third, 2);
        assertEquals("[]", titles(shown(activity)).toString());
        // No rows remain at all, not even an empty one.
        assertEquals(0, rows(activity));
    }

    /**
     * Keeps the texts that contain one of the title words these tests use, dropping prices, areas
     * and ages; any other text holding one of those words passes too.
     */
    static List<String> titles(List<String> shown) {
        List<String> titles = new ArrayList<String>();
        for (String text : shown) {
            if (text.contains("柜") || text.contains("车") || text.contains("沙发")) {
                titles.add(text);
            }
        }
        return titles;
    }

    /** taps the row that shows text, if the list shows it */
    static void tap(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tap(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * Sends a down at y 10, thirty moves in 30-pixel steps to y 900 and an up there, all stamped
     * with one time; the tests use it as a pull-to-refresh drag.
     */
    static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 900; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    @Test
    public void pullRefreshesAndLoadMoreAppendsTheNextPage() {
        for (int i = 1; i <= 25; i++) {
            // Ids 11 to 35 make these older than the item with id 1 added later; prices run 1 to
            // 25.
            item(i + 10, "自行车" + i, 0, i, "1", "a1");
        }
        SecondGoodsListActivity activity = open(listOf(""));
        // The first page holds 10 rows, which is 20 sell items.
        assertEquals(10, rows(activity));

        LoadMoreListView list = (LoadMoreListView) activity.findViewById(R.id.lmlv_lsgl);
        // Scrolling to the end and idling the looper lets the footer show the 加载更多 text that tap
        // looks for.
        list.getRefreshableView().setSelection(rows(activity));
        ShadowLooper.idleMainLooper();
        tap(list, "加载更多");
        TestHelper.finish();
        // All 25 items are now loaded: ceil(25 / 2) = 13 rows.
        assertEquals(13, rows(activity));
        list.getRefreshableView().setSelection(rows(activity));
        TestHelper.finish();
        // Scrolling to the end again fetches nothing more.
        assertEquals(13, rows(activity));
        assertTrue(shown(activity).contains("没有更多了"));

        // Id 1 makes it the newest item, so a refresh must put it first.
        item(1, "新到的自行车", 0, 50, "1", "a1");
        list.getRefreshableView().setSelection(0);
        TestHelper.finish();
        pull(list);
        TestHelper.finish();
        assertFalse(list.isRefreshing());
        assertEquals("新到的自行车", shown(activity).get(0));
        // The refresh replaces the list with the first page, back to 10 rows.
        assertEquals(10, rows(activity));

        // the server gone: the refresh ends and the list keeps what it shows
        app.server.stop();
        pull(list);
        TestHelper.finish();
        // The failed refresh still ends the refreshing state.
        assertFalse(list.isRefreshing());
        assertEquals(10, rows(activity));
    }

    @Test
    public void aTapOpensTheItemsArticleAndABuyRowCountsTheView() {
        item(1, "自行车", 0, 120, "1", "a1");
        item(2, "求购婴儿车", 1, -1, "1", "a1");
        SecondGoodsListActivity activity = open(listOf(""));
        // ll_isg_left is the left cell of the first sell row, which holds the newest item.
        activity.findViewById(R.id.ll_isg_left).performClick();
        TestHelper.finish();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        // The started intent carries enough for ArticleActivity to take the item's title.
        assertEquals("自行车", Robolectric.buildActivity(ArticleActivity.class, article).setup().get().getTitle());

        pick(activity, R.id.tv_lsgl_forth, 1);
        ListView list = ((LoadMoreListView) activity.findViewById(R.id.lmlv_lsgl)).getRefreshableView();
        // The first child after the header views is the buy item's row.
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        TestHelper.finish();
        // Opening a buy item adds one to the store's view count keyed by its id, 2.
        assertEquals(1, app.store.count("article:2"));
        assertEquals("求购婴儿车", Robolectric.buildActivity(ArticleActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get().getTitle());
    }

    @Test
    public void openedAfterAPostItOffersTheSharePopupOnce() throws Exception {
        // The share object from this parsed reply is what start hands to the list.
        SecondHandPostActionMessage posted = JsonParser.parse("{\"code\":0,\"share\":{\"id\":\"9\",\"title\":\"自行车\","
                + "\"shareText\":\"九成新自行车转让\",\"cuttURL\":\"http://127.0.0.1/a/9\"}}", SecondHandPostActionMessage.class);
        Activity post = Robolectric.setupActivity(Activity.class);
        // start is called from a plain activity; the intent it starts is captured and built below.
        SecondGoodsListActivity.start(post, "c1", "", "全部分类", 0, posted.getShare());
        ActivityController<SecondGoodsListActivity> controller = Robolectric.buildActivity(SecondGoodsListActivity.class,
                shadowOf(post).getNextStartedActivity()).setup();
        TestHelper.finish();
        // The popup appears once the window gains focus, not during setup.
        controller.windowFocusChanged(true);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("发布成功，把转让信息分享给街坊吧",
                ((TextView) popup.getContentView().findViewById(R.id.tv_pss_title)).getText().toString());
        GridView targets = (GridView) popup.getContentView().findViewById(R.id.gv_pss_share);
        // Picking the first share target dismisses the popup and records a share for article 9,
        // the id in the reply.
        targets.performItemClick(null, 0, 0);
        TestHelper.finish();
        assertFalse(popup.isShowing());
        assertEquals("9", app.store.shares.get(0).get("articleId"));

        controller.windowFocusChanged(false);
        // Losing and regaining focus shows no new popup and does not reshow the old one.
        controller.windowFocusChanged(true);
        assertSame(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertFalse(popup.isShowing());
    }
}
