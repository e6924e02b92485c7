/*
 * Walks a logged-in user through the two stages of the phone-binding screen: the phone-verify
 * panel first, then the password panel. Sending a code to a phone that another user holds is
 * refused. A wrong code, or one the server no longer holds, leaves the verify panel up, and only
 * the right code swaps the panels. Saving a password of six or more letters finishes the screen
 * and writes both the phone and the password onto the logged-in user in the store.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import static com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivityTest.text;
import static com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.TestHelper;
import com.dormevio.zhiyue.android.ZhiyueApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class VipBindPhoneActivityTest {
    @Rule
    public TestHelper app = new TestHelper();

    @Test
    public void verifiesThePhoneThenSetsThePasswordAndBindsThePhoneOnTheServer() throws Exception {
        Store.User user = app.login();
        // A second user owns this number, so the first send below is refused as already bound.
        app.store.addUser("13800000007", "x", "别人");
        Activity login = Robolectric.buildActivity(VipLoginActivity.class).setup().get();
        // Starting through startForResult, then building the activity from the intent the login
        // screen recorded, carries the hint text and the snsbind argument as extras; the header
        // and hint asserts check that they arrived.
        VipBindPhoneActivity.startForResult(login, 102, "请绑定手机号", "snsbind");
        Activity activity = Robolectric.buildActivity(VipBindPhoneActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("请绑定手机号", text(activity, R.id.text_hint_register_phone));
        assertEquals("绑定手机号", text(activity, R.id.header_title));

        type(activity, R.id.phone_num_new, "13800000007");
        activity.findViewById(R.id.lay_verify_send).performClick();
        TestHelper.finish();
        assertEquals("该手机号已绑定其他账号", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.phone_num_new, "13800000008");
        activity.findViewById(R.id.lay_verify_send).performClick();
        TestHelper.finish();
        type(activity, R.id.input_verify_code, "0000");
        activity.findViewById(R.id.btn_phone_verify).performClick();
        TestHelper.finish();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // the server checks the code: one it no longer holds is refused
        String code = app.store.account.codes.remove("13800000008");
        type(activity, R.id.input_verify_code, code);
        activity.findViewById(R.id.btn_phone_verify).performClick();
        TestHelper.finish();
        // A refused code keeps the verify panel visible and the password panel is not reached.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vip_register_manager_phone_verify).getVisibility());
        app.store.account.codes.put("13800000008", code);
        activity.findViewById(R.id.btn_phone_verify).performClick();
        TestHelper.finish();
        assertEquals(View.GONE, activity.findViewById(R.id.vip_register_manager_phone_verify).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vip_reset_password_manager).getVisibility());

        // The length notice is read right after the click with no TestHelper.finish(), so the
        // check has already run when the click returns.
        type(activity, R.id.edit_new_password, "abc");
        activity.findViewById(R.id.btn_finish).performClick();
        assertEquals("密码至少6位", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edit_new_password, "newpass");
        activity.findViewById(R.id.btn_finish).performClick();
        TestHelper.finish();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // user is the store's own record, so its fields show what the server saved for the bind.
        assertEquals("13800000008", user.phone);
        assertEquals("newpass", user.password);
        // the app's clips from the login stay
        assertNotNull(ZhiyueApplication.getApplication().getZhiyueModel().getAppClips());
    }
}
