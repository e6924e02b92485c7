/*
 * Describes one search-history row: the table schema, plus a single searched word turned into
 * ContentValues stamped with the current time. The column-name constants tie toContentValues to
 * toTableString, so renaming a column changes both the insert keys and the schema together.
 */
package com.dormevio.zhiyue.android.sqlite.model;

import android.content.ContentValues;

public class DBSearchSecondHistory {

	public static final String col_word = "word";
	public static final String col_timeStamp = "timeStamp";

	String word;

	public DBSearchSecondHistory(String word) {
		this.word = word;
	}

	public String getWord() {
		return word;
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(col_word, word);
		// The time is taken at conversion, not at construction, so it records when the row is
		// built for writing, in epoch milliseconds.
		values.put(col_timeStamp, System.currentTimeMillis());
		return values;
	}

	public static String toTableString(String tableName) {
		// _id is filled by SQLite autoincrement and is never put into ContentValues.
		return "CREATE TABLE IF NOT EXISTS " + tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + col_word
				+ " TEXT, " + col_timeStamp + " INTEGER)";
	}

}
