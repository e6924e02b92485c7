/*
 * Adds a user to, or removes a user from, the RongCloud IM blacklist through the client singleton;
 * the outcome arrives later on the callback.
 */
package com.dormevio.zhiyue.android.utils.im;

import io.rong.imlib.RongIMClient;

/**
 * 融云即时通讯的调用
 */
public class RongCloudWrapper {

    /**
     * add 为 true 时把用户加入融云的黑名单，否则移出
     */
    public static void addBlack(String userId, boolean add, RongIMClient.OperationCallback callback) {
        if (add) {
            RongIMClient.getInstance().addToBlacklist(userId, callback);
        } else {
            RongIMClient.getInstance().removeFromBlacklist(userId, callback);
        }
    }
}
