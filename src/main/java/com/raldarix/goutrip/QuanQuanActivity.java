/*
 * Shows a full-screen, undimmed window while it loads hotel details, then hands the raw response
 * to HotelActivity and closes itself. onCreate reads the hotel id from the launching intent and
 * the stay dates from preferences before starting the request, which puts them in its query.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarix.goutrip.util.MD5Encoder;
import com.raldarix.goutrip.util.SPUtils;
import com.raldarix.goutrip.widget.HotelInfoViewPager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class QuanQuanActivity extends Activity{

	private TextView tv_hotel_info_title;
	private String hotelId;
	private String inday;
	private String outday;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quanquan);

		WindowManager windowManager = getWindowManager();  
		Display display = windowManager.getDefaultDisplay();  //为获取屏幕宽、高  
		WindowManager.LayoutParams params = getWindow().getAttributes();  //获取对话框当前的参数值  
		// Multiplying by 1 keeps the full screen size; with alpha 1 and dimAmount 0, the window is
		// opaque and nothing behind it is darkened.
		params.height = display.getHeight() * 1;   //高度设置为屏幕高度  
		params.width = display.getWidth() * 1;    //宽度设置为屏幕宽度 
		params.alpha =1.0f;      //设置本身透明度
		params.dimAmount =0.0f;      //设置黑暗度
		getWindow().setAttributes(params);     //设置生效 
		hotelId=getIntent().getStringExtra("hotelId");
		// Missing dates default to empty strings, so the query then carries empty startTime and
		// endTime values.
		inday=SPUtils.getString(QuanQuanActivity.this, "dateIn", "");//默认入住时间
		outday=SPUtils.getString(QuanQuanActivity.this, "dateOut", "");//默认离开时间
		
		tv_hotel_info_title = (TextView) findViewById(R.id.tv_hotel_info_title);

		showData();



	}

	private void showData() {
		new Thread() {
			public void run() {
				super.run();
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.GET,
						"http://app.service.example/hotel/info.html?id="
								+ hotelId+"&startTime="+inday+"&endTime="+outday+"&key="+MD5Encoder.getKey(),
								new RequestCallBack<String>() {
					private HotelInfoViewPager rotatePager;

					@Override
					public void onSuccess(ResponseInfo<String> content) {
						String resultcontent = content.result;
						System.out.println("http://app.service.example/hotel/info.html?id="
								+ hotelId+"&startTime="+inday+"&endTime="+outday);
						// The response body is passed on unparsed. On failure only a toast shows,
						// and this window stays open.
						Intent intent=new Intent(QuanQuanActivity.this, HotelActivity.class);
						intent.putExtra("result", resultcontent);
						startActivity(intent);
						close();
						finish();
					}
					

					@Override
					public void onFailure(HttpException exception,
							String error) {
						Toast.makeText(getApplicationContext(), "网络请求失败",
								Toast.LENGTH_SHORT).show();
					}

				});
			}

		}.start();
	}
	
/**
 * Broadcasts the action close.hotelactivity to any receiver registered for it, then finishes this
 * activity; showData calls it after starting HotelActivity.
 */
public void close()
{
	 Intent close = new Intent();
     close.setAction("close.hotelactivity");
     sendBroadcast(close);
     finish();

}
}
