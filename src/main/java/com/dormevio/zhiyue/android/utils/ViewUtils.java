package com.dormevio.zhiyue.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

    /**
     * 打开拨号界面，telUri 形如 "tel:123"
     */
    public static void callTelephone(Context context, String telUri) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(telUri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
