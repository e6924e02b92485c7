/*
 * Wraps the clip's ClipMeta, which getMeta returns as is.
 */
package com.dormevio.zhiyue.android.model.meta.clip;

import java.io.Serializable;

/**
 * 栏目
 */
public class Clip implements Serializable {
    ClipMeta meta;

    public ClipMeta getMeta() {
        return meta;
    }
}
