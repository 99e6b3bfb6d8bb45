/*
 * Binds a list of hotel rooms to ListView rows, showing each room's name, window, bath, bed type,
 * a struck-through market price and the app's own price, with the room image loaded through
 * ImageLoader. getView recycles rows through a HotelRoomViewHolder kept as each row's tag. Rooms
 * with a blank or missing image URL have their row content hidden. The booking button reads the
 * saved login flag and the saved check-in and check-out dates from SPUtils when it is tapped. It
 * then opens the login screen, shows a toast asking for dates, or opens HotelConfirmActivity with
 * the room and the hotel.
 */
package com.raldarix.goutrip.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldarix.goutrip.HotelConfirmActivity;
import com.raldarix.goutrip.LoginAndRegisterActivity;
import com.raldarix.goutrip.R;
import com.raldarix.goutrip.entity.HotelInfoRoom;
import com.raldarix.goutrip.entity.HotelList;
import com.raldarix.goutrip.imageutil.ImageLoader;
import com.raldarix.goutrip.util.SPUtils;
import com.raldarix.goutrip.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 酒店信息Listview
 */
public class HotelInfoRoomsListViewAdapter extends BaseAdapter
{
	private Context context;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Rooms shown by the list, kept by reference; getCount and getView read it on every call, so a
	 * change to it reaches the screen only after notifyDataSetChanged.
	 */
	private List<HotelInfoRoom> rooms;
	private ListView listView;
	/**
	 * The hotel these rooms belong to; it goes unchanged to HotelConfirmActivity together with
	 * whichever room is booked.
	 */
	private HotelList hotel;
	private int width;
	private DisplayMetrics dm;
	// 判断是否登录了
	private Boolean isLogin;

	/**
	 * Stores the room list and the hotel by reference and gets an ImageLoader for the context from
	 * getInstance.
	 */
	public HotelInfoRoomsListViewAdapter(List<HotelInfoRoom> rooms,
			HotelList hotel, Context context)
	{
		this.context = context;
		this.rooms = rooms;
		this.hotel = hotel;

		// 获取ImageLoader 的实例
		loader = ImageLoader.getInstance(context);

		// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.news_loading) // 设置图片Uri为空时显示的图片
				.showImageOnLoading(R.drawable.news_loading) // 设置图片加载期间显示的图片
				.showImageOnFail(R.drawable.news_loading) // 设置图片加载或解码过程中发生错误显示的图片
				.resetViewBeforeLoading(false)
				.cacheOnDisk(true) // 设置下载的图片缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(0)).build();
	}

	@Override
	public int getCount()
	{
		return rooms.size();
	}

	@Override
	public Object getItem(int position)
	{
		return rooms.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are row positions, not room identifiers.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HotelRoomViewHolder vh;
		// A new row is inflated and its views are looked up only once; a recycled row gets the
		// same holder back from its tag.
		if (convertView == null)
		{
			vh = new HotelRoomViewHolder();
			// Inflated with a null parent, so the layout_ attributes on the layout's root are not
			// applied when the row is created.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_hotelinfo_rooms_listview, null);
			vh.rl_hotelroom_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_hotelroom_item);
			vh.iv_hotelroom_item = (ImageView) convertView
					.findViewById(R.id.iv_hotelroom_item);
			vh.tv_hotelroom_item_name = (TextView) convertView
					.findViewById(R.id.tv_hotelroom_item_name);
			vh.tv_hotelroom_item_window = (TextView) convertView
					.findViewById(R.id.tv_hotelroom_item_window);
			vh.tv_hotelroom_item_bathRoom = (TextView) convertView
					.findViewById(R.id.tv_hotelroom_item_bathRoom);
			vh.tv_hotelroom_item_bedTypeName = (TextView) convertView
					.findViewById(R.id.tv_hotelroom_item_bedTypeName);
			vh.tv_hotelroom_item_marketprice = (TextView) convertView
					.findViewById(R.id.tv_hotelroom_item_marketprice);
			vh.tv_hotelroom_item_goutripprice = (TextView) convertView
					.findViewById(R.id.tv_hotelroom_item_goutripprice);
			vh.btn_hotel_info_room_ok = (Button) convertView
					.findViewById(R.id.btn_hotel_info_room_ok);
			convertView.setTag(vh);
		} else
		{
			vh = (HotelRoomViewHolder) convertView.getTag();
		}
		final HotelInfoRoom hotelInfoRoom = rooms.get(position);
		
		// A room is shown only when its image URL is non-null and not blank after trimming;
		// otherwise only the inner layout is hidden and the list row itself remains.
		if (hotelInfoRoom.getUrl() != null
				&& !"".equals(hotelInfoRoom.getUrl().trim()))
		{
			vh.rl_hotelroom_item.setVisibility(View.VISIBLE);
			vh.tv_hotelroom_item_name.setText(hotelInfoRoom.getName());
			vh.tv_hotelroom_item_window.setText(hotelInfoRoom.getWindow());
			vh.tv_hotelroom_item_bathRoom.setText(hotelInfoRoom
					.getBathRoom());
			vh.tv_hotelroom_item_bedTypeName.setText(hotelInfoRoom
					.getBedTypeName());
			vh.tv_hotelroom_item_marketprice.setText(context.getResources()
					.getString(R.string.rmb)
					+ hotelInfoRoom.getMarketPrice());
			// setFlags replaces all paint flags with strike-through plus anti-aliasing, so the
			// market price is drawn crossed out on every bind.
			vh.tv_hotelroom_item_marketprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			vh.tv_hotelroom_item_goutripprice.setText(context.getResources()
					.getString(R.string.rmb)
					+ hotelInfoRoom.getGoutripPrice());
			loader.displayImage(hotelInfoRoom.getUrl(),
					vh.iv_hotelroom_item, R.drawable.news_loading);
			// A fresh listener is attached on each visible bind, replacing the one a recycled row
			// carried, so the button books the room of the current position.
			vh.btn_hotel_info_room_ok.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The login flag is read when the button is tapped, not when the row is bound,
					// so logging in after the list appears takes effect without rebinding.
					isLogin = SPUtils
							.getBoolean(context, "isLogin", false);
					if (!isLogin)
					{
						Intent intent = new Intent(context,
								LoginAndRegisterActivity.class);
						context.startActivity(intent);
					} else if (isLogin)
					{
						String inday = SPUtils.getString(context,
								"dateIn", "");
						String outday = SPUtils.getString(context,
								"dateOut", "");

						// If either date key is absent, SPUtils returns the given default and
						// booking stops at a toast; both dates must be saved before the confirm
						// screen opens.
						if ("".equals(inday) || "".equals(outday))
						{
							ToastUtils.showToast(context,
									"请选择日期");
						} else
						{
							Intent intent_hotelConfirm = new Intent(
									context,
									HotelConfirmActivity.class);
							// The room and the hotel are passed as extras, which requires both
							// entity types to be Serializable or Parcelable.
							intent_hotelConfirm
									.putExtra("hotelInfoRoom",
											hotelInfoRoom);
							intent_hotelConfirm.putExtra("hotel", hotel);
							context.startActivity(intent_hotelConfirm);
						}

					}

				}
			});
		}else
		{
			// Only the inner layout is hidden, so the room still counts in getCount and still
			// takes a row position.
			vh.rl_hotelroom_item.setVisibility(View.GONE);
		}
		return convertView;
	}
}
