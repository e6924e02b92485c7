/*
 * A user profile: id, anonymity flag, score, name, avatar, description, phone, level, shop and
 * coupon ints, nick status, admin URLs, sign data and a block flag. Only score, nickStatus and
 * userSign have setters, and userSign has no getter here.
 */
package com.dormevio.zhiyue.android.model.meta.user;

import com.dormevio.zhiyue.android.api.model.meta.VoScore;
import com.dormevio.zhiyue.android.api.model.meta.VoUserSign;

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

    /**
     * Both constants equal 1; nothing in this class compares shop or coupon against them.
     */
    public static final int USER_HAVE_CREATED_SHOP = 1;
    public static final int USER_HAVE_VERIFY_COUPON = 1;
    String name;
    String avatar;
    String desc;
    String phone;
    int level;
    int shop;
    int coupon;
    int nickStatus;
    AdminUrls adminUrls;
    VoUserSign userSign;
    /**
     * A plain boolean, so it reads false until something sets it.
     */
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

    public String getPhone() {
        return phone;
    }

    public int getLevel() {
        return level;
    }

    public int getShop() {
        return shop;
    }

    public int getCoupon() {
        return coupon;
    }

    public int getNickStatus() {
        return nickStatus;
    }

    public void setNickStatus(int nickStatus) {
        this.nickStatus = nickStatus;
    }

    public AdminUrls getAdminUrls() {
        return adminUrls;
    }

    public void setUserSign(VoUserSign userSign) {
        this.userSign = userSign;
    }

    /**
     * 当前用户是否已把此用户加入黑名单
     */
    public boolean isBlock() {
        return block;
    }
}
