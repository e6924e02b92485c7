/*
 * Sends one block or unblock request through GenericAsyncTask and hands the outcome to
 * CommitCallback as a CommitResult holding both the exception and the reply. blockAuth is static
 * and takes the model on each call, while removeBlockAuth uses the model stored at construction.
 * Both go through commit.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * 在服务端把一个用户加入或移出当前用户的黑名单
 */
public class AuthBlockList {

    public interface CommitCallback {
        void handle(CommitResult result);
    }

    public static class CommitResult {
        public Exception e;
        public ActionMessage message;

        /**
         * Prefers the server reply: when a message object exists, its text is returned even if
         * null or blank. Only when there is no message is the exception's text used, and the
         * result is null when both are missing.
         */
        public String errorMsg() {
            if (message != null) {
                return message.getMessage();
            }
            return e == null ? null : e.getMessage();
        }
    }

    final ZhiyueModel zhiyueModel;

    public AuthBlockList(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    public static void blockAuth(ZhiyueModel zhiyueModel, String userId, CommitCallback callback) {
        commit(zhiyueModel, userId, true, callback);
    }

    public void removeBlockAuth(String userId, CommitCallback callback) {
        commit(zhiyueModel, userId, false, callback);
    }

    static void commit(final ZhiyueModel zhiyueModel, final String userId, final boolean block,
                       final CommitCallback callback) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(GenericAsyncTask<ActionMessage>.Result r) throws Exception {
                r.result = zhiyueModel.blockUser(userId, block);
            }
        }.setCallback(new GenericAsyncTask.Callback<ActionMessage>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, ActionMessage message, int count) {
                // Both fields are set exactly as received, so the caller must check e and message
                // itself.
                CommitResult result = new CommitResult();
                result.e = e;
                result.message = message;
                callback.handle(result);
            }
        }).execute();
    }
}
