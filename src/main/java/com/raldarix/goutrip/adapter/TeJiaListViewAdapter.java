/*
 * Binds a list of RouteList entries to rows of R.layout.listview. Each row shows a route's name, a
 * struck-through market price, the goutrip price, a main image and an optional overlay image.
 * getView reuses recycled rows through a ViewHolder kept in the view's tag and fills that holder
 * from routes.get(position). It also gives the row a click listener that opens
 * RouteDetailsActivity with the route's id and its app amount, date and price values. A route
 * whose url is blank after trimming gets its image frame hidden.
 */
package com.raldarix.goutrip.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldarix.goutrip.R;
import com.raldarix.goutrip.RouteDetailsActivity;
import com.raldarix.goutrip.entity.RouteList;
import com.raldarix.goutrip.imageutil.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class TeJiaListViewAdapter  extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, not copied, so getCount and getView read the caller's own list, and its
	 * size bounds every valid position.
	 */
	private List<RouteList> routes;
	/**
	 * loader draws the route photo and overlayLoader draws the colorUrl overlay; both come from
	 * ImageLoader.getInstance(context).
	 */
	private ImageLoader loader;
	private ImageLoader overlayLoader;
	private DisplayImageOptions options;
	private DisplayMetrics dm;//得到手机的像素值类似java中的Graphics类
	private int width;//宽度的像素点值
	
	public TeJiaListViewAdapter(List<RouteList> routes, Context context) {
		this.context = context;
		this.routes = routes;
		loader = ImageLoader.getInstance(context); 
		overlayLoader = ImageLoader.getInstance(context); 
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.news_loading)
		.showImageOnLoading(R.drawable.news_loading)
		.showImageOnFail(R.drawable.news_loading)
		.resetViewBeforeLoading(false)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(0))
		.build();
	}

	@Override
	public int getCount() {
		return routes.size();
	}

	@Override
	public Object getItem(int position) {
		return routes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so it shifts whenever items before it are added or removed.
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Inflation and findViewById run once per new row view; a recycled convertView brings back
		// its holder from the tag, still pointing at views last filled for another route.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview, null);
			vh.linear_yuanquan = (LinearLayout) convertView.findViewById(R.id.linear_yuanquan);
			vh.framelayout = (FrameLayout) convertView.findViewById(R.id.framelayout);
			vh.overlay = (ImageView) convertView.findViewById(R.id.iv);
			vh.iv = (ImageView) convertView.findViewById(R.id.imageview);
			vh.name = (TextView) convertView.findViewById(R.id.item_tv_title);
			// The layout's own title colours are saved once, before any route colour is applied,
			// so a recycled row can go back to them when a route has no contentColor.
			vh.color = vh.name.getTextColors();
			vh.price = (TextView) convertView.findViewById(R.id.item_price);
			vh.loweprice = (TextView) convertView.findViewById(R.id.textView3);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final RouteList rlistdata = routes.get(position);
			//防止链接为空的错误
		if("".equals(rlistdata.getUrl().trim())){
			vh.framelayout.setVisibility(View.GONE);
		}else{
			vh.framelayout.setVisibility(View.VISIBLE);
		vh.name.setText(rlistdata.getName());
		// A colour string sets the text colour, else the row's own colour is restored. Color.parseColor
		// takes forms such as "#RRGGBB" and throws on anything it cannot parse.
		if("".equals(rlistdata.getContentColor()) || rlistdata.getContentColor() == null){
			vh.name.setTextColor(vh.color);
			
		}else{
			vh.name.setTextColor(Color.parseColor(rlistdata.getContentColor()));
		}
		// Prices are concatenated as given, so a market price of 399 shows as "￥399".
		vh.price.setText("￥"+rlistdata.getMarketPrice());
		// setFlags replaces the paint's flags with strike-through plus anti-aliasing, so repeating
		// it on every bind gives the same result.
		vh.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
		vh.loweprice.setText("￥"+rlistdata.getGoutripPrice());
		loader.displayImage(rlistdata.getUrl(), vh.iv, R.drawable.news_loading);
		// Only an exactly empty colorUrl hides linear_yuanquan and the overlay; INVISIBLE keeps
		// their space in the row, unlike GONE.
		if("".equals(rlistdata.getColorUrl())){
			vh.linear_yuanquan.setVisibility(View.INVISIBLE);
			vh.overlay.setVisibility(View.INVISIBLE);
		}else{
		vh.linear_yuanquan.setVisibility(View.VISIBLE);
		vh.overlay.setVisibility(View.VISIBLE);
		overlayLoader.displayImage(rlistdata.getColorUrl(), vh.overlay, R.drawable.news_item_default);
		}
		// The listener captures this call's rlistdata, and setting a new one on each bind replaces
		// the listener a recycled row carried.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RouteDetailsActivity.class);
				// These extra keys must match the ones RouteDetailsActivity reads.
				intent.putExtra("appAmount", rlistdata.getApp_amount_view());
				intent.putExtra("appDate", rlistdata.getApp_date_view());
				intent.putExtra("appPrice", rlistdata.getApp_price_view());
				intent.putExtra("routeId", rlistdata.getId());
				context.startActivity(intent);
				
			}
		});
		}
		return convertView;
	}

	/**
	 * Per-row cache of the views found at inflation plus the title's default colour list.
	 */
	class ViewHolder {
		FrameLayout framelayout;
		ImageView iv;
		ImageView overlay;
		TextView name;
		ColorStateList color;
		TextView price;
		TextView loweprice;
		LinearLayout linear_yuanquan;
	}

}
