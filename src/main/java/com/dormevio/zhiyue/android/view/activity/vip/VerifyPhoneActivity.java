/*
 * Verifies a phone number by SMS code and returns it to the caller. The send button first checks
 * when the last SMS went to that number. If the send was too recent, it only restarts the
 * countdown on the button; otherwise it requests an SMS and, on success, records the send time and
 * starts a 60-second countdown. The save button validates both fields and submits them; on success
 * the activity finishes with RESULT_OK and the number under PHONE_NUM. The countdown runs on one
 * Handler ticking once a second, sharing remainSeconds with finishCheckCodeResendWait.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MemberVerifyMeta;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.MemberAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.OrderAsyncTask;
import com.dormevio.zhiyue.android.view.widget.AutoHideSoftInputEditView;

import java.lang.reflect.Field;
import java.util.Calendar;

public class VerifyPhoneActivity extends FrameActivityBase {

    public static final String PHONE_NUM = "PHONE_NUM";

    /**
     * The caller gets RESULT_OK with PHONE_NUM only after a successful verification; any other
     * exit leaves the default cancelled result.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, VerifyPhoneActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_phone);
        initSlidingMenu(true);
        ((TextView)findViewById(R.id.header_title)).setText(R.string.pay_order_custormer_verify_phone);
        show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so that no runnable touches the button after the activity
        // is destroyed.
        resendWaitHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void show() {

        findViewById(R.id.btn_send_verify_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String phoneNum = ((AutoHideSoftInputEditView) findViewById(R.id.edit_phone_num)).getText().toString();
                // The same format check guards sending as guards saving; an invalid number shows
                // an error and nothing is sent.
                if (!StringUtils.isMobileNumber(phoneNum)) {
                    Notice.notice(getActivity(), R.string.error_mobile_num_format);
                    return;
                } else {
                    // checkCodeResend may refuse and start the countdown itself, in which case no
                    // request is made.
                    boolean resend = checkCodeResend(phoneNum);
                    if (resend) {
                        new OrderAsyncTask(ZhiyueApplication.getApplication().getZhiyueModel()).smsCheck(phoneNum,
                                new GenericAsyncTask.Callback<VoSendSmsResult>() {
                            @Override
                            public void onBegin() {
                                // Disabled during the request so repeated taps cannot start a
                                // second one; handle re-enables it whatever the outcome.
                                findViewById(R.id.btn_send_verify_code).setClickable(false);
                            }

                            @Override
                            public void handle(Exception e, VoSendSmsResult result, int newCount) {
                                findViewById(R.id.btn_send_verify_code).setClickable(true);
                                // Success needs no exception, a result and result code 0. Only
                                // then is the send time stored for this number, which is what
                                // checkCodeResend compares against on the next tap.
                                if (null == e && (null != result && 0 == result.getResult())) {
                                    long now = Calendar.getInstance().getTimeInMillis();
                                    ZhiyueApplication.getApplication().getUserSettings().setLastSms(phoneNum, now);
                                    startCodeResendWait(60);
                                } else {
                                    // Falls back to the generic unknown-error text when the server
                                    // gave no message. No send time is stored, so the next tap can
                                    // retry at once.
                                    String errMsg = result != null && StringUtils.isNotBlank(result.getMessage()) ? result.getMessage() : getActivity().getString(R.string.error_unknown);
                                    Notice.notice(getActivity(), errMsg);
                                    finishCheckCodeResendWait();
                                }
                            }
                                });
                    }
                }
            }
        });

        // custom cursor drawable, set through reflection
        try {
            // Any failure to find or write this private TextView field is swallowed, leaving the
            // default cursor.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(findViewById(R.id.edit_verify_code_info), R.drawable.cursor_ico);
        } catch (Exception ignored) {
        }

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(final View v) {

                final String phoneNum = ((AutoHideSoftInputEditView) findViewById(R.id.edit_phone_num)).getText().toString();
                if (!StringUtils.isMobileNumber(phoneNum)) {
                    Notice.notice(getActivity(), R.string.error_mobile_num_format);
                    return;
                }

                final String verifyCode = ((AutoHideSoftInputEditView) findViewById(R.id.edit_verify_code_info)).getText().toString();
                if (!StringUtils.isVerifyCode(verifyCode)) {
                    Notice.notice(getActivity(), R.string.error_verify_code_format);
                    return;
                }

                // The tapped button is disabled while verifying. It is re-enabled on failure; on
                // success the activity finishes.
                new MemberAsyncTask(ZhiyueApplication.getApplication().getZhiyueModel()).memberVerify(phoneNum, verifyCode, new GenericAsyncTask.Callback<MemberVerifyMeta>() {
                    @Override
                    public void onBegin() {
                        v.setClickable(false);
                    }

                    @Override
                    public void handle(Exception e, MemberVerifyMeta message, int newCount) {
                        // getCode is read only after both null checks, so a missing response goes
                        // to the error branch instead of throwing.
                        if (((null == e) && (null != message)) && message.getCode() == 0) {
                            Intent result = new Intent();
                            result.putExtra(PHONE_NUM, phoneNum);
                            setResult(Activity.RESULT_OK, result);
                            finish();
                        } else {
                            String errMsg = message != null && StringUtils.isNotBlank(message.getMessage()) ? message.getMessage() : getString(R.string.error_unknown);
                            v.setClickable(true);
                            Notice.notice(getActivity(), errMsg);
                        }
                    }
                });
            }
        });

    }

    /**
     * With a countdown running, the next tick shows 0, drops to -1 and restores the send label,
     * ending the wait early. With nothing posted, it changes nothing visible.
     */
    protected void finishCheckCodeResendWait() {
        remainSeconds = 0;
    }

    protected boolean checkCodeResend(String phone) {
        boolean doResend = false;
        long now = Calendar.getInstance().getTimeInMillis();
        long last = ZhiyueApplication.getApplication().getUserSettings().getLastSms(phone);

        // Allows a new SMS once more than 55 seconds have passed since the last one to this
        // number. Example: 20 s elapsed gives remains = (60000 - 20000) / 1000 = 40, a notice and
        // a 40-second countdown; 57 s elapsed sends at once.
        if (now - last > (60 - 5) * 1000) {
            doResend = true;
        } else {
            int remains = (int)((60 * 1000 - (now - last)) / 1000);
            Notice.notice(getActivity(), R.string.pay_order_custormer_waiting_verify_code);
            startCodeResendWait(remains);
        }
        return doResend;
    }

    int remainSeconds;
    // 倒计时只走一条：重新开始时先撤下还没走完的那条，离开时撤下
    final Handler resendWaitHandler = new Handler();
    /**
     * Shows the start value at once; the first tick comes one second later. Example with 60: the
     * label reads 60 now and again at the first tick, 59 at two seconds, and so on down to 2 at 59
     * seconds. At 60 seconds the tick writes 1, reaches 0 and restores the send label in the same
     * run.
     */
    private void startCodeResendWait(int remains) {
        resendWaitHandler.removeCallbacksAndMessages(null);
        remainSeconds = remains;
        ((Button)findViewById(R.id.btn_send_verify_code)).setText(String.format(getString(R.string.pay_registe_waitting_verify_code), remains));
        // The button stays clickable during the wait; repeat taps are held back by
        // checkCodeResend, not by this colour.
        findViewById(R.id.btn_send_verify_code).setBackgroundColor(Color.parseColor("#ffDCDCDC"));
        onEachSecond();
    }

    private void onEachSecond() {
        // Each tick reschedules itself only while seconds remain; at 0 or below the chain stops
        // and the button gets back its send colour and label.
        resendWaitHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((TextView)findViewById(R.id.btn_send_verify_code)).setText(String.format(getString(R.string.pay_registe_waitting_verify_code), remainSeconds));
                remainSeconds--;
                if (remainSeconds <= 0) {
                    findViewById(R.id.btn_send_verify_code).setBackgroundColor(Color.parseColor("#ff3da1ff"));
                    ((Button)findViewById(R.id.btn_send_verify_code)).setText(R.string.pay_registe_send_verify_code);
                } else {
                    onEachSecond();
                }
            }
        }, 1000);

    }
}
