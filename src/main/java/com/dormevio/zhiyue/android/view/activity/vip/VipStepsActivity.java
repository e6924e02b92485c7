/*
 * Base for multi-step phone flows: the user enters a number and requests an SMS code, the server
 * checks the code, then a password is set and bound to the phone together with that code. Steps
 * are the views in stepViewIds, shown one at a time by currentStep. The verified phone and code
 * travel in contextDatas and are saved and restored with the step across recreation. Subclasses
 * must assign application, task, contextDatas and stepViewIds, which this class reads but never
 * sets, and attach the listeners to their own buttons.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.MemberVerifyMeta;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ViewUtils;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.MemberAsyncTask;

import java.util.Map;

/**
 * 分步的手机号流程：先验证手机号（发短信验证码、核对），再设密码；子类给出各步的界面与按钮
 */
public abstract class VipStepsActivity extends FrameActivityBase {
    /**
     * Keys used both in contextDatas and in the saved instance state. PHONE_NUM is also the extra
     * returned on success.
     */
    static final String PHONE_NUM = "PHONE_NUM";
    static final String VERIFY_CODE = "VERIFY_CODE";

    protected int smsType;
    protected String smsProcess;
    protected String smsStep;
    protected ZhiyueApplication application;
    protected MemberAsyncTask task;
    protected Map<String, String> contextDatas;
    protected int[] stepViewIds;
    protected int[] stepButtonIds;
    protected int currentStep;
    protected int headerTitleResId;
    protected String voiceCode;
    /**
     * Seconds left in the resend countdown; onEachSecond shows this value, then decrements it.
     */
    int remainSeconds;
    // 倒计时只走一条：重新开始时先撤下还没走完的那条，离开时撤下
    final Handler resendWaitHandler = new Handler();

    String phoneNum() {
        // Every step reads the number from this field, so phone_num_new must exist in each
        // subclass layout.
        return ViewUtils.revertPhoneNum(((EditText) findViewById(R.id.phone_num_new)).getText().toString());
    }

