/*
 * Holds one hotel row's views, kept as the row's tag by HotelListViewAdapter for reuse.
 */
package com.raldarix.goutrip.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class HotelViewHolder
{
	RelativeLayout rl_holel_list_item;
	ImageView iv_hotellist;
	TextView tv_hotel_list_name,tv_hotel_list_star,tv_hotel_list_lowestprice;
	LinearLayout ll_hotel_list_equipment;
}
