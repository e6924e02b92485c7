/*
 * Robolectric tests for the first tab of FixNavActivity, which lists banners, home categories,
 * specials and paged topics in a LoadMoreListView. fill adds these to the service data built by
 * ServicesTestData. The helpers read rows from the inner ListView's adapter, skipping the list's
 * own header views. next pops the next started Intent, so each tap must be followed by exactly one
 * next() in the same order. The second test checks reloads on re-entering the tab, failing loads,
 * and the banner timer.
 */
package com.dormevio.zhiyue.android.view.activity.sp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.AppParams;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ServicesTestData;
import com.dormevio.zhiyue.android.TestHelper;
import com.dormevio.zhiyue.android.view.activity.InternalBrowser;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceAroundActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceDetailInfoActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceSearchActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceSelectCategoryActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import standin.ServicesStore;

@RunWith(RobolectricTestRunner.class)
public class SpServiceAroundControllerTest {
    @Rule
    public TestHelper app = new TestHelper();

    FixNavActivity activity;

    /**
     * Builds one ServicesStore.Link. linkType chooses what a tap opens: in these tests 1 opens a
     * URL, 3 a category, 2 a product, and 0 is used for the special, which has no link.
     */
    static ServicesStore.Link link(String title, int linkType, String link, String... products) {
        ServicesStore.Link l = new ServicesStore.Link();
        l.title = title;
        l.linkType = linkType;
        l.link = link;
        l.products.addAll(Arrays.asList(products));
        return l;
    }

    ServicesStore fill() {
        ServicesStore s = ServicesTestData.fill(app.store);
        s.banners.add(link("", 1, "http://example.com/a"));
        s.banners.add(link("", 3, "c21"));
        // "-1" becomes the last grid cell, "全部分类", which opens the category picker rather than a
        // category.
        s.homeCategories.addAll(Arrays.asList("c11", "c12", "-1"));
        s.specials.add(link("本周优选", 0, null, "s1", "s3"));
        // Seven topics in all. Topic i links to "s" + (i % 4 + 1), so topic 1 links to s2 and
        // topic 4 to s1, and every topic holds product s2.
        for (int i = 1; i <= 7; i++) {
            ServicesStore.Link topic = link("专题" + i, 2, "s" + (i % 4 + 1), "s2");
            topic.categories.addAll(Arrays.asList("c11", "c12"));
            topic.providers.add("p1");
            s.topics.add(topic);
        }
        return s;
    }

    ListView list() {
        return ((LoadMoreListView) activity.findViewById(R.id.list)).getRefreshableView();
    }

