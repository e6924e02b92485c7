package com.dormevio.zhiyue.android.model.meta.user;

import com.dormevio.zhiyue.android.api.model.meta.VoScore;

public class User {
    String id;
    boolean anonymous;
    VoScore score;

    public String getId() {
        return id;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public VoScore getScore() {
        return score;
    }

    public void setScore(VoScore score) {
        this.score = score;
    }

    String name;
    String avatar;
    String desc;
    int level;
    boolean block;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDesc() {
        return desc;
    }

    public int getLevel() {
        return level;
    }

    /**
     * 当前用户是否已把此用户加入黑名单
     */
    public boolean isBlock() {
        return block;
    }
}
