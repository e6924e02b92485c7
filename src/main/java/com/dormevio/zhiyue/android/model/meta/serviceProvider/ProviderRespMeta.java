/*
 * A single-provider reply: status code, a message and the provider.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

public class ProviderRespMeta {
    int code;
    String message;
    ProviderMeta data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ProviderMeta getData() {
        return data;
    }
}
