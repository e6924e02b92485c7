/*
 * Tests the login screen: password login and the result its host gets, and field checks that run
 * before any request. It also covers the forgot-password link, the four sns buttons that sign in
 * and send new accounts to bind a phone, and a recreated screen. The static open, type and text
 * helpers here are imported by the other vip tests to type into and read views by id.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.TestHelper;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class VipLoginActivityTest {
    @Rule
    public TestHelper app = new TestHelper();

    final ZhiyueModel model = ZhiyueApplication.getApplication().getZhiyueModel();

    /**
     * Builds the screen with the phone in the PHONE_NUM extra; a null phone is passed through as a
     * null extra.
     */
    static VipLoginActivity open(String phone) {
        Intent intent = new Intent().putExtra("PHONE_NUM", phone);
        return Robolectric.buildActivity(VipLoginActivity.class, intent).setup().get();
    }

    /**
     * Sets the text of the EditText with this id; a view of any other type throws
     * ClassCastException.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads the text of any TextView as a String, which covers EditText too, since it extends
     * TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theRightPasswordLogsInAndTheHostGetsItsLoginResult() {
        Store.User user = app.store.addUser(TestHelper.PHONE, TestHelper.PASSWORD, "街坊小王");
        VipLoginActivity activity = open(TestHelper.PHONE);
        // The phone from the intent is prefilled into the username field.
        assertEquals(TestHelper.PHONE, text(activity, R.id.username));
        type(activity, R.id.password, TestHelper.PASSWORD);
        activity.findViewById(R.id.btn_login_in_fragment).performClick();
        TestHelper.finish();
        assertTrue(activity.isFinishing());
        assertEquals(UserLoginFragment.RESULT_CODE_LOGIN, shadowOf(activity).getResultCode());
        assertEquals(user.id, model.getUserId());
        // A successful login clears the password field and marks the model's user as changed.
        assertEquals("", text(activity, R.id.password));
        assertTrue(model.isUserChanged());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndEmptyFieldsAreRefusedBeforeAnyRequest() {
        app.store.addUser(TestHelper.PHONE, TestHelper.PASSWORD, "街坊小王");
        VipLoginActivity activity = open(TestHelper.PHONE);
        type(activity, R.id.password, "654321");
        activity.findViewById(R.id.btn_login_in_fragment).performClick();
        TestHelper.finish();
        // The notice shows the server's message for the refused password, and the model stays
        // without a user.
        assertEquals("手机号或密码错误", text(activity, R.id.hint_msg));
        assertNull(model.getUser());

        // With the server stopped, the empty-field notices can only come from local checks made
        // before any request.
        app.server.stop();
        type(activity, R.id.password, "");
        activity.findViewById(R.id.btn_login_in_fragment).performClick();
        assertEquals("请输入密码", text(activity, R.id.hint_msg));
        type(activity, R.id.username, "");
        activity.findViewById(R.id.btn_login_in_fragment).performClick();
        TestHelper.finish();
        assertEquals("请输入手机号", text(activity, R.id.hint_msg));
        // After only failed attempts, the screen's result code is still the not-logged-in one.
        assertEquals(UserLoginFragment.RESULT_CODE_UNLOGIN, shadowOf(activity).getResultCode());
    }

    @Test
    public void forgetPasswordOpensItsScreen() {
        VipLoginActivity activity = open(null);
        activity.findViewById(R.id.clickable_text_forget_password).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VipForgetPasswordActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(101, started.requestCode);
    }

    @Test
    public void eachSnsButtonSignsInThroughItsServiceAndANewAccountBindsItsPhoneFirst() {
        int[] buttons = {R.id.btn_sns_sina, R.id.btn_sns_tencent, R.id.btn_sns_renren, R.id.btn_sns_qq};
        VipLoginActivity activity = open(null);
        // Each button adds a new user to the store and logs in as that user, so the model's id
        // matches the last user in the store. Because the account has no phone yet, the bind
        // screen opens with request code 102.
        for (int button : buttons) {
            activity.findViewById(button).performClick();
            TestHelper.finish();
            ShadowActivity.IntentForResult bind = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(VipBindPhoneActivity.class.getName(), bind.intent.getComponent().getClassName());
            assertEquals(102, bind.requestCode);
            assertEquals("为了您的账号安全，请绑定手机号", bind.intent.getStringExtra("DESC"));
            assertEquals(app.store.users.get(app.store.users.size() - 1).id, model.getUserId());
        }
        // Four buttons give four new users, and index 3 is the one from the qq button.
        assertEquals(4, app.store.users.size());
        Store.User qq = app.store.users.get(3);
        assertTrue(qq.name.startsWith("qq"));

        // Once the account has a phone, the same button logs in without the bind screen, finishes
        // with RESULT_CODE_LOGIN and leaves an auth handler on the model.
        qq.phone = "13900000009";
        activity.findViewById(R.id.btn_sns_qq).performClick();
        TestHelper.finish();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(qq.id, model.getUserId());
        assertEquals(UserLoginFragment.RESULT_CODE_LOGIN, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertNotNull(model.getAuthHandler());
    }

    @Test
    public void aRecreatedScreenKeepsOneLoginAndOneRegisterPageAndStillLogsIn() {
        // recreate() rebuilds the activity; the body must still hold exactly two pages, not copies
        // added by the second creation.
        VipLoginActivity activity = Robolectric.buildActivity(VipLoginActivity.class).setup().recreate().get();
        ViewGroup body = (ViewGroup) activity.findViewById(R.id.vip_login_body);
        assertEquals(2, body.getChildCount());
        activity.findViewById(R.id.tab_register).performClick();
        TestHelper.finish();
        assertEquals(View.GONE, body.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, body.getChildAt(1).getVisibility());

        activity.findViewById(R.id.btn_sns_qq).performClick();
        TestHelper.finish();
        // The first qq click created user 0 without a phone; giving it one makes the second click
        // log in directly.
        app.store.users.get(0).phone = "13900000009";
        activity.findViewById(R.id.btn_sns_qq).performClick();
        TestHelper.finish();
        assertEquals(UserLoginFragment.RESULT_CODE_LOGIN, shadowOf(activity).getResultCode());
    }
}
