/*
 * Holds only a TaskType enum whose single value is USER.
 */
package com.dormevio.zhiyue.android.model.meta.chatting;

/**
 * 聊天的对象
 */
public class ChattingTask {

    public enum TaskType {
        USER
    }
}
