/*
 * Collects guest details and a room count for a hotel room passed in the intent, shows the stay's
 * price and places the order. onCreate reads the room and hotel from the intent and the stay dates
 * from SPUtils, then requests the nightly price list; the sum of the nightly prices becomes
 * hotelTotalPrice, always displayed multiplied by curRoomCount. The minus and plus buttons keep
 * curRoomCount between 1 and ROOM_MAX_COUNT and refresh the total, and tapping the total opens
 * HotelCostBreakdownActivity. The next button rereads and validates the fields, then showmakeOrder
 * sends the order and, on success, passes its details to OrderPayActivity.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.entity.HotelCostBreakdown;
import com.raldarix.goutrip.entity.HotelCostList;
import com.raldarix.goutrip.entity.HotelInfoRoom;
import com.raldarix.goutrip.entity.HotelList;
import com.raldarix.goutrip.util.MD5Encoder;
import com.raldarix.goutrip.util.SPUtils;
import com.raldarix.goutrip.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelConfirmActivity extends Activity implements View.OnClickListener{
	private EditText et_name;
	private EditText et_phone;
	private EditText et_email;
	private EditText et_ps;
	private String name,phone,email,ps;
	private String userId; 
	private Button btn_next;
	private HotelInfoRoom hotelInfoRoom;
	private HotelList hotel;
	private String inday,outday;
	private ImageButton room_sub,room_add;
	private TextView room_count;
	/**
	 * Upper bound of curRoomCount; the plus button is disabled once it is reached.
	 */
	private final int ROOM_MAX_COUNT = 10;//默认可以预订的房间数
	private int curRoomCount = 1;//默认1
	/**
	 * Parsed with Integer.parseInt in initView, which throws if the room price is not a plain
	 * integer string.
	 */
	private int hotelgoutripprice_unit;//详情中的单间价格
	/**
	 * Price of one room for the whole stay, summed from the nightly prices. Example: nights priced
	 * 300 and 320 give 620; with 3 rooms the screen shows 1860.
	 */
	private int hotelTotalPrice = 0;//详情中的总价格（实际是单间总价格，因为是默认1间）
	private TextView tv_hotel_price_total;//显示“总价”
	private LinearLayout ll_hotel_price_total;//点击弹出总价明细的布局
	/**
	 * Raw body of the last price-list response.
	 */
	private String result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hotelconfirm);
		// Order matters: initView must run first, because initData reads the EditTexts it finds
		// and initNet uses hotelInfoRoom and the dates it loads.
		initView();
		initData();
		initNet();
		
	}
		
	private void initView() {
		Intent intent = getIntent();
		hotelInfoRoom = (HotelInfoRoom) intent.getSerializableExtra("hotelInfoRoom");
		hotel = (HotelList) intent.getSerializableExtra("hotel");
		hotelgoutripprice_unit=Integer.parseInt(hotelInfoRoom.getGoutripPrice());
		// Dates come from SPUtils as strings, default empty, and are passed unchanged to the
		// labels and both requests.
		inday = SPUtils.getString(HotelConfirmActivity.this, "dateIn", "");
		outday = SPUtils.getString(HotelConfirmActivity.this, "dateOut", "");
		/* 将字符串转为date类型 */
	     Date inDate = hotelDateFormatToDate(inday);
	     Date outDate = hotelDateFormatToDate(outday);
		
		TextView tv_hotelname = (TextView) findViewById(R.id.tv_hotelname);
		tv_hotelname.setText(hotel.getName());
		
		TextView tv_hotel_date_in = (TextView) findViewById(R.id.tv_hotel_date_in);
		tv_hotel_date_in.setText(inday);
		
		TextView tv_hotel_date_out = (TextView) findViewById(R.id.tv_hotel_date_out);
		tv_hotel_date_out.setText(outday);
		
		TextView tv_hotelInfoRoomName = (TextView) findViewById(R.id.tv_hotelInfoRoomName);
		tv_hotelInfoRoomName.setText(hotelInfoRoom.getName());
		
		ImageView iv_hotel_info_back = (ImageView) findViewById(R.id.iv_hotel_info_back);
		
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_email = (EditText) findViewById(R.id.et_email);
		et_ps = (EditText) findViewById(R.id.et_ps);
		
		ll_hotel_price_total = (LinearLayout) findViewById(R.id.ll_hotel_price_total);
		tv_hotel_price_total = (TextView) findViewById(R.id.tv_hotel_price_total);
		
		//房间数购买部分
		room_sub = (ImageButton) findViewById(R.id.room_sub);
		room_add = (ImageButton) findViewById(R.id.room_add);
		room_count = (TextView) findViewById(R.id.room_count);
		// The count label starts at the default of one room.
		room_count.setText(curRoomCount+"");
		
		ll_hotel_price_total.setOnClickListener(this);
		iv_hotel_info_back.setOnClickListener(this);
		room_sub.setOnClickListener(this);
		room_add.setOnClickListener(this);
	}

	private void initData() {
		// userId is null when none is stored; the fields are read again here, so every caller gets
		// the current input.
		userId = SPUtils.getString(HotelConfirmActivity.this, "userId",null);
		name = et_name.getText().toString().trim();
		phone = et_phone.getText().toString().trim();
		email = et_email.getText().toString().trim();
		ps = et_ps.getText().toString().trim();
	}
	
	/**
	 * 获取酒店总价格的网络请求
	 */
	private void initNet() {
		HttpUtils http = new HttpUtils();
		// Requests the nightly price list for this room and date range, with a key from MD5Encoder
		// appended.
		http.send(HttpRequest.HttpMethod.GET, "http://app.travelhotel.example/pay/makeOrderPage.html"+"?roomId="+hotelInfoRoom.id+"&startTime="+inday+"&endTime="+outday+"&key="+MD5Encoder.getKey(),
				new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				result = responseInfo.result;
 				HotelCostList hotelCostList = JsonPaser.getObjectDatas(HotelCostList.class, result);
				// Any status other than "fail", including a missing one, is treated as success.
				if(!"fail".equals(hotelCostList.getStatus())){
					List<HotelCostBreakdown> list = JsonPaser.getArrayDatas(HotelCostBreakdown.class, hotelCostList.getPriceList());
					for (HotelCostBreakdown hotelCostBreakdown : list) {
						int pricePerDay=Integer.parseInt(hotelCostBreakdown.getPrice());
						// parseInt throws NumberFormatException if a nightly price is not a plain
						// integer.
						hotelTotalPrice+=pricePerDay;
					}
					tv_hotel_price_total.setText("总价："+(hotelTotalPrice*curRoomCount)+"元");
				}else{
					// Without a price list there is no valid total, so ordering and the breakdown
					// are blocked.
					btn_next.setBackgroundColor(Color.parseColor("#cccccc"));
					btn_next.setEnabled(false);
					ll_hotel_price_total.setClickable(false);
					ToastUtils.showToast(getApplicationContext(),"网络错误，请重试");		
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				btn_next.setBackgroundColor(Color.parseColor("#cccccc"));
				btn_next.setEnabled(false);
				ll_hotel_price_total.setClickable(false);
				ToastUtils.showToast(getApplicationContext(),"网络请求失败");		
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_hotel_info_back:
			this.finish();// 关闭当前页
			break;
		case R.id.room_sub:
			// 至少预订1间
			if(curRoomCount<=1){
				break;
			}
			// Leaving the maximum enables the plus button again.
			if(curRoomCount==ROOM_MAX_COUNT){
				room_add.setClickable(true);	
				room_add.setBackgroundResource(R.drawable.add_middle);
			}
			curRoomCount--;
			room_count.setText(curRoomCount+"");
			tv_hotel_price_total.setText("总价："+(hotelTotalPrice*curRoomCount)+"元");
			// Reaching one room disables the minus button and swaps in its other drawable.
			if(curRoomCount==1){
				room_sub.setClickable(false);
				room_sub.setBackgroundResource(R.drawable.minus_h_middle);
			}
			break;
		case R.id.room_add:
			// Leaving one room enables the minus button again.
			if(curRoomCount==1){
				room_sub.setClickable(true);
				room_sub.setBackgroundResource(R.drawable.minus_middle);
			}
			curRoomCount++;
			room_count.setText(curRoomCount+"");
			tv_hotel_price_total.setText("总价："+(hotelTotalPrice*curRoomCount)+"元");
			// Example: from 9 rooms, one press makes 10 and disables plus.
			if(curRoomCount==ROOM_MAX_COUNT){
				room_add.setClickable(false);	
				room_add.setBackgroundResource(R.drawable.add_h_middle);
			}
			break;
		case R.id.ll_hotel_price_total:
			// Count and total are sent as strings; the total uses the current room count.
			Intent intent = new Intent(this,HotelCostBreakdownActivity.class);
			intent.putExtra("roomId", hotelInfoRoom.id);
			intent.putExtra("startTime", inday);
			intent.putExtra("endTime", outday);
			intent.putExtra("roomCount", String.valueOf(curRoomCount));
			intent.putExtra("totalPrice", String.valueOf(hotelTotalPrice*curRoomCount));
			startActivity(intent);
			break;
		case R.id.btn_next:
			// Reread here, because the values read in onCreate came from empty fields.
			initData();
			// Any empty required field stops here with one combined message, before the separate
			// checks below.
			if ("".equals(name) || "".equals(phone) || "".equals(email)) {
				ToastUtils.showToast(getApplicationContext(), "请将信息填完整");
				return;
			}
			
 		   /*姓名的输入验证*/
		  	if ("".equals(name) || name == null) {
		  		ToastUtils.showToast(getApplicationContext(), "姓名不能为空");
		  		return;
		  	}
		  	 /*手机号的输入验证*/
		  	if (phone == null || "".equals(phone)) {
		  		ToastUtils.showToast(getApplicationContext(), "手机号不能为空");
		  		return;
		  	}else {
		  		// Accepts exactly 11 digits starting with 1: "13800000000" passes, "23800000000"
		  		// fails.
		  		if (!isMobileNO(phone)) {
		  			ToastUtils.showToast(getApplicationContext(), "手机号码格式不正确");
			  		return;
		  		}
		  	}
			/*邮箱的输入验证*/
		 	  if (email == null || "".equals(email)) {
		 		  ToastUtils.showToast(getApplicationContext(), "邮箱不能为空");
		  		return;
		 	  }else {
		 		 // The address needs word characters, an @, a domain, a dot and a suffix:
		 		 // "a.b@c-d.com" passes, "ab@c" fails for lack of a dot after the @.
		 		 if (!isEmail(email)) {
		 			ToastUtils.showToast(getApplicationContext(), "邮箱格式不正确");
			  		return;
		 		 }
		 	  }
			  //预订下单
			  initData();
			  showmakeOrder();
			break;
		default:
			break;
		}
	}
	
	public void showmakeOrder() {
    	HttpUtils http = new HttpUtils();
		 // Order parameters travel in the query string, while the guest details go in the POST
		 // body below.
		 String url = "http://app.travelhotel.example/pay/makeOrder.html"+ "?type=1"
                + "&orderSource=4"	
                + "&hotelId=" +hotel.getId()
                + "&roomId=" +hotelInfoRoom.getId()
                + "&startTime="	+inday
                + "&endTime="+outday
                + "&number="+String.valueOf(curRoomCount);
		// 用户信息放在POST请求体中，不放在URL里
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("userName", name);
		params.addBodyParameter("otherDemand", ps);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("email", email);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					System.out.println("result----"+result);
					try {
						JSONObject jb = new JSONObject(result);
						// getString throws JSONException when a key is missing, which lands in the
						// catch and shows the failure toast.
						String orderNo = jb.getString("orderNo");
						String status = jb.getString("status");
						Intent intent = new Intent(getApplicationContext(),OrderPayActivity.class);
						intent.putExtra("roomId", hotelInfoRoom.getId());
						intent.putExtra("orderNo", orderNo);
						// The amount is recomputed from the current room count.
						intent.putExtra("sumMoney", String.valueOf(hotelTotalPrice*curRoomCount));
						intent.putExtra("focusName", hotel.getName());
						intent.putExtra("amount", curRoomCount+"");
						intent.putExtra("startTimeStr", inday);
						intent.putExtra("endTimeStr", outday);
						intent.putExtra("realName", name);
						intent.putExtra("tel", phone);
						intent.putExtra("otherDemand", ps);
						intent.putExtra("status", status);
						intent.putExtra("type", "1");
						// finish is called before startActivity, so this screen is not returned to
						// after payment.
						finish();
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast(getApplicationContext(), "下单失败，请重试");
					}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToast(getApplicationContext(), "网络请求失败");
			}
		});
	}
	
	/**
	 * 对用户输入的请求参数进行URL编码
	 */
	private String encodeParam(String value) {
		// Null passes through unchanged, and if UTF-8 encoding is unavailable the raw value is
		// returned.
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	private boolean isMobileNO(String mobiles){  
         Pattern p = Pattern.compile("^1\\d{10}$");  
        Matcher m = p.matcher(mobiles);  
        return m.matches();  
     } 
	
	/**
	 * 邮箱验证
	 */
	public boolean isEmail(String email) {
		String emailRegex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(emailRegex);
		Matcher m = p.matcher(email);
		return m.matches();
	}
	
	/**
	 * 将字符串转为date类型
	 */
	private Date hotelDateFormatToDate(String dateStr) {
		// 注意format的格式要与日期String的格式相匹配
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

}
