/*
 * Reply to the sign-in calls: the points this sign-in earned and the updated VoScore, along with
 * the ActionMessage fields.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class VoUserSign extends ActionMessage {
    int signScore;
    VoScore userScore;

    public int getSignScore() {
        return signScore;
    }

    public VoScore getUserScore() {
        return userScore;
    }
}
