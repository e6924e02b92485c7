/*
 * Carries the reply to a send-code request: a result code, a message and optional upstream-SMS
 * details, which the getters read through null checks.
 */
package com.dormevio.zhiyue.android.api.model.meta;

/**
 * 发送短信验证码的应答：result 为 0 时已发出（验证码由服务器核对），upInfo 为短信上行的提示
 */
public class VoSendSmsResult {
    int result;
    String message;
    UpInfo upInfo;

    public static class UpInfo {
        public String msg;
        public String to;
        public String chinaMobile;
        public String chinaUnicom;
        public String chinaTele;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public UpInfo getUpInfo() {
        return upInfo;
    }

    /**
     * Each getUpInfo* getter returns null when upInfo is absent, so callers can read a single
     * field without testing upInfo first.
     */
    public String getUpInfoMsg() {
        return upInfo == null ? null : upInfo.msg;
    }

    public String getUpInfoTo() {
        return upInfo == null ? null : upInfo.to;
    }

    public String getUpInfoChinaMobile() {
        return upInfo == null ? null : upInfo.chinaMobile;
    }

    public String getUpInfoChinaUnicom() {
        return upInfo == null ? null : upInfo.chinaUnicom;
    }

    public String getUpInfoChinaTele() {
        return upInfo == null ? null : upInfo.chinaTele;
    }
}
