/*
 * Robolectric tests for the nearby services list and the ServiceManager paging beneath it. Data
 * comes from ServicesTestData.fill on the rule's store, with the device placed by
 * ServicesTestData.locate where distances matter. Rows are read by asking the list adapter for
 * fresh views, or for recycled ones to check rebinding. Header views come first, the last of them
 * being the category chips. The middle test calls the manager directly and points the server
 * property away and back to make one page fail.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.AppParams;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ServicesTestData;
import com.dormevio.zhiyue.android.TestHelper;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ServiceManager;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import org.apache.http.HttpException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import standin.ServicesStore;

@RunWith(RobolectricTestRunner.class)
public class ServiceAroundActivityTest {
    @Rule
    public TestHelper app = new TestHelper();

    /**
     * Category ids, filter text and from-type all travel as intent extras; FROM_TYPE_SEARCH turns
     * on search mode with the filter text as the word.
     */
    static ServiceAroundActivity open(String filter, int fromType, String... categories) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceAroundActivity.class);
        intent.putStringArrayListExtra(ServiceAroundActivity.SAA_CATE_ID, new ArrayList<String>(Arrays.asList(categories)));
        intent.putExtra(ServiceAroundActivity.FILTER_NAME_ID, filter);
        intent.putExtra(ServiceAroundActivity.FROM_TYPE, fromType);
        ServiceAroundActivity activity = Robolectric.buildActivity(ServiceAroundActivity.class, intent).setup().get();
        TestHelper.finish();
        return activity;
    }

    /** lets the pull-to-refresh header scroll in, then the load finish */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestHelper.finish();
    }

    static ListView list(ServiceAroundActivity activity) {
        return ((LoadMoreListView) activity.findViewById(R.id.lmlv_fsa)).getRefreshableView();
    }

    /** the texts of a row's views: name, distance, calls, first product's price */
    static String row(ServiceAroundActivity activity, int i) {
        ListView list = list(activity);
        // A null convertView makes the adapter build a fresh row; positions are shifted past the
        // header views.
        View item = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
        // Fields are joined with single spaces, so an empty field leaves a trailing space, as in
        // the second row's expected text.
        return text(item, R.id.tv_isa_name) + " " + text(item, R.id.tv_isa_distance) + " " + text(item, R.id.tv_isa_calls)
                + " " + text(item, R.id.tv_isa_money1) + " " + text(item, R.id.tv_isa_money2);
    }

    static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    static int rows(ServiceAroundActivity activity) {
        ListView list = list(activity);
        // Counts the adapter positions left once headers and footers are removed.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void listsTheProvidersOfTheCategoriesByDistanceSortsThemAndCountsCalls() throws Exception {
        ServicesStore s = ServicesTestData.fill(app.store);
        // The first provider has served the logged-in user, so it gets the 服务过我 marker.
        s.providers.get(0).served.add(app.login().id);
        ServicesStore.Provider nowhere = new ServicesStore.Provider();
        nowhere.id = "p4";
        nowhere.name = "赵师傅";
        // NaN coordinates give this provider no location.
        nowhere.lat = nowhere.lng = Double.NaN;
        nowhere.categories.add("c21");
        s.providers.add(nowhere);
        ServicesTestData.locate(39.90, 116.40);
        // Only c1 and c2 are passed; the four rows show the provider in c21 is listed as well.
        ServiceAroundActivity activity = open("", 0, "c1", "c2");
        assertEquals("周边服务", ((TextView) activity.findViewById(R.id.header_title)).getText().toString());
        assertEquals(4, rows(activity));
        // Distances under a kilometre show in metres, larger ones in kilometres with one decimal:
        // 140m and 2.8km.
        assertEquals("王阿姨 140m 3次 ￥50.00 面议", row(activity, 0));
        // The trailing space is the empty second price.
        assertEquals("李师傅 2.8km 3次 ￥0.00 ", row(activity, 1));
        ListView list = list(activity);
        // 服务过我: only on the provider that served the user
        assertEquals(View.VISIBLE, list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.tv_isa_service_obj).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list)
                .findViewById(R.id.tv_isa_service_obj).getVisibility());
        // a row recycled from the provider with no location shows the distance again, and 服务过我 only where it belongs
        View recycled = list.getAdapter().getView(list.getHeaderViewsCount() + 3, null, list);
        assertEquals(View.GONE, recycled.findViewById(R.id.tv_isa_distance).getVisibility());
        // Rebinding that view for row 0 must make the distance visible again, so getView has to
        // reset visibility on every bind.
        list.getAdapter().getView(list.getHeaderViewsCount(), recycled, list);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.tv_isa_distance).getVisibility());
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, recycled, list);
        assertEquals(View.GONE, recycled.findViewById(R.id.tv_isa_service_obj).getVisibility());

        ((ViewGroup) activity.findViewById(R.id.ll_tag_container)).getChildAt(2).performClick();
        settle();
        assertEquals(1, app.store.count("click:times"));
        assertEquals("李师傅", row(activity, 0).split(" ")[0]);
        assertEquals("张师傅", row(activity, 2).split(" ")[0]);

        // Position headerCount - 1 is the last header, the row of category chips.
        View chips = list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list);
        ((ViewGroup) chips).getChildAt(1).findViewById(R.id.iv_ist_).performClick();
        // Removing the second chip leaves the providers of the remaining category, 2 rows.
        TestHelper.finish();
        assertEquals(2, rows(activity));
        assertEquals("王阿姨", row(activity, 0).split(" ")[0]);

        View item = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The calls label opens a dialog; tapping its mobile number dials and reports the call.
        item.findViewById(R.id.tv_isa_calls).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dcst_mobile_phone).performClick();
        TestHelper.finish();
        // The server's count goes from 3 to 4, and the same row view shows 4次 without being
        // rebuilt.
        assertEquals(4, s.providers.get(0).calls);
        assertEquals("4次", text(item, R.id.tv_isa_calls));
        assertEquals("tel:13900000000", shadowOf(activity).getNextStartedActivity().getData().toString());

        // The first image opens the detail of that provider's first product, s1.
        item.findViewById(R.id.fl_isa_image1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("s1", detail.getStringExtra(ServiceDetailInfoActivity.PRODUCT_ID));
    }

    @Test
    public void aNextPageThatFailedIsTheOneFetchedWhenLoadingMoreAgain() throws Exception {
        ServicesStore s = ServicesTestData.fill(app.store);
        for (int i = 0; i < 9; i++) {
            // Repeats the first three providers three times, 12 providers in all.
            s.providers.add(s.providers.get(i % 3));
        }
        ServiceManager manager = ZhiyueApplication.getApplication().getZhiyueModel().getServiceManager();
        // A first page holds 10.
        assertEquals(10, manager.loadFirstProviders("", "", "date_added", 1, "", "").getData().size());
        // Pointing the server at port 1 makes the next page fail with HttpException; fail()
        // catches a call that does not throw.
        System.setProperty(AppParams.SERVER, "http://127.0.0.1:1");
        try {
            manager.loadMoreProviders("", "", "date_added", 1, "", "");
            fail();
        } catch (HttpException expected) {
        }
        System.setProperty(AppParams.SERVER, "http://127.0.0.1:" + app.server.getPort());
        // With the server back, loading more returns all 12: the failed page is fetched again
        // rather than skipped, and getData holds every page loaded so far.
        assertEquals(12, manager.loadMoreProviders("", "", "date_added", 1, "", "").getData().size());
    }

    @Test
    public void inSearchModeTheTypedWordReloadsTheListAndNoneFoundOffersToPublish() {
        ServicesTestData.fill(app.store);
        ServiceAroundActivity activity = open("空调", ServiceAroundActivity.FROM_TYPE_SEARCH);
        // Search mode hides the title header and fills the search field with the filter text.
        assertEquals(View.GONE, activity.findViewById(R.id.header).getVisibility());
        assertEquals("空调", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
        assertEquals(1, rows(activity));
        assertEquals("李师傅", row(activity, 0).split(" ")[0]);

        // recreated, as on a rotation: one list, the one the search reloads
        activity = Robolectric.buildActivity(ServiceAroundActivity.class, activity.getIntent()).setup().recreate().get();
        TestHelper.finish();
        // After recreation the container holds exactly one child, so no second list was stacked on
        // the restored one.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fl_lsa_container)).getChildCount());
        ((EditText) activity.findViewById(R.id.et_search)).setText("搬运");
        // Tapping search reloads the list with the typed word.
        activity.findViewById(R.id.tv_search).performClick();
        TestHelper.finish();
        assertEquals("张师傅", row(activity, 0).split(" ")[0]);

        ((EditText) activity.findViewById(R.id.et_search)).setText("修鞋");
        activity.findViewById(R.id.tv_search).performClick();
        TestHelper.finish();
        // A word with no matches shows the no-data layout, whose button opens
        // ServiceProductEditActivity.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_no_data).getVisibility());
        activity.findViewById(R.id.bt_lspn).performClick();
        assertEquals(ServiceProductEditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
