/*
 * Fills rows of R.layout.zhuanflight_info from a list of TrafficList legs, one leg per row.
 * getView inflates a row once and caches its child views in a ViewHolder stored as the tag. On
 * every call it writes the leg's day, its start and arrival times and places, the airline and the
 * flight number into the text views.
 */
package com.raldarix.goutrip.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldarix.goutrip.R;
import com.raldarix.goutrip.entity.TrafficList;
import com.raldarix.goutrip.imageutil.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

	public class ZhuanFlightAdapter extends BaseAdapter{
		
		private Context context;
		/**
		 * Kept by reference; getCount and getItem read it directly, so its size bounds every valid
		 * position.
		 */
		private List<TrafficList> flights;
		private ImageLoader loader;
		private DisplayImageOptions options;
		private ListView listview_zhuan;
		public ZhuanFlightAdapter(List<TrafficList> flights, Context context) {
			this.context = context;
			this.flights = flights;
			loader = ImageLoader.getInstance(context); 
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
			return flights.size();
		}

		@Override
		public Object getItem(int position) {
			return flights.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id, so ids move when the list changes.
			return position;
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// A recycled convertView already carries its holder, so the view lookups happen only
			// once per row view.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.zhuanflight_info, null);
				vh.rl_all = (RelativeLayout) convertView.findViewById(R.id.rl_all);
				vh.iv = (ImageView) convertView.findViewById(R.id.iv_go);
				vh.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
				vh.tv_starttime = (TextView) convertView.findViewById(R.id.tv_starttime);
				vh.tv_startplace = (TextView) convertView.findViewById(R.id.tv_startplace);
				vh.tv_arrivetime = (TextView) convertView.findViewById(R.id.tv_arrivetime);
				vh.tv_arriveplace = (TextView) convertView.findViewById(R.id.tv_arriveplace);
				vh.tv_flightname = (TextView) convertView.findViewById(R.id.tv_flightname);
				vh.tv_flightnum = (TextView) convertView.findViewById(R.id.tv_flightnum);
				vh.listview_zhuan = (ListView) convertView.findViewById(R.id.listview_zhuan);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// get(position) throws for a position outside the list; callers stay below getCount to
			// avoid that.
			final TrafficList flight = flights.get(position);
			
			
				// The flightArrangement value is wrapped as a day label, so a value of 2 gives
				// "第2天".
				vh.tv_day.setText("第"+flight.getFlightArrangement()+"天");
				// Every text is set on each call, which overwrites whatever leg the recycled row
				// showed before.
				vh.tv_starttime.setText(flight.getStartTime());
				vh.tv_startplace.setText(flight.getFromPlace());
				vh.tv_arrivetime.setText(flight.getEndTime());
				vh.tv_arriveplace.setText(flight.getTermini());
				vh.tv_flightname.setText(flight.getFlightCompany());
				vh.tv_flightnum.setText(flight.getFlightNumber());
			return convertView;
		}

		/**
		 * Holds the row's views as found at inflation.
		 */
		class ViewHolder {
			ImageView iv;
			ListView listview_zhuan;
			RelativeLayout rl_all;
			TextView tv_day;
			TextView tv_starttime;
			TextView tv_startplace;
			TextView tv_arrivetime;
			TextView tv_arriveplace;
			TextView tv_flightname;
			TextView tv_flightnum;
		}
}
