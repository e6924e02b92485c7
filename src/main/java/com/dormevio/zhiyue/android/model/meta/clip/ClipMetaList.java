package com.dormevio.zhiyue.android.model.meta.clip;

import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.List;

/**
 * 应用的各栏目
 */
public class ClipMetaList {
    List<ClipMeta> clips;

    public ClipMeta getClip(String clipId) {
        if (clips != null) {
            for (ClipMeta clip : clips) {
                if (StringUtils.equals(clip.getId(), clipId)) {
                    return clip;
                }
            }
        }
        return null;
    }
}
