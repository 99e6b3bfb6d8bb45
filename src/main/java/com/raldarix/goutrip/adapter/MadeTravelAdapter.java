/*
 * Lists theme names with one highlighted row, chosen by the static selectedPosition that
 * setSelectedPosition writes. Because both static fields belong to the class, every instance
 * shares them. Constructing an adapter replaces typeListdatanum with an empty list but leaves the
 * selection unchanged. Rows only show a new selection once they are rebound, for example after
 * notifyDataSetChanged.
 */
package com.raldarix.goutrip.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldarix.goutrip.R;
import com.raldarix.goutrip.entity.TypeList;
import com.raldarix.goutrip.imageutil.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 主题列表adapter
 */
public class MadeTravelAdapter extends BaseAdapter {

	private Context context;
	private List<TypeList> typelist;
	private ImageLoader loader;
	private DisplayImageOptions options;
	public static List<String> typeListdatanum;
	/**
	 * Starts at 0, so the first theme is highlighted until another position is set.
	 */
	public static int selectedPosition = 0;

	public MadeTravelAdapter(List<TypeList> typelistdata, Context context) {
		this.context = context;
		this.typelist = typelistdata;
		loader = ImageLoader.getInstance(context);
		typeListdatanum = new ArrayList<String>();

		options = new DisplayImageOptions.Builder()
				// 设置图片Uri为空时显示的图片
				.showImageForEmptyUri(R.drawable.news_item_default)
				// 设置图片在下载期间显示的图片
				.showImageOnLoading(R.drawable.news_item_default)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.news_item_default)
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
		return typelist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than the TypeList at that
		// position.
		return position;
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_made_travel_adapter, null);
			vh.ll_check_theme = (LinearLayout) convertView
					.findViewById(R.id.ll_check_theme);
			vh.gv_tv_id = (TextView) convertView
					.findViewById(R.id.tv_theme_right_gv_item);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final TypeList typelistdata = typelist.get(position);
		vh.gv_tv_id.setText(typelistdata.getName());
		
		// Both branches set all four properties, so a recycled row never keeps the highlight of
		// the row it showed before. The selected row gets white text on check_theme, and every
		// other row gets #666666 text on uncheck_theme.
		if (selectedPosition == position) {
			vh.gv_tv_id.setSelected(true);
			vh.gv_tv_id.setPressed(true);
			vh.gv_tv_id.setTextColor(Color.parseColor("#ffffff"));
			vh.ll_check_theme.setBackgroundResource(R.drawable.check_theme);
		} else {
			vh.gv_tv_id.setSelected(false);
			vh.gv_tv_id.setPressed(false);
			vh.gv_tv_id.setTextColor(Color.parseColor("#666666"));
			vh.ll_check_theme.setBackgroundResource(R.drawable.uncheck_theme);
		}
		
		return convertView;
	}

	class ViewHolder {
		private TextView gv_tv_id;
		private LinearLayout ll_check_theme;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
}
