/*
 * Loads one user's profile in the background by running getUserInfo inside GenericAsyncTask, and
 * exposes a two-method Callback that drops the count.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;

/**
 * 在后台取一个用户的资料
 */
public class UserInfoLoader extends GenericAsyncTask<User> {

    public interface Callback {
        void onBeginLoad();

        void handle(Exception e, User user);
    }

    final ZhiyueModel zhiyueModel;
    final String userId;

    public UserInfoLoader(ZhiyueModel zhiyueModel, String userId) {
        this.zhiyueModel = zhiyueModel;
        this.userId = userId;
    }

    /**
     * This overload accepts the loader's own Callback, wraps it in a GenericAsyncTask.Callback and
     * returns this typed as UserInfoLoader so that execute can be chained.
     */
    public UserInfoLoader setCallback(final Callback callback) {
        setCallback(new GenericAsyncTask.Callback<User>() {
            @Override
            public void onBegin() {
                callback.onBeginLoad();
            }

            @Override
            public void handle(Exception e, User result, int count) {
                // count is dropped. The callback receives the exception, or the User, which is
                // null on failure.
                callback.handle(e, result);
            }
        });
        return this;
    }

    @Override
    protected void query(GenericAsyncTask<User>.Result r) throws Exception {
        r.result = zhiyueModel.getUserInfo(userId);
    }
}
