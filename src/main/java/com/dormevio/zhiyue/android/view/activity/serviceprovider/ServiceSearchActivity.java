/*
 * Service search page. Saved words fill a list, and a tapped word or the trimmed typed text runs a
 * search. A search stores the word, refreshes the list and opens the provider list in search mode.
 * The page stays open behind that list, so returning to it shows the updated history.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.sqlite.manager.DBSearchServiceHistoryManager;
import com.dormevio.zhiyue.android.sqlite.model.DBSearchSecondHistory;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.ArrayList;

/**
 * 搜索服务：搜过的词新的在前，可清空；搜索时打开搜索模式的服务者列表
 */
public class ServiceSearchActivity extends BaseServiceActivity {
	DBSearchServiceHistoryManager historyManager;
	ArrayAdapter<String> history;
	EditText editText;

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, ServiceSearchActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_service_search);
		historyManager = new DBSearchServiceHistoryManager(this);
		editText = (EditText) findViewById(R.id.et_search);
		history = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.lv_search_history);
		list.setAdapter(history);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				search(history.getItem(position));
			}
		});
		findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(editText.getText().toString().trim());
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tv_search_clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the store, then rebuilds the list, which also hides the clear link.
				historyManager.clear();
				showHistory();
			}
		});
		showHistory();
	}

	void search(String word) {
		// Blank input does nothing: the word is not saved and no page opens.
		if (StringUtils.isBlank(word)) {
			return;
		}
		// The word is stored with the same record type the second-hand search uses, but through
		// the service history manager.
		historyManager.put(new DBSearchSecondHistory(word));
		showHistory();
		ServiceAroundActivity.start(this, new ArrayList<String>(), word, ServiceAroundActivity.FROM_TYPE_SEARCH);
	}

	void showHistory() {
		history.clear();
		for (DBSearchSecondHistory h : historyManager.getAll()) {
			history.add(h.getWord());
		}
		// This is checked after the list is refilled, so the clear link hides as soon as the list
		// is empty.
		findViewById(R.id.tv_search_clear).setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
	}
}