    protected View.OnClickListener sendSmsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String phone = phoneNum();
            if (!StringUtils.isMobileNumber(phone)) {
                Notice.notice(getActivity(), R.string.error_mobile_num_format);
                return;
            }
            long last = application.getUserSettings().getLastSms(phone);
            // Throttles requests per phone number: a code sent within the last 58 seconds blocks a
            // new one. The time is kept in user settings, so the limit outlives this screen.
            if (System.currentTimeMillis() - last <= 58 * 1000) {
                Notice.notice(getActivity(), R.string.msg_waiting_verify_code);
                return;
            }
            smsStep = "waitcode";
            task.memberSendSms(smsType, phone, "", voiceCode, new GenericAsyncTask.Callback<VoSendSmsResult>() {
                @Override
                public void onBegin() {
                    // The send view is made unclickable while the request runs, to stop duplicate
                    // sends, and is made clickable again in handle whatever the outcome.
                    findViewById(R.id.lay_verify_send).setClickable(false);
                }

                @Override
                public void handle(Exception e, VoSendSmsResult result, int count) {
                    findViewById(R.id.lay_verify_send).setClickable(true);
                    if (e == null && result != null && result.getResult() == 0) {
                        // Only a zero result counts as sent, and the timestamp recorded here is
                        // what the 58-second check reads.
                        application.getUserSettings().setLastSms(phone, System.currentTimeMillis());
                        startCodeResendWait(60);
                    } else {
                        // Shows the server's message when there is one, otherwise a generic error;
                        // the generic error also covers an exception with no result.
                        Notice.notice(getActivity(), result != null && StringUtils.isNotBlank(result.getMessage())
                                ? result.getMessage() : getString(R.string.error_unknown));
                    }
                }
            });
        }
    };

    void startCodeResendWait(int seconds) {
        resendWaitHandler.removeCallbacksAndMessages(null);
        remainSeconds = seconds;
        findViewById(R.id.lay_verify_send).setVisibility(View.GONE);
        findViewById(R.id.lay_verify_wait).setVisibility(View.VISIBLE);
        // The first tick runs immediately, so the starting value is shown without a one-second
        // delay.
        onEachSecond();
    }

    void onEachSecond() {
        ((TextView) findViewById(R.id.text_verify_wait)).setText(
                String.format(getString(R.string.verify_code_waiting_second), remainSeconds));
        // Post-decrement: starting at 60, the text shows 60 down to 0, one value per second. On
        // the tick that shows 0, the send view comes back, about 60 seconds after the start.
        if (remainSeconds-- <= 0) {
            findViewById(R.id.lay_verify_wait).setVisibility(View.GONE);
            findViewById(R.id.lay_verify_send).setVisibility(View.VISIBLE);
            return;
        }
        resendWaitHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onEachSecond();
            }
        }, 1000);
    }

    protected View.OnClickListener checkVerifyCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String phone = phoneNum();
            final String code = ((EditText) findViewById(R.id.input_verify_code)).getText().toString();
            if (!StringUtils.isMobileNumber(phone)) {
                Notice.notice(getActivity(), R.string.error_mobile_num_format);
                return;
            }
            // Both inputs are checked locally before any request is made.
            if (!StringUtils.isVerifyCode(code)) {
                Notice.notice(getActivity(), R.string.error_verify_code_format);
                return;
            }
            task.memberVerify(phone, code, new GenericAsyncTask.Callback<MemberVerifyMeta>() {
                @Override
                public void onBegin() {
                }

                @Override
                public void handle(Exception e, MemberVerifyMeta result, int count) {
                    if (e == null && result != null && result.getCode() == 0) {
                        // A zero code means the server accepted the pair, and both values are kept
                        // for the password step.
                        verified(phone, code);
                    } else {
                        Notice.notice(getActivity(), result != null && StringUtils.isNotBlank(result.getMessage())
                                ? result.getMessage() : getString(R.string.error_unknown));
                    }
                }
            });
        }
    };

    void verified(String phone, String code) {
        contextDatas.put(PHONE_NUM, phone);
        contextDatas.put(VERIFY_CODE, code);
        // smsStep tracks the flow's stage: waitcode after a send, password after verification.
        smsStep = "password";
        goNextStep();
    }

    protected View.OnClickListener newPasswordListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String password = ((EditText) findViewById(R.id.edit_new_password)).getText().toString();
            // Only the length is checked locally, and anything shorter than 6 characters is
            // rejected.
            if (password.length() < 6) {
                Notice.notice(getActivity(), R.string.error_password_format);
                return;
            }
            new GenericAsyncTask<AppStartup>() {
                @Override
                protected void query(GenericAsyncTask<AppStartup>.Result r) throws Exception {
                    // Binds using the phone and code stored by verified, so this step assumes
                    // verification has already run.
                    r.result = application.getZhiyueModel().bindPhone(contextDatas.get(PHONE_NUM),
                            contextDatas.get(VERIFY_CODE), password);
                }
            }.setCallback(new GenericAsyncTask.Callback<AppStartup>() {
                @Override
                public void onBegin() {
                }

                @Override
                public void handle(Exception e, AppStartup result, int count) {
                    // On success the phone number is returned to the caller with RESULT_OK and the
                    // screen closes.
                    if (e == null && result != null && result.getCode() == 0) {
                        Intent data = new Intent();
                        data.putExtra(PHONE_NUM, contextDatas.get(PHONE_NUM));
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    } else {
                        Notice.notice(getActivity(), result != null && StringUtils.isNotBlank(result.getMessage())
                                ? result.getMessage() : getString(R.string.error_unknown));
                    }
                }
            }).execute();
        }
    };

    protected void initHeader1Btn(int titleRes, int rightRes) {
        ((TextView) findViewById(R.id.header_title)).setText(titleRes);
    }

    protected void showAgreement(boolean show) {
        findViewById(R.id.bind_phone_agree).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示下一步的界面
     */
    protected void goNextStep() {
        // Advances by one and shows only the view at that index; views at every other index are
        // hidden.
        currentStep++;
        for (int i = 0; i < stepViewIds.length; i++) {
            findViewById(stepViewIds[i]).setVisibility(i == currentStep ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 点输入框以外的地方收起软键盘
     */
    protected void setViewHideSoftInput() {
        // Clicks on a step's background close the soft keyboard, so each step view gets the same
        // listener.
        for (int id : stepViewIds) {
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.hideSoftInputMode(v, getActivity(), true);
                }
            });
        }
    }

    protected void recoverSavedInstanceState(Bundle savedInstanceState) {
        // Restores only when a phone number was saved, which within this class happens after
        // verification.
        if (savedInstanceState != null && savedInstanceState.getString(PHONE_NUM) != null) {
            contextDatas.put(PHONE_NUM, savedInstanceState.getString(PHONE_NUM));
            contextDatas.put(VERIFY_CODE, savedInstanceState.getString(VERIFY_CODE));
            // Subtracts one because goNextStep adds it back: a saved step of 1 becomes 0, then 1,
            // and that view is shown.
            currentStep = savedInstanceState.getInt("step") - 1;
            goNextStep();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes pending countdown ticks so none run after the activity is destroyed.
        resendWaitHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PHONE_NUM, contextDatas.get(PHONE_NUM));
        outState.putString(VERIFY_CODE, contextDatas.get(VERIFY_CODE));
        // The step is stored under the literal key step, which recoverSavedInstanceState reads
        // back.
        outState.putInt("step", currentStep);
    }
}
