package com.dormevio.zhiyue.android.utils.trace;

import android.content.Context;
import android.util.Log;

import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;

/**
 * 事件跟踪：记到日志
 */
public class ZhiyueEventTrace {
    static final String TAG = "ZhiyueEventTrace";

    public static void feedLoadStat(Context context, String text) {
        Log.d(TAG, "feed load: " + text);
    }

    public static void feedLoadDetailStat(Context context, String text, ContentProviderTemplateMethod.ExcuteTrace trace) {
        Log.d(TAG, "feed load detail: " + text + " " + trace);
    }
}
