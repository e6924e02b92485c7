package com.dormevio.zhiyue.android.model.meta.clip;

public class Clip {
    ClipMeta meta;

    public ClipMeta getMeta() {
        return meta;
    }
}
