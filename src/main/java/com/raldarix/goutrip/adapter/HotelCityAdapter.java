/*
 * Lists hotel cities and shows a letter header above each run of cities that share the same first
 * letter. The header test compares each row with the one before it, so cities with the same letter
 * must be adjacent in the list.
 */
package com.raldarix.goutrip.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldarix.goutrip.R;
import com.raldarix.goutrip.entity.CityList;

import java.util.ArrayList;

/**
 * 酒店城市列表的适配器，每个首字母的第一个城市上方显示该字母
 */
public class HotelCityAdapter extends BaseAdapter {
	private ArrayList<CityList> list;

	public HotelCityAdapter(ArrayList<CityList> list) {
		this.list = list;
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
			// The inflater comes from the parent's context, so the adapter needs no context of its
			// own.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotel_city_list, null);
		}
		TextView tv_index = (TextView) convertView.findViewById(R.id.tv_index);
		TextView tv_hotel_city_name = (TextView) convertView.findViewById(R.id.tv_hotel_city_name);
		CityList city = list.get(position);
		String first = city.getFirst();
		// For firsts "a", "A", "b", rows 0 and 2 show "A" and "B". Row 1 hides its header because
		// equalsIgnoreCase matches the row before.
		if (position == 0 || !first.equalsIgnoreCase(list.get(position - 1).getFirst())) {
			tv_index.setVisibility(View.VISIBLE);
			tv_index.setText(first.toUpperCase());
		} else {
			// GONE must be set explicitly, because a recycled row may still have its header
			// visible.
			tv_index.setVisibility(View.GONE);
		}
		tv_hotel_city_name.setText(city.getCityname());
		return convertView;
	}
}
