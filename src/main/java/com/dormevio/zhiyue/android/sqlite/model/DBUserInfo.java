/*
 * Builds the CREATE TABLE statement for a cached-user table with text columns for id, name and
 * avatar.
 */
package com.dormevio.zhiyue.android.sqlite.model;

public class DBUserInfo {

	public static String toTableString(String tableName) {
		return "CREATE TABLE IF NOT EXISTS " + tableName
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, name TEXT, avatar TEXT)";
	}

}
