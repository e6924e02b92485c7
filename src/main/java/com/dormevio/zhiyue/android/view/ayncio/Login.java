/*
 * Runs a login or logout in the background and reports the outcome on the main thread.
 * doInBackground calls the overridable query, keeps any exception and returns null on failure, and
 * onPostExecute hands the result and the exception to the callback. The constructor reads the
 * model through the activity's ZhiyueApplication, so the activity's application must be of that
 * type.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import android.app.Activity;
import android.os.AsyncTask;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * 手机号与密码登录，在后台执行，结果交给 Callback
 */
public class Login extends AsyncTask<Void, Void, AppStartup> {

    public interface Callback {
        void onResult(AppStartup user, Exception e);
    }

    protected final ZhiyueModel zhiyueModel;
    String phone;
    String password;
    Callback callback;
    Exception exception;

    public Login(Activity activity) {
        zhiyueModel = ((ZhiyueApplication) activity.getApplication()).getZhiyueModel();
    }

    public Login(Activity activity, String phone, String password) {
        this(activity);
        this.phone = phone;
        this.password = password;
    }

    public Login setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * This is the hook a subclass overrides; VipLogout swaps in logout here and leaves the rest of
     * the task flow unchanged.
     */
    protected AppStartup query() throws Exception {
        return zhiyueModel.login(phone, password);
    }

    @Override
    protected AppStartup doInBackground(Void... params) {
        // On failure exception is set and null is returned, so onResult receives a null user
        // together with the cause.
        try {
            return query();
        } catch (Exception e) {
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(AppStartup result) {
        // With no callback set, the result is dropped silently.
        if (callback != null) {
            callback.onResult(result, exception);
        }
    }
}
