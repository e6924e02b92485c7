/*
 * Hosts the member centre and forwards lifecycle steps to a VipCenterActivityController. If
 * checkin or creation fails on start, the login screen is requested with REQUEST_CODE_LOGIN and
 * the page waits. The login result either builds a new controller or closes the page. Resume and
 * destroy reach the controller only once it reports being created.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;

import java.io.Serializable;

/**
 * 会员中心独占一页时的宿主；extra "meta"（Meta）带来要打开的通知
 */
public class VipCenterActivity extends FrameActivityBase {

    /**
     * 从通知进来：hasNotice 时按 type（service.NoticeType 的序号）打开对应的页面
     */
    public static class Meta implements Serializable {
        public boolean hasNotice;
        public int type;
    }

    /**
     * Request code for the login screen. onActivityResult treats it specially only while the
     * controller is not yet created.
     */
    static final int REQUEST_CODE_LOGIN = 2;
    VipCenterActivityController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_center);
        controller = new VipCenterActivityController(this);
        // Short-circuit: the controller's onCreate runs only when checkin succeeds.
        if (!controller.checkin() || !controller.onCreate(savedInstanceState, getIntent().getSerializableExtra("meta"))) {
            VipLoginActivity.startForResult(this, REQUEST_CODE_LOGIN);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (controller.isCreated()) {
            controller.onResume(getIntent().getSerializableExtra("meta"), false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN && !controller.isCreated()) {
            // 匿名进来时等登录的结果：登录了才建会员中心，否则离开
            controller = new VipCenterActivityController(this);
            if (resultCode != UserLoginFragment.RESULT_CODE_LOGIN || !controller.checkin()
                    || !controller.onCreate(null, getIntent().getSerializableExtra("meta"))) {
                finish();
            }
            return;
        }
        // All other results, and login results once the controller is created, go to the
        // controller.
        controller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        controller.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // A controller that never got created is skipped here, for example when the login screen
        // was left without logging in.
        if (controller.isCreated()) {
            controller.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        controller.finish();
        super.finish();
    }
}
