package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;

/**
 * 提交用户的点击（拨打电话等），由服务端计数
 */
public class UserClickCommiter {
    public interface UserClickCommiterCallback {
        void handle(Exception e, ActionMessage msg);
    }

    final ZhiyueApplication application;

    public UserClickCommiter(ZhiyueApplication application) {
        this.application = application;
    }

    /**
     * 拨打了黄页的电话：服务端记一次，成功后 item 的次数随之加一
     */
    public void commitSpTel(final String tel, final String spId, final String clipId, final SpItem item,
                            final UserClickCommiterCallback callback) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(GenericAsyncTask<ActionMessage>.Result r) throws Exception {
                r.result = application.getZhiyueModel().commitSpTel(tel, spId, clipId);
            }
        }.setCallback(new GenericAsyncTask.Callback<ActionMessage>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, ActionMessage msg, int count) {
                if (e == null && msg != null && msg.getCode() == 0 && item != null) {
                    item.setTimes(item.getTimes() + 1);
                }
                if (callback != null) {
                    callback.handle(e, msg);
                }
            }
        }).execute();
    }
}
