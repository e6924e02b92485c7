package com.dormevio.zhiyue.android.view.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class OtherUserInfoActivityTest {
    @Rule
    public TestHelper app = new TestHelper();

    Store.User neighbour() {
        Store.User u = app.store.addUser("13800000002", "x", "老李");
        u.level = 3;
        u.desc = "楼下修车的";
        u.avatar = "av1";
        return u;
    }

    Map<String, Object> item(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    OtherUserInfoActivity open(String userId) {
        Activity host = Robolectric.setupActivity(Activity.class);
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
        app.store.people.products.add(item("id", "p1", "userId", u.id, "type", 2, "name", "土鸡蛋", "groupPrice", "25",
                "currentGroupStatus", 2, "groupSellAmount", 3, "groupUnpayAmount", 1));
        app.store.people.products.add(item("id", "p2", "userId", u.id, "type", 1, "name", "不是团购"));
        app.store.people.shops.add(item("itemId", "s1", "userId", u.id, "title", "老李修车", "memo", "补胎",
                "ownerTel", "13900000000", "openTime", "08:00", "closeTime", "18:00"));

        OtherUserInfoActivity activity = open(u.id);
        ListView list = ((LoadMoreListView) activity.findViewById(R.id.other_userinfo_list)).getRefreshableView();
        View header = list.getAdapter().getView(1, null, list);
        assertEquals("老李", text(header, R.id.text_other_user_name));
        assertEquals("Lv3", text(header, R.id.text_other_user_level));
        assertEquals("楼下修车的", text(header, R.id.text_other_user_desc));

        View row = list.getAdapter().getView(2, null, list);
        View cell = row.findViewById(R.id.group_list_item_item_1);
        assertEquals("土鸡蛋", text(cell, R.id.text_group_name));
        assertEquals("¥25", text(cell, R.id.text_group_price));
        assertEquals("已售4份", text(cell, R.id.text_group_selled_amount));
        assertEquals(View.GONE, row.findViewById(R.id.group_list_item_item_2).getVisibility());
        cell.performClick();
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderProductDetailInfoActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p1", product.getStringExtra("productId"));

        header.findViewById(R.id.tab_shop).performClick();
        TestHelper.finish();
        View shop = list.getAdapter().getView(2, null, list);
        assertEquals("老李修车", text(shop, R.id.text_shop_name));
        shop.findViewById(R.id.btn_call).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.delete).performClick();
        TestHelper.finish();
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(1, app.store.count("shopTel:s1"));
        assertEquals("已拨打1次", text(shop, R.id.text_callcount));
    }
}
