/*
 * Shows a per-day price breakdown for a hotel room booking. initView reads the room id, date
 * range, total price and room count from the launching Intent, and initNet then sends one GET
 * request. Only when that request succeeds is the list filled, with an inflated header and footer.
 * Both of these display the Intent's total price, not a figure from the response. Tapping the root
 * layout or the header's back text closes the screen, and a failed request shows a toast and
 * leaves the list empty.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.adapter.HotelCostBreakdownListViewAdapter;
import com.raldarix.goutrip.entity.HotelCostBreakdown;
import com.raldarix.goutrip.entity.HotelCostList;
import com.raldarix.goutrip.util.MD5Encoder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 费用明细界面
 */
public class HotelCostBreakdownActivity extends Activity {
	/**
	 * Kept as fields because the asynchronous success callback reads them later.
	 */
	private String roomCount;
	private String totalPrice;
	private LinearLayout header_hotelcostbreak;
	private RelativeLayout fotter_hotelcostbreak;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hotelcostbreakdown);
		//初始化界面
		initView();
	}

	private void initView() {
		LinearLayout ll_hotelcostbreakdown = (LinearLayout)findViewById(R.id.ll_hotelcostbreakdown);
		ll_hotelcostbreakdown.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The header and footer are inflated without a parent and attached to the list only once
		// the request succeeds, so nothing shows before data arrives.
		header_hotelcostbreak = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.header_hotelcostbreak,null);
		fotter_hotelcostbreak = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.fotter_hotelcostbreak,null);
		TextView tv_back =(TextView)header_hotelcostbreak.findViewById(R.id.tv_back);
		tv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Any of these extras may be absent; a missing one arrives as null and encodeParam sends
		// it as the text "null".
		Intent intent = getIntent();
		String roomId = intent.getStringExtra("roomId");
		String startTime = intent.getStringExtra("startTime");
		String endTime = intent.getStringExtra("endTime");
		totalPrice = intent.getStringExtra("totalPrice");
		roomCount = intent.getStringExtra("roomCount");
		//初始化网络
		initNet(roomId, startTime, endTime);
		
		
	}

	private void initNet(String roomId, String startTime, String endTime) {
		HttpUtils http = new HttpUtils();
		// Each query value is URL-encoded, while the key parameter from MD5Encoder is appended as
		// is.
		String url="http://app.travel.example/pay/makeOrderPage.html?roomId="+encodeParam(roomId)
				+"&startTime="+encodeParam(startTime)+"&endTime="+encodeParam(endTime)+"&key="+MD5Encoder.getKey();
		System.out.println("url"+url);
		http.send(HttpMethod.GET,url,new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> content) {
				String result = content.result;
				System.out.println("result"+result);
				//json解析
				HotelCostList hotelCostList = JsonPaser.getObjectDatas(HotelCostList.class, result);
				List<HotelCostBreakdown> list = JsonPaser.getArrayDatas(HotelCostBreakdown.class, hotelCostList.getPriceList());
				//设置数据
				ListView lv_hotel_costbreakdown = (ListView)findViewById(R.id.lv_hotel_costbreakdown);
				// Header and footer are added before setAdapter, an order that older ListView
				// versions require.
				lv_hotel_costbreakdown.addHeaderView(header_hotelcostbreak);
				lv_hotel_costbreakdown.addFooterView(fotter_hotelcostbreak);
				TextView tv_hotelprice_top = (TextView)header_hotelcostbreak.findViewById(R.id.tv_hotelprice_top);
				TextView tv_hotelprice_bottom = (TextView)fotter_hotelcostbreak.findViewById(R.id.tv_hotelprice_bottom);
				
				
				// The adapter receives the room count as the string taken from the Intent,
				// unparsed.
				HotelCostBreakdownListViewAdapter listadapter = new HotelCostBreakdownListViewAdapter(list, roomCount, HotelCostBreakdownActivity.this);
				lv_hotel_costbreakdown.setAdapter(listadapter);
				tv_hotelprice_top.setText("￥"+totalPrice);
				tv_hotelprice_bottom.setText("总计：￥"+totalPrice);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	/**
	 * Returns the UTF-8 URL encoding of the value. A null becomes the four-character text "null"
	 * because String.valueOf runs first. UTF-8 is a charset every Java platform must support, so
	 * the unencoded fallback is not expected to run.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

}
