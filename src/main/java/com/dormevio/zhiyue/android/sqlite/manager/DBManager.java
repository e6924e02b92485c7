/*
 * Base for database managers: it opens the app's writable SQLite database once, at construction,
 * for subclasses to use through db.
 */
package com.dormevio.zhiyue.android.sqlite.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dormevio.zhiyue.android.sqlite.ZhiyueHelper;

public class DBManager {

	protected SQLiteDatabase db;

	public DBManager(Context context) {
		// getWritableDatabase may create or upgrade the schema on first use and does disk I/O.
		db = new ZhiyueHelper(context).getWritableDatabase();
	}

}
