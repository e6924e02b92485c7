/*
 * Keeps the second-hand search words in the search_second_history table, using the db handle
 * inherited from DBManager. put keeps one row per word: it asks has for an existing _id and
 * updates that row rather than inserting a duplicate. getAll reads the newest words back as
 * DBSearchSecondHistory objects.
 */
package com.dormevio.zhiyue.android.sqlite.manager;

import android.content.Context;
import android.database.Cursor;

import com.dormevio.zhiyue.android.sqlite.model.DBSearchSecondHistory;

import java.util.ArrayList;
import java.util.List;

public class DBSearchSecondHistoryManager extends DBManager {

	public static final String TABLE_NAME = "search_second_history";

	public DBSearchSecondHistoryManager(Context context) {
		super(context);
	}

	public List<DBSearchSecondHistory> getAll() {
		List<DBSearchSecondHistory> ret = new ArrayList<DBSearchSecondHistory>();
		// getAll returns at most 20 words, newest timestamp first; older rows remain in the table.
		int limit = 20;
		Cursor c = db.query(TABLE_NAME, new String[] { DBSearchSecondHistory.col_word }, null, null, null, null,
				DBSearchSecondHistory.col_timeStamp + " desc", limit + "");
		while (c.moveToNext()) {
			String word = c.getString(0);
			ret.add(new DBSearchSecondHistory(word));
		}
		c.close();
		return ret;
	}

	public void put(DBSearchSecondHistory searchHistory) {
		int _id = has(searchHistory.getWord());
		if (_id < 0)
			db.insert(TABLE_NAME, null, searchHistory.toContentValues());
		else
			db.update(TABLE_NAME, searchHistory.toContentValues(), "_id = ?", new String[] { _id + "" });
	}

	/**
	 * Returns the _id of the first row whose word matches, or -1 when there is none.
	 */
	public int has(String word) {
		Cursor c = db.query(TABLE_NAME, new String[] { "_id" }, DBSearchSecondHistory.col_word + " = ?",
				new String[] { word }, null, null, null);
		int _id = -1;
		if (c.moveToNext()) {
			_id = c.getInt(0);
		}
		c.close();
		return _id;
	}

	public void delete(DBSearchSecondHistory searchHistory) {
		// Removes every row holding this word.
		db.delete(TABLE_NAME, DBSearchSecondHistory.col_word + "= ?", new String[] { searchHistory.getWord() });
	}

	public void clear() {
		db.delete(TABLE_NAME, null, null);
	}

}
