/*
 * Binds a list of hotels to ListView rows showing the name, lowest price, a star label derived
 * from the level id, the hotel image and a row of facility icons. getView recycles rows through a
 * HotelViewHolder kept as each row's tag. The facility icons are rebuilt on every bind, and a
 * click listener is set that opens HotelActivity with the hotel's id, name, level id and facility
 * text. Hotels whose image URL is blank after trimming get their row content hidden.
 */
package com.raldarix.goutrip.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldarix.goutrip.HotelActivity;
import com.raldarix.goutrip.R;
import com.raldarix.goutrip.entity.HotelList;
import com.raldarix.goutrip.imageutil.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 酒店Listview
 */
public class HotelListViewAdapter extends BaseAdapter
{
	private Context context;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Hotels shown by the list, kept by reference; getCount and getView read it on every call.
	 */
	private List<HotelList> hotels;
	private ListView listView;
	private int width;
	private DisplayMetrics dm;
	/**
	 * Stores the hotel list by reference and gets an ImageLoader for the context from getInstance.
	 */
	public HotelListViewAdapter(List<HotelList> hotels, Context context)
	{
		this.context = context;
		this.hotels = hotels;
		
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
		return hotels.size();
	}

	@Override
	public Object getItem(int position)
	{
		return hotels.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are row positions, not hotel identifiers.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		HotelViewHolder vh;
		if (convertView == null)
		{
			vh = new HotelViewHolder();
			// Inflation and view lookup happen only for a new row; a recycled row's holder comes
			// back from the tag.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_hotellist, null);
			vh.rl_holel_list_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_holel_list_item);
			vh.iv_hotellist = (ImageView) convertView
					.findViewById(R.id.iv_hotellist);
			vh.tv_hotel_list_name = (TextView) convertView
					.findViewById(R.id.tv_hotel_list_name);
			vh.tv_hotel_list_star = (TextView) convertView
					.findViewById(R.id.tv_hotel_list_star);
			vh.tv_hotel_list_lowestprice = (TextView) convertView
					.findViewById(R.id.tv_hotel_list_lowestprice);
			vh.ll_hotel_list_equipment= (LinearLayout) convertView
					.findViewById(R.id.ll_hotel_list_equipment);
			convertView.setTag(vh);
		} else
		{
			vh = (HotelViewHolder) convertView.getTag();
		}
		final HotelList hotelData = hotels.get(position);
		// The URL is trimmed directly, so each hotel is expected to carry a non-null URL; a blank
		// one hides only the inner layout, not the list row.
		if("".equals(hotelData.getUrl().trim())){
			vh.rl_holel_list_item.setVisibility(View.GONE);
		}else{
			vh.rl_holel_list_item.setVisibility(View.VISIBLE);
			vh.tv_hotel_list_lowestprice.setText(hotelData.getLowestPrice());
			vh.tv_hotel_list_name.setText(hotelData.getName());
			
			loader.displayImage(hotelData.getUrl(), vh.iv_hotellist, R.drawable.news_loading);
			// Level ids "1" to "5" map to the one- to five-star labels, so a level id of "3" shows
			// the three-star text. Any other value leaves star null, and the label is set from
			// that null.
			String star = null;
			if ("1".equals(hotelData.getLevelId())) {
				star = "一星级";
			}
			if ("2".equals(hotelData.getLevelId())) {
				star = "二星级";
			}
			if ("3".equals(hotelData.getLevelId())) {
				star = "三星级";
			}
			if ("4".equals(hotelData.getLevelId())) {
				star = "四星级";
			}
			if ("5".equals(hotelData.getLevelId())) {
				star = "五星级";
			}
			vh.tv_hotel_list_star.setText(star);
			//动态添加设施
			String equipment = hotelData.getEquipment();
			// One 30 by 30 layout with a 15 left margin is shared by every icon added below; the
			// numbers are raw pixels, not scaled for screen density.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(30, 30);
			lp.setMargins(15, 0, 0, 0);
			// Clearing first is needed because a recycled row still holds the icons of the hotel
			// it showed before; without it, icons would pile up as the list scrolls.
			vh.ll_hotel_list_equipment.removeAllViewsInLayout();
			// Each facility is found by substring match in the facility text, which must be
			// non-null. A text can add up to five icons, always in this fixed order: a text naming
			// broadband and parking shows the wifi icon, then the park icon.
			if(equipment.contains("宽带")){
				ImageView iv = new ImageView(context);
				iv.setBackgroundResource(R.drawable.wifi);
				vh.ll_hotel_list_equipment.addView(iv, lp);
			}
			if(equipment.contains("电话")){
				ImageView iv = new ImageView(context);
				iv.setBackgroundResource(R.drawable.phone11);
				vh.ll_hotel_list_equipment.addView(iv, lp);
			}
			if(equipment.contains("电视")){
				ImageView iv = new ImageView(context);
				iv.setBackgroundResource(R.drawable.pom);
				vh.ll_hotel_list_equipment.addView(iv, lp);
			}
			if(equipment.contains("餐厅")){
				ImageView iv = new ImageView(context);
				iv.setBackgroundResource(R.drawable.meal);
				vh.ll_hotel_list_equipment.addView(iv, lp);
			}
			if(equipment.contains("停车场")){
				ImageView iv = new ImageView(context);
				iv.setBackgroundResource(R.drawable.park);
				vh.ll_hotel_list_equipment.addView(iv, lp);
			}
			
		}
		
		// The listener is set on every bind, hidden rows included, and captures this bind's hotel,
		// so a recycled row opens the hotel it now shows.
		vh.rl_holel_list_item.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent_hotelInfo = new Intent(context, HotelActivity.class);
				// HotelActivity receives the raw level id, not the star label built above.
				intent_hotelInfo.putExtra("id", hotelData.getId());
				intent_hotelInfo.putExtra("hotelName", hotelData.getName());
				intent_hotelInfo.putExtra("hotelStar", hotelData.getLevelId());
				intent_hotelInfo.putExtra("hotelEquipment", hotelData.getEquipment());
				
				context.startActivity(intent_hotelInfo);
			}
		});
		return convertView;
	}
}
