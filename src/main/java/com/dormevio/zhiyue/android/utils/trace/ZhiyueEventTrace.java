/*
 * Writes article and feed-loading events to the Android log under one tag.
 */
package com.dormevio.zhiyue.android.utils.trace;

import android.content.Context;
import android.util.Log;

import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;

/**
 * 事件记录：写入日志
 */
public class ZhiyueEventTrace {
    static final String TAG = "ZhiyueEventTrace";

    public static void foundArticleMakeException(String articleId, Exception e) {
        // Logged at warning level with the exception's stack trace.
        Log.w(TAG, "make article " + articleId + " failed", e);
    }

    public static void feedLoadStat(Context context, String stat) {
        Log.i(TAG, "feed load: " + stat);
    }

    public static void feedLoadDetailStat(Context context, String stat, ContentProviderTemplateMethod.ExcuteTrace trace) {
        // trace appears through its toString().
        Log.i(TAG, "feed load: " + stat + " from " + trace);
    }
}
