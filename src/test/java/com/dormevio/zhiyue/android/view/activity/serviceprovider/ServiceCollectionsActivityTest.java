/*
 * Robolectric tests for the list of favourite services. Before each test a user logs in, standard
 * data fills the store, and favors becomes that user's favourite-id set. Tests fill the set before
 * open and read it after cancelling. Rows are built from the adapter positions between header and
 * footer views, and a status label reads as empty when hidden. The tests cover status labels,
 * opening detail and pay, cancelling with and without a dialog, paging, the empty state and a
 * failed cancel.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ServicesTestData;
import com.dormevio.zhiyue.android.TestHelper;
import com.dormevio.zhiyue.android.ZhiyueApplication;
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
import java.util.List;
import java.util.Set;

import standin.ServicesStore;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ServiceCollectionsActivityTest {
    @Rule
    public TestHelper app = new TestHelper();

    ServicesStore services;
    /**
     * The set the server reads and changes; it keeps insertion order, which the order asserts rely
     * on.
     */
    Set<String> favors;
    Activity activity;

    @Before
    public void favourites() throws Exception {
        // Login comes first so favors can be taken for that user's id.
        Store.User user = app.login();
        services = ServicesTestData.fill(app.store);
        favors = services.favors(user.id);
    }

    void open() {
        // Only a provider id, p3, is passed.
        Intent intent = new Intent().putExtra(ServiceCollectionsActivity.PROVIDER_ID, "p3");
        activity = Robolectric.buildActivity(ServiceCollectionsActivity.class, intent).setup().get();
        TestHelper.finish();
    }

    ListView list() {
        return ((LoadMoreListView) activity.findViewById(R.id.llv_asc)).getRefreshableView();
    }

    /** the rows the list shows */
    List<View> rows() {
        List<View> rows = new ArrayList<View>();
        ListView lv = list();
        // Positions between the header and footer views, each built fresh with no convertView.
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            rows.add(lv.getAdapter().getView(i, null, lv));
        }
        return rows;
    }

    static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        // A hidden view reads as "", so an expected "" covers both hidden and blank.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    Intent started() {
        // Runs pending work so that a start caused by the last click is recorded.
        TestHelper.finish();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void favouritesShowTheirLabelsOpenPayCancelAndClearTheExpired() {
        // Four favourites, then product 3 set to status 0, product 1 to status 2 and product 2
        // suspended; the rows show the four labels in the order asserted below.
        favors.addAll(Arrays.asList("s4", "s1", "s2", "s3"));
        services.products.get(3).status = 0;
        services.products.get(1).status = 2;
        services.products.get(2).suspended = 1;
        open();
        List<View> rows = rows();
        assertEquals(4, rows.size());
        assertEquals("日常保洁，上门服务", text(rows.get(0), R.id.tv_isc_desc));
        assertEquals("￥50.00", text(rows.get(0), R.id.tv_isc_money));
        // A normal product shows no status label.
        assertEquals("", text(rows.get(0), R.id.tv_isc_status));
        assertEquals("审核中", text(rows.get(1), R.id.tv_isc_status));
        assertEquals("已暂停", text(rows.get(2), R.id.tv_isc_status));
        assertEquals("已失效", text(rows.get(3), R.id.tv_isc_status));
        // An expired row's cancel button turns into clearing expired services.
        assertEquals("清空失效服务", text(rows.get(3), R.id.bt_isc_cancel));

        rows.get(0).performClick();
        Intent detail = started();
        assertEquals(ServiceDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        rows.get(0).findViewById(R.id.bt_isc_pay).performClick();
        assertEquals(ServiceOrderConfirmActivity.class.getName(), started().getComponent().getClassName());

        // Cancelling asks first; the dialog's delete confirms, a toast reports it and s2 leaves
        // the set.
        rows.get(1).findViewById(R.id.bt_isc_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        TestHelper.finish();
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("s4", "s1", "s3"), new ArrayList<String>(favors));
        assertEquals(3, rows().size());

        // The expired row, now third, is cleared at once with no dialog, removing s4.
        rows().get(2).findViewById(R.id.bt_isc_cancel).performClick();
        TestHelper.finish();
        assertEquals(Arrays.asList("s1", "s3"), new ArrayList<String>(favors));
        assertEquals(2, rows().size());
    }

    @Test
    public void favouritesComeInPagesAndNoneShowsTheEmptyState() throws Exception {
        open();
        // With no favourites the empty state shows, and its button opens ServiceSplashActivity.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_lspn).getVisibility());
        assertEquals("还没有收藏的服务", ((TextView) activity.findViewById(R.id.tv_lspn_desc)).getText().toString());
        activity.findViewById(R.id.bt_lspn).performClick();
        assertEquals(ServiceSplashActivity.class.getName(), started().getComponent().getClassName());
        // logged out: the server's answer holds no list
        ZhiyueApplication.getApplication().getZhiyueModel().logout();
        open();
        // Logged out, the list falls back to the same empty state.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_lspn).getVisibility());
        ZhiyueApplication.getApplication().getZhiyueModel().login(TestHelper.PHONE, TestHelper.PASSWORD);

        // 11 favourites make one full page of 10 and one more on the next page.
        for (int i = 0; i < 11; i++) {
            ServicesStore.Product product = new ServicesStore.Product();
            product.id = "x" + i;
            product.providerId = "p1";
            product.title = "保洁" + i;
            services.products.add(product);
            favors.add(product.id);
        }
        open();
        assertEquals(10, rows().size());
        ListView lv = list();
        // Footers are searched for the one reading 加载更多, which is clicked.
        for (int i = lv.getCount() - lv.getFooterViewsCount(); i < lv.getCount(); i++) {
            View footer = lv.getAdapter().getView(i, null, lv);
            if (footer instanceof TextView && "加载更多".equals(((TextView) footer).getText().toString())) {
                footer.performClick();
            }
        }
        TestHelper.finish();
        assertEquals(11, rows().size());

        // With the server stopped, the cancel fails, shows a failure toast and leaves the screen
        // open.
        app.server.stop();
        rows().get(0).findViewById(R.id.bt_isc_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        TestHelper.finish();
        assertEquals("取消收藏失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
