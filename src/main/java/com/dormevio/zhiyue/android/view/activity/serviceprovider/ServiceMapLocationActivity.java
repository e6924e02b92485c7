/*
 * Opens the map page for one provider and passes its name, longitude and latitude, the last two as
 * doubles, under NAME, LNG and LAT.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;

/**
 * 在地图上看一个服务者的位置
 */
public class ServiceMapLocationActivity extends BaseServiceActivity {
	public static final String NAME = "NAME";
	public static final String LNG = "LNG";
	public static final String LAT = "LAT";

	public static void start(Activity activity, String name, double lng, double lat) {
		Intent intent = new Intent(activity, ServiceMapLocationActivity.class);
		intent.putExtra(NAME, name);
		intent.putExtra(LNG, lng);
		intent.putExtra(LAT, lat);
		activity.startActivity(intent);
	}
}
