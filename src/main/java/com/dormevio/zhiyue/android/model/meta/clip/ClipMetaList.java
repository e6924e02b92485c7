/*
 * Keeps two app-wide switches and two clip lists, moreClip and clips; both lists start empty, and
 * clips is reachable only through the id lookup.
 */
package com.dormevio.zhiyue.android.model.meta.clip;

import java.util.ArrayList;

/**
 * 应用的栏目与开关，随登录由服务端给出
 */
public class ClipMetaList {
    boolean enableServiceProvider;
    boolean forbidContrib;
    ArrayList<ClipMeta> moreClip = new ArrayList<ClipMeta>();
    ArrayList<ClipMeta> clips = new ArrayList<ClipMeta>();

    public boolean isEnableServiceProvider() {
        return enableServiceProvider;
    }

    public boolean isForbidContrib() {
        return forbidContrib;
    }

    public ArrayList<ClipMeta> getMoreClip() {
        return moreClip;
    }

    /**
     * Linear search that returns the first clip with an equal id, or null when none matches; id
     * must be non-null because equals is called on it.
     */
    public ClipMeta getClip(String id) {
        for (ClipMeta clip : clips) {
            if (id.equals(clip.getId())) {
                return clip;
            }
        }
        return null;
    }
}
