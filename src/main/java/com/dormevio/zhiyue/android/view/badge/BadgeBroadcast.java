/*
 * Sends the broadcast that clears a clip's badge count. It carries the clip id as the extra
 * "clipId".
 */
package com.dormevio.zhiyue.android.view.badge;

import android.content.Context;
import android.content.Intent;

/**
 * 栏目角标（新内容数）的广播
 */
public class BadgeBroadcast {
    public static final String ACTION_CLEAR_CLIP = "com.dormevio.zhiyue.android.badge.CLEAR_CLIP";

    /**
     * 看过了栏目 clipId（null 为应用级的列表），清掉它的角标
     */
    public static void clearAppClip(Context context, String clipId) {
        // A null context sends nothing. A null clipId is still sent as the extra.
        if (context != null) {
            context.sendBroadcast(new Intent(ACTION_CLEAR_CLIP).putExtra("clipId", clipId));
        }
    }
}
