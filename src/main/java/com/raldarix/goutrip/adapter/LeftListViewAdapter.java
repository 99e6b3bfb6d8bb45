/*
 * Reuses HorizontalListViewAdapter's binding and highlighting with the item_theme_right_main
 * layout and the tv_theme_right_gv_item text view.
 */
package com.raldarix.goutrip.adapter;

import android.content.Context;

import com.raldarix.goutrip.R;
import com.raldarix.goutrip.entity.TypeList;

import java.util.List;

/**
 * 侧边菜单里主题类型网格的适配器，与横向列表同样显示类型名并高亮选中项
 */
public class LeftListViewAdapter extends HorizontalListViewAdapter {

	public LeftListViewAdapter(List<TypeList> list, Context context) {
		super(list, context, R.layout.item_theme_right_main, R.id.tv_theme_right_gv_item);
	}
}
