/*
 * Wraps the member phone-verification calls of ZhiyueModel, starting a new single-use task on
 * every call. The check calls return ActionMessage through ActionTask, while sending and verifying
 * an SMS code go through GenericAsyncTask. Each call runs on its own, so the caller has to order
 * the steps, for example sending a code before verifying it.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.MemberVerifyMeta;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * 会员手机号的验证：查号、发验证码、核对验证码，在后台执行
 */
public class MemberAsyncTask {
    final ZhiyueModel zhiyueModel;

    public MemberAsyncTask(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    /**
     * Each call builds and executes a fresh anonymous task. An AsyncTask can be executed only
     * once, so tasks are never reused.
     */
    public void memberCheckPhone(final String phone, ActionTask.ActionCallback callback) {
        new ActionTask(callback) {
            @Override
            protected ActionMessage action() throws Exception {
                return zhiyueModel.memberCheckPhone(phone);
            }
        }.execute();
    }

    /**
     * The four arguments go to the model unchanged. The callback's count is always 0 here because
     * query sets only result.
     */
    public void memberSendSms(final int smsType, final String phone, final String upMsg, final String voiceCode,
                              GenericAsyncTask.Callback<VoSendSmsResult> callback) {
        new GenericAsyncTask<VoSendSmsResult>() {
            @Override
            protected void query(GenericAsyncTask<VoSendSmsResult>.Result r) throws Exception {
                r.result = zhiyueModel.memberSendSms(smsType, phone, upMsg, voiceCode);
            }
        }.setCallback(callback).execute();
    }

    /**
     * handle receives the MemberVerifyMeta, or the exception thrown by memberVerify together with
     * a null result.
     */
    public void memberVerify(final String phone, final String code, GenericAsyncTask.Callback<MemberVerifyMeta> callback) {
        new GenericAsyncTask<MemberVerifyMeta>() {
            @Override
            protected void query(GenericAsyncTask<MemberVerifyMeta>.Result r) throws Exception {
                r.result = zhiyueModel.memberVerify(phone, code);
            }
        }.setCallback(callback).execute();
    }

    /**
     * Checks an uplink message code rather than a phone, through the same ActionTask route that
     * memberCheckPhone uses.
     */
    public void memberCheck(final String upMsgCode, ActionTask.ActionCallback callback) {
        new ActionTask(callback) {
            @Override
            protected ActionMessage action() throws Exception {
                return zhiyueModel.memberCheck(upMsgCode);
            }
        }.execute();
    }
}
