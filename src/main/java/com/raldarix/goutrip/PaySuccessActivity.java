/*
 * Shows a payment confirmation built entirely from the extras of the launching intent, and offers
 * ways back to the order or to the main screen. While reading the extras it also adjusts the
 * personal screen's paid and unpaid counters. initview then copies the values into the views and
 * registers the click handler.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldarix.goutrip.fragment.GLYPersonalFragment;
import com.raldarix.goutrip.util.SPUtils;

public class PaySuccessActivity extends Activity implements View.OnClickListener{
	private Button bt_fh;
	private Button bt_order;
	private ImageView news_view_back;
	private TextView order_title,order_id,starttime_id,gotrip_name,gotrip_phone,jine_id,fujiaxinxi_id;
	private String orderNo,sumMoney,focusName,startTimeStr,realName,tel,otherDemand;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_success);
		//1.获取传递过来的值
		getIntents();
		//2.初始化控件
		initview();
	}
	/**
	 * 获取传递过来的值
	 */
	private void getIntents() {
		Intent intent = getIntent();
		orderNo = intent.getStringExtra("orderNo");
		sumMoney = intent.getStringExtra("sumMoney");
		focusName = intent.getStringExtra("focusName");
		startTimeStr = intent.getStringExtra("startTimeStr");
		realName = intent.getStringExtra("realName");
		tel = intent.getStringExtra("tel");
		otherDemand = intent.getStringExtra("otherDemand");
		// Both counters come from stored text, and they are only adjusted when both are present
		// and the unpaid counter view exists. The paid count goes up by one and the unpaid count
		// down by one, so "4" and "2" show as 5 and 1. The new values are only displayed and are
		// not written back.
		String ordernumberpay = SPUtils.getString(getApplicationContext(), "ordernumberpay", null);
		String ordernumbernopay = SPUtils.getString(getApplicationContext(), "ordernumbernopay", null);
		if(ordernumberpay!=null && ordernumbernopay!=null && GLYPersonalFragment.wait_number!=null){
			int numberpay = Integer.parseInt(ordernumberpay);
			numberpay++;
			GLYPersonalFragment.waittrip_number.setText(numberpay+"");
			int numbernopay = Integer.parseInt(ordernumbernopay);
			numbernopay--;
			GLYPersonalFragment.wait_number.setText(numbernopay+"");
		}
	}

	private void initview() {
		news_view_back = (ImageView)findViewById(R.id.news_view_back);
		order_title = (TextView)findViewById(R.id.order_title);
		order_id = (TextView)findViewById(R.id.order_id);
		starttime_id = (TextView)findViewById(R.id.starttime_id);
		gotrip_name = (TextView)findViewById(R.id.gotrip_name);
		gotrip_phone = (TextView)findViewById(R.id.gotrip_phone);
		jine_id = (TextView)findViewById(R.id.jine_id);
		fujiaxinxi_id = (TextView)findViewById(R.id.fujiaxinxi_id);
		bt_fh = (Button)findViewById(R.id.fhsy);
		bt_order = (Button)findViewById(R.id.ckdd);
		order_title.setText(focusName);
		order_id.setText(orderNo);
		starttime_id.setText(startTimeStr);
		gotrip_name.setText(realName);
		gotrip_phone.setText(tel);
		jine_id.setText(sumMoney);
		fujiaxinxi_id.setText(otherDemand);
		news_view_back.setOnClickListener(this);
		bt_fh.setOnClickListener(this);
        bt_order.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intents;
		switch(v.getId()){
		case R.id.news_view_back:
			finish();
			break;
		case R.id.ckdd:  //查看订单详情
			// Opens the detail screen with just the order number, since that screen fetches
			// everything else itself. This screen is finished so that back does not return here.
			intents = new Intent(this,OrderDetailsActivity.class);
			intents.putExtra("orderNo", orderNo);
			startActivity(intents);
			finish();
			break;
		case R.id.fhsy:  //返回首页
			// Starts the main screen without finishing this one.
			Intent intent = new Intent(this,MainActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
