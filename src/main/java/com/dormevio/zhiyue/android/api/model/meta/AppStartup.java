/*
 * Login reply: the token and user, plus a clip list, on top of the ActionMessage fields. It has
 * only getters and no setters.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.user.User;

/**
 * 登录的应答：用户与其令牌
 */
public class AppStartup extends ActionMessage {
    String token;
    User user;

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    ClipMetaList clips;

    public ClipMetaList getClips() {
        return clips;
    }
}
