/*
 * Hosts a SubjectTypeFragment in its own layout and passes it the click behaviour that the caller
 * gives as an int extra.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.fragment.subject.SubjectTypeFragment;

/**
 * 选服务分类：放 SubjectTypeFragment，点了分类之后做什么由 itemClickType 决定
 */
public class ServiceSelectCategoryActivity extends BaseServiceActivity {
	public static final String ITEM_CLICK_TYPE = "ITEM_CLICK_TYPE";

	public static void start(Activity activity, int itemClickType) {
		Intent intent = new Intent(activity, ServiceSelectCategoryActivity.class);
		intent.putExtra(ITEM_CLICK_TYPE, itemClickType);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_service_select_category);
		setHeaderTitle(R.string.service_category);
		// Without the extra, the type falls back to GO_SERVICE_PRODUCT_LIST.
		int type = getIntent().getIntExtra(ITEM_CLICK_TYPE, SubjectTypeFragment.GO_SERVICE_PRODUCT_LIST);
		// commitAllowingStateLoss avoids an exception if the state has already been saved.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_ssc_container, SubjectTypeFragment.newInstance(type)).commitAllowingStateLoss();
	}
}
