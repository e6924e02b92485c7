/*
 * Three upload states: waiting, uploading and failed.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

/**
 * 草稿的上传状态
 */
public enum UploadStat {
	WAITING, UPLOADING, FAILED
}
