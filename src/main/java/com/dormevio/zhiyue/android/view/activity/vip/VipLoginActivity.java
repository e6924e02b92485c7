/*
 * Login and registration screen with two fragments in one container, switched by tab clicks. It
 * finishes with RESULT_CODE_LOGIN when the login fragment reports success by password or QQ, or
 * when a registration or phone-binding activity returns. Otherwise it leaves RESULT_CODE_UNLOGIN
 * as its result.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;

/**
 * 登录与注册（两个页签）：登录成功时以 UserLoginFragment.RESULT_CODE_LOGIN 结束
 */
public class VipLoginActivity extends FrameActivityBase {
    /**
     * Request codes compared in onActivityResult for the registration and phone-binding screens.
     */
    static final int REQUEST_CODE_REGISTER = 100;
    static final int REQUEST_CODE_SNS_BIND_PHONE = 102;

    UserLoginFragment loginFragment;
    UserRegisterFragment registerFragment;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, VipLoginActivity.class));
    }

    /**
     * 从某个入口（如购买服务）来登录，记下入口供注册的统计
     */
    public static void start(Activity activity, TraceActionCommiterBuilder.RegEntryType entry, String entryId) {
        // The entry stamp is recorded before the screen opens.
        StatisticalUtil.traceActionUpdata(TraceActionCommiterBuilder.buildRegEntryStamp(entry, entryId));
        start(activity);
    }

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VipLoginActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_login);
        // Default result, so backing out reports not logged in; loggedIn overwrites it.
        setResult(UserLoginFragment.RESULT_CODE_UNLOGIN);
        // 重建时用系统恢复的两页，不再另加
        loginFragment = savedInstanceState == null ? UserLoginFragment.newInstance(0)
                : (UserLoginFragment) getSupportFragmentManager().findFragmentByTag("login");
        registerFragment = savedInstanceState == null ? UserRegisterFragment.newInstance()
                : (UserRegisterFragment) getSupportFragmentManager().findFragmentByTag("register");
        // Callbacks are set on every create, whether the fragment is new or was restored by tag.
        loginFragment.setLoginSuccessCallback(new UserLoginFragment.LoginSuccessCallback() {
            @Override
            public void onSuccess() {
                loggedIn();
            }
        });
        loginFragment.setQQLoginCallback(new UserLoginFragment.QQLoginCallback() {
            @Override
            public void onSuccess() {
                loggedIn();
            }
        });
        // Both fragments share vip_login_body and the register fragment starts hidden. These tags
        // are what findFragmentByTag uses after recreation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.vip_login_body, loginFragment, "login")
                    .add(R.id.vip_login_body, registerFragment, "register").hide(registerFragment).commit();
        }
        tab(R.id.tab_login, loginFragment, registerFragment);
        tab(R.id.tab_register, registerFragment, loginFragment);
    }

    /**
     * Clicking id hides one fragment, shows the other, and copies the clicked view's text into the
     * header, so the tab views must be TextViews.
     */
    void tab(int id, final Fragment show, final Fragment hide) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction().hide(hide).show(show).commit();
                ((TextView) findViewById(R.id.header_title)).setText(((TextView) v).getText());
            }
        });
    }

    void loggedIn() {
        setResult(UserLoginFragment.RESULT_CODE_LOGIN);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // && binds tighter than ||, so registration needs RESULT_OK while any result from phone
        // binding counts as logged in.
        if (requestCode == REQUEST_CODE_REGISTER && resultCode == RESULT_OK
                || requestCode == REQUEST_CODE_SNS_BIND_PHONE) {
            loggedIn();
        }
    }
}
