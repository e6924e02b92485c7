/*
 * Shows short or long toasts from text, a string resource or an exception's message.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 以 Toast 提示用户
 */
public class Notice {

    public static void notice(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void notice(Context context, int res) {
        // Resolves the resource id to text first; an unknown id throws
        // Resources.NotFoundException.
        notice(context, context.getString(res));
    }

    public static void longNotice(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void noticeException(Context context, Exception e) {
        // A null exception shows a generic failure text; otherwise the exception's own message is
        // shown.
        notice(context, e == null ? "操作失败" : e.getMessage());
    }
}
