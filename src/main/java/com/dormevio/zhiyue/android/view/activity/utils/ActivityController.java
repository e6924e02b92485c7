/*
 * Base for page controllers that a host activity drives by forwarding its lifecycle callbacks. A
 * controller may own the whole activity or only a root view group, and findViewById and
 * isNeedSlideMenu depend on which. Subclasses implement isCreated and onCreate, and the other
 * hooks do nothing by default.
 */
package com.dormevio.zhiyue.android.view.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.Notice;

/**
 * 一个页面的控制器：由宿主 Activity（或固定导航的一个页签）按生命周期驱动，界面在 root 里
 */
public abstract class ActivityController {
    protected Activity activity;
    protected ZhiyueApplication application;
    protected ViewGroup root;

    public ActivityController(Activity activity, ViewGroup root) {
        this.activity = activity;
        this.root = root;
        // Assumes the activity's application is a ZhiyueApplication; any other type makes this
        // cast throw ClassCastException.
        this.application = (ZhiyueApplication) activity.getApplication();
    }

    public abstract boolean isCreated();

    /**
     * 进入前的检查，返回 false 时宿主不再创建它
     */
    public boolean checkin() {
        return true;
    }

    public abstract boolean onCreate(Bundle savedInstanceState, Object inputArgs);

    public void onResume(Object inputArgs, boolean fromReentry) {
    }

    public void onPause() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    public void finish() {
    }

    /**
     * 再次选中所在的页签
     */
    public void onReEntry() {
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getApplicationContext() {
        return activity.getApplicationContext();
    }

    public boolean userAnonymous() {
        // Reads the anonymity flag from the app model on each call rather than once at
        // construction.
        return application.getZhiyueModel().isUserAnonymous();
    }

    /**
     * 独占一个 Activity 时（没有页签的 root）才要侧滑菜单
     */
    public boolean isNeedSlideMenu() {
        return root == null;
    }

    public View findViewById(int id) {
        // With a root, lookups stay inside it, so views elsewhere in the activity are not found.
        return root != null ? root.findViewById(id) : activity.findViewById(id);
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public String getString(int res) {
        return activity.getString(res);
    }

    public void notice(String text) {
        Notice.notice(activity, text);
    }
}
