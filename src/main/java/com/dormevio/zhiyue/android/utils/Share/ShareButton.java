/*
 * Immutable pair of a share-target key, which is passed to the share request, and its display
 * name.
 */
package com.dormevio.zhiyue.android.utils.Share;

/**
 * 分享面板上的一个去处
 */
public class ShareButton {
    final String target;
    final String name;

    public ShareButton(String target, String name) {
        this.target = target;
        this.name = name;
    }

    public String getTarget() {
        return target;
    }

    public String getName() {
        return name;
    }
}
