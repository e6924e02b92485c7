package com.dormevio.zhiyue.android.api.model.meta;

public class VoSendSmsResult {
    int result;
    String message;
    String verify;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getVerify() {
        return verify;
    }
}
