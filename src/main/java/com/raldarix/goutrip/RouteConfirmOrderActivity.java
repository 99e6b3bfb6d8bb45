/*
 * Collects traveller details for a chosen route and start date, tracks the number of people and
 * the total price, and then posts an order. onCreate reads the route, date, unit price and stock
 * from the intent and shows them, with the total starting at one person's price. The minus and
 * plus buttons keep pnums between 1 and the stock, moving the total by one unit price per step.
 * Submit checks name, phone and email in turn and shows the first failure. When all pass,
 * showmakeOrder posts the order and, on a reply with orderNo and status, opens OrderPayActivity
 * and closes this screen.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarix.goutrip.entity.RouteList;
import com.raldarix.goutrip.util.SPUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旅游确认订单
 */
public class RouteConfirmOrderActivity extends Activity implements
		View.OnClickListener {
	private TextView tv_name, tv_ts, tv_id, tv_date,total_money;
	private EditText xm;
	private EditText sjh;
	private String str_price,str_amount;
	private String userId;
	private String name;
	private EditText dzyx;
	private String  yx;
	private EditText tssm;
	private String beizhu;
	private ImageButton sumbBt, addBt;
	/**
	 * Starts at 1 to match price, which starts at one unit price.
	 */
	private int pnums = 1;
	private TextView peoplePriceTv,gotrip_price;
	private RouteList routeList ;
	private Button submit_route_order;
	private String dateStr,phone;
	/**
	 * Running total, kept equal to pnums times the unit price by adding or subtracting the unit
	 * price on each step.
	 */
	private float price;
	private ImageView news_view_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.routeorder_confirm);
		userId = SPUtils.getString(this,"userId", null);
		Intent intent = getIntent();
	    routeList = (RouteList) intent.getSerializableExtra("routeList");
	    dateStr = intent.getStringExtra("dateStr");
		 str_price = intent.getStringExtra("str_price");
		 str_amount = intent.getStringExtra("str_amount");
		 // Float.parseFloat throws NullPointerException if the "str_price" extra is missing, and
		 // NumberFormatException if it is not numeric.
		 price = Float.parseFloat(str_price);
		//----- 查找相应控件
		tv_name = (TextView) findViewById(R.id.title_name);
		tv_ts = (TextView) findViewById(R.id.tianshu_id);
		tv_id = (TextView) findViewById(R.id.biaohao_id);
		tv_date = (TextView) findViewById(R.id.chufa_id);
		gotrip_price = (TextView) findViewById(R.id.gotrip_price);
		total_money = (TextView) findViewById(R.id.total_money);
		news_view_back = (ImageView) findViewById(R.id.news_view_back);
		
		
		tv_name.setText(routeList.getName());
		tv_ts.setText(routeList.getDaysNum()+"");
		tv_id.setText(routeList.getId());
		tv_date.setText(dateStr);
		gotrip_price.setText(""+str_price+"");
		total_money.setText(""+str_price);
		sumbBt = (ImageButton) findViewById(R.id.sumb);
		
		
		addBt = (ImageButton) findViewById(R.id.add);

		peoplePriceTv = (TextView) findViewById(R.id.people_price);
		peoplePriceTv.setText( ""+pnums);
		
		xm = (EditText) findViewById(R.id.xm);
		sjh = (EditText) findViewById(R.id.sjhm);
		dzyx = (EditText) findViewById(R.id.dzyx);
		tssm = (EditText) findViewById(R.id.tssm);
		submit_route_order = (Button) findViewById(R.id.submit_route_order);
		

		sumbBt.setOnClickListener(this);
		addBt.setOnClickListener(this);
		submit_route_order.setOnClickListener(this);
		
		
		news_view_back.setOnClickListener(this);

	}
	 /** 
     * 验证手机格式 
     */  
     public static boolean isHandset(String handset) {
		// Checks only the length and the first character, so any 11-character string starting with
		// '1' passes, digits or not.
		if (handset != null && handset.length() == 11
				&& handset.substring(0, 1).equals("1"))
			return true;
		else
			return false;
	}
     /** 
      * 验证邮箱 
      */  
     private boolean isEmail(String email) {  
         // The local part allows letters, digits, '_', '-' and '.'. The domain is either dotted
         // labels ending in a 2–4 letter suffix, or '[' plus three numeric groups and a numeric
         // last group with an optional ']'. The pattern is compiled again on every call.
         String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";  
         Pattern p = Pattern.compile(str);  
         Matcher m = p.matcher(email);  
        return m.matches();  
     }  
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_view_back:
			finish();
			break;
		case R.id.submit_route_order:
			name = xm.getText().toString().trim();
			 phone = sjh.getText().toString().trim();
			  yx = dzyx.getText().toString().trim();
			 beizhu = tssm.getText().toString().trim();
			if (name == null || phone == null || yx == null 
					) {
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
			} else if ("".equals(name) || name == null) {
				Toast.makeText(getApplicationContext(), "姓名不能为空", Toast.LENGTH_SHORT).show();
			} else if (phone == null || "".equals(phone)) {
				Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
			}
			else if(!isHandset(phone)){
				Toast.makeText(getApplicationContext(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			
			}
			
			else if (yx == null
					|| "".equals(yx)) {
				Toast.makeText(getApplicationContext(), "邮箱不能为空", Toast.LENGTH_SHORT).show();
			}
			else if(!isEmail(yx)){
				Toast.makeText(getApplicationContext(), "邮箱格式不正确", Toast.LENGTH_SHORT).show();
			}
			 else {
				
				//跳转订单支付界面
				showmakeOrder();
				
			}
			break;
		case R.id.sumb:
			// The count only drops while it is above 1. For example, with a unit price of 199.5,
			// going from 3 people at 598.5 leaves 2 people at 399.0. If the unit price text has a
			// '.', the total is shown rounded to two decimals through Math.round(price*100)/100f.
			float removedPrice = Float.parseFloat(str_price);
			if (0 < (pnums-1)) {				
				pnums--;	
				price -= removedPrice;
				peoplePriceTv.setText(""+pnums);
				if(str_price.contains(".")){
					gotrip_price.setText(""+Math.round(price*100)/100f+"");
					total_money.setText(""+Math.round(price*100)/100f+" ");
				}else{
					gotrip_price.setText(""+price+"");
					total_money.setText(""+price+" ");
				}
				
			} 
			// At one person the minus button stops taking clicks and shows its disabled drawable.
			if (1 == pnums) {
				sumbBt.setClickable(false);
				sumbBt.setImageDrawable(getResources().getDrawable(
						R.drawable.minus_h_middle));
			}
			break;
		case R.id.add:
			float addedPrice = Float.parseFloat(str_price);			
			// The stock of the chosen day is parsed on every tap and caps pnums. At the cap the
			// toast reports the current count as the maximum.
			int remaining = Integer.parseInt(str_amount);
			if(pnums < remaining){
				pnums++;
				price += addedPrice;
				peoplePriceTv.setText(""+pnums);
				if(str_price.contains(".")){
					
					gotrip_price.setText(""+Math.round(price*100)/100f+"");
					total_money.setText(""+Math.round(price*100)/100f+" ");
				}else{
					gotrip_price.setText(""+price+"");
					total_money.setText(""+price+" ");
				}
			}else{
				Toast.makeText(getApplicationContext(), "人数选择最多为" + pnums, Toast.LENGTH_SHORT).show();
			}
			
			// Once the count is above 1, the minus button is enabled again.
			if (1 < pnums) {
				sumbBt.setClickable(true);
				sumbBt.setImageDrawable(getResources().getDrawable(
						R.drawable.minus_middle));
			}
			break;
			
			default:
			break;
		}

	}

	/**
	 * 对请求参数进行URL编码
	 */
	private static String encodeParam(String value) {
		// Returns null for null input, and falls back to the raw value if UTF-8 encoding is
		// reported as unsupported.
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	public void showmakeOrder(){
		
		HttpUtils http = new HttpUtils();
		// 用户信息放在POST请求体中，不放在URL里
		RequestParams params = new RequestParams();
		// Personal details go in the POST body. Route id, count, title and start date go in the
		// query string, and only the title is URL-encoded.
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("userName", name);
		params.addBodyParameter("otherDemand", beizhu);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("email", yx);
		http.send(HttpRequest.HttpMethod.POST, "http://app.travelapp.example/pay/makeOrder.html"+"?type="+2+"&orderSource=" + 4 + "&routeId=" +
						 routeList.getId()+"&number="+pnums+ "&title="+encodeParam(routeList.getName().trim())
						+"&startDate="+dateStr, params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException exception, String error) {
								Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();

							}

							@Override
							public void onSuccess(ResponseInfo<String> content) {
								String result = content.result;
								
								System.out.println("result----"+result);
								try {
									JSONObject jb=new JSONObject(result);
									// getString throws JSONException if "orderNo" or "status" is
									// missing; the catch below turns that into the failure toast.
									String orderNo = jb.getString("orderNo");
									String status = jb.getString("status");
									Intent intent = new Intent(RouteConfirmOrderActivity.this.getApplicationContext(), OrderPayActivity.class);
									intent.putExtra("orderNo", orderNo);
									// sumMoney is the unrounded float total, not the rounded text
									// shown on screen.
									intent.putExtra("sumMoney", price+"");
									intent.putExtra("focusName", routeList.getName());
									intent.putExtra("amount", pnums+"");
									intent.putExtra("startTimeStr", dateStr);
									intent.putExtra("realName", name); 
									intent.putExtra("tel", phone);
									intent.putExtra("otherDemand", beizhu);
									intent.putExtra("status", status);
									intent.putExtra("type", "2");
									
									startActivity(intent);
									// Finishing removes this form from the back stack, so going
									// back from payment skips it.
									RouteConfirmOrderActivity.this.finish();
								} catch (JSONException e) {
									
									e.printStackTrace();
									Toast.makeText(getApplicationContext(), "订单提交失败", Toast.LENGTH_SHORT).show();
								}
								
							}
				
		});
		
	}
	
	
}
