package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.api.model.meta.MemberVerifyMeta;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * 会员的后台调用
 */
public class MemberAsyncTask {
    final ZhiyueModel zhiyueModel;

    public MemberAsyncTask(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    /**
     * 由服务端核对手机收到的验证码
     */
    public void memberVerify(final String phone, final String code, GenericAsyncTask.Callback<MemberVerifyMeta> callback) {
        new GenericAsyncTask<MemberVerifyMeta>() {
            @Override
            protected void query(GenericAsyncTask<MemberVerifyMeta>.Result r) throws Exception {
                r.result = zhiyueModel.memberVerify(phone, code);
            }
        }.setCallback(callback).execute();
    }
}
