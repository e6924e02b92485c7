/*
 * Stand-in for the RongCloud IM library's client (io.rong.imlib.RongIMClient; the RongCloud service can't be
 * had): the members the app calls. It keeps the blacklist the app sets and answers each call at once.
 */
package io.rong.imlib;

import java.util.LinkedHashSet;
import java.util.Set;

public class RongIMClient {
    static final RongIMClient instance = new RongIMClient();

    final Set<String> blacklist = new LinkedHashSet<String>();

    public enum ErrorCode {
        PARAMETER_ERROR("参数错误");

        final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    public void addToBlacklist(String userId, OperationCallback callback) {
        if (userId == null || userId.isEmpty()) {
            callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        blacklist.add(userId);
        callback.onSuccess();
    }

    public void removeFromBlacklist(String userId, OperationCallback callback) {
        if (userId == null || userId.isEmpty()) {
            callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        blacklist.remove(userId);
        callback.onSuccess();
    }
}
