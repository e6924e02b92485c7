/*
 * Robolectric tests for ServiceProductEditChangePhoneActivity, which binds a mobile number checked
 * by an SMS code plus an optional fixed line, and returns both as result extras. open passes the
 * current number through PHONE_NUM; null means none is bound yet. sendCode taps send and takes the
 * code out of what the send step prints to System.out. The first test checks that the code is
 * verified on the server side. The second covers bad input and keeping the old number.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.TestHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ServiceProductEditChangePhoneActivityTest {
    /**
     * The regex in sendCode looks for this number, so it must be the number typed before sending.
     */
    static final String PHONE = "13900000002";

    @Rule
    public TestHelper app = new TestHelper();

    static Activity open(String phone) {
        Intent intent = new Intent().putExtra(ServiceProductEditChangePhoneActivity.PHONE_NUM, phone);
        return Robolectric.buildActivity(ServiceProductEditChangePhoneActivity.class, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** taps send and reads the code that the stand-in prints (its stand-in for the phone's inbox) */
    static String sendCode(Activity activity) {
        // Keeps the real stream so the finally block can put it back even if the click throws.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush is on so every println reaches the buffer before it is searched.
        System.setOut(new PrintStream(log, true));
        try {
            activity.findViewById(R.id.btn_send_verify_code).performClick();
            TestHelper.finish();
        } finally {
            System.setOut(out);
        }
        // Takes the first run of digits after "验证码 " on output that follows PHONE. The test fails
        // if nothing matches.
        Matcher code = Pattern.compile(PHONE + ".*验证码 (\\d+)").matcher(log.toString());
        assertTrue(code.find());
        return code.group(1);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sendsACodeCountsDownAndReturnsTheVerifiedPhoneAndFixedLine() {
        Activity activity = open(null);
        assertEquals("您还未绑定手机号", ((TextView) activity.findViewById(R.id.tv_laspp_phone_num)).getText().toString());
        type(activity, R.id.edit_phone_num, PHONE);
        String code = sendCode(activity);
        // Right after sending, the button switches to its 60-second countdown text.
        assertEquals("60秒后重发", ((Button) activity.findViewById(R.id.btn_send_verify_code)).getText().toString());
        // Picks a code that surely differs from the real one: "111111" when the real code is
        // "000000", otherwise "000000".
        type(activity, R.id.edit_verify_code_info, code.equals("000000") ? "111111" : "000000");
        type(activity, R.id.edit_verify_fixed_info, "0571-88886666");
        activity.findViewById(R.id.btn_save).performClick();
        TestHelper.finish();
        assertEquals("验证码错误", toast());
        assertFalse(activity.isFinishing());

        // the server checks the code: one it no longer holds is refused
        app.store.account.codes.remove(PHONE);
        type(activity, R.id.edit_verify_code_info, code);
        activity.findViewById(R.id.btn_save).performClick();
        TestHelper.finish();
        assertFalse(activity.isFinishing());
        // Restoring the code makes the same save succeed. The screen finishes with RESULT_OK and
        // both numbers as extras.
        app.store.account.codes.put(PHONE, code);
        activity.findViewById(R.id.btn_save).performClick();
        TestHelper.finish();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(PHONE, result.getStringExtra(ServiceProductEditChangePhoneActivity.PHONE_NUM));
        assertEquals("0571-88886666", result.getStringExtra(ServiceProductEditChangePhoneActivity.PHONE_FIXED));
    }

    @Test
    public void refusesABadPhoneOrFixedLineAndKeepsTheOldNumber() {
        Activity activity = open("13800000001");
        activity.findViewById(R.id.rb_laspp_new).performClick();
        // "1380" is too short for a mobile number. The toast appears and the button keeps "获取验证码",
        // so no countdown started.
        type(activity, R.id.edit_phone_num, "1380");
        activity.findViewById(R.id.btn_send_verify_code).performClick();
        assertEquals("请输入正确的手机号", toast());
        assertEquals("获取验证码", ((Button) activity.findViewById(R.id.btn_send_verify_code)).getText().toString());

        // Keeping the old number needs no code, so only the fixed-line format is checked here.
        activity.findViewById(R.id.rb_laspp_old).performClick();
        type(activity, R.id.edit_verify_fixed_info, "12");
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("座机号格式不正确", toast());
        // A bracketed area code is accepted, and the result is read with no TestHelper.finish, so
        // it is set during the click itself.
        type(activity, R.id.edit_verify_fixed_info, "(0571)88886666");
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("13800000001", shadowOf(activity).getResultIntent().getStringExtra(ServiceProductEditChangePhoneActivity.PHONE_NUM));
    }
}
