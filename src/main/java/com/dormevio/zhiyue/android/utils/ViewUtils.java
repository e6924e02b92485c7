package com.dormevio.zhiyue.android.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ViewUtils {

    /**
     * hide 为 true 时收起软键盘，否则为 view 弹出软键盘
     */
    public static void hideSoftInputMode(View view, Activity activity, boolean hide) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hide) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static View obtainView(View parent, int id) {
        return parent.findViewById(id);
    }
}
