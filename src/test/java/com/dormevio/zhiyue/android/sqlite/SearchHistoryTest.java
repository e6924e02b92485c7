/*
 * Checks the app's SQLite search history under Robolectric. ZhiyueHelper must create zhiYue.db
 * with five named tables. DBSearchSecondHistoryManager keeps at most twenty words, newest first,
 * and moves a repeated word to the front instead of storing it twice.
 * DBSearchServiceHistoryManager keeps its words in a table of its own, with the same put, getAll
 * and delete behaviour.
 */
package com.dormevio.zhiyue.android.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevio.zhiyue.android.sqlite.manager.DBSearchSecondHistoryManager;
import com.dormevio.zhiyue.android.sqlite.manager.DBSearchServiceHistoryManager;
import com.dormevio.zhiyue.android.sqlite.model.DBSearchSecondHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {
    final Context context = RuntimeEnvironment.getApplication();

    static List<String> words(List<DBSearchSecondHistory> all) {
        List<String> words = new ArrayList<String>();
        for (DBSearchSecondHistory h : all) {
            words.add(h.getWord());
        }
        return words;
    }

    /**
     * Sleeping 2 ms before each put makes every insert happen at a later clock millisecond than
     * the one before.
     */
    static void put(DBSearchSecondHistoryManager manager, String word) throws InterruptedException {
        Thread.sleep(2);
        manager.put(new DBSearchSecondHistory(word));
    }

    @Test
    public void databaseHasItsFiveTables() {
        SQLiteDatabase db = new ZhiyueHelper(context).getReadableDatabase();
        // sqlite_master lists every table. containsAll lets extra tables, such as Android's
        // metadata table, pass.
        Cursor c = db.rawQuery("select name from sqlite_master where type = 'table'", null);
        List<String> tables = new ArrayList<String>();
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        assertTrue(tables.toString(), tables.containsAll(java.util.Arrays.asList("user_info", "search_history",
                "comment_content", "search_second_history", "search_service_history")));
        db.close();
        // The database file exists on disk only once the helper has opened it.
        assertTrue(context.getDatabasePath("zhiYue.db").exists());
    }

    @Test
    public void secondHistoryKeepsTheLatestTwentyNewestFirst() throws InterruptedException {
        DBSearchSecondHistoryManager manager = new DBSearchSecondHistoryManager(context);
        // Twenty-one words go past the limit of twenty. Putting w5 again then moves it to the
        // front, leaving w5 once followed by w21 down to the older words.
        for (int i = 1; i <= 21; i++) {
            put(manager, "w" + i);
        }
        put(manager, "w5");
        List<String> words = words(manager.getAll());
        assertEquals(20, words.size());
        assertEquals("w5", words.get(0));
        assertEquals("w21", words.get(1));
        assertEquals(words.indexOf("w5"), words.lastIndexOf("w5"));
        // has answers -1 for a word that is not stored.
        assertEquals(-1, manager.has("nothing"));

        manager.delete(new DBSearchSecondHistory("w21"));
        // With w21 gone, w20 moves up behind w5.
        assertEquals("w20", words(manager.getAll()).get(1));
        manager.clear();
        assertEquals(0, manager.getAll().size());
    }

    @Test
    public void serviceHistoryKeepsItsOwnTable() {
        DBSearchServiceHistoryManager service = new DBSearchServiceHistoryManager(context);
        service.put(new DBSearchSecondHistory("保洁"));
        // The repeated word still yields a single row.
        service.put(new DBSearchSecondHistory("保洁"));
        assertEquals(1, service.getAll().size());
        // The other manager still sees nothing, which shows the tables are separate. Robolectric
        // gives each test a fresh database.
        assertEquals(0, new DBSearchSecondHistoryManager(context).getAll().size());
        service.delete(new DBSearchSecondHistory("保洁"));
        assertEquals(0, service.getAll().size());
    }
}
