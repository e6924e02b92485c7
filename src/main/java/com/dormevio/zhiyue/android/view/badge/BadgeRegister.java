/*
 * Sets up a badge button, which at present means hiding it with INVISIBLE so that it keeps its
 * layout space.
 */
package com.dormevio.zhiyue.android.view.badge;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

/**
 * 角标：登记显示某种数目的按钮；还没有数目时不显示
 */
public class BadgeRegister {

    public static void registerVipCenterOrder(Activity activity, Button button, int code, BadgeType type) {
        button.setVisibility(View.INVISIBLE);
    }
}
