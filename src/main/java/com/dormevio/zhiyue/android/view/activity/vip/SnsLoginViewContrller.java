/*
 * Wires the social login buttons. A tap asks SnsSignIn to authorize with that button's platform,
 * and the uid and token it returns are passed to login. login calls snsLogin through
 * GenericAsyncTask, shows the loading view while the call runs and hides it when the reply
 * arrives. The reply then decides between a notice, the phone-binding screen and the host's
 * callback.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;

import sns.SnsSignIn;

/**
 * 社交账号登录的按钮：经平台授权后在服务端登录；账号还没有手机号时先去绑定（requestCode 为 reqSnsBindPhone），
 * 否则交给 QQLoginCallback（宿主的登录完成）。平台的授权以回调交回（sns.SnsSignIn），不经宿主的 onActivityResult，
 * 所以各平台的 requestCode 用不到
 */
public class SnsLoginViewContrller {

    /**
     * Holds the container the button layout is inflated into, so bind can find the buttons there,
     * and the model used for the server login.
     */
    public static class SnsLoginView {
        final ViewGroup container;
        final ZhiyueModel zhiyueModel;

        public SnsLoginView(Activity activity, ViewGroup container, ZhiyueModel zhiyueModel, LayoutInflater inflater) {
            this.container = container;
            this.zhiyueModel = zhiyueModel;
            // attachToRoot true adds the inflated buttons directly to container.
            inflater.inflate(R.layout.sns_login_buttons, container, true);
        }
    }

    public interface QQLoginCallback {
        void onSuccess();
    }

    final Activity activity;
    final SnsLoginView view;
    final View loadingField;
    final QQLoginCallback loginCallback;
    final int reqSnsBindPhone;

    public SnsLoginViewContrller(Activity activity, SnsLoginView view, View loadingField, int reqSina, int reqTencent,
                                 int reqQQ, QQLoginCallback qqLoginCallback, int reqRenren, int reqSnsBindPhone) {
        this.activity = activity;
        this.view = view;
        this.loadingField = loadingField;
        this.loginCallback = qqLoginCallback;
        this.reqSnsBindPhone = reqSnsBindPhone;
        // All four button ids must exist in sns_login_buttons, because bind calls
        // setOnClickListener on each view it finds.
        bind(R.id.btn_sns_sina, "sina");
        bind(R.id.btn_sns_tencent, "tencent");
        bind(R.id.btn_sns_qq, "qq");
        bind(R.id.btn_sns_renren, "renren");
    }

    /**
     * platform is the same key passed both to SnsSignIn.authorize and to snsLogin, for example
     * "qq".
     */
    void bind(int buttonId, final String platform) {
        view.container.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SnsSignIn.authorize(activity, platform, new SnsSignIn.Listener() {
                    @Override
                    public void onComplete(String uid, String accessToken) {
                        login(platform, uid, accessToken);
                    }
                });
            }
        });
    }

    /**
     * The query step produces the AppStartup reply. The callback shows the loading view in onBegin
     * and hides it before looking at the reply.
     */
    void login(final String platform, final String uid, final String accessToken) {
        new GenericAsyncTask<AppStartup>() {
            @Override
            protected void query(GenericAsyncTask<AppStartup>.Result r) throws Exception {
                r.result = view.zhiyueModel.snsLogin(platform, uid, accessToken);
            }
        }.setCallback(new GenericAsyncTask.Callback<AppStartup>() {
            @Override
            public void onBegin() {
                loadingField.setVisibility(View.VISIBLE);
            }

            @Override
            public void handle(Exception e, AppStartup result, int count) {
                loadingField.setVisibility(View.GONE);
                // An exception, a null reply or any nonzero code counts as a failure. The notice
                // shows the server message when it is present and not blank, and error_unknown
                // otherwise.
                if (e != null || result == null || result.getCode() != 0) {
                    Notice.notice(activity, result != null && StringUtils.isNotBlank(result.getMessage())
                            ? result.getMessage() : activity.getString(R.string.error_unknown));
                } else if (StringUtils.isBlank(result.getUser().getPhone())) {
                    VipBindPhoneActivity.startForResult(activity, reqSnsBindPhone,
                            activity.getString(R.string.vip_sns_bind_phone_desc), "snsbind");
                } else {
                    loginCallback.onSuccess();
                }
            }
        }).execute();
    }
}
