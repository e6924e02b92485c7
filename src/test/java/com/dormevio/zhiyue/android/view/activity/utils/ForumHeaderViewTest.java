/*
 * Robolectric test for ForumHeaderView, which fills the forum_header layout for a post's author or
 * for a reply. The layout is inflated in a bare Activity. setDataOwner then gets an article-backed
 * CardMetaAtom and one group product, and the test checks the author fields, the call dialog and
 * the product card's tap. The same header is then switched to reply mode with setDataReplayer, and
 * the fields that only the author shows are checked as hidden.
 */
package com.dormevio.zhiyue.android.view.activity.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.TestHelper;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleCreatorInfo;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.Clip;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.utils.json.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ForumHeaderViewTest {
    @Rule
    public TestHelper app = new TestHelper();

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void fillsThePostAuthorAndOpensItsProduct() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View root = activity.getLayoutInflater().inflate(R.layout.forum_header, null);
        // The atom joins the article "a1" to a clip whose item is "c5". A card tap below records
        // "article:p1" in the store.
        CardMetaAtom atom = new CardMetaAtom("i1", JsonParser.parse("{\"id\":\"a1\",\"itemId\":\"i1\"}", Article.class),
                JsonParser.parse("{\"meta\":{\"itemId\":\"c5\"}}", Clip.class), CardMetaAtom.ArticleType.ARTICLE);
        OrderProductMeta product = JsonParser.parse("{\"id\":\"p1\",\"name\":\"土鸡蛋\",\"groupPrice\":\"25\",\"type\":2}",
                OrderProductMeta.class);
        LinearLayout card = (LinearLayout) root.findViewById(R.id.layout_owner_group_product);
        ForumHeaderView header = new ForumHeaderView(root, atom);
        header.setDataOwner(activity, ZhiyueApplication.getApplication().getZhiyueModel(), "老张", "", false, "3分钟前",
                new PortalRegion("阳光小区"), "5栋", 2, Arrays.asList(product),
                new ArticleCreatorInfo("老张", "13900000000", "5栋"), card);

        // The location joins the region and building with a dash, and level 2 is shown as "Lv2".
        assertEquals("老张", text(root, R.id.creatorName));
        assertEquals("3分钟前", text(root, R.id.publish_date));
        assertEquals("阳光小区-5栋", text(root, R.id.creatorLoc));
        assertEquals("Lv2", text(root, R.id.owner_user_level));
        // The owner header hides the floor number, which only replies show.
        assertEquals(View.GONE, root.findViewById(R.id.text_comment_no).getVisibility());
        assertEquals("土鸡蛋", text(card, R.id.text_group_product_name));
        // Calling the author opens an alert whose message holds the phone number from
        // ArticleCreatorInfo.
        root.findViewById(R.id.lay_call_creator).performClick();
        assertEquals(true, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains("13900000000"));

        card.performClick();
        TestHelper.finish();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Only the short class name is compared, relative to the app package.
        assertEquals(".view.activity.order.OrderProductDetailInfoActivity", intent.getComponent().getShortClassName());
        assertEquals("p1", intent.getStringExtra("productId"));
        // One card tap records a single "product:p1" and a single "article:p1" in the store.
        assertEquals(1, app.store.count("product:p1"));
        assertEquals(1, app.store.count("article:p1"));
        // a header without a card atom opens the product too
        new ForumHeaderView(root, null).setDataOwner(activity, ZhiyueApplication.getApplication().getZhiyueModel(), "老张",
                "", false, "3分钟前", null, null, 0, Arrays.asList(product), null, card);
        card.performClick();
        assertEquals("p1", shadowOf(activity).getNextStartedActivity().getStringExtra("productId"));

        // Both user ids are "u1", and the creator flag shows. The floor text appears while
        // location and level are hidden.
        header.setDataReplayer("u1", "u1", "老王", "", "昨天", "2楼", null, null, 0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.creatorFlag).getVisibility());
        assertEquals("2楼", text(root, R.id.text_comment_no));
        assertEquals(View.GONE, root.findViewById(R.id.createor_loc).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.owner_user_level).getVisibility());
    }
}
