/*
 * Robolectric tests of registration on the login screen's register tab, driven with the open, type
 * and text helpers of VipLoginActivityTest. A phone number is typed and a code is requested, and
 * the store records the code it issued for each phone so the tests can read it back and type it. A
 * right code starts the detail screen for a result, which creates the account and logs in. Handing
 * that result back makes the login screen finish. Other tests cover a phone already registered,
 * wrong or withdrawn codes, input refused before any request, and the voice code dialog under an
 * application subclass chosen by Config.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import static com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivityTest.open;
import static com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivityTest.text;
import static com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.TestHelper;
import com.dormevio.zhiyue.android.ZhiyueApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class UserRegisterFragmentTest {
    @Rule
    public TestHelper app = new TestHelper();

    /**
     * JUnit builds a new instance for each test method, so each test gets its own freshly opened
     * login screen.
     */
    final VipLoginActivity activity = open(null);

    /**
     * Switches to the register tab, types the phone and presses send, then runs finish() before
     * the caller asserts.
     */
    void sendCodeTo(String phone) {
        activity.findViewById(R.id.tab_register).performClick();
        type(activity, R.id.phone_num_new, phone);
        activity.findViewById(R.id.lay_verify_send_in_fragment).performClick();
        TestHelper.finish();
    }

    @Test
    public void theRightCodeOpensTheNextStepWhichCreatesTheAccountAndLogsIn() {
        sendCodeTo("13800000002");
        // The field shows the typed phone grouped 3, 4, 4 with spaces, while the store keys the
        // issued code by the bare digits.
        assertEquals("138 0000 0002", text(activity, R.id.phone_num_new));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_verify_wait_in_fragment).getVisibility());
        assertEquals("60秒后重发", text(activity, R.id.text_verify_wait_in_fragment));

        // The code is read from what the store issued for this phone, so the test does not depend
        // on its value.
        type(activity, R.id.input_verify_code, app.store.account.codes.get("13800000002"));
        activity.findViewById(R.id.btn_phone_verify_in_fragment).performClick();
        TestHelper.finish();
        // A right code starts the detail screen for a result, with request code 100 and the bare
        // phone as PHONE_NUM.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, next.requestCode);
        assertEquals("13800000002", next.intent.getStringExtra("PHONE_NUM"));

        Activity detail = Robolectric.buildActivity(VipEditDetailActivity.class, next.intent).setup().get();
        type(detail, R.id.edit_nickname, "新街坊");
        type(detail, R.id.edit_new_password, "abc123");
        detail.findViewById(R.id.btn_create_detail).performClick();
        TestHelper.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // No other user is added in this test, so the first stored user is the one just created,
        // holding the typed password.
        Store.User created = app.store.users.get(0);
        assertEquals("13800000002", created.phone);
        assertEquals("abc123", created.password);
        assertEquals("新街坊", ZhiyueApplication.getApplication().getZhiyueModel().getUser().getName());

        // Handing the detail's RESULT_OK back to the login screen gives RESULT_CODE_LOGIN and
        // finishes it.
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertEquals(UserLoginFragment.RESULT_CODE_LOGIN, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRegisteredPhoneIsRefusedWithTheServersMessage() {
        // The phone is already registered, so sending is refused with the server's message and no
        // code is stored for it.
        app.store.addUser(TestHelper.PHONE, TestHelper.PASSWORD, "街坊小王");
        sendCodeTo(TestHelper.PHONE);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertNull(app.store.account.codes.get(TestHelper.PHONE));
    }

    @Test
    public void aWrongCodeShowsItsNoticeAndBadlyFormedInputIsRefusedBeforeAnyRequest() {
        sendCodeTo("13800000003");
        String code = app.store.account.codes.get("13800000003");
        // Types whichever of two six-digit strings differs from the issued code, so the typed code
        // is wrong whatever the store issued.
        type(activity, R.id.input_verify_code, code.equals("111111") ? "222222" : "111111");
        activity.findViewById(R.id.btn_phone_verify_in_fragment).performClick();
        TestHelper.finish();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // the server checks the code: one it no longer holds is refused
        app.store.account.codes.remove("13800000003");
        type(activity, R.id.input_verify_code, code);
        activity.findViewById(R.id.btn_phone_verify_in_fragment).performClick();
        TestHelper.finish();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // The server is stopped first, and the toasts that follow are read without finish(). Both
        // come from checks made before any request: one on a two-digit code and one on a
        // seven-digit phone.
        app.server.stop();
        type(activity, R.id.input_verify_code, "12");
        activity.findViewById(R.id.btn_phone_verify_in_fragment).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.phone_num_new, "1380000");
        activity.findViewById(R.id.lay_verify_send_in_fragment).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.lay_verify_send_in_fragment).getVisibility());
    }

    /** the app set up for voice codes */
    public static class VoiceCodeApplication extends ZhiyueApplication {
        /**
         * Replaces the voice code getter with a fixed value; the Config annotation on the last
         * test makes Robolectric run with this application.
         */
        @Override
        public String getVoiceCode() {
            return "1";
        }
    }

    @Test
    @Config(application = VoiceCodeApplication.class)
    public void theVoiceCodeDialogAsksForTheNumberTypedLast() {
        // The first send opens the voice code dialog for the first phone, and back dismisses it;
        // no code is stored for that phone afterwards.
        sendCodeTo("13800000004");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.onBackPressed();
        type(activity, R.id.phone_num_new, "13800000005");
        activity.findViewById(R.id.lay_verify_send_in_fragment).performClick();
        TestHelper.finish();
        // The dialog shown for the second send names the second phone, and confirming it stores a
        // code for that phone only.
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("13800000005", ((TextView) dialog.findViewById(R.id.tv_dsl_phone)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHelper.finish();
        assertNull(app.store.account.codes.get("13800000004"));
        assertNotNull(app.store.account.codes.get("13800000005"));
    }
}
