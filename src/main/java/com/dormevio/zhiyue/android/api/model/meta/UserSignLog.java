/*
 * UserManager.getUserSignLogs returns a list of these, parsed from the sign-log reply.
 */
package com.dormevio.zhiyue.android.api.model.meta;

/**
 * 一天的签到记录：日期与所得积分
 */
public class UserSignLog {
    String day;
    int score;
}
