/*
 * Abstract base used by ArticleIssueActivity and OrderCommentsActivity; it adds nothing to
 * FrameActivityBase.
 */
package com.dormevio.zhiyue.android.view.activity;

public abstract class ZhiyueActivity extends FrameActivityBase {
}
