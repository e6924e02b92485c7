/*
 * Robolectric tests of the screen showing another user's profile, opened through
 * UserInfoActivityFactory.start on a host activity so it receives the factory's intent. Tests log
 * in, add a neighbour user to the store, and may seed that user's products, shops or blocks. They
 * then check the header and the product and shop tabs, and the entries that start other screens.
 * They also cover blocking and unblocking through a popup, and the toasts for a stopped server, an
 * unknown id and one's own profile. A last case opens the screen with the factory's flag set.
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
import com.dormevio.zhiyue.android.view.activity.factory.UserInfoActivityFactory;
import com.dormevio.zhiyue.android.view.activity.order.OrderProductDetailInfoActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class OtherUserInfoActivityTest {
    @Rule
    public TestHelper app = new TestHelper();

    Store.User neighbour() {
        // Adds a second user with a fixed phone, password and name; level 3 is what the header
        // shows as "Lv3".
        Store.User u = app.store.addUser("13800000002", "x", "老李");
        u.level = 3;
        u.desc = "楼下修车的";
        u.avatar = "av1";
        return u;
    }

    /**
     * Builds a map from alternating key and value arguments, with string keys.
     */
    Map<String, Object> item(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    OtherUserInfoActivity open(String userId) {
        Activity host = Robolectric.setupActivity(Activity.class);
        // The third argument is false here; the last test passes true and expects the message
        // button to finish the screen instead.
        UserInfoActivityFactory.start(host, userId, false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        OtherUserInfoActivity activity = Robolectric.buildActivity(OtherUserInfoActivity.class, intent).setup().get();
        TestHelper.finish();
        return activity;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProfileWithProductsAndShops() throws Exception {
        app.login();
        Store.User u = neighbour();
        // p1 is a type 2 group product with 3 sold and 1 unpaid. p2 is type 1 and does not appear
        // in the product row.
        app.store.people.products.add(item("id", "p1", "userId", u.id, "type", 2, "name", "土鸡蛋", "groupPrice", "25",
                "currentGroupStatus", 2, "groupSellAmount", 3, "groupUnpayAmount", 1));
        app.store.people.products.add(item("id", "p2", "userId", u.id, "type", 1, "name", "不是团购"));
        app.store.people.shops.add(item("itemId", "s1", "userId", u.id, "title", "老李修车", "memo", "补胎",
                "ownerTel", "13900000000", "openTime", "08:00", "closeTime", "18:00"));

        OtherUserInfoActivity activity = open(u.id);
        ListView list = ((LoadMoreListView) activity.findViewById(R.id.other_userinfo_list)).getRefreshableView();
        // Position 1 holds the profile header, and position 2 holds the first row of the active
        // tab.
        View header = list.getAdapter().getView(1, null, list);
        assertEquals("老李", text(header, R.id.text_other_user_name));
        assertEquals("Lv3", text(header, R.id.text_other_user_level));
        assertEquals("楼下修车的", text(header, R.id.text_other_user_desc));

        View row = list.getAdapter().getView(2, null, list);
        View cell = row.findViewById(R.id.group_list_item_item_1);
        assertEquals("土鸡蛋", text(cell, R.id.text_group_name));
        assertEquals("¥25", text(cell, R.id.text_group_price));
        // The sold count adds the sold and unpaid amounts, so 3 + 1 gives 4.
        assertEquals("已售4份", text(cell, R.id.text_group_selled_amount));
        // The row has two cells and only p1 fills one, so the second is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.group_list_item_item_2).getVisibility());
        cell.performClick();
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderProductDetailInfoActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p1", product.getStringExtra("productId"));

        // The shop tab is switched from the header, and position 2 then holds the shop row.
        header.findViewById(R.id.tab_shop).performClick();
        TestHelper.finish();
        View shop = list.getAdapter().getView(2, null, list);
        assertEquals("老李修车", text(shop, R.id.text_shop_name));
        // Calling asks first. Confirming starts a dial intent, counts one call under the shop's
        // key in the store, and updates the row's call count.
        shop.findViewById(R.id.btn_call).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.delete).performClick();
        TestHelper.finish();
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(1, app.store.count("shopTel:s1"));
        assertEquals("已拨打1次", text(shop, R.id.text_callcount));
    }

    /**
     * Returns the started screen's short class name and the named extra, joined by a colon. An
     * absent extra gives "null" through string concatenation, as the avatar case shows.
     */
    String started(Activity activity, String extra) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getShortClassName() + ":" + intent.getStringExtra(extra);
    }

    @Test
    public void entriesOpenTheUsersPicturePostsCommentsAndChat() throws Exception {
        app.login();
        Store.User u = neighbour();
        OtherUserInfoActivity activity = open(u.id);
        // The header is reached through the avatar's root view rather than by list position.
        View header = activity.findViewById(R.id.image_other_user_avatar).getRootView();
        header.findViewById(R.id.image_other_user_avatar).performClick();
        // The avatar opens the image viewer with no title extra. The article and comment entries
        // pass titles made from the user's name, and the message button passes the user's id.
        assertEquals(".view.activity.factory.ImgViewerActivity:null", started(activity, "title"));
        header.findViewById(R.id.lay_article).performClick();
        assertEquals(".view.activity.main.ReloadableMainActivity:老李发布的文章", started(activity, "title"));
        header.findViewById(R.id.lay_comment).performClick();
        assertEquals(".view.activity.vip.VipMessageActivity:老李的评论", started(activity, "title"));
        header.findViewById(R.id.btn_send_message).performClick();
        assertEquals(".view.activity.chatting.ChattingActivity:" + u.id, started(activity, "userId"));
    }

    @Test
    public void blockingGoesToTheImAndTheServerAndIsReturned() throws Exception {
        Store.User me = app.login();
        Store.User u = neighbour();
        OtherUserInfoActivity activity = open(u.id);
        // The menu button shows a popup window, taken from the application shadow. Its block
        // button offers to add the user to the blacklist while the user is not blocked.
        activity.findViewById(R.id.btn_show_dialog).performClick();
        TextView block = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.btn_block);
        assertEquals("加入黑名单", block.getText().toString());
        // A successful block adds the user to the logged-in user's blocks in the store and hides
        // the message button.
        block.performClick();
        TestHelper.finish();
        assertEquals("屏蔽成功。你不会再看到该作者的帖子和消息。", ShadowToast.getTextOfLatestToast());
        assertTrue(app.store.people.blocks.get(me.id).contains(u.id));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_send_message).getVisibility());
        // After a block, finishing leaves MODIFIED_BLOCK_STAT as the result code.
        activity.finish();
        assertEquals(OtherUserInfoActivity.MODIFIED_BLOCK_STAT, shadowOf(activity).getResultCode());
    }

    @Test
    public void unblockingAndItsFailures() throws Exception {
        Store.User me = app.login();
        Store.User u = neighbour();
        // The user starts out blocked, so the popup's button offers to unblock.
        app.store.people.blocks.put(me.id, new HashSet<>(Arrays.asList(u.id)));
        OtherUserInfoActivity activity = open(u.id);
        activity.findViewById(R.id.btn_show_dialog).performClick();
        TextView block = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.btn_block);
        assertEquals("取消黑名单", block.getText().toString());
        block.performClick();
        TestHelper.finish();
        assertEquals("取消屏蔽成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.store.people.blocks.get(me.id).isEmpty());

        // With the server stopped, the next press fails with its own toast, and opening the
        // profile again shows a load failure. showedToast checks every toast shown, not only the
        // latest.
        app.server.stop();
        block.performClick();
        TestHelper.finish();
        assertEquals("屏蔽失败。请稍后重试。", ShadowToast.getTextOfLatestToast());
        open(u.id);
        assertTrue(ShadowToast.showedToast("加载失败"));
    }

    @Test
    public void unknownUserOrSelfOrOpenedFromChat() throws Exception {
        Store.User me = app.login();
        // An id the store lacks makes the screen toast a data format error.
        open("99");
        assertTrue(ShadowToast.showedToast("数据格式错误"));
        // On one's own profile the message button toasts instead of starting a chat.
        OtherUserInfoActivity activity = open(me.id);
        activity.findViewById(R.id.btn_send_message).performClick();
        assertEquals("不能给自己发消息", ShadowToast.getTextOfLatestToast());

        Store.User u = neighbour();
        Activity host = Robolectric.setupActivity(Activity.class);
        // Opened with the flag set to true, the message button finishes the screen.
        UserInfoActivityFactory.start(host, u.id, true);
        activity = Robolectric.buildActivity(OtherUserInfoActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        TestHelper.finish();
        activity.findViewById(R.id.btn_send_message).performClick();
        assertTrue(activity.isFinishing());
    }
}
