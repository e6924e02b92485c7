/*
 * Completes sign-up. It reads the verified phone and code from the intent, validates the nickname
 * and password when the button is tapped, then calls register through GenericAsyncTask. On success
 * it returns RESULT_OK to the caller and closes; otherwise a notice shows the server message or
 * error_unknown.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;

/**
 * 注册的第二步：验证过的手机号（extras PHONE_NUM、VERIFY_CODE）填上昵称与密码，建账号并登录
 */
public class VipEditDetailActivity extends FrameActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_edit_detail);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.vip_edit_detail);
        // Read once in onCreate and captured by the click listener. A missing extra gives null,
        // which is passed to register as is.
        final String phone = getIntent().getStringExtra(UserRegisterFragment.PHONE_NUM);
        final String code = getIntent().getStringExtra(UserRegisterFragment.VERIFY_CODE);
        findViewById(R.id.btn_create_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nickname is trimmed, so "  a " is sent as "a", while the password is taken
                // exactly as typed.
                final String name = ((EditText) findViewById(R.id.edit_nickname)).getText().toString().trim();
                final String password = ((EditText) findViewById(R.id.edit_new_password)).getText().toString();
                if (StringUtils.isBlank(name)) {
                    Notice.notice(getActivity(), R.string.error_nickname_blank);
                    return;
                }
                // The length counts every character: "12345" is rejected and "123456" passes.
                if (password.length() < 6) {
                    Notice.notice(getActivity(), R.string.error_password_format);
                    return;
                }
                new GenericAsyncTask<AppStartup>() {
                    @Override
                    protected void query(GenericAsyncTask<AppStartup>.Result r) throws Exception {
                        r.result = ZhiyueApplication.getApplication().getZhiyueModel().register(phone, code, name, password);
                    }
                }.setCallback(new GenericAsyncTask.Callback<AppStartup>() {
                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void handle(Exception e, AppStartup result, int count) {
                        // Success needs no exception, a non-null reply and code 0; anything else
                        // is treated as a failure.
                        if (e == null && result != null && result.getCode() == 0) {
                            // RESULT_OK tells the starting activity that registration succeeded.
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            Notice.notice(getActivity(), result != null && StringUtils.isNotBlank(result.getMessage())
                                    ? result.getMessage() : getString(R.string.error_unknown));
                        }
                    }
                }).execute();
            }
        });
    }
}
