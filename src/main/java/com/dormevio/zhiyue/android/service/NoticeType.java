/*
 * Maps a numeric push type onto a constant by its declared position.
 */
package com.dormevio.zhiyue.android.service;

/**
 * 推送通知的种类，type 为其序号
 */
public enum NoticeType {
    /**
     * Order matters: each constant's position is the number it is matched from, so inserting or
     * reordering constants changes the mapping.
     */
    SYSTEM_MESSAGE, SYSTEM_COMMENT_REPLY, COUPON;

    public static NoticeType getNoticeType(int type) {
        // The bounds check keeps bad input from throwing: with three constants, 2 gives COUPON,
        // while 3 or -1 give null.
        return type >= 0 && type < values().length ? values()[type] : null;
    }
}
