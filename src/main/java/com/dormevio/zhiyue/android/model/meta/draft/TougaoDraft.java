/*
 * Base for drafts; each subclass reports its kind through type().
 */
package com.dormevio.zhiyue.android.model.meta.draft;

/**
 * 投稿草稿
 */
public abstract class TougaoDraft {
	long post_time;
	String postText;
	UploadStat uploadStat;
	String target;
	String entry;

	public abstract DraftType type();
}
