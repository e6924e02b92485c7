/*
 * Drop-down filter panel for a list. Tabs 1 to 4 each show a single-choice list built from string
 * resources or server data, and tab 5 shows a form of checkboxes and price fields. show(tab) picks
 * which of the two is visible and re-checks the last picked row from chosen. A row click or the OK
 * button hides the panel and hands the pick to the listener registered for that tab. TabSecond
 * fills the category and area lists in the background and marks the preselected category.
 */
package com.dormevio.zhiyue.android.view.activity.region;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.second_hands.ITABImp;
import com.dormevio.zhiyue.android.model.meta.second_hands.SecondHandFilterMeta;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手列表的筛选面板：页签 1 排序、2 分类、3 区域、4 交易类型各是一列选项，5 是筛选条件；
 * 选中后交给该页签的 ITABImp
 */
public class SecondFilterView extends FrameLayout {
	ListView listView;
	View filterPanel;
	int tab;
	/**
	 * Indexed by tab number 1 to 5; slot 0 is never set.
	 */
	final ITABImp[] itabs = new ITABImp[6];
	/**
	 * Indexed by tab number. Slot 0 holds null so that options.get(tab) lines up with tabs 1 to 4,
	 * and there is no slot for tab 5.
	 */
	final List<List<SecondHandFilterMeta.Option>> options = new ArrayList<List<SecondHandFilterMeta.Option>>();
	/**
	 * Last picked row for each list tab. All start at 0, so the first row is checked the first
	 * time a tab opens.
	 */
	final int[] chosen = new int[5];
	final TabSecond tabSecond = new TabSecond();

	public SecondFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_second_filter, this);
		listView = (ListView) findViewById(R.id.lv_sfv);
		filterPanel = findViewById(R.id.ll_sfv_filter);
		options.add(null);
		options.add(fromArray(R.array.second_orders));
		// Categories and areas start with one "all" entry whose id is empty, and TabSecond appends
		// the server items after it.
		options.add(all(R.string.second_all_types));
		options.add(all(R.string.second_all_areas));
		options.add(fromArray(R.array.second_trade_types));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hide();
				chosen[tab] = position;
				SecondHandFilterMeta.Option option = options.get(tab).get(position);
				ITABImp itab = itabs[tab] == null ? new ITABImp() : itabs[tab];
				if (tab == 1) {
					itab.switch1(option.id, option.name);
				} else if (tab == 2) {
					itab.switch2(option.id, option.name);
				} else if (tab == 3) {
					itab.switch3(option.id, option.name);
				} else {
					// Tab 4 passes the row position. For lists built by fromArray this equals the
					// option id, because the ids are the indexes as strings.
					itab.switch4(position, option.name);
				}
			}
		});
		findViewById(R.id.btn_sfv_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
				ITABImp.Filter5Clazz filter5 = new ITABImp.Filter5Clazz();
				filter5.isNew = ((CheckBox) findViewById(R.id.cb_sfv_new)).isChecked() ? 1 : 0;
				filter5.isPrice = ((CheckBox) findViewById(R.id.cb_sfv_price)).isChecked() ? 1 : 0;
				filter5.lowPrice = price(R.id.et_sfv_low);
				filter5.highPrice = price(R.id.et_sfv_high);
				if (itabs[5] != null) {
					itabs[5].switch5(filter5);
				}
			}
		});
	}

	/**
	 * Returns -1 when the trimmed text is empty. Text that is not an integer, for example "12a",
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	int price(int id) {
		String text = ((EditText) findViewById(id)).getText().toString().trim();
		return text.length() == 0 ? -1 : Integer.parseInt(text);
	}

	/**
	 * Ids are "0", "1", and so on, each matching the index of its name.
	 */
	List<SecondHandFilterMeta.Option> fromArray(int res) {
		String[] names = getResources().getStringArray(res);
		List<SecondHandFilterMeta.Option> list = new ArrayList<SecondHandFilterMeta.Option>();
		for (int i = 0; i < names.length; i++) {
			list.add(option("" + i, names[i]));
		}
		return list;
	}

	List<SecondHandFilterMeta.Option> all(int res) {
		List<SecondHandFilterMeta.Option> list = new ArrayList<SecondHandFilterMeta.Option>();
		list.add(option("", getContext().getString(res)));
		return list;
	}

	static SecondHandFilterMeta.Option option(String id, String name) {
		SecondHandFilterMeta.Option option = new SecondHandFilterMeta.Option();
		option.id = id;
		option.name = name;
		return option;
	}

	/**
	 * Expects a tab from 1 to 5; tab 0 would hand a null list to the adapter. A new adapter is set
	 * on every call, so the list shows any items TabSecond added since the last show.
	 */
	public void show(int tab) {
		this.tab = tab;
		setVisibility(VISIBLE);
		if (tab == 5) {
			listView.setVisibility(GONE);
			filterPanel.setVisibility(VISIBLE);
			return;
		}
		filterPanel.setVisibility(GONE);
		listView.setVisibility(VISIBLE);
		listView.setAdapter(new ArrayAdapter<SecondHandFilterMeta.Option>(getContext(),
				android.R.layout.simple_list_item_single_choice, options.get(tab)));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Checks the row picked last time, or the row TabSecond matched to typeId.
		listView.setItemChecked(chosen[tab], true);
	}

	public void hide() {
		setVisibility(GONE);
	}

	public TabSecond getTabSecond() {
		return tabSecond;
	}

	public void setItab1(ITABImp itab) {
		itabs[1] = itab;
	}

	public void setItab2(ITABImp itab) {
		itabs[2] = itab;
	}

	public void setItab3(ITABImp itab) {
		itabs[3] = itab;
	}

	public void setItab4(ITABImp itab) {
		itabs[4] = itab;
	}

	public void setItab5(ITABImp itab) {
		itabs[5] = itab;
	}

	/**
	 * 分类页签：向服务端取栏目的分类（与区域），标出当前的分类
	 */
	public class TabSecond {
		/**
		 * Loads the filter for clipId in the background. On success it appends the types to list 2
		 * and the areas to list 3. typeId decides which category row is checked when tab 2 next
		 * opens, and an empty typeId picks the "all" entry at index 0. On a null result nothing
		 * changes.
		 */
		public void setClipIdAndrequest(final String clipId, final String typeId) {
			new GenericAsyncTask<SecondHandFilterMeta>() {
				@Override
				protected void query(GenericAsyncTask<SecondHandFilterMeta>.Result r) throws Exception {
					r.result = ZhiyueApplication.getApplication().getZhiyueModel().getSecondHandFilter(clipId);
				}
			}.setCallback(new GenericAsyncTask.Callback<SecondHandFilterMeta>() {
				@Override
				public void onBegin() {
				}

				@Override
				public void handle(Exception e, SecondHandFilterMeta result, int count) {
					if (result == null) {
						return;
					}
					if (result.types != null) {
						options.get(2).addAll(result.types);
					}
					if (result.areas != null) {
						options.get(3).addAll(result.areas);
					}
					// If more than one row has the id, the last one wins.
					for (int i = 0; i < options.get(2).size(); i++) {
						if (options.get(2).get(i).id.equals(typeId)) {
							chosen[2] = i;
						}
					}
				}
			}).execute();
		}
	}
}
