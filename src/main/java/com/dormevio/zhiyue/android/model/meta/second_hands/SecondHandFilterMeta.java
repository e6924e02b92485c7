/*
 * Parsed filter choices for second-hand lists; each option has an id and prints as its name
 * through toString.
 */
package com.dormevio.zhiyue.android.model.meta.second_hands;

import java.util.List;

/**
 * 二手列表的筛选项：分类与区域
 */
public class SecondHandFilterMeta {
	public List<Option> types;
	public List<Option> areas;

	public static class Option {
		public String id;
		public String name;

		@Override
		public String toString() {
			return name;
		}
	}
}
