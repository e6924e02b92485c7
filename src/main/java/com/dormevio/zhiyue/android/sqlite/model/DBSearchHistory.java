/*
 * Gives the search-history table the same schema as DBSearchSecondHistory by delegating to it.
 */
package com.dormevio.zhiyue.android.sqlite.model;

public class DBSearchHistory {

	public static String toTableString(String tableName) {
		return DBSearchSecondHistory.toTableString(tableName);
	}

}
