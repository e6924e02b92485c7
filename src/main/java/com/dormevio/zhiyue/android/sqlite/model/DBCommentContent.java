/*
 * Builds the CREATE TABLE statement for a comment-content table under a name the caller chooses.
 */
package com.dormevio.zhiyue.android.sqlite.model;

public class DBCommentContent {

	public static String toTableString(String tableName) {
		// IF NOT EXISTS makes the statement safe to repeat; tableName is concatenated verbatim, so
		// it must be a valid SQL identifier.
		return "CREATE TABLE IF NOT EXISTS " + tableName
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, articleId TEXT, content TEXT, timeStamp INTEGER)";
	}

}
