/*
 * Search page for second-hand items. It loads the saved words into a list, and either a tapped
 * word or the typed keyword ends the page with that word as the result. The history list and the
 * clear link are rebuilt from the database when the page is created and after each clear.
 */
package com.dormevio.zhiyue.android.view.activity.region;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.sqlite.manager.DBSearchSecondHistoryManager;
import com.dormevio.zhiyue.android.sqlite.model.DBSearchSecondHistory;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手物品搜索：搜过的词新的在前，可清除；搜索时记下这个词，以 "tab_word" 交回调用的页面
 */
public class SecondSearchActivity extends ZhiyueActivity {
	public static final String TAB_WORD = "tab_word";

	DBSearchSecondHistoryManager historyManager;
	EditText keywordView;
	ArrayAdapter<String> historyAdapter;

	public static void startForResult(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, SecondSearchActivity.class), requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_second_search);
		historyManager = new DBSearchSecondHistoryManager(this);
		keywordView = (EditText) findViewById(R.id.et_sss_keyword);
		// The adapter is backed by a mutable ArrayList, so the clear and add calls in showHistory
		// work on it.
		historyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		ListView history = (ListView) findViewById(R.id.lv_sss_history);
		history.setAdapter(historyAdapter);
		history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				search(historyAdapter.getItem(position));
			}
		});
		findViewById(R.id.btn_sss_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed before it is both saved and returned.
				search(keywordView.getText().toString().trim());
			}
		});
		findViewById(R.id.tv_sss_clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes every stored word, then refreshes so that the list and the clear link
				// match the now empty store.
				historyManager.clear();
				showHistory();
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showHistory();
	}

	void showHistory() {
		// The adapter is rebuilt from the database on every call rather than appended to, so the
		// list always matches what is stored.
		List<DBSearchSecondHistory> all = historyManager.getAll();
		historyAdapter.clear();
		for (DBSearchSecondHistory h : all) {
			historyAdapter.add(h.getWord());
		}
		findViewById(R.id.tv_sss_clear).setVisibility(all.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/**
	 * 空的关键字不记下，交回后列表不再按关键字搜索
	 */
	void search(String word) {
		if (StringUtils.isNotBlank(word)) {
			historyManager.put(new DBSearchSecondHistory(word));
		}
		// RESULT_OK is set even when the word is empty, so the caller gets a word back unless the
		// user leaves with the back button.
		setResult(RESULT_OK, new Intent().putExtra(TAB_WORD, word));
		finish();
	}
}
