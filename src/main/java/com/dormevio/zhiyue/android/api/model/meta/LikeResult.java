/*
 * Result of a like action: a numeric code and a message, with getters only.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class LikeResult {
    int code;
    String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
