package com.dormevio.zhiyue.android.view.activity.chatting;

import android.app.Activity;

/**
 * 聊天页（即时通讯由融云提供），由 ChattingActivityFactory 打开
 */
public class ChattingActivity extends Activity {
}
