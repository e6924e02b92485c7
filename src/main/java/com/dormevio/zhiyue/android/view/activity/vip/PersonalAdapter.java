/*
 * Holds only the Type enum, which is used to pick a kind of comment list.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

/**
 * 个人的评论列表
 */
public class PersonalAdapter {

    public enum Type {
        my_comment, user_comment
    }
}
