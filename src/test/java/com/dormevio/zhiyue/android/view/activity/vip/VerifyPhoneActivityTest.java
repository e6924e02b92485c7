/*
 * Drives the phone-verification screen against the test server behind TestHelper. It types a phone
 * and asks for a code, then checks the resend countdown on the main looper's clock. It then
 * submits a wrong code, a code the server has dropped, and finally the right one. Only the last
 * submit finishes the screen with RESULT_OK and hands the phone back under PHONE_NUM.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import static com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivityTest.text;
import static com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.TestHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VerifyPhoneActivityTest {
    @Rule
    public TestHelper app = new TestHelper();

    @Test
    public void sendsACodeCountsDownAndReturnsThePhoneOnTheRightCode() {
        Activity activity = Robolectric.buildActivity(VerifyPhoneActivity.class).setup().get();
        type(activity, R.id.edit_phone_num, "13800000005");
        activity.findViewById(R.id.btn_send_verify_code).performClick();
        TestHelper.finish();
        assertEquals("60秒后重发", text(activity, R.id.btn_send_verify_code));
        // Advancing the paused main looper by ten seconds takes the label from 60 to 52, not 50,
        // so this assert pins the countdown's exact tick timing rather than a plain subtraction.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("52秒后重发", text(activity, R.id.btn_send_verify_code));

        // The store keeps the code it issued, keyed by phone, so the test can read the right code
        // without seeing any message.
        String code = app.store.account.codes.get("13800000005");
        // Picks whichever of 1111 and 2222 differs from the issued code, so the typed code is
        // wrong in every case.
        type(activity, R.id.edit_verify_code_info, code.equals("1111") ? "2222" : "1111");
        activity.findViewById(R.id.btn_save).performClick();
        TestHelper.finish();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // the server checks the code: one it no longer holds is refused
        app.store.account.codes.remove("13800000005");
        // The field now holds the right code, but the server has removed it, so the screen must
        // stay open.
        type(activity, R.id.edit_verify_code_info, code);
        activity.findViewById(R.id.btn_save).performClick();
        TestHelper.finish();
        assertFalse(activity.isFinishing());
        // Putting the same code back makes the unchanged field valid, so this click alone finishes
        // the screen with its result.
        app.store.account.codes.put("13800000005", code);
        activity.findViewById(R.id.btn_save).performClick();
        TestHelper.finish();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13800000005", shadowOf(activity).getResultIntent().getStringExtra("PHONE_NUM"));
    }
}
