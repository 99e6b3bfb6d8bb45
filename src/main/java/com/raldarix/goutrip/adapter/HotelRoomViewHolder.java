/*
 * Holds one room row's views, which HotelInfoRoomsListViewAdapter looks up once and reuses through
 * the row's tag.
 */
package com.raldarix.goutrip.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class HotelRoomViewHolder
{
	RelativeLayout rl_hotelroom_item;
	ImageView iv_hotelroom_item;
	TextView tv_hotelroom_item_name,tv_hotelroom_item_window,tv_hotelroom_item_bathRoom,tv_hotelroom_item_bedTypeName,tv_hotelroom_item_marketprice,tv_hotelroom_item_goutripprice;
	Button btn_hotel_info_room_ok;
}
