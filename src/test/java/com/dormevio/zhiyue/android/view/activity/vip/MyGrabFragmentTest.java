/*
 * Robolectric tests of the screen that lists the user's grabs, seeded by adding grab maps to the
 * store's people grabs list. The helper that adds a grab returns the same map it stores, so a test
 * can change a grab's status mid-test and the next load reflects it. The screen is opened through
 * MyGrabActivity.start so it gets the intent that method builds. Rows are read from the adapter
 * one position past the header. The tests cover the buttons shown for each status on the own and
 * joined tabs, paying, cancelling and a refused cancel, the empty state, a second page, and
 * rebuilding the fragment's view.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.TestHelper;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class MyGrabFragmentTest {
    @Rule
    public TestHelper app = new TestHelper();

    /**
     * Stores a grab whose itemId is "i" + id and whose title is built from the id. The tests show
     * status through the buttons: status 0 shows cancel and pay, and status 1 shows only cancel.
     */
    Map<String, Object> grab(String id, String creatorId, int status) {
        Map<String, Object> g = new HashMap<>();
        g.put("id", id);
        g.put("itemId", "i" + id);
        g.put("title", "春节红包" + id);
        g.put("prefix", "红包");
        g.put("creatorId", creatorId);
        g.put("status", status);
        // The map is added to the store before it is returned, so later puts on the returned map
        // change the stored grab.
        app.store.people.grabs.add(g);
        return g;
    }

    MyGrabActivity open() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // start() is called on a plain host activity so the intent it starts can be captured and
        // used to build the real screen.
        MyGrabActivity.start(host);
        MyGrabActivity activity = Robolectric.buildActivity(MyGrabActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TestHelper.finish();
        return activity;
    }

    static View row(Activity activity, int index) {
        ListView list = ((LoadMoreListView) activity.findViewById(R.id.grab_list)).getRefreshableView();
        // Index 0 reads adapter position 1, skipping the one header row; a null convert view
        // builds a fresh row.
        return list.getAdapter().getView(index + 1, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myGrabsWithTheirButtonsCancelPayAndResults() throws Exception {
        Store.User me = app.login();
        Map<String, Object> g1 = grab("1", me.id, 0);
        // Grab 2 is made by another user with status 4 and lists the user as joined. The next line
        // reads the same map back by index and makes the user a winner.
        grab("2", "99", 4).put("joined", Arrays.asList(me.id));
        app.store.people.grabs.get(1).put("winners", Arrays.asList(me.id));
        MyGrabActivity activity = open();

        View row = row(activity, 0);
        // The title line joins the bracketed prefix and the title.
        assertEquals("[红包] 春节红包1", text(row, R.id.text_grab_title));
        assertEquals("取消", text(row, R.id.btn_left));
        assertEquals("付款", text(row, R.id.btn_right));
        // Pay starts the payment screen for a result.
        row.findViewById(R.id.btn_right).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(".view.activity.order.pay.PaymentPatternActivity", pay.getComponent().getShortClassName());
        // The status is set to paid before the result arrives, so the reload after RESULT_OK sees
        // it.
        g1.put("status", 1);
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, null);
        TestHelper.finish();
        // The row is fetched again because the kept view was built before the reload.
        row = row(activity, 0);
        assertEquals(View.GONE, row.findViewById(R.id.btn_left).getVisibility());
        assertEquals("取消", text(row, R.id.btn_right));

        // Cancel asks first. Confirming sets the stored status to 6, and the right button then
        // offers to start again.
        row.findViewById(R.id.btn_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        TestHelper.finish();
        assertEquals("抢楼已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(6, g1.get("status"));
        assertEquals("重新发起", text(row(activity, 0), R.id.btn_right));

        // On the joined tab grab 2 shows its win status. Its right button opens a dialog, and its
        // left button opens the result screen with the grab id as articleId.
        activity.findViewById(R.id.tab_grab_joined).performClick();
        TestHelper.finish();
        row = row(activity, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.text_grab_win_status).getVisibility());
        assertEquals("低调炫耀", text(row, R.id.btn_right));
        row.findViewById(R.id.btn_right).performClick();
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
        row.findViewById(R.id.btn_left).performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(".view.activity.grab.GrabResultActivity", result.getComponent().getShortClassName());
        assertEquals("2", result.getStringExtra("articleId"));
    }

    @Test
    public void cancelRefusedByTheServerAndNoGrabs() throws Exception {
        Store.User me = app.login();
        Map<String, Object> g1 = grab("1", me.id, 1);
        MyGrabActivity activity = open();
        // The cancel dialog opens while the status is 1. The status becomes 3 before confirming,
        // so the cancel is refused and its message is shown.
        row(activity, 0).findViewById(R.id.btn_right).performClick();
        g1.put("status", 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        TestHelper.finish();
        assertEquals("该抢楼已不能取消", ShadowToast.getTextOfLatestToast());

        // With no grabs stored, a fresh screen shows the empty layout, and its create button
        // starts the apply screen for a result.
        app.store.people.grabs.clear();
        activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_grab_empty).getVisibility());
        assertEquals("建楼发红包", text(activity.findViewById(R.id.lay_grab_empty), R.id.btn_grab_empty_create));
        activity.findViewById(R.id.btn_grab_empty_create).performClick();
        assertEquals(".view.activity.grab.ApplyGrabActivity",
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getShortClassName());
    }

    @Test
    public void theNextPageJoinsTheList() throws Exception {
        Store.User me = app.login();
        // Twelve grabs fill a first page of ten and a second page of two.
        for (int i = 0; i < 12; i++) {
            grab("" + i, me.id, 8);
        }
        MyGrabActivity activity = open();
        ListView list = ((LoadMoreListView) activity.findViewById(R.id.grab_list)).getRefreshableView();
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        assertEquals(10, adapter.getWrappedAdapter().getCount());
        View footer = null;
        // Walks from the first footer position until it finds a TextView footer, which carries the
        // load-more text.
        for (int i = adapter.getCount() - adapter.getFootersCount(); footer == null || !(footer instanceof TextView); i++) {
            footer = adapter.getView(i, null, list);
        }
        assertEquals("加载更多", ((TextView) footer).getText().toString());
        footer.performClick();
        TestHelper.finish();
        assertEquals(12, adapter.getWrappedAdapter().getCount());
        // substring(5) drops the bracketed two-character prefix and its trailing space, which make
        // five characters, leaving the title.
        assertEquals("春节红包11", text(row(activity, 11), R.id.text_grab_title).substring(5));

        // the same fragment with its view made anew lists the grabs again
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Detaching and then attaching the current fragment destroys and recreates its view.
        // executePendingTransactions applies each commit at once, so the attach runs after the
        // detach.
        fragments.beginTransaction().detach(activity.current).commit();
        fragments.executePendingTransactions();
        fragments.beginTransaction().attach(activity.current).commit();
        fragments.executePendingTransactions();
        TestHelper.finish();
        // After the rebuild the list starts again from grab 0.
        assertEquals("春节红包0", text(row(activity, 0), R.id.text_grab_title).substring(5));
    }
}
