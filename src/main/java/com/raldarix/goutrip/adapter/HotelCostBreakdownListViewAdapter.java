/*
 * Shows one row per HotelCostBreakdown with its date, breakfast text and price. One roomCount
 * string is shared by every row in the list.
 */
package com.raldarix.goutrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldarix.goutrip.R;
import com.raldarix.goutrip.entity.HotelCostBreakdown;

import java.util.List;

/**
 * 酒店费用明细：每晚一行，显示日期、早餐和"单价×房间数"
 */
public class HotelCostBreakdownListViewAdapter extends BaseAdapter {
	private List<HotelCostBreakdown> list;
	/**
	 * roomCount is kept as text and is only concatenated, never used in arithmetic.
	 */
	private String roomCount;
	private Context context;

	public HotelCostBreakdownListViewAdapter(List<HotelCostBreakdown> list, String roomCount, Context context) {
		this.list = list;
		this.roomCount = roomCount;
		this.context = context;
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
			// A row is inflated only when no recycled view is offered; all three texts are then
			// rewritten for the current position.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hotelcostbreakdown, null);
		}
		HotelCostBreakdown item = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_dateStr)).setText(item.getDateStr());
		((TextView) convertView.findViewById(R.id.tv_breakfast)).setText(item.getBreakfast());
		((TextView) convertView.findViewById(R.id.tv_unitprice)).setText("￥" + item.getPrice() + "×" + roomCount);
		return convertView;
	}
}
