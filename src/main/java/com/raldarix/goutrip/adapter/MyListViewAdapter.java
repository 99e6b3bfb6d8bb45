/*
 * Binds RouteList entries to list rows showing an image, a name, a price prefixed with ￥ and an
 * optional tinted overlay taken from the route's content color. Rows are recycled through a
 * ViewHolder stored as the view's tag. A blank image URL hides the row's container. Tapping a row
 * starts RouteDetailsActivity with the route id and three display values as extras.
 */
package com.raldarix.goutrip.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldarix.goutrip.R;
import com.raldarix.goutrip.RouteDetailsActivity;
import com.raldarix.goutrip.entity.RouteList;
import com.raldarix.goutrip.imageutil.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * @Description ListView中商品列表图片资源适配器
 * 
 */
public class MyListViewAdapter extends BaseAdapter{
	
	private Context context;
	private List<RouteList> routes;
	private ImageLoader loader;
	private DisplayImageOptions options;
	
	private DisplayMetrics dm;
	private int width;
	private ListView listView;

	public MyListViewAdapter(List<RouteList> routes, Context context) {
		this.context = context;
		this.routes = routes;
		loader = ImageLoader.getInstance(context);
		options = new DisplayImageOptions.Builder()
				// 设置图片Uri为空时显示的图片
				.showImageForEmptyUri(R.drawable.news_loading)
				// 设置图片在下载期间显示的图片
				.showImageOnLoading(R.drawable.news_loading)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.news_loading)
				// 设置图片在加载前是否重置、复位
				.resetViewBeforeLoading(false)
				// 是否将保存的图片缓存至磁盘中
				.cacheOnDisk(true)
				// 图片可以压缩的类型
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				// 图片加载好后渐入的动画时间
				.displayer(new FadeInBitmapDisplayer(0))
				// 构建完成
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
		return position;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			
			// 获取到需要适配的那个View
			convertView = LayoutInflater.from(context).inflate(R.layout.main_listview, null);
			
			// Overlay view that is tinted with the route's content color, or hidden when there is
			// none.
			vh.view = convertView.findViewById(R.id.view);
			vh.routeid = (RelativeLayout) convertView.findViewById(R.id.routeid);
			vh.iv = (ImageView) convertView.findViewById(R.id.imageview);
			vh.name = (TextView) convertView.findViewById(R.id.item_tv_title);
			vh.price = (TextView) convertView.findViewById(R.id.item_price);
			// set the View's tag to holder
			convertView.setTag(vh);
		} else {
			// get holder back...much faster than inflate
			vh = (ViewHolder) convertView.getTag();
		}

		final RouteList rlistdata = routes.get(position);
		
		// getUrl() must not be null, because trim() is called on it. A blank URL hides the
		// clickable container, the image and the overlay together.
		if ("".equals(rlistdata.getUrl().trim())) {
			vh.routeid.setVisibility(View.GONE);
			vh.iv.setVisibility(View.GONE);
			vh.view.setVisibility(View.GONE);
			
		} else {
			// Visibility is restored here because a recycled row may have been hidden by a
			// blank-URL item. The overlay's visibility is decided separately below.
			vh.routeid.setVisibility(View.VISIBLE);
			vh.iv.setVisibility(View.VISIBLE);

			vh.name.setText(rlistdata.getName());
			vh.price.setText("￥" + rlistdata.getGoutripPrice());

			loader.displayImage(rlistdata.getUrl(), vh.iv, R.drawable.news_loading);

			// A null color still reaches the else branch: "".equals(null) is false, and then the
			// null check fails. Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and
			// throws IllegalArgumentException for text it cannot parse.
			if (!"".equals(rlistdata.getContentColor())&&rlistdata.getContentColor()!=null) {
				vh.view.setVisibility(View.VISIBLE);
				vh.view.setBackgroundColor(Color.parseColor(rlistdata.getContentColor()));
				// Alpha runs from 0 to 255, so 100 gives about 39% opacity. This replaces any
				// alpha given in the color string.
				vh.view.getBackground().setAlpha(100);//设置透明度
			} else {
				vh.view.setVisibility(View.GONE);
			}
		}
		
		// The listener is replaced on every bind, so a recycled row opens the route it currently
		// shows.
		vh.routeid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(context,
						RouteDetailsActivity.class);
				// The extras use these exact string keys, so the receiving activity must read the
				// same names.
				intent.putExtra("appAmount", rlistdata.getApp_amount_view());
				intent.putExtra("appDate", rlistdata.getApp_date_view());
				intent.putExtra("appPrice", rlistdata.getApp_price_view());
				intent.putExtra("routeId", rlistdata.getId());
				
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * @Description 每个Item包含商品组件：“商品图片 + 商品名 + 商品价格”
	 */
	class ViewHolder {
		ImageView iv;
		TextView name;
		TextView price;
		RelativeLayout routeid;
		View view;
	}
}
