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

    String phone;

    public String getPhone() {
        return phone;
    }
}
