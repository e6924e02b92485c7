/*
 * Robolectric tests of the collection screen's three tabs for shops, sps and topics. Each test
 * seeds items and per-user id lists into the likes part of the store that the TestHelper rule
 * holds, then opens the activity on one tab. The helpers read what the list shows by building each
 * data row fresh from the adapter, unlike a row by long press plus the confirm dialog, and click
 * the footer that loads the next page. Each step that starts work is followed by
 * TestHelper.finish() before its result is asserted. The tests then check both the screen and the
 * store.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.TestHelper;
import com.dormevio.zhiyue.android.view.activity.article.ArticleActivity;
import com.dormevio.zhiyue.android.view.activity.sp.SpDetailActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.LikesApi;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionTest {
    @Rule
    public TestHelper app = new TestHelper();

    /**
     * Set by login() before every test; its id keys the per-user liked lists in the store.
     */
    Store.User user;
    LikesApi likes;
    Activity activity;

    @Before
    public void login() throws Exception {
        user = app.login();
        // Tests seed and read the liked items through this, and clear a user's list mid-test to
        // change the outcome of the next unlike.
        likes = app.store.likes;
    }

    /**
     * Builds a map from alternating key and value arguments, so entry("id", "s1", "title", "x")
     * gives {id=s1, title=x}. Keys must be strings, and an odd argument count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    static Map<String, Object> entry(Object... kv) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    void open(int tab) {
        // setup() takes the activity through create, start and resume, so the tab views exist
        // before the click; the tab id chooses which list loads.
        activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        activity.findViewById(tab).performClick();
        // The click starts the tab's load, and finish() runs before any assertion reads the list.
        TestHelper.finish();
    }

    ListView list() {
        // The rows, headers and footers live in the inner ListView that the LoadMoreListView
        // wraps.
        return ((LoadMoreListView) activity.findViewById(R.id.lv)).getRefreshableView();
    }

    /** the texts of the view id in each row the list shows */
    List<String> rows(int id) {
        List<String> texts = new ArrayList<String>();
        ListView lv = list();
        // Skips header and footer positions. With one header, ten items and one footer, getCount()
        // is 12 and i runs from 1 to 10, giving ten texts. A null convert view builds a new row
        // each time, so each text comes from the adapter's current data.
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    void longPressAndConfirm(int row) {
        ListView lv = list();
        // Callers pass a data index, and the header count is added to turn it into a list
        // position.
        int position = row + lv.getHeaderViewsCount();
        // The listener is invoked directly with a null view and the position as id, so the handler
        // has only the position to find the row.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm dialog's title is checked before its delete button is clicked, so a long
        // press that skips asking fails here.
        assertEquals("是否取消收藏", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.delete).performClick();
        TestHelper.finish();
    }

    void loadMore() {
        ListView lv = list();
        // Only footer positions are scanned. The one clicked is a TextView showing the load-more
        // text; if none matches, nothing is clicked but finish() still runs.
        for (int i = lv.getCount() - lv.getFooterViewsCount(); i < lv.getCount(); i++) {
            View footer = lv.getAdapter().getView(i, null, lv);
            if (footer instanceof TextView && "加载更多".equals(((TextView) footer).getText().toString())) {
                footer.performClick();
            }
        }
        TestHelper.finish();
    }

    @Test
    public void likedShopsComeFromTheServerAndALongPressUnlikesOne() {
        // The list shows the two shops in the order of the user's liked id list.
        likes.shops.put("s1", entry("itemId", "s1", "title", "老王面馆", "memo", "牛肉面"));
        likes.shops.put("s2", entry("itemId", "s2", "title", "街坊超市", "memo", "日用百货"));
        likes.likedShops.put(user.id, new ArrayList<String>(Arrays.asList("s1", "s2")));
        open(R.id.tab_collect_shop);
        assertEquals(Arrays.asList("老王面馆", "街坊超市"), rows(R.id.text_shop_title));

        // Unliking row 0 removes s1 both from the screen and from the user's list in the store.
        longPressAndConfirm(0);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("街坊超市"), rows(R.id.text_shop_title));
        assertEquals(Arrays.asList("s2"), likes.likedShops.get(user.id));

        // With the store's list emptied, the next unlike fails and shows its own toast, and the
        // remaining row stays.
        likes.likedShops.get(user.id).clear();
        longPressAndConfirm(0);
        assertEquals("没有收藏过", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(R.id.text_shop_title).size());
    }

    @Test
    public void likedYellowPagesLoadMoreDialCountTheCallAndUnlike() {
        List<String> ids = new ArrayList<String>();
        // Twelve sps, each called three times. sp2 gets an empty tel so its row shows the no-phone
        // text, and twelve items fill a first page of ten and a second page of two.
        for (int i = 1; i <= 12; i++) {
            likes.sps.put("sp" + i, entry("id", "sp" + i, "name", "黄页" + i, "address", "文三路" + i + "号",
                    "tel", i == 2 ? "" : "8888000" + i, "times", 3));
            ids.add("sp" + i);
        }
        likes.likedSps.put(user.id, ids);
        open(R.id.tab_collect_sp);
        assertEquals(10, rows(R.id.text_name).size());
        assertEquals("暂无电话", rows(R.id.text_phone).get(1));
        loadMore();
        assertEquals(12, rows(R.id.text_name).size());
        assertEquals("黄页12", rows(R.id.text_name).get(11));

        // The first data row is kept so its call-count text can be read after the call.
        View row = list().getAdapter().getView(list().getHeaderViewsCount(), null, list());
        row.findViewById(R.id.btn_call).performClick();
        // Confirming the call dialog starts a dial intent for sp1's number and raises its times in
        // the store from 3 to 4, which the kept row then shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        TestHelper.finish();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals("tel:88880001", dial.getDataString());
        assertEquals(4, likes.sps.get("sp1").get("times"));
        assertEquals("已拨打4次", ((TextView) row.findViewById(R.id.text_callcount)).getText().toString());

        // Tapping the row body opens the detail screen, which is built here from the very intent
        // the list started.
        row.findViewById(R.id.move_area).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity entry = Robolectric.buildActivity(SpDetailActivity.class, detail).setup().get();
        TestHelper.finish();
        assertEquals("黄页1", ((TextView) entry.findViewById(R.id.text_name)).getText().toString());
        // the entry's like: a tap unlikes, the next likes again, a third unlikes and the row goes
        TextView like = (TextView) entry.findViewById(R.id.tv_sp_like);
        assertEquals("已收藏", like.getText().toString());
        like.performClick();
        TestHelper.finish();
        assertEquals("收藏", like.getText().toString());
        // After the first tap the store holds 11 of the 12 liked ids.
        assertEquals(11, likes.likedSps.get(user.id).size());
        like.performClick();
        TestHelper.finish();
        // The second tap puts sp1 back, at the head of the list.
        assertEquals("sp1", likes.likedSps.get(user.id).get(0));
        like.performClick();
        TestHelper.finish();
        // The third tap unlikes sp1 again. The detail's result code and intent are then handed
        // back to the list activity, which drops sp1, so sp2 becomes the first row.
        shadowOf(activity).receiveResult(detail, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        assertEquals("黄页2", rows(R.id.text_name).get(0));

        // Unliking sp2 leaves 10 of the 11, both on screen and in the store.
        longPressAndConfirm(0);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(10, rows(R.id.text_name).size());
        assertEquals(10, likes.likedSps.get(user.id).size());

        // Emptying the store list makes the next unlike fail. Its failure toast differs from the
        // shop tab's, and the ten rows stay.
        likes.likedSps.get(user.id).clear();
        longPressAndConfirm(0);
        assertEquals("取消收藏失败", ShadowToast.getTextOfLatestToast());
        assertEquals(10, rows(R.id.text_name).size());
    }

    @Test
    public void favouriteTopicsPageOpenAndAreRemovedAfterAsking() {
        List<String> ids = new ArrayList<String>();
        for (int i = 1; i <= 12; i++) {
            // Twelve articles with ids "101" to "112" and item ids a1 to a12, all marked likeAble.
            likes.articles.put("a" + i, entry("id", "" + (100 + i), "itemId", "a" + i, "title", "街坊新闻" + i,
                    "likeAble", 1));
            ids.add("a" + i);
        }
        likes.likedArticles.put(user.id, ids);
        open(R.id.tab_collect_topic);
        assertEquals(10, rows(R.id.text_forum_title).size());
        loadMore();
        assertEquals(12, rows(R.id.text_forum_title).size());

        ListView lv = list();
        // Header count plus one is the position of the second article, so the article screen opens
        // titled with a2's title.
        lv.performItemClick(null, lv.getHeaderViewsCount() + 1, 0);
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ArticleActivity.class, article).setup().get();
        assertEquals("街坊新闻2", screen.getTitle().toString());
        // removing the favourite on the article drops its row
        TextView star = (TextView) screen.findViewById(R.id.tv_article_star);
        assertEquals("已收藏", star.getText().toString());
        star.performClick();
        TestHelper.finish();
        assertEquals("收藏", star.getText().toString());
        // The result is passed back with null data, and the list still drops a2, leaving 11 rows
        // and 11 stored ids.
        shadowOf(activity).receiveResult(article, shadowOf(screen).getResultCode(), null);
        assertEquals(11, rows(R.id.text_forum_title).size());
        assertEquals(11, likes.likedArticles.get(user.id).size());

        // Unliking a1 makes a3 the first row and leaves 10 stored ids.
        longPressAndConfirm(0);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals("街坊新闻3", rows(R.id.text_forum_title).get(0));
        assertEquals(10, likes.likedArticles.get(user.id).size());

        // a refresh that fails keeps the favourites on the screen
        app.server.stop();
        ((LoadMoreListView) activity.findViewById(R.id.lv)).setRefreshing();
        TestHelper.finish();
        assertEquals(View.GONE, activity.findViewById(R.id.nodata).getVisibility());
        assertEquals(10, rows(R.id.text_forum_title).size());
    }

    @Test
    public void emptyListsShowTheirEmptyStateAndAFailedLoadItsNotice() {
        // With nothing seeded, the topic tab and then the sp tab each show the no-data view.
        open(R.id.tab_collect_topic);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());
        activity.findViewById(R.id.tab_collect_sp).performClick();
        TestHelper.finish();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());

        // With the server stopped, loading the shop tab shows a toast, and only its fixed prefix
        // is checked.
        app.server.stop();
        activity.findViewById(R.id.tab_collect_shop).performClick();
        TestHelper.finish();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取收藏的店铺失败"));
    }
}
