/*
 * Creates a sliding side menu for one activity; each initSlidingMenu call returns a fresh menu
 * that a swipe anywhere over the content can open.
 */
package com.dormevio.zhiyue.android.view.activity.utils;

import android.app.Activity;

import com.slidingmenu.lib.SlidingMenu;

/**
 * 给页面装上侧滑菜单
 */
public class MenuSetter {
    final Activity activity;

    public MenuSetter(Activity activity) {
        this.activity = activity;
    }

    public SlidingMenu initSlidingMenu() {
        SlidingMenu menu = new SlidingMenu(activity);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        return menu;
    }
}
