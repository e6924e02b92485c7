/*
 * A review list reply: status code and the reviews.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.util.List;

public class ReviewMetas {
    int code;
    List<ReviewMeta> data;

    public int getCode() {
        return code;
    }

    public List<ReviewMeta> getData() {
        return data;
    }
}
