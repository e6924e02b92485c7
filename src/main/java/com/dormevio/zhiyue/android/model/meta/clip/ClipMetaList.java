package com.dormevio.zhiyue.android.model.meta.clip;

/**
 * 应用的栏目与开关，随登录由服务端给出
 */
public class ClipMetaList {
    boolean forbidContrib;

    public boolean isForbidContrib() {
        return forbidContrib;
    }
}
