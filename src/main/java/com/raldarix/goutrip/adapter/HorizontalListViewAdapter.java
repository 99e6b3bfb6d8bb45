/*
 * Binds TypeList names to rows and highlights the row at selectedPosition in #2dbacf, while the
 * others are #333333. The row layout and text view id come from the constructor, and subclasses
 * pick their own through the protected one.
 */
package com.raldarix.goutrip.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldarix.goutrip.R;
import com.raldarix.goutrip.entity.TypeList;

import java.util.List;

/**
 * 主题类型横向列表的适配器，选中的类型名高亮显示
 */
public class HorizontalListViewAdapter extends BaseAdapter {
	private List<TypeList> list;
	private Context context;
	private int layoutId;
	private int textId;
	// 默认不选中任何一项
	private int selectedPosition = -1;

	public HorizontalListViewAdapter(List<TypeList> list, Context context) {
		// The public constructor uses theme_listviewitem with its tv_item text view.
		this(list, context, R.layout.theme_listviewitem, R.id.tv_item);
	}

	protected HorizontalListViewAdapter(List<TypeList> list, Context context, int layoutId, int textId) {
		this.list = list;
		this.context = context;
		this.layoutId = layoutId;
		this.textId = textId;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is inflated only when the list has no recycled view to offer.
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
		}
		TextView tv = (TextView) convertView.findViewById(textId);
		tv.setText(list.get(position).getName());
		// Both colors are set every time because a recycled row may still show an old highlight.
		// For example, with selectedPosition 2 only row 2 is teal, and -1 matches no row.
		tv.setTextColor(position == selectedPosition ? Color.parseColor("#2dbacf") : Color.parseColor("#333333"));
		return convertView;
	}

	/**
	 * 只记录选中项，调用者随后notifyDataSetChanged刷新
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
}
