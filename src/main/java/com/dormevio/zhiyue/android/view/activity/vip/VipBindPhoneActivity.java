/*
 * Drives a two-step screen built on VipStepsActivity. The first panel verifies a phone number by
 * SMS code, and the second holds a finish button wired to the inherited newPasswordListener.
 * startForResult passes a process name and an optional description, which onCreate shows on the
 * first panel. onCreate fills the base class's shared fields before calling goNextStep and
 * restoring saved state. Two text watchers show the real send control only for a well-formed phone
 * number, and the real verify button only when the code is also well formed.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ViewUtils;
import com.dormevio.zhiyue.android.view.ayncio.MemberAsyncTask;

import java.util.TreeMap;

public class VipBindPhoneActivity extends VipStepsActivity {

    /**
     * Extra keys read back in onCreate. DESC is put only when not blank, so a missing extra and a
     * blank text both leave the hint hidden.
     */
    static final String PROCESS = "PROCESS";
    static final String DESC = "DESC";

    public static void startForResult(Activity activity, int requestCode, String desc, String process) {
        Intent intent = new Intent(activity, VipBindPhoneActivity.class);

        intent.putExtra(PROCESS, process);
        if (StringUtils.isNotBlank(desc)) {
            intent.putExtra(DESC, desc);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        smsType = 1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_steps);

        smsProcess = getIntent().getStringExtra(PROCESS);
        smsStep = "start";
        application = (ZhiyueApplication) getApplication();
        task = new MemberAsyncTask(application.getZhiyueModel());
        contextDatas = new TreeMap<>();

        // Index 0 is the phone-verification panel and index 1 the second panel; stepButtonIds
        // below uses the same indices for their buttons.
        stepViewIds = new int[2];
        stepViewIds[0] = R.id.vip_register_manager_phone_verify;
        stepViewIds[1]  = R.id.vip_reset_password_manager;
        // The phone field is formatted while typing, so both watchers strip that formatting with
        // revertPhoneNum before validating.
        ViewUtils.formatPhoneNum((EditText) findViewById(R.id.phone_num_new));
        step1InputChangeListen();

        String desc = getIntent().getStringExtra(DESC);
        if (StringUtils.isNotBlank(desc)) {
            ((TextView)findViewById(stepViewIds[0]).findViewById(R.id.text_hint_register_phone)).setText(desc);
            findViewById(stepViewIds[0]).findViewById(R.id.text_hint_register_phone).setVisibility(View.VISIBLE);
        }

        stepButtonIds = new int[2];
        stepButtonIds[0]   = R.id.btn_phone_verify;
        findViewById(stepButtonIds[0]).setOnClickListener(checkVerifyCodeListener);
        // The send listener sits on lay_verify_send, which the phone watcher shows only for a
        // valid number; the lay_verify_unsend placeholder gets no listener here.
        findViewById(R.id.lay_verify_send).setOnClickListener(sendSmsListener);

        stepButtonIds[1]    = R.id.btn_finish;
        findViewById(stepButtonIds[1]).setOnClickListener(newPasswordListener);

        currentStep = -1;
        super.initHeader1Btn(R.string.vip_bind_phone_num, 0);
        headerTitleResId = R.string.vip_bind_phone_num;
        super.initSlidingMenu();
        super.showAgreement(true);
        goNextStep();
        setViewHideSoftInput();

        // Runs only after the step views, listeners and the first goNextStep call are set up.
        recoverSavedInstanceState(savedInstanceState);

        voiceCode = ZhiyueApplication.getApplication().getVoiceCode();
        TextView mTextViewSend = (TextView) findViewById(R.id.text_verify_send);
        TextView mTextViewUnSend = (TextView) findViewById(R.id.text_verify_unsend);

        // A case-insensitive match on "1" switches both send labels to the voice-code text; a null
        // or any other value keeps the layout's labels.
        if ("1".equalsIgnoreCase(voiceCode)) {
            mTextViewSend.setText(R.string.btn_send_verify_voice_code);
            mTextViewUnSend.setText(R.string.btn_send_verify_voice_code);
        }
    }

    private void step1InputChangeListen() {
        ((EditText) findViewById(R.id.phone_num_new)).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Example: a valid number with an empty code shows the send layout but keeps the
            // placeholder in place of the verify button; the code watcher below swaps in the real
            // button once the code is valid too.
            @Override public void afterTextChanged(Editable s) {
                String phoneNum = ViewUtils.revertPhoneNum(s.toString());
                if (StringUtils.isMobileNumber(phoneNum)) {
                    findViewById(R.id.lay_verify_send).setVisibility(View.VISIBLE);
                    findViewById(R.id.lay_verify_unsend).setVisibility(View.GONE);

                    String verifyCode = ((EditText) findViewById(R.id.input_verify_code)).getText().toString();
                    if (StringUtils.isVerifyCode(verifyCode)) {
                        findViewById(R.id.btn_phone_verify).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_phone_verify_unclickable).setVisibility(View.GONE);

                    } else {
                        findViewById(R.id.btn_phone_verify).setVisibility(View.GONE);
                        findViewById(R.id.btn_phone_verify_unclickable).setVisibility(View.VISIBLE);
                    }
                } else {
                    findViewById(R.id.lay_verify_send).setVisibility(View.GONE);
                    findViewById(R.id.lay_verify_unsend).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_phone_verify).setVisibility(View.GONE);
                    findViewById(R.id.btn_phone_verify_unclickable).setVisibility(View.VISIBLE);
                }
            }
        });

        ((EditText) findViewById(R.id.input_verify_code)).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Mirrors the phone watcher, so a change in either field re-evaluates the verify
            // button; it appears only when both the code and the de-formatted number pass their
            // checks.
            @Override public void afterTextChanged(Editable s) {
                String verifyCode = s.toString();
                if (StringUtils.isVerifyCode(verifyCode)) {
                    String phoneNum = ViewUtils.revertPhoneNum(
                        ((EditText) findViewById(R.id.phone_num_new)).getText().toString());
                    if (StringUtils.isMobileNumber(phoneNum)) {
                        findViewById(R.id.btn_phone_verify).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_phone_verify_unclickable).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.btn_phone_verify).setVisibility(View.GONE);
                        findViewById(R.id.btn_phone_verify_unclickable).setVisibility(View.VISIBLE);
                    }
                } else {
                    findViewById(R.id.btn_phone_verify).setVisibility(View.GONE);
                    findViewById(R.id.btn_phone_verify_unclickable).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Gives btn_create_detail the pressed background and makes it clickable only when all three
     * inputs pass isNotBlank; any blank one reverts both.
     */
    private void inputIsNotEmpyt(String nickname, String password, String passwordConfirm) {
        if (StringUtils.isNotBlank(nickname) && StringUtils.isNotBlank(password) &&
                StringUtils.isNotBlank(passwordConfirm)) {
            findViewById(R.id.btn_create_detail).setBackgroundResource(R.drawable.bg_btn_login_press);
            findViewById(R.id.btn_create_detail).setClickable(true);
        } else {
            findViewById(R.id.btn_create_detail).setBackgroundResource(R.drawable.bg_btn_login_unpress);
            findViewById(R.id.btn_create_detail).setClickable(false);
        }
    }
}
