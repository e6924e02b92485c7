/*
 * Holds only the ContribType enum, whose single value selects contributions by user.
 */
package com.dormevio.zhiyue.android.api.provider;

/**
 * 投稿列表的来处
 */
public class ContribProvider {

    public enum ContribType {
        CONTRIB_BY_USER
    }
}
