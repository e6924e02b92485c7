/*
 * Base activity that sets up a sliding menu through MenuSetter and shows toasts for itself. menu
 * stays null until one of the initSlidingMenu overloads runs, so subclasses must call one before
 * using menu.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.view.activity.utils.MenuSetter;
import com.slidingmenu.lib.SlidingMenu;

/**
 * 页面的基类：侧滑菜单与提示
 */
public abstract class FrameActivityBase extends FragmentActivity {

    protected SlidingMenu menu;

    /**
     * slide 为 false 时菜单不响应手势
     */
    public void initSlidingMenu(boolean slide) {
        // Each call builds a new menu and replaces the reference.
        menu = new MenuSetter(this).initSlidingMenu();
        if (!slide) {
            // TOUCHMODE_NONE stops swipes on the content from opening the menu.
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }
    }

    public void initSlidingMenu() {
        initSlidingMenu(true);
    }

    /**
     * Returns this, matching the Fragment method name.
     */
    public Activity getActivity() {
        return this;
    }

    public void notice(int res) {
        Notice.notice(this, res);
    }

    public void notice(String text) {
        Notice.notice(this, text);
    }
}
