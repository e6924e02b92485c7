/*
 * Every switch method here does nothing, so a page overrides only the ones it needs.
 */
package com.dormevio.zhiyue.android.model.meta.second_hands;

/**
 * 二手列表筛选面板的选择回调：排序、分类、区域、交易类型与筛选条件，各页签一个；页面按需覆盖
 */
public class ITABImp {

	public void switch1(String id, String text) {
	}

	public void switch2(String id, String text) {
	}

	public void switch3(String id, String text) {
	}

	public void switch4(int position, String text) {
	}

	public void switch5(Filter5Clazz filter5) {
	}

	/**
	 * 筛选条件：只看新的、显示没定价的（0 否，1 是）与价格区间（-1 为不限）
	 */
	public static class Filter5Clazz {
		public int isNew;
		public int isPrice;
		public int lowPrice = -1;
		public int highPrice = -1;

		/**
		 * A fresh instance returns true; setting lowPrice to 100, for example, makes it false.
		 */
		public boolean isDefaultValue() {
			return isNew == 0 && isPrice == 0 && lowPrice == -1 && highPrice == -1;
		}
	}
}
