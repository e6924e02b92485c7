package com.dormevio.zhiyue.android.view.activity.fixnav;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.vip.UserLoginFragment;
import com.dormevio.zhiyue.android.view.activity.vip.VipCenterActivityController;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

/**
 * 启动页：固定导航的页签框架
 */
public class FixNavActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fix_nav);
        addTab(R.id.fix_nav_tab_vip, R.string.fix_nav_vip);
    }

    /** the VIP tab (“我的”): VipCenterActivityController in vipRoot, its request codes from VIP_BASE */
    static final int VIP_BASE = 200;
    VipCenterActivityController vipController;
    ViewGroup vipRoot;

    void addTab(int id, int title) {
        TextView tab = new TextView(this);
        tab.setId(id);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVipTab();
            }
        });
        ((ViewGroup) findViewById(R.id.fix_nav_tabs)).addView(tab,
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    void showVipTab() {
        if (vipRoot != null) {
            vipController.onReEntry();
            return;
        }
        vipRoot = new FrameLayout(this);
        getLayoutInflater().inflate(R.layout.vip_center, vipRoot);
        vipController = new VipCenterActivityController(this, vipRoot, VIP_BASE);
        VipCenterActivityController.LogoutSuccessCallback toLogin = new VipCenterActivityController.LogoutSuccessCallback() {
            @Override
            public void onSuccess() {
                closeVipTab();
                VipLoginActivity.startForResult(FixNavActivity.this, VIP_BASE + 2);
            }
        };
        vipController.setLogoutSuccessCallback(toLogin);
        if (!vipController.checkin() || !vipController.onCreate(null, null)) {
            toLogin.onSuccess();
            return;
        }
        ViewGroup body = (ViewGroup) findViewById(R.id.fix_nav_body);
        for (int i = 0; i < body.getChildCount(); i++) {
            body.getChildAt(i).setVisibility(View.GONE);
        }
        body.addView(vipRoot);
        vipController.onResume(null, false);
    }

    void closeVipTab() {
        if (vipRoot != null) {
            ((ViewGroup) findViewById(R.id.fix_nav_body)).removeView(vipRoot);
            if (vipController.isCreated()) {
                vipController.onDestroy();
            }
            vipRoot = null;
            vipController = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (vipRoot != null && vipRoot.isShown()) {
            vipController.onResume(null, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (vipController != null) {
            vipController.onPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VIP_BASE + 2) {
            if (resultCode == UserLoginFragment.RESULT_CODE_LOGIN) {
                showVipTab();
            }
        } else if (vipController != null) {
            vipController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        closeVipTab();
        super.onDestroy();
    }
}
