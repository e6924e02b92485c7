/*
 * Delegates its table definition to DBSearchSecondHistory, so both tables share columns.
 */
package com.dormevio.zhiyue.android.sqlite.model;

/**
 * 服务搜索历史，与二手搜索历史同列（DBSearchServiceHistoryManager 用 DBSearchSecondHistory 读写）
 */
public class DBSearchServiceHistory {

	public static String toTableString(String tableName) {
		return DBSearchSecondHistory.toTableString(tableName);
	}

}
