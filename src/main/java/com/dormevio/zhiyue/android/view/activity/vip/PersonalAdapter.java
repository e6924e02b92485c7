package com.dormevio.zhiyue.android.view.activity.vip;

/**
 * 个人消息列表的种类
 */
public class PersonalAdapter {

    public enum Type {
        user_comment, my_comment
    }
}
