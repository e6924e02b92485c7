/*
 * Wraps a reply code and a Data holding one flag; only data has a getter.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

/**
 * 能否收藏一项服务：can_favor 为 false 时已收藏
 */
public class CanFavorMeta {
    int code;
    Data data;

    public static class Data {
        boolean can_favor;

        public boolean isCan_favor() {
            return can_favor;
        }
    }

    public Data getData() {
        return data;
    }
}