    /** row i of the list's adapter: 0 the header, then the topics */
    View row(int i) {
        ListView list = list();
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /**
     * Subtracts the list's header and footer views and one more for the adapter's own header row.
     * With 5 topics the count is headers + 1 + 5 + footers.
     */
    int topics() {
        ListView list = list();
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() - 1;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theLaunchersFirstTabShowsBannersCategoriesSpecialsAndTopicsAndActsOnTaps() throws Exception {
        fill();
        activity = Robolectric.buildActivity(FixNavActivity.class).setup().get();
        TestHelper.finish();
        View header = row(0);
        ViewPager banners = (ViewPager) header.findViewById(R.id.headline_pager);
        // Two banners came from fill, one URL banner and one category banner.
        assertEquals(2, banners.getAdapter().getCount());
        GridView categories = (GridView) ((ViewGroup) header.findViewById(R.id.nav_grid_pager)).getChildAt(0);
        assertEquals(3, categories.getAdapter().getCount());
        View clean = categories.getAdapter().getView(0, null, categories);
        assertEquals("保洁", text(clean, R.id.nav_grid_clip_name));
        assertEquals("全部分类", text(categories.getAdapter().getView(2, null, categories), R.id.nav_grid_clip_name));
        View special = ((ViewGroup) header.findViewById(R.id.ll_special_container)).getChildAt(0);
        assertEquals("本周优选", text(special, R.id.tv_title));
        GridView specialGrid = (GridView) special.findViewById(R.id.grid);
        assertEquals("空调清洗", text(specialGrid.getAdapter().getView(1, null, specialGrid), R.id.tv));

        // The first page holds 5 of the 7 topics. The load-more row is the first footer view, at
        // index count - footerViewsCount.
        assertEquals(5, topics());
        View topic = row(1);
        assertEquals("专题1", text(topic, R.id.tv_title));
        assertEquals("保洁/搬家", text(topic, R.id.tv_subtitle));
        View product = ((ViewGroup) topic.findViewById(R.id.ll_hsv_container)).getChildAt(0);
        assertEquals("面议", text(product, R.id.tv_price));
        View more = list().getAdapter().getView(list().getAdapter().getCount() - list().getFooterViewsCount(), null, list());
        assertEquals("加载更多", ((TextView) more).getText().toString());
        more.performClick();
        TestHelper.finish();
        // Loading the next page adds the last 2 topics, and the footer says there are no more.
        assertEquals(7, topics());
        assertEquals("没有更多了", ((TextView) more).getText().toString());

        clean.performClick();
        // The first home category is c11, passed as a one-item list.
        assertEquals("[c11]", next().getStringArrayListExtra(ServiceAroundActivity.SAA_CATE_ID).toString());
        categories.getAdapter().getView(2, null, categories).performClick();
        assertEquals(ServiceSelectCategoryActivity.class.getName(), next().getComponent().getClassName());
        specialGrid.getAdapter().getView(1, null, specialGrid).performClick();
        assertEquals("s3", next().getStringExtra(ServiceDetailInfoActivity.PRODUCT_ID));
        product.performClick();
        assertEquals("s2", next().getStringExtra(ServiceDetailInfoActivity.PRODUCT_ID));
        topic.findViewById(R.id.iv_bg).performClick();
        // Tapping the topic's background opens its link, which is s2 for topic 1.
        assertEquals("s2", next().getStringExtra(ServiceDetailInfoActivity.PRODUCT_ID));
        // instantiateItem builds the banner page without scrolling the pager to it.
        View web = (View) banners.getAdapter().instantiateItem(banners, 0);
        web.performClick();
        Intent browser = next();
        assertEquals(InternalBrowser.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://example.com/a", browser.getStringExtra("url"));
        ((View) banners.getAdapter().instantiateItem(banners, 1)).performClick();
        assertEquals("[c21]", next().getStringArrayListExtra(ServiceAroundActivity.SAA_CATE_ID).toString());

        activity.findViewById(R.id.btn_header_search).performClick();
        assertEquals(ServiceSearchActivity.class.getName(), next().getComponent().getClassName());
        // Posting needs a login: it opens VipLoginActivity first, then the product editor after
        // app.login().
        activity.findViewById(R.id.btn_header_post).performClick();
        assertEquals(VipLoginActivity.class.getName(), next().getComponent().getClassName());
        app.login();
        activity.findViewById(R.id.btn_header_post).performClick();
        assertEquals(ServiceProductEditActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void reEnteringTheTabReloadsWhatTheServerHoldsNowAndAFailedLoadSaysNoData() {
        ServicesStore s = fill();
        ActivityController<FixNavActivity> host = Robolectric.buildActivity(FixNavActivity.class).setup();
        activity = host.get();
        TestHelper.finish();
        View more = list().getAdapter().getView(list().getAdapter().getCount() - list().getFooterViewsCount(), null, list());
        more.performClick();
        TestHelper.finish();
        // These store changes are made after the first load. Only a reload can show them.
        s.topics.remove(0);
        s.specials.get(0).title = "新的优选";
        ((ViewGroup) activity.findViewById(R.id.fix_nav_tabs)).getChildAt(0).performClick();
        TestHelper.finish();
        assertEquals("专题2", text(row(1), R.id.tv_title));
        assertEquals(5, topics());
        more.performClick();
        TestHelper.finish();
        assertEquals(6, topics());
        View special = ((ViewGroup) row(0).findViewById(R.id.ll_special_container)).getChildAt(0);
        assertEquals("新的优选", text(special, R.id.tv_title));
        // one banner timer however often the tab reloads: the pager moves on by one, and stops at destroy
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, ((ViewPager) row(0).findViewById(R.id.headline_pager)).getCurrentItem());

        // the server answers an error with no data: every request lands on an endpoint that wants a login
        System.setProperty(AppParams.SERVER, "http://127.0.0.1:" + app.server.getPort() + "/api/user/score#");
        ((ViewGroup) activity.findViewById(R.id.fix_nav_tabs)).getChildAt(0).performClick();
        TestHelper.finish();
        assertEquals("暂无数据", ((TextView) more).getText().toString());

        // Port 1 on loopback gives a failed connection rather than an error reply, and this too
        // shows "暂无数据".
        System.setProperty(AppParams.SERVER, "http://127.0.0.1:1");
        ((ViewGroup) activity.findViewById(R.id.fix_nav_tabs)).getChildAt(0).performClick();
        TestHelper.finish();
        assertEquals("暂无数据", ((TextView) more).getText().toString());
        host.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After destroy plus one idle second, the main looper must hold no scheduled task, so the
        // banner timer has stopped.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
