/*
 * Opens the app's SQLite database through Android's SQLiteOpenHelper, which calls onCreate the
 * first time the file is opened and onUpgrade when the stored version is older than
 * DATABASE_VERSION. Every table schema comes from its model class's toTableString, and the two
 * search-history tables take their names from their managers' TABLE_NAME constants.
 */
package com.dormevio.zhiyue.android.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dormevio.zhiyue.android.sqlite.manager.DBSearchSecondHistoryManager;
import com.dormevio.zhiyue.android.sqlite.manager.DBSearchServiceHistoryManager;
import com.dormevio.zhiyue.android.sqlite.model.DBCommentContent;
import com.dormevio.zhiyue.android.sqlite.model.DBSearchHistory;
import com.dormevio.zhiyue.android.sqlite.model.DBSearchSecondHistory;
import com.dormevio.zhiyue.android.sqlite.model.DBSearchServiceHistory;
import com.dormevio.zhiyue.android.sqlite.model.DBUserInfo;

public class ZhiyueHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "zhiYue.db";
	/**
	 * Raising this number makes SQLiteOpenHelper run onUpgrade on devices whose database carries a
	 * lower version.
	 */
	private static final int DATABASE_VERSION = 5;

	public ZhiyueHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Five tables are created on first open: user info, search history, comment content, and
		// the second-hand and service search histories.
		db.execSQL(DBUserInfo.toTableString("user_info"));
		db.execSQL(DBSearchHistory.toTableString("search_history"));
		db.execSQL(DBCommentContent.toTableString("comment_content"));
		db.execSQL(DBSearchSecondHistory.toTableString(DBSearchSecondHistoryManager.TABLE_NAME));
		db.execSQL(DBSearchServiceHistory.toTableString(DBSearchServiceHistoryManager.TABLE_NAME));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// On every upgrade, whatever oldVersion and newVersion are, the table statements for four
		// of the five tables are run again; user_info is not touched here.
		db.execSQL(DBSearchHistory.toTableString("search_history"));
		db.execSQL(DBCommentContent.toTableString("comment_content"));
		db.execSQL(DBSearchSecondHistory.toTableString(DBSearchSecondHistoryManager.TABLE_NAME));
		db.execSQL(DBSearchServiceHistory.toTableString(DBSearchServiceHistoryManager.TABLE_NAME));
	}

}
