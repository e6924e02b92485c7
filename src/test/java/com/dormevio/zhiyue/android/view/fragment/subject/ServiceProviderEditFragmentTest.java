/*
 * Tests the provider edit screen, hosted in ServiceMyStorageActivity, for a provider that the
 * logged-in user owns. openMyProvider fills the store with test data, sets the first provider's
 * owner, place and description, then opens the host. Location and phone are edited on child
 * screens, which answer runs and feeds back through receiveResult. Saving writes the fields onto
 * the provider in the store. A blank description, another owner or a stopped server shows a notice
 * instead and leaves the stored description as it was.
 */
package com.dormevio.zhiyue.android.view.fragment.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ServicesTestData;
import com.dormevio.zhiyue.android.TestHelper;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceMyStorageActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditAddrActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditChangePhoneActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ServicesStore;

@RunWith(RobolectricTestRunner.class)
public class ServiceProviderEditFragmentTest {
    @Rule
    public TestHelper app = new TestHelper();

    /**
     * The store's first provider and the host screen, both set in openMyProvider before each test.
     */
    ServicesStore.Provider provider;
    Activity host;

    @Before
    public void openMyProvider() throws Exception {
        provider = ServicesTestData.fill(app.store).providers.get(0);
        // Making the login's user the owner lets saves be accepted; the last test changes the
        // owner to make one fail.
        provider.userId = app.login().id;
        provider.where = "文三路";
        provider.description = "上门修家电";
        host = Robolectric.buildActivity(ServiceMyStorageActivity.class).setup().get();
        TestHelper.finish();
    }

    String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /** runs the screen that the host started last as a user would, and hands its result back */
    void answer(Class<? extends Activity> expected, int typeId, String typed, int okId) {
        // getNextStartedActivity removes the intent it returns, so each answer call handles a
        // newer start; the class check fails if the click opened a different screen.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // The child is built from the started intent so it gets the host's extras. It is typed
        // into and confirmed, and its result code and intent are delivered to the host as if it
        // had finished.
        Activity screen = Robolectric.buildActivity(expected, started).setup().get();
        ((TextView) screen.findViewById(typeId)).setText(typed);
        screen.findViewById(okId).performClick();
        shadowOf(host).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void showsTheProviderTakesLocationAndPhoneFromTheirScreensAndSaves() {
        assertEquals("上门修家电", text(R.id.et_flpe_desc));
        assertEquals("文三路", text(R.id.tv_flpe_service_location));
        // The mobile number shown is the login's phone.
        assertEquals(TestHelper.PHONE, text(R.id.tv_flpe_service_mobile));

        host.findViewById(R.id.rl_flpe_service_location).performClick();
        answer(ServiceProductEditAddrActivity.class, R.id.et_addr_where, "西湖区文三路", R.id.btn_addr_ok);
        assertEquals("西湖区文三路", text(R.id.tv_flpe_service_location));
        host.findViewById(R.id.rl_flpe_service_mobile_phone).performClick();
        // The phone screen changes only the landline; the mobile number stays the login's phone,
        // as the last assert checks.
        answer(ServiceProductEditChangePhoneActivity.class, R.id.edit_verify_fixed_info, "0571-88886666", R.id.btn_save);

        ((TextView) host.findViewById(R.id.et_flpe_desc)).setText("上门修空调");
        host.findViewById(R.id.b_flpe_ok).performClick();
        TestHelper.finish();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        assertEquals("上门修空调", provider.description);
        assertEquals("西湖区文三路", provider.where);
        assertEquals("0571-88886666", provider.landline);
        assertEquals(TestHelper.PHONE, provider.telephone);
    }

    @Test
    public void aSaveThatSkipsThePhoneScreenKeepsTheLandline() {
        host.findViewById(R.id.rl_flpe_service_location).performClick();
        answer(ServiceProductEditAddrActivity.class, R.id.et_addr_where, "文二路", R.id.btn_addr_ok);
        host.findViewById(R.id.b_flpe_ok).performClick();
        TestHelper.finish();
        assertEquals("文二路", provider.where);
        // The provider keeps the landline from the test data, because the phone screen was never
        // opened.
        assertEquals("010-12345678", provider.landline);
    }

    @Test
    public void aSaveOfTheDescriptionAloneKeepsTheLocationShown() {
        ((TextView) host.findViewById(R.id.et_flpe_desc)).setText("上门修空调");
        host.findViewById(R.id.b_flpe_ok).performClick();
        TestHelper.finish();
        assertEquals("上门修空调", provider.description);
        assertEquals("文三路", provider.where);
        // Without a location edit, the place and the latitude from the test data are kept.
        assertEquals(39.901, provider.lat, 0);
    }

    @Test
    public void anEmptyDescriptionOrAFailedSaveShowsItsNotice() {
        ((TextView) host.findViewById(R.id.et_flpe_desc)).setText(" ");
        host.findViewById(R.id.b_flpe_ok).performClick();
        assertEquals("请填写服务介绍", ShadowToast.getTextOfLatestToast());

        ((TextView) host.findViewById(R.id.et_flpe_desc)).setText("上门修空调");
        host.findViewById(R.id.rl_flpe_service_location).performClick();
        answer(ServiceProductEditAddrActivity.class, R.id.et_addr_where, "文二路", R.id.btn_addr_ok);
        // An owner id other than the logged-in user makes the server refuse the save, and the
        // toast carries its code 1.
        provider.userId = "u0";
        host.findViewById(R.id.b_flpe_ok).performClick();
        TestHelper.finish();
        assertEquals("操作失败:1", ShadowToast.getTextOfLatestToast());
        app.server.stop();
        // With the server down, the notice still starts with the failure text, and the screen
        // stays open with the stored description unchanged.
        host.findViewById(R.id.b_flpe_ok).performClick();
        TestHelper.finish();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("操作失败"));
        assertFalse(host.isFinishing());
        assertEquals("上门修家电", provider.description);
    }
}
