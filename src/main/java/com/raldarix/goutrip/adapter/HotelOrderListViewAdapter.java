/*
 * Binds a user's hotel orders to ListView rows showing a title and room type taken from the
 * order's focus name, the check-in date, the total money, and an image from the hotel JSON stored
 * in each order. A status button depends on the order status and today's date. Unpaid orders can
 * be paid through OrderPayActivity up to and including the check-in day, cancelled orders show a
 * label, and all other statuses hide the button. Tapping a row opens OrderDetailsActivity with the
 * order number and the row position. The two private helpers convert between Date and yyyy-MM-dd
 * text for the date check.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivaria.glyapp.common.Util;
import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.OrderDetailsActivity;
import com.raldarix.goutrip.OrderPayActivity;
import com.raldarix.goutrip.R;
import com.raldarix.goutrip.entity.HotelList;
import com.raldarix.goutrip.entity.MyOrderList;
import com.raldarix.goutrip.imageutil.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HotelOrderListViewAdapter extends BaseAdapter {
	private Context context;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Public list of the orders shown; getCount and getView read it on every call, so a change to
	 * it reaches the screen only after notifyDataSetChanged.
	 */
	public List<MyOrderList> orders;
	private ListView listView;
	private HotelList hotel;
	private Util util;
	private int width;
	private DisplayMetrics dm;

	/**
	 * The clicked position goes with the intent when an order's details open.
	 */
	public HotelOrderListViewAdapter(List<MyOrderList> orders,
			Context context) {
		this.context = context;
		util = new Util(context);
		this.orders = orders;

		// 获取ImageLoader 的实例
		loader = ImageLoader.getInstance(context);

		// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.news_loading) // 设置图片Uri为空时显示的图片
				.showImageOnLoading(R.drawable.news_loading) // 设置图片加载期间显示的图片
				.showImageOnFail(R.drawable.news_loading) // 设置图片加载或解码过程中发生错误显示的图片
				.resetViewBeforeLoading(false)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY) // 设置下载的图片缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(0)).build();
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, not order numbers.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A new row is inflated and its views are looked up only once; a recycled row gets its
		// ViewHolder back from the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.orderlistview_item, null);
			vh.lv_item = (LinearLayout) convertView.findViewById(R.id.lv_item);
			vh.item_myorder_image = (ImageView) convertView
					.findViewById(R.id.item_myorder_image);
			vh.num_or_roomtype = (TextView) convertView
					.findViewById(R.id.num_or_roomtype);
			vh.item_myorder_title = (TextView) convertView
					.findViewById(R.id.item_myorder_title);
			vh.item_myorder_date = (TextView) convertView
					.findViewById(R.id.item_myorder_date);
			vh.item_myorder_number = (TextView) convertView
					.findViewById(R.id.item_myorder_number);
			vh.item_route_price = (TextView) convertView
					.findViewById(R.id.item_route_price);
			vh.isstatus = (Button) convertView.findViewById(R.id.isstatus);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// The same label is set on every row, on every bind.
		vh.num_or_roomtype.setText("房间类型:");
		final MyOrderList bookdata = orders.get(position);
		// Each order carries its hotel as a JSON string. It is parsed into a HotelList on every
		// bind, only to get the image URL, and hotel is overwritten for each row.
		hotel = JsonPaser.getObjectDatas(HotelList.class, bookdata.getHotel());
		// 设置默认图片
		loader.displayImage(hotel.getUrl(), vh.item_myorder_image,
				R.drawable.define_image_small);
		// A focus name of the form name-roomtype is split on "-", and only the first two parts are
		// used. For example, "A-B-C" shows title "A" and room type "B". Without a dash, the whole
		// name goes in the room-type field and the title shows the hotel's name.
		if (bookdata.getFocusName().contains("-")) {
			String[] focusParts = bookdata.getFocusName().split("-");
			String focusName = focusParts[0];
			String roomtype = focusParts[1];

			vh.item_myorder_title.setText(focusName);
			vh.item_myorder_number.setText(roomtype);
		} else {
			vh.item_myorder_title.setText(hotel.getName());
			vh.item_myorder_number.setText(bookdata.getFocusName());
		}
		vh.item_myorder_date.setText("入住时间:" + bookdata.getInTimeStr());
		vh.item_route_price.setText("￥" + bookdata.getSumMoney());

		// The current moment is kept both as a Date and as yyyy-MM-dd text, because the unpaid
		// check below needs both a time comparison and a text comparison with the check-in date.
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		// 把酒店住宿开始日转成Date类型
		Date in_time = hotelStringFormatToDate(bookdata.getInTimeStr());
		// 把当前时间转成字符串类型
		String cur_date = hotelDateFormatToString(curDate);
		// 获取酒店住宿开始日的字符串类型
		String in_timestr = bookdata.getInTimeStr();

		// For an unpaid order, the pay button shows when today's text equals the check-in text or
		// when now is before the parsed check-in, which is midnight of that day. The text test
		// covers the check-in day itself, since by then now is already past midnight. A check-in
		// tomorrow passes the time test, today passes the text test, and yesterday passes neither.
		if ("1".equals(bookdata.getStatus()))// 未付款
		{
			// 有支付按钮
			if (cur_date.equals(in_timestr) || curDate.before(in_time)) {
				// 实际支付日期是住宿开始日当天,或者在住宿开始日之前,可以去付款
				vh.isstatus.setVisibility(View.VISIBLE);
				vh.isstatus.setText("去付款");
			} else {
				// 不可去付款
				vh.isstatus.setVisibility(View.INVISIBLE);
			}
			// The listener is attached whether or not the button is visible. It copies the order's
			// fields into extras under fixed keys for OrderPayActivity, with the type extra set to
			// the constant "1".
			vh.isstatus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_orderPay = new Intent(context,
							OrderPayActivity.class);
					intent_orderPay.putExtra("focusName",
							bookdata.getFocusName());
					intent_orderPay.putExtra("orderNo", bookdata.getOrderNo());
					intent_orderPay.putExtra("startTimeStr",
							bookdata.getInTimeStr());
					intent_orderPay.putExtra("endTimeStr",
							bookdata.getOutTimeStr());
					intent_orderPay.putExtra("amount", bookdata.getAmount());
					intent_orderPay.putExtra("realName", bookdata.getRealName());
					intent_orderPay.putExtra("tel", bookdata.getTel());
					intent_orderPay
							.putExtra("sumMoney", bookdata.getSumMoney());
					intent_orderPay.putExtra("otherDemand",
							bookdata.getOtherDemand());
					intent_orderPay.putExtra("status", bookdata.getStatus());
					intent_orderPay.putExtra("roomId", bookdata.getRoomId());
					intent_orderPay.putExtra("type", "1");
					context.startActivity(intent_orderPay);

				}
			});
		} else if ("4".equals(bookdata.getStatus())) {
			vh.isstatus.setVisibility(View.VISIBLE);
			vh.isstatus.setText("已取消");
			// Clearing the listener matters for recycled rows; a button last bound to an unpaid
			// order would otherwise still open payment from a cancelled one.
			vh.isstatus.setOnClickListener(null);
		} else {
			// Other statuses only hide the button; any earlier listener stays on it, but an
			// invisible view receives no taps.
			vh.isstatus.setVisibility(View.INVISIBLE);
		}

		// The listener captures this bind's order and position, so a recycled row opens the order
		// it now shows.
		vh.lv_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, OrderDetailsActivity.class);
				intent.putExtra("orderNo", bookdata.getOrderNo());
				// The row position goes to the details screen, which saves it under "hotelposition"
				// if the order is cancelled.
				intent.putExtra("position", position);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Holds one row's views and is stored on the row with setTag, so getView looks them up only
	 * once per inflated row.
	 */
	class ViewHolder {
		private LinearLayout lv_item;
		private ImageView item_myorder_image;
		private TextView item_myorder_title;
		private TextView item_myorder_number;
		private TextView item_myorder_date;
		private TextView item_route_price;
		private TextView num_or_roomtype;
		public Button isstatus;
	}

	/**
	 * 把字符串类型的日期转换为Date
	 */
	private Date hotelStringFormatToDate(String strs) {
		// Parses yyyy-MM-dd text to midnight of that day in the default time zone; if parsing
		// fails, the stack trace is printed and null is returned.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sdf.parse(strs);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 把Date类型日期转换为字符串类型日期
	 */
	private String hotelDateFormatToString(Date date) {
		// Uses the same pattern as the parser, so the result can be compared as text with the
		// order's stored check-in date.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}
}
