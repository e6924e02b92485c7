/*
 * Drives a phone-and-password login form whose views are bundled in LoginView. A toggle shows or
 * hides the password, and the login button runs login. login checks the fields, then disables the
 * button and shows the loading view while the Login task runs. The task callback restores both,
 * then either calls the optional success callback or writes the server message or error_unknown
 * into the hint.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ViewUtils;
import com.dormevio.zhiyue.android.view.ayncio.Login;
import com.dormevio.zhiyue.android.view.widget.AutoHideSoftInputEditView;

/**
 * 手机号与密码登录的表单：空的输入不发请求，服务端的错误显示在 hint 上
 */
public class VipLoginViewController {

    /**
     * Bundles the form's views so the controller can be built from any layout that supplies them.
     */
    public static class LoginView {
        final AutoHideSoftInputEditView user;
        final AutoHideSoftInputEditView password;
        final Button login;
        final ImageView passwordVisible;
        final TextView hint;
        final View loadingField;

        public LoginView(AutoHideSoftInputEditView user, AutoHideSoftInputEditView password, Button login,
                         ImageView passwordVisible, TextView hint, View loadingField) {
            this.user = user;
            this.password = password;
            this.login = login;
            this.passwordVisible = passwordVisible;
            this.hint = hint;
            this.loadingField = loadingField;
        }
    }

    public interface LoginSuccessCallback {
        void onSuccess();
    }

    final Activity activity;
    final LoginView view;
    /**
     * Optional and can be set after construction. While it is null, a successful login triggers
     * nothing here.
     */
    LoginSuccessCallback loginSuccessCallback;

    public VipLoginViewController(Activity activity, final LoginView view, ZhiyueApplication application) {
        this.activity = activity;
        this.view = view;
        view.passwordVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle's selected state serves as the visibility flag. Each tap flips it,
                // and the input type is rebuilt from TYPE_CLASS_TEXT plus either the visible or
                // the hidden password variation.
                boolean visible = !v.isSelected();
                v.setSelected(visible);
                view.password.setInputType(InputType.TYPE_CLASS_TEXT | (visible
                        ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
            }
        });
        view.login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    public void setLoginSuccessCallback(LoginSuccessCallback loginSuccessCallback) {
        this.loginSuccessCallback = loginSuccessCallback;
    }

    void login() {
        // The typed text goes through ViewUtils.revertPhoneNum before the blank check, so the
        // check applies to the converted value.
        String phone = ViewUtils.revertPhoneNum(view.user.getText().toString());
        String password = view.password.getText().toString();
        if (StringUtils.isBlank(phone)) {
            view.hint.setText(R.string.error_login_phone_blank);
            return;
        }
        if (StringUtils.isBlank(password)) {
            view.hint.setText(R.string.error_login_password_blank);
            return;
        }
        // Clearing the hint removes an earlier error before the new request starts.
        view.hint.setText("");
        // Disabling the button stops a second tap from starting another login until the result
        // arrives.
        view.login.setEnabled(false);
        view.loadingField.setVisibility(View.VISIBLE);
        new Login(activity, phone, password).setCallback(new Login.Callback() {
            @Override
            public void onResult(AppStartup result, Exception e) {
                // Both are restored before branching, so every outcome re-enables the form.
                view.login.setEnabled(true);
                view.loadingField.setVisibility(View.GONE);
                if (e == null && result != null && result.getCode() == 0) {
                    if (loginSuccessCallback != null) {
                        loginSuccessCallback.onSuccess();
                    }
                } else if (result != null && StringUtils.isNotBlank(result.getMessage())) {
                    view.hint.setText(result.getMessage());
                } else {
                    view.hint.setText(R.string.error_unknown);
                }
            }
        }).execute();
    }
}
