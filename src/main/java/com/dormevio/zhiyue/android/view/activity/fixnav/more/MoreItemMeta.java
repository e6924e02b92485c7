/*
 * Wraps one ClipMeta and maps its integer type to a ColumnType.
 */
package com.dormevio.zhiyue.android.view.activity.fixnav.more;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

/**
 * “更多”页的一栏：栏目的种类取自 ClipMeta 的 type
 */
public class MoreItemMeta {
    final ClipMeta meta;

    public MoreItemMeta(ClipMeta meta) {
        this.meta = meta;
    }

    public ClipMeta.ColumnType getType() {
        ClipMeta.ColumnType[] types = ClipMeta.ColumnType.values();
        // The type is used as an ordinal. A negative value or one past the last constant gives
        // null: with three constants, type 3 returns null.
        return meta.getType() >= 0 && meta.getType() < types.length ? types[meta.getType()] : null;
    }

    public ClipMeta getMeta() {
        return meta;
    }
}
