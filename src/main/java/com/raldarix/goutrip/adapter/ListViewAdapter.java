/*
 * Binds a list of RouteList entries to list rows and opens RouteDetailsActivity when a row is
 * tapped. The constructor computes the banner size once with getImageSizePx, and getView reuses it
 * for each newly inflated row. Each row shows an image, a name, a price and a grid of type tags
 * parsed from the route's type list. The nested MyThemeGridViewAdapter renders those tags, capped
 * at three.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.R;
import com.raldarix.goutrip.RouteDetailsActivity;
import com.raldarix.goutrip.entity.RouteList;
import com.raldarix.goutrip.entity.TypeList;
import com.raldarix.goutrip.imageutil.ImageLoader;
import com.raldarix.goutrip.util.ScreenTool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description ListView中商品列表图片资源适配器
 * 
 */
public class ListViewAdapter extends BaseAdapter{
	
	private Context context;
	private List<RouteList> routes;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private List<TypeList> tplist;
	
	private DisplayMetrics dm;
	private int width;
	private ListView listView;
	/**
	 * Pixel size of the banner image as [width, height]. It is computed once in the constructor
	 * and shared by every inflated row.
	 */
	private int[] iv_WidthHeights;

	public ListViewAdapter(List<RouteList> routes, Context context) {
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

		// 15 dp is left on each side of the image. For example, on a 1080 px wide screen at
		// density 3 the margin is 45 px, so the size becomes [990, 528].
		iv_WidthHeights = getImageSizePx(context, 15);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			
			// 获取到需要适配的那个View
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zhuti_listview, null);
			
			// The row container is as wide as the image and 65 dp taller, leaving room for the
			// text under the image. Its 15 dp side margins match the margin passed to
			// getImageSizePx, so the row spans the screen width.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iv_WidthHeights[0], (iv_WidthHeights[1] + ScreenTool.dip2px(context, 65)) );
			params.topMargin = ScreenTool.dip2px(context, 10);
			params.leftMargin = ScreenTool.dip2px(context, 15);
			params.rightMargin = ScreenTool.dip2px(context, 15);
			
			vh.routeid = (RelativeLayout) convertView.findViewById(R.id.routeid);
			vh.routeid.setLayoutParams(params);
			
			// The image view gets the exact computed size, so each banner keeps the 300:160
			// proportion whatever the screen width.
			android.widget.RelativeLayout.LayoutParams rl_params  = new RelativeLayout.LayoutParams(iv_WidthHeights[0],iv_WidthHeights[1]);
			
			vh.iv = (ImageView) convertView.findViewById(R.id.imageview);
			vh.iv.setLayoutParams(rl_params);

			vh.iv_theme_bg = (ImageView) convertView.findViewById(R.id.iv_theme_bg);
			android.widget.RelativeLayout.LayoutParams rl_bg_params  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			vh.iv_theme_bg.setLayoutParams(rl_bg_params);
			
			vh.name = (TextView) convertView.findViewById(R.id.item_tv_title);
			vh.price = (TextView) convertView.findViewById(R.id.item_price);
			
			vh.theme_gridview = (GridView) convertView.findViewById(R.id.theme_gridview);
			
			// set the View's tag to holder
			convertView.setTag(vh);
		} else {
			// get holder back...much faster than inflate
			vh = (ViewHolder) convertView.getTag();
		}

		final RouteList rlistdata = routes.get(position);
		
		// getUrl() must not be null here, because trim() is called on it. A URL that is blank
		// after trimming hides the image, name and price for this row.
		if ("".equals(rlistdata.getUrl().trim())) {
			vh.iv.setVisibility(View.GONE);
			vh.name.setVisibility(View.GONE);
			vh.price.setVisibility(View.GONE);
			
		} else {
			// Visibility is set again on every bind because a recycled row may have been hidden by
			// an earlier item with a blank URL.
			vh.iv.setVisibility(View.VISIBLE);
			vh.name.setVisibility(View.VISIBLE);
			vh.price.setVisibility(View.VISIBLE);

			vh.name.setText(rlistdata.getName());
			// Appending "" turns the price into a String, so setText shows it as text instead of
			// using a numeric overload.
			vh.price.setText(rlistdata.getGoutripPrice() + "");

			loader.displayImage(rlistdata.getUrl(), vh.iv, R.drawable.news_loading);
		}
		
		// Parsed again on every bind. Setting a null adapter when no types come back stops a
		// recycled row from still showing its previous route's tags.
		tplist = JsonPaser.getArrayDatas(TypeList.class,
				rlistdata.getTypeList());
		if (tplist != null && tplist.size() > 0) {
			vh.theme_gridview.setAdapter(new MyThemeGridViewAdapter(tplist,context));
		} else {
			vh.theme_gridview.setAdapter(null);
		}

		// A new listener replaces the previous one on each bind, so a recycled row always opens
		// the route it currently shows.
		vh.routeid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(context,
						RouteDetailsActivity.class);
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
	 * Returns the image width as the screen width minus margin_dp on both sides, and the height as
	 * that width scaled by 160/300.
	 */
	private int[] getImageSizePx(Context context, int margin_dp) {
		int screenWidth = ScreenTool.getScreenWidth(context);
		int margin_px = ScreenTool.dip2px(context, margin_dp);
		int imageView_width = screenWidth - margin_px * 2;
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 990 * 160 /
		// 300.0 = 528.0, which gives 528.
		int imageView_height = (int) (imageView_width * 160 / 300.0 + 0.5); // 3:1.6
		
		return new int[] { imageView_width, imageView_height };
	}


	/**
	 * @Description 每个Item包含商品组件：“商品图片 + 商品名 + 商品价格”
	 */
	class ViewHolder {
		ImageView iv;
		ImageView iv_theme_bg;
		TextView name;
		TextView price;
		RelativeLayout routeid;
		GridView theme_gridview;
	}
	
	public class MyThemeGridViewAdapter extends BaseAdapter {
		private List<TypeList> typelist = new ArrayList<TypeList>();
		private Context context;

		public MyThemeGridViewAdapter(List<TypeList> datas, Context context) {
			this.context = context;
			this.typelist = datas;
		}

		@Override
		public int getCount() {
			// Shows at most three tags: five types give three cells, and two types give two.
			return typelist.size() <= 3 ? typelist.size(): 3;
		}

		@Override
		public Object getItem(int position) {
			return typelist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TypeList flistdata = typelist.get(position);
			// This ViewHolder is the nested class declared below, not the outer row holder,
			// because the inner declaration shadows the outer name.
			final ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
								R.layout.theme_gridviewitem, null);
				vh.gv_tv_id = (TextView) convertView.findViewById(R.id.gv_tv_id);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			
			if (position <= 2) {
				vh.gv_tv_id.setText(flistdata.getName());
			}
			return convertView;
		}

		class ViewHolder {
			private TextView gv_tv_id;
		}
	}
}
