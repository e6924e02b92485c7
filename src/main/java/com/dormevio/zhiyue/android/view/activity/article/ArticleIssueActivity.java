/*
 * Declares no members; everything comes from ZhiyueActivity.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

public class ArticleIssueActivity extends ZhiyueActivity {
}
