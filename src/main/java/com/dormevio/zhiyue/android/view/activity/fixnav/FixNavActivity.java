/*
 * Hosts a bottom tab bar in which each regular tab pairs a content view in bodies with an
 * ActivityController at the same index. The VIP tab has its own view and controller in vipRoot and
 * vipController, built on first use. One tab's view is visible at a time, and current holds the
 * shown regular tab, or -1 when the VIP tab or nothing is shown. Lifecycle calls and activity
 * results are forwarded to whichever controllers exist. A failed VIP check-in or a logout opens
 * VipLoginActivity, whose result reopens the VIP tab or falls back to tab 0.
 */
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
import com.dormevio.zhiyue.android.view.activity.sp.SpServiceAroundController;
import com.dormevio.zhiyue.android.view.activity.utils.ActivityController;
import com.dormevio.zhiyue.android.view.activity.vip.UserLoginFragment;
import com.dormevio.zhiyue.android.view.activity.vip.VipCenterActivityController;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页：固定导航的页签框架，每个页签的内容由一个 ActivityController 管
 */
public class FixNavActivity extends Activity {
    /**
     * Runs parallel to bodies, so a controller must be added right after its addTab call to keep
     * the indices matched.
     */
    final List<ActivityController> controllers = new ArrayList<ActivityController>();
    final List<View> bodies = new ArrayList<View>();
    /**
     * -1 means no regular tab is shown, either before the first select or while the VIP tab is up.
     */
    int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fix_nav);
        ViewGroup services = addTab("服务", R.layout.sp_servicearound);
        controllers.add(new SpServiceAroundController(this, services, 0));
        // Added after the regular tabs, so regular tab i is also child i of fix_nav_tabs, which
        // select relies on when marking the selected tab.
        addTab(R.id.fix_nav_tab_vip, R.string.fix_nav_vip);
        select(0);
    }

    /**
     * 加一个页签，返回放它内容的 root
     */
    ViewGroup addTab(String name, int layout) {
        // The index is fixed when the tab is created, so each tab's click selects the body that
        // call added.
        final int index = bodies.size();
        FrameLayout body = new FrameLayout(this);
        getLayoutInflater().inflate(layout, body);
        body.setVisibility(View.GONE);
        ((ViewGroup) findViewById(R.id.fix_nav_body)).addView(body);
        bodies.add(body);
        TextView tab = new TextView(this);
        tab.setText(name);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(getResources().getColorStateList(R.color.selector_tab_text));
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
            }
        });
        ((ViewGroup) findViewById(R.id.fix_nav_tabs)).addView(tab,
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return body;
    }

    void select(int index) {
        ActivityController controller = controllers.get(index);
        // Tapping the tab already shown only calls onReEntry.
        if (index == current) {
            controller.onReEntry();
            return;
        }
        if (current >= 0) {
            controllers.get(current).onPause();
            bodies.get(current).setVisibility(View.GONE);
        }
        // The VIP view sits in the same body container, so it is paused and hidden before a
        // regular tab is shown.
        if (vipRoot != null && vipRoot.getVisibility() == View.VISIBLE) {
            vipController.onPause();
            vipRoot.setVisibility(View.GONE);
        }
        current = index;
        bodies.get(index).setVisibility(View.VISIBLE);
        ViewGroup tabs = (ViewGroup) findViewById(R.id.fix_nav_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == index);
        }
        // The controller is created on first show, and only if checkin passes. onResume is called
        // in either case.
        if (!controller.isCreated() && controller.checkin()) {
            controller.onCreate(null, null);
        }
        controller.onResume(null, false);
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
        tab.setTextColor(getResources().getColorStateList(R.color.selector_tab_text));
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
        // A second tap on the visible VIP tab only calls onReEntry.
        if (vipRoot != null && vipRoot.getVisibility() == View.VISIBLE) {
            vipController.onReEntry();
            return;
        }
        // On first show the view and controller are built once and kept until closeVipTab.
        if (vipRoot == null) {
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
            // A failed check-in or creation is handled like a logout: the half-built tab is
            // discarded and login opens with request code VIP_BASE + 2, which is 202.
            if (!vipController.checkin() || !vipController.onCreate(null, null)) {
                toLogin.onSuccess();
                return;
            }
            ((ViewGroup) findViewById(R.id.fix_nav_body)).addView(vipRoot);
        }
        // Leaving a regular tab sets current to -1, which onResume, onPause and onActivityResult
        // read as the VIP tab being active.
        if (current >= 0) {
            controllers.get(current).onPause();
            bodies.get(current).setVisibility(View.GONE);
            current = -1;
        }
        vipRoot.setVisibility(View.VISIBLE);
        ViewGroup tabs = (ViewGroup) findViewById(R.id.fix_nav_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(tabs.getChildAt(i).getId() == R.id.fix_nav_tab_vip);
        }
        vipController.onResume(null, false);
    }

    /**
     * Drops the VIP view and controller so the next showVipTab rebuilds them. The controller is
     * destroyed only if it had been created.
     */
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
        if (current >= 0) {
            controllers.get(current).onResume(null, false);
        } else if (vipRoot != null && vipRoot.isShown()) {
            vipController.onResume(null, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (current >= 0) {
            controllers.get(current).onPause();
        } else if (vipController != null) {
            vipController.onPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login started for the VIP tab is handled here and not forwarded. Success reopens the
        // VIP tab; otherwise tab 0 is shown if no regular tab is.
        if (requestCode == VIP_BASE + 2) {
            if (resultCode == UserLoginFragment.RESULT_CODE_LOGIN) {
                showVipTab();
            } else if (current < 0) {
                select(0);
            }
            return;
        }
        // Every other result goes to all controllers, so each one must ignore request codes it did
        // not issue.
        for (ActivityController controller : controllers) {
            controller.onActivityResult(requestCode, resultCode, data);
        }
        if (vipController != null) {
            vipController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // VIP teardown runs first, then every regular controller is destroyed.
        closeVipTab();
        super.onDestroy();
        for (ActivityController controller : controllers) {
            controller.onDestroy();
        }
    }

    public static final int REQUEST_LOGIN_FOR_SERVICE = 0x1301;
}
