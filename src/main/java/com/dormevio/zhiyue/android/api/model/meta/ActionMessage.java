/*
 * Status code and message of a server reply, inherited by reply types that extend it.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class ActionMessage {
    int code;
    String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
