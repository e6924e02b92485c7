/*
 * Adapts GenericAsyncTask to a simpler callback. Subclasses implement action, whose ActionMessage
 * becomes the task result. The constructor forwards begin and finish to the ActionCallback,
 * dropping the count argument.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

/**
 * 向服务端提交一个动作，应答为 ActionMessage
 */
public abstract class ActionTask extends GenericAsyncTask<ActionMessage> {

    public interface ActionCallback {
        void onBegin();

        void handle(Exception e, ActionMessage message);
    }

    public ActionTask(final ActionCallback callback) {
        setCallback(new Callback<ActionMessage>() {
            @Override
            public void onBegin() {
                callback.onBegin();
            }

            @Override
            public void handle(Exception e, ActionMessage result, int count) {
                callback.handle(e, result);
            }
        });
    }

    /**
     * Called from query; any exception it throws propagates out of query unchanged.
     */
    protected abstract ActionMessage action() throws Exception;

    @Override
    protected void query(GenericAsyncTask<ActionMessage>.Result r) throws Exception {
        r.result = action();
    }
}
