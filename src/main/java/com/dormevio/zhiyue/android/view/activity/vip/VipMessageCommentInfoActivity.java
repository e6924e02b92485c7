/*
 * Declares an empty ZhiyueActivity subclass with no members of its own.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

public class VipMessageCommentInfoActivity extends ZhiyueActivity {
}
