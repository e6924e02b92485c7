/*
 * Comment screen with no behaviour beyond ZhiyueActivity.
 */
package com.dormevio.zhiyue.android.view.activity;

public class CommentActivity extends ZhiyueActivity {
}
