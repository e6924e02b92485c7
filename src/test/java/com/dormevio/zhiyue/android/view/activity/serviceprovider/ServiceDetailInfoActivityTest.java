/*
 * Robolectric tests that open ServiceDetailInfoActivity for a product id against service data
 * filled into the TestHelper rule's store, then read its views and tap its controls. open builds
 * the activity from an Intent carrying PRODUCT_ID and calls TestHelper.finish before returning, so
 * the assertions read views that were filled after setup. text and row read one TextView, either
 * from the activity or from the first row of a section's list. The first test covers a logged-in
 * user with images, sections, favourites, calling and buying. The second covers an anonymous user,
 * the limit on open detail screens, and an unknown id.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ServicesTestData;
import com.dormevio.zhiyue.android.TestHelper;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.adapter.DetailAdapter;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.ServicesStore;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ServiceDetailInfoActivityTest {
    @Rule
    public TestHelper app = new TestHelper();

    /**
     * Setup runs the whole lifecycle, and TestHelper.finish runs afterwards, so each test's own
     * views are read only after that step.
     */
    static ServiceDetailInfoActivity open(String productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailInfoActivity.class);
        intent.putExtra(ServiceDetailInfoActivity.PRODUCT_ID, productId);
        ServiceDetailInfoActivity activity = Robolectric.buildActivity(ServiceDetailInfoActivity.class, intent).setup().get();
        TestHelper.finish();
        return activity;
    }

    /**
     * Casts the view to TextView, so an id that names another kind of view throws
     * ClassCastException rather than failing an assertion.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the section's first child as its ListView and builds row 0 straight from the adapter
     * with no convertView, so nothing needs to be laid out on screen.
     */
    static String row(ViewGroup content, int id) {
        ListView list = (ListView) content.getChildAt(0);
        View item = list.getAdapter().getView(0, null, list);
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProductItsProviderReviewAndOtherProductsAndTogglesTheFavourite() throws Exception {
        Store.User user = app.login();
        ServicesStore s = ServicesTestData.fill(app.store);
        // Empties the image list of the store's second product, so that product reaches the
        // activity with no images.
        s.products.get(1).images.clear();
        // Sets a location, and the nearby section is asserted visible below.
        ServicesTestData.locate(39.90, 116.40);
        // the second detail image is at hand at once, the first comes later
        String first = "drawable://" + android.R.drawable.ic_menu_gallery, second = "drawable://" + android.R.drawable.ic_menu_add;
        s.products.get(0).descriptionImages.addAll(Arrays.asList(first, second));
        // The cache key is built from the screen width for both sides, so the entry is found only
        // if the activity asks for the image at width by width.
        int w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        Bitmap atHand = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // Seeds the memory cache for the second URL only, so that image can be shown from the
        // cache while the first still has to load.
        ImageLoader.getInstance().getMemoryCache().put(MemoryCacheUtils.generateKey(second, new ImageSize(w, w)), atHand);

        ServiceDetailInfoActivity activity = open("s1");
        ViewGroup images = (ViewGroup) activity.findViewById(R.id.lay_root_service_imgs);
        // Polls at most 200 times at 20 ms, about 4 seconds in all, until the first slot holds an
        // ImageView, running TestHelper.finish on each pass.
        for (int i = 0; i < 200 && !(images.getChildAt(0) instanceof ImageView); i++) {
            Thread.sleep(20);
            TestHelper.finish();
        }
        assertEquals(2, images.getChildCount());
        // assertSame checks for the very bitmap that was put in the cache, which shows the second
        // slot was served from it.
        assertSame(atHand, ((BitmapDrawable) ((ImageView) images.getChildAt(1)).getDrawable()).getBitmap());
        assertEquals("日常保洁", text(activity, R.id.text_service_title));
        assertEquals("50.00", text(activity, R.id.text_service_price));
        assertEquals("王阿姨", text(activity, R.id.service_owner_name));
        assertEquals("(1)", text(activity, R.id.service_comment_num));
        assertEquals("干净利落", text(activity, R.id.service_commenter_text));
        ViewGroup others = (ViewGroup) activity.findViewById(R.id.layout_group_content);
        assertEquals("深度保洁", row(others, R.id.tv_isg_title));
        assertEquals("面议", row(others, R.id.tv_isg_money));
        ViewGroup near = (ViewGroup) activity.findViewById(R.id.layout_group_content_neibour);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_service_neibour).getVisibility());
        assertEquals("深度保洁", row(near, R.id.tv_isg_title));
        assertEquals("空调清洗", row(near, R.id.tv_isg_title_right));
        // products sent without an image, in a recycled row
        ListView nearList = (ListView) near.getChildAt(0);
        // Builds a row to reuse as convertView, so that binding the new data below goes through
        // the recycled-row path.
        View recycled = nearList.getAdapter().getView(0, null, nearList);
        ((DetailAdapter) nearList.getAdapter()).setData(Arrays.asList(
                JsonParser.parse("{\"title\":\"修鞋\",\"price\":5,\"image\":null}", ProductMeta.class),
                JsonParser.parse("{\"title\":\"修伞\",\"price\":-1,\"image\":null}", ProductMeta.class)));
        // Price 5 is shown as "5.00" and price -1 as "面议". Both products come with a null image,
        // which must not stop the binding of the texts.
        nearList.getAdapter().getView(0, recycled, nearList);
        assertEquals("修鞋 5.00 修伞 面议", ((TextView) recycled.findViewById(R.id.tv_isg_title)).getText() + " "
                + ((TextView) recycled.findViewById(R.id.tv_isg_money)).getText() + " "
                + ((TextView) recycled.findViewById(R.id.tv_isg_title_right)).getText() + " "
                + ((TextView) recycled.findViewById(R.id.tv_isg_money_right)).getText());

        // The selected state mirrors the favourite in the store: the first tap adds "s1" to the
        // user's favourites and the second tap removes it.
        View collect = activity.findViewById(R.id.iv_asd_collect);
        assertFalse(collect.isSelected());
        collect.performClick();
        TestHelper.finish();
        assertTrue(collect.isSelected());
        assertTrue(s.favors(user.id).contains("s1"));
        collect.performClick();
        TestHelper.finish();
        assertFalse(collect.isSelected());
        assertFalse(s.favors(user.id).contains("s1"));

        // The tel button opens a dialog, and the number is dialled only from the mobile-phone
        // entry inside that dialog.
        activity.findViewById(R.id.tv_asd_tel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dcst_mobile_phone).performClick();
        TestHelper.finish();
        assertEquals("tel:13900000000", shadowOf(activity).getNextStartedActivity().getData().toString());
        assertEquals(4, s.providers.get(0).calls);
        // The store counts one "click:call:s1" event for the single dial.
        assertEquals(1, app.store.count("click:call:s1"));
        activity.findViewById(R.id.btn_buy).performClick();
        assertEquals(ServiceOrderConfirmActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * No login here, so tapping the favourite brings up a dialog, and its delete button leads to
     * VipLoginActivity.
     */
    @Test
    public void anAnonymousUserIsAskedToLogInAndAFourthDetailClosesTheFirst() {
        ServicesTestData.fill(app.store);
        ServiceDetailInfoActivity first = open("s3");
        assertEquals("免费", text(first, R.id.text_service_price));
        assertEquals("(暂无)", text(first, R.id.service_comment_num));
        first.findViewById(R.id.iv_asd_collect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        assertEquals(VipLoginActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // With s3, s1 and s2 open the first screen is still alive. Opening s4, the fourth detail
        // screen, finishes the first.
        open("s1");
        open("s2");
        assertFalse(first.isFinishing());
        open("s4");
        assertTrue(first.isFinishing());

        // An id the store does not hold leaves the activity showing only a toast.
        open("none");
        assertEquals("获取服务信息失败", ShadowToast.getTextOfLatestToast());
    }
}
