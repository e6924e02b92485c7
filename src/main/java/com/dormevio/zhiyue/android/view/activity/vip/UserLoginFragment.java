/*
 * Hosts the login screen. It inflates the layout and wires a password-login controller and a
 * social-login controller to one shared loading view. It passes their success events on to
 * callbacks that the host sets. The social-login request codes are derived in onCreate from an
 * optional base given to newInstance, so they are ready before onCreateView hands them to
 * SnsLoginViewContrller. The forget-password screen is launched through the host activity, and the
 * username field can be prefilled from the host intent or later through setPhoneNum.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ViewUtils;
import com.dormevio.zhiyue.android.view.widget.AutoHideSoftInputEditView;

public class UserLoginFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the base; onCreate reads it back from the same
     * Bundle.
     */
    private static final String REQUEST_CODE_BASE = "requestCodeBase";

    private View view;
    private SnsLoginViewContrller snsLoginViewContrller;

    /**
     * Offset added to the four social-login request codes; it stays 0 when no arguments are set,
     * as with the no-argument newInstance.
     */
    private int requestCodeBase = 0;
    /**
     * The forget-password and bind-phone codes keep their fixed values and are not shifted by
     * requestCodeBase; the four social-login values are overwritten in onCreate.
     */
    private int ACTIVITY_REQUESTCODE_FORGET_PASSWORD = 101;
    private int ACTIVITY_REQUESTCODE_LOGIN_SINA_WEIBO = 1;
    private int ACTIVITY_REQUESTCODE_LOGIN_TENGXUN_WEIBO = 2;
    private int ACTIVITY_REQUESTCODE_LOGIN_QQ = 3;
    private int ACTIVITY_REQUESTCODE_LOGIN_RENREN = 4;

    private int ACTIVITY_REQUESTCODE_SNS_BIND_PHONE = 102;

    public static final int RESULT_CODE_LOGIN = 1;
    public static final int RESULT_CODE_UNLOGIN = 2;

    public LoginSuccessCallback loginSuccessCallback;
    public QQLoginCallback qqLoginCallback;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment UserLoginFragment.
     */
    public static UserLoginFragment newInstance(int requestCodeBase) {
        UserLoginFragment fragment = new UserLoginFragment();
        Bundle args = new Bundle();
        args.putInt(REQUEST_CODE_BASE, requestCodeBase);
        fragment.setArguments(args);
        return fragment;
    }

    public static UserLoginFragment newInstance() {
        return new UserLoginFragment();
    }

    public UserLoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            requestCodeBase = getArguments().getInt(REQUEST_CODE_BASE);
        }
        // Example: newInstance(200) gives 201, 202, 203 and 204 for the four social logins, while
        // base 0 reproduces the initial values 1 to 4. These must be set here, before onCreateView
        // passes them to SnsLoginViewContrller.
        ACTIVITY_REQUESTCODE_LOGIN_SINA_WEIBO = requestCodeBase + 1;
        ACTIVITY_REQUESTCODE_LOGIN_TENGXUN_WEIBO = requestCodeBase + 2;
        ACTIVITY_REQUESTCODE_LOGIN_QQ = requestCodeBase + 3;
        ACTIVITY_REQUESTCODE_LOGIN_RENREN = requestCodeBase + 4;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_login, container, false);
        // One loading view is shared by both controllers below, so either kind of login shows the
        // same progress indicator.
        View loadingField = ViewUtils.getLoadingField(getActivity(), "登录中...");

        VipLoginViewController.LoginView loginView = new VipLoginViewController.LoginView(
                (AutoHideSoftInputEditView) view.findViewById(R.id.username),
                (AutoHideSoftInputEditView) view.findViewById(R.id.password),
                (Button) view.findViewById(R.id.btn_login_in_fragment),
                (ImageView) view.findViewById(R.id.iv_ful_visible),
                (TextView) view.findViewById(R.id.hint_msg),
                loadingField);

        ZhiyueApplication application = ZhiyueApplication.getApplication();
        final VipLoginViewController loginViewController = new VipLoginViewController(
                getActivity(), loginView, application);

        // After a password login, the typed password is wiped and the model's data is cleared for
        // the now-current user id. Only then is the host told. The callback field is read when the
        // event fires, so the host may set it after the view exists.
        loginViewController.setLoginSuccessCallback(new VipLoginViewController.LoginSuccessCallback() {
            @Override
            public void onSuccess() {
                // clear password
                ((AutoHideSoftInputEditView) view.findViewById(R.id.password)).setText("");
                ZhiyueModel zhiyueModel = ZhiyueApplication.getApplication().getZhiyueModel();
                String userId = zhiyueModel.getUserId();
                zhiyueModel.clearOnUserChanged(userId);

                if (loginSuccessCallback != null) {
                    loginSuccessCallback.onSuccess();
                }
            }
        });

        SnsLoginViewContrller.SnsLoginView snsLoginView = new SnsLoginViewContrller.SnsLoginView(
                getActivity(),
                (ViewGroup)view.findViewById(R.id.lay_root_sns_login),
                application.getZhiyueModel(),
                (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // The anonymous QQ callback only forwards to qqLoginCallback; while that is still null the
        // event is dropped.
        snsLoginViewContrller = new SnsLoginViewContrller(getActivity(), snsLoginView, loadingField,
                ACTIVITY_REQUESTCODE_LOGIN_SINA_WEIBO,
                ACTIVITY_REQUESTCODE_LOGIN_TENGXUN_WEIBO,
                ACTIVITY_REQUESTCODE_LOGIN_QQ, new SnsLoginViewContrller.QQLoginCallback() {
            @Override
            public void onSuccess() {
                if (qqLoginCallback != null) {
                    qqLoginCallback.onSuccess();
                }
            }
        }, ACTIVITY_REQUESTCODE_LOGIN_RENREN,
                ACTIVITY_REQUESTCODE_SNS_BIND_PHONE
        );

        view.findViewById(R.id.clickable_text_forget_password).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(),
                                VipForgetPasswordActivity.class);

                        // Started through the host activity, so the result arrives in the
                        // activity's onActivityResult and not in this fragment.
                        getActivity().startActivityForResult(intent,
                                ACTIVITY_REQUESTCODE_FORGET_PASSWORD);
                    }
                });

        // The host intent may carry a number under PHONE_NUM, the same key VerifyPhoneActivity
        // uses for its result; a blank or missing value leaves the username empty.
        String phoneNum = getActivity().getIntent().getStringExtra("PHONE_NUM");
        if (StringUtils.isNotBlank(phoneNum)) {
            ((AutoHideSoftInputEditView)view.findViewById(R.id.username)).setText(phoneNum);
        }

        return view;
    }


    /**
     * Reads the inflated view, so it works only after onCreateView has run; before that, view is
     * still null.
     */
    public void setPhoneNum(String phoneNum) {
        ((AutoHideSoftInputEditView)view.findViewById(R.id.username)).setText(phoneNum);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Implemented by the host to learn that a password login finished, after the password was
     * cleared and the model reset.
     */
    public interface LoginSuccessCallback {
        public void onSuccess();
    }

    public void setLoginSuccessCallback(LoginSuccessCallback loginSuccessCallback) {
        this.loginSuccessCallback = loginSuccessCallback;
    }

    public interface QQLoginCallback {
        public void onSuccess();
    }

    public void setQQLoginCallback(QQLoginCallback qqLoginCallback) {
        this.qqLoginCallback = qqLoginCallback;
    }
}
