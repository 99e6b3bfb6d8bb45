/*
 * Shows one travel order fetched from the server by the order number in the launching intent, and
 * lets the user pay for it or cancel it. onCreate reads the order number, binds the views, then
 * sends the detail request. Its success callback fills the shared fields (type, status, dates,
 * amounts, route and hotel) that the click handler later reads to build the payment and detail
 * intents. Type "1" orders are hotel stays and type "2" orders are route bookings, and each type
 * fills the layout differently. Cancelling goes through a confirmation dialog and a second
 * request, which updates the status label and the locally stored order counters.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.entity.HotelList;
import com.raldarix.goutrip.entity.MyOrderList;
import com.raldarix.goutrip.entity.OrderDetail;
import com.raldarix.goutrip.entity.RouteList;
import com.raldarix.goutrip.fragment.GLYPersonalFragment;
import com.raldarix.goutrip.imageutil.ImageLoader;
import com.raldarix.goutrip.util.SPUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends Activity implements View.OnClickListener{
	private Context context;
	private TextView order_status,order_bianhao,yddate,order_xiaofei;
	private String status,orderNo,url,createdTimeStr,sumMoney,startTimeStr,tel,realName,focusName,OtherDemand,inTimeStr,type,outTimeStr,amount,roomId;
	private Button cancle_order;
	private Button topay;
	private ImageView news_view_back;
	private ImageLoader loader;
	private ImageView item_myorder_image;
	private TextView item_myorder_title,select_id,select_num;
	private TextView cy_date;
	private TextView cy_number,tel_person,tel_phone,beizhuxinxi;
	/**
	 * Parsed from the detail response, and read by the title click to open the matching route or
	 * hotel page.
	 */
	private HotelList hotel;
	private RouteList route;
	private LinearLayout orderdetail_title;
	/**
	 * Per-traveller entries of a route order, each with a type (1 adult, 2 child, 3 room) and an
	 * amount; only set for type "2" orders.
	 */
	private List<MyOrderList> orderRouteList;
	/**
	 * Summary text built from orderRouteList, such as "2成人  1儿童". It is shown on screen and sent
	 * as the amount extra when paying.
	 */
	private StringBuffer sb;
	/**
	 * Becomes true only after the detail request succeeds, so the title click never reads type,
	 * route or hotel before they are set; it stays false if the request fails.
	 */
	private boolean isClickable = false;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_order:  //取消订单
			getCancelOrderDialog().show();
			break;
		case R.id.news_view_back: //返回
			finish();
			break;
		case R.id.topay:
			Intent intent = new Intent(OrderDetailsActivity.this,OrderPayActivity.class);
			intent.putExtra("sumMoney", sumMoney);
			intent.putExtra("focusName", focusName);
			intent.putExtra("orderNo", orderNo);
			// Type, dates and amounts all come from the detail response. Hotel orders pass
			// check-in and check-out dates, while route orders pass only the start date.
			if (type.equals("1")) {   //酒店类型
				intent.putExtra("startTimeStr", inTimeStr);
				intent.putExtra("endTimeStr", outTimeStr);
				intent.putExtra("amount", amount);
			}else if(type.equals("2")){ //机票线路类型
				intent.putExtra("startTimeStr", startTimeStr);
				// When the order has per-traveller entries, the built summary text replaces the
				// single amount.
				if(orderRouteList.size()>0){
					intent.putExtra("amount", sb+"");
				}else{
				intent.putExtra("amount", amount);
				}
			}
			intent.putExtra("realName", realName);
			intent.putExtra("tel", tel);
			intent.putExtra("status", status);
			intent.putExtra("type", type);
			intent.putExtra("roomId", roomId);
			intent.putExtra("otherDemand", OtherDemand);
			startActivity(intent);
			break;
		case R.id.orderdetail_title:  //点击跳转到相应的详情页面
			if(isClickable){
			if (type.equals("2")) {   //type为2就代表该项目为机票线路
				Intent intents = new Intent(context,RouteDetailsActivity.class); 
				intents.putExtra("routeId", route.getId());
				intents.putExtra("appDate", route.getApp_date_view());
				intents.putExtra("appAmount", route.getApp_amount_view());
				intents.putExtra("appPrice", route.getApp_price_view());
				startActivity(intents);   //开启机票详情页面
			}else if(type.equals("1")){  //type为1就代表该项目为酒店
				Intent intents = new Intent(context,HotelActivity.class);
				intents.putExtra("id", hotel.getId());
				startActivity(intents);    //开启酒店详情页面
			}
			}
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_details);
		context = this;
		// The order number must be read before intview, because intview ends by sending the
		// request that uses it.
		getIntents();
		intview();
	}
	private void intview() {
		orderdetail_title = (LinearLayout)findViewById(R.id.orderdetail_title);
		news_view_back = (ImageView)findViewById(R.id.news_view_back);
		order_status = (TextView)findViewById(R.id.order_status);
		order_bianhao = (TextView)findViewById(R.id.order_bianhao);
		yddate = (TextView)findViewById(R.id.yddate);
		order_xiaofei = (TextView)findViewById(R.id.order_xiaofei);
		cancle_order = (Button)findViewById(R.id.cancle_order);
		topay = (Button)findViewById(R.id.topay);
		item_myorder_image = (ImageView)findViewById(R.id.item_myorder_image);
		item_myorder_title = (TextView)findViewById(R.id.item_myorder_title);
		cy_date = (TextView)findViewById(R.id.cy_date);
		cy_number = (TextView)findViewById(R.id.cy_number);
		tel_person = (TextView)findViewById(R.id.tel_person);
		tel_phone = (TextView)findViewById(R.id.tel_phone);
		beizhuxinxi = (TextView)findViewById(R.id.beizhuxinxi);
		select_id = (TextView)findViewById(R.id.select_id);
		select_num = (TextView)findViewById(R.id.select_num);
		news_view_back.setOnClickListener(this);
		cancle_order.setOnClickListener(this);
		topay.setOnClickListener(this);
		orderdetail_title.setOnClickListener(this);
		showDetails();  //展示订单详细信息
	}
	//从另一个Activity接收数据
	private void getIntents() {
		Intent intent = getIntent();  //获取intent对象
		orderNo = intent.getStringExtra("orderNo");
	}
	private void showDetails() {
		HttpUtils http = new HttpUtils(); //使用xUtils框架中的网络请求工具类
		http.send(HttpRequest.HttpMethod.GET, "http://app.travel.example//member/getOrderDetail.html?orderNo="+orderNo, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> content) {
				String result = content.result;
				// The response's order, route and hotel parts are themselves JSON text, so each
				// one is parsed a second time into its own entity.
				OrderDetail detail = JsonPaser.getObjectDatas(OrderDetail.class, result);
				MyOrderList order = JsonPaser.getObjectDatas(MyOrderList.class, detail.getOrder());
				route = JsonPaser.getObjectDatas(RouteList.class, detail.getRoute());
				hotel = JsonPaser.getObjectDatas(HotelList.class, detail.getHotel());
				createdTimeStr = order.getCreatedTimeStr();
				sumMoney = order.getSumMoney();
				startTimeStr = order.getStartTimeStr();
				realName = order.getRealName();
				tel = order.getTel();
				OtherDemand = order.getOtherDemand();
				inTimeStr = order.getInTimeStr();
				outTimeStr = order.getOutTimeStr();
				type = order.getType();
				status = order.getStatus();
				roomId = order.getRoomId();
				Date curDate = new Date(System.currentTimeMillis());
		        Date start_time = hotelStringFormatToDate(startTimeStr);
				Date in_time = hotelStringFormatToDate(inTimeStr);

				String cur_date = hotelDateFormatToString(curDate);
				String start_timestr = startTimeStr;
				String in_timestr = inTimeStr;
		        // Dates are compared by day. On the start or check-in day itself the current time
		        // is already past the parsed midnight, so before() is false; only the equality of
		        // the yyyy-MM-dd strings keeps the order payable that day. After that day the
		        // order shows as expired.
		        if("1".equals(status)){
		        if(type.equals("1")){
					if(curDate.before(in_time) || cur_date.equals(in_timestr)){
					order_status.setText("待付款");
					cancle_order.setVisibility(View.VISIBLE);
					topay.setVisibility(View.VISIBLE);
					}else{
						order_status.setText("已过期");
						cancle_order.setVisibility(View.INVISIBLE);
						topay.setVisibility(View.INVISIBLE);
					}
			}else if(type.equals("2")){
					if(curDate.before(start_time) || cur_date.equals(start_timestr)){
					order_status.setText("待付款");
					cancle_order.setVisibility(View.VISIBLE);
					topay.setVisibility(View.VISIBLE);
					}else{
						order_status.setText("已过期");
						cancle_order.setVisibility(View.INVISIBLE);
						topay.setVisibility(View.INVISIBLE);
					}
			}
		        }else if("2".equals(status)){
		        	order_status.setText("已付款");
		        	cancle_order.setVisibility(View.INVISIBLE);
		        	topay.setVisibility(View.INVISIBLE);
		        }else if("3".equals(status)){
		        	order_status.setText("已完成");
		        }else if("4".equals(status)){
		        	order_status.setText("已取消");
		        	cancle_order.setVisibility(View.INVISIBLE);
					topay.setVisibility(View.INVISIBLE);
		        }else if("5".equals(status)){
		        	order_status.setText("退款中");
		        }else if("6".equals(status)){
		        	order_status.setText("二次确定");
		        	cancle_order.setVisibility(View.INVISIBLE);
					topay.setVisibility(View.INVISIBLE);
		        }else if("7".equals(status)){
		        	order_status.setText("已退款");
		        }else if("8".equals(status)){
		        	order_status.setText("已过期");
		        }
				if (type.equals("2")) {   //type为2,代表此订单为机票线路类型
					orderRouteList = JsonPaser.getArrayDatas(MyOrderList.class, order.getOrderRouteList());
					// 1:成人 2:儿童 3:房间
					sb = new StringBuffer();
					if(orderRouteList.size()>0){
					// Entries of types 1, 2 and 3 are appended in list order, and other types are
					// skipped. For entries (1, "2") and (2, "1") the text becomes "2成人  1儿童". The
					// view is reset after each entry, so it ends up showing the full text.
					for (int i = 0; i < orderRouteList.size(); i++) {
						String entryType = orderRouteList.get(i).getType();
						String entryAmount = orderRouteList.get(i).getAmount();
						if ("1".equals(entryType)) {
							sb.append(entryAmount + "成人");
						}
						if ("2".equals(entryType)) {
							sb.append("  " + entryAmount + "儿童");
						}
						if ("3".equals(entryType)) {
							sb.append("  " + entryAmount + "房间");
						}
						cy_number.setText(sb);
					}
					}else{
						// Without entries, the order's own amount is shown as a head count.
						amount = order.getAmount();
						cy_number.setText(amount+"人");
					}
					url = route.getUrl();
					focusName = route.getName();
					beizhuxinxi.setText(OtherDemand);
					order_bianhao.setText(orderNo);
					yddate.setText(createdTimeStr);
					order_xiaofei.setText("￥" + sumMoney);
					item_myorder_title.setText(focusName);
					cy_date.setText(startTimeStr);
					tel_person.setText(realName);
					tel_phone.setText(tel);
					// The image is loaded only for a non-null, non-empty URL; otherwise the view
					// keeps what the layout gives it.
					if (url != null && !"".equals(url)) {
						loader = ImageLoader.getInstance(context);
						loader.displayImage(url, item_myorder_image,
								R.drawable.define_image_small);
					}
				}else if(type.equals("1")){   //type为1,代表此订单为酒店类型
					// Hotel orders reuse the date and count rows by relabelling them as stay dates
					// and room count.
					amount = order.getAmount();
					url = hotel.getUrl();
					focusName = hotel.getName();
					beizhuxinxi.setText(OtherDemand);
					order_bianhao.setText(orderNo);
					yddate.setText(createdTimeStr);
					order_xiaofei.setText("￥" + sumMoney);
					item_myorder_title.setText(focusName);
					select_id.setText("入住时间:");
					cy_date.setText(inTimeStr+"~"+outTimeStr);
					select_num.setText("入住房间:");
					cy_number.setText(amount+"间");
					tel_person.setText(realName);
					tel_phone.setText(tel);
					if (url != null && !"".equals(url)) {
						loader = ImageLoader.getInstance(context);
						loader.displayImage(url, item_myorder_image,
								R.drawable.define_image_small);
					}
				}
				
				// This is set even when the type is neither 1 nor 2, and in that case the title
				// click does nothing.
				isClickable = true;
			}
			
			@Override
			public void onFailure(HttpException exception, String error) {
				// Only a toast is shown. The views stay unfilled and isClickable stays false.
				Toast.makeText(getApplicationContext(), "网络请求数据失败", Toast.LENGTH_SHORT).show();
			}
		});

	}
	/**
	 * Builds a fresh dialog on each call. It cannot be dismissed by back or an outside touch, so
	 * the user must choose confirm or cancel.
	 */
	public synchronized AlertDialog.Builder getCancelOrderDialog() {
		return new AlertDialog.Builder(context).setCancelable(false)
					.setTitle("取消订单").setMessage("确定取消订单？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// The progress dialog wraps cancelOrder, which only sends the request;
							// the outcome is handled later in that request's callback.
							ProgressDialog progress = ProgressDialog.show(context, null , "请稍候...", true, true);
							progress.show();
							cancelOrder();
							progress.dismiss();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});
	}
	
	private void cancelOrder() {
		HttpUtils http = new HttpUtils(); //使用xUtils框架中的网络请求工具类
		int randomNumber = (int) (Math.random()*100);
		http.send(HttpRequest.HttpMethod.GET, "http://app.travel.example//member/updateOrders.html?orderNo="+orderNo, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> content) {
				String result = content.result;
				try {
					JSONObject json = new JSONObject(result);
					String resultStatus = json.getString("status");
					// Only an "ok" status updates the screen. Any other status, a JSON error or a
					// network failure leaves the screen unchanged.
					if("ok".equals(resultStatus)){
					order_status.setText("已取消");
					cancle_order.setVisibility(View.INVISIBLE);
					topay.setVisibility(View.INVISIBLE);
					// Stores the list position given by the launching screen (-1 if it is absent)
					// under a key chosen by order type.
					SPUtils.putString(context, "1".equals(type) ? "hotelposition" : "position", String.valueOf(getIntent().getIntExtra("position", -1)));
					String ordernumbernopay = SPUtils.getString(context, "ordernumbernopay", null);
					if(ordernumbernopay!=null){
					// Decrements the stored unpaid-order count and shows it in the personal
					// screen's counter, so "3" becomes "2". This is skipped when no count was
					// stored.
					int numbernopay = Integer.parseInt(ordernumbernopay);
					numbernopay--;
					SPUtils.putString(context, "ordernumbernopay", numbernopay+"");
					GLYPersonalFragment.wait_number.setText(numbernopay+"");
					}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String error) {
			}
		});
	}
	
	 /**
	  * Parses yyyy-MM-dd text, returning null for null input or for text that does not parse.
	  */
	 private Date hotelStringFormatToDate(String strs){
		  
	       SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	         Date date = null;

	     try {

	         if (strs != null) date = sdf.parse(strs);

	     } catch (ParseException e) {

	        e.printStackTrace();

	     }

	         return date;
	 }
	 
	 /**
	  * Uses the same pattern, so the result can be compared as text with the server's date
	  * strings.
	  */
	 private String hotelDateFormatToString(Date date){

	     SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	     return sdf.format(date);

	   } 
}
