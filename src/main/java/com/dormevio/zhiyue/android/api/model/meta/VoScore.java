/*
 * Current points total and today's sign-in flag; UserManager.updateUserScore puts it on the
 * current user.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class VoScore {
    int score;
    boolean signedToday;

    public int getScore() {
        return score;
    }

    public boolean IsSignedToday() {
        return signedToday;
    }
}
