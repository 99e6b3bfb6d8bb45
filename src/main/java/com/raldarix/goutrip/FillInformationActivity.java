/*
 * Order-contact screen in the route booking flow. It reads the route, passenger counts, prices and
 * totals from the launching intent and displays the price breakdown. It then checks the contact
 * fields in a fixed order. When every check passes, it posts the order, with the order details in
 * the URL query and the personal details in the body. The coupon chosen earlier is read from
 * static fields on MyYhqActivity and subtracts from the total both on screen and in what is passed
 * to OrderPayActivity. On success, the returned order number goes to OrderPayActivity and this
 * screen finishes.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldarix.goutrip.entity.RouteList;
import com.raldarix.goutrip.util.SPUtils;
import com.raldarix.goutrip.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写信息
 * 
 */
public class FillInformationActivity extends Activity implements
		OnClickListener {

	private EditText xm, sjh, dzyx, tssm;
	private String name, phone, yx, beizhu;
	private TextView tv_name, tv_chufatime,
			tv_adult, tv_child, tv_jbtf, tv_fujiafei, tv_oneroom;
	/**
	 * Public static so these views can be reached through the class without an instance of this
	 * activity.
	 */
	public static TextView tv_totalmoney;
	private String dateStr, adult_number, child_number, danfang_room,
			adult_price, child_price, sumMoney, r_amount;
	private String priceTypeId;
	private LinearLayout ll_yhq, linear_submit;// 优惠券，提交
	public static TextView tv_yhq_price;
	private RouteList routeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fill_information);
		getIntents();
		init();
	}

	public void getIntents() {
		Intent intent = getIntent();
		routeList = (RouteList) intent.getSerializableExtra("routeList");
		adult_number = intent.getStringExtra("adult_number");
		adult_price = intent.getStringExtra("adult_price");
		child_number = intent.getStringExtra("child_number");
		child_price = intent.getStringExtra("child_price");
		// The single-room surcharge arrives under the key "add_price", not under a room key.
		danfang_room = intent.getStringExtra("add_price");

		// Prices and counts travel as strings and are parsed later. A null or non-numeric value
		// makes the parse in init throw.
		sumMoney = intent.getStringExtra("sumMoney");
		r_amount = intent.getStringExtra("r_amount");
		priceTypeId = intent.getStringExtra("priceTypeId");
		dateStr = intent.getStringExtra("dateStr");

		System.out.println("adult_price===" + adult_price + "----adult_number===" + adult_number + "child_price==="
				+ child_price + "----child_number===" + child_number + "---danfang_room=" + danfang_room);
	}

	public void init() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_chufatime = (TextView) findViewById(R.id.tv_chufatime);
		ll_yhq = (LinearLayout) findViewById(R.id.ll_yhq);
		tv_jbtf = (TextView) findViewById(R.id.tv_jbtf);
		tv_adult = (TextView) findViewById(R.id.tv_adult);
		tv_child = (TextView) findViewById(R.id.tv_child);
		tv_fujiafei = (TextView) findViewById(R.id.tv_fujiafei);
		tv_oneroom = (TextView) findViewById(R.id.tv_oneroom);
		tv_yhq_price = (TextView) findViewById(R.id.tv_yhq_price);
		tv_totalmoney = (TextView) findViewById(R.id.tv_totalmoney);

		ImageView news_view_back = (ImageView) findViewById(R.id.news_view_back);
		news_view_back.setOnClickListener(this);
		ImageView tel_btn = (ImageView) findViewById(R.id.tel_btn);
		tel_btn.setOnClickListener(this);

		xm = (EditText) findViewById(R.id.xm);
		sjh = (EditText) findViewById(R.id.sjhm);
		dzyx = (EditText) findViewById(R.id.dzyx);
		tssm = (EditText) findViewById(R.id.tssm);
		linear_submit = (LinearLayout) findViewById(R.id.linear_submit);

		tv_chufatime.setText(dateStr);
		tv_name.setText(routeList.getName());
		tv_adult.setText(adult_price + "*" + adult_number + "人");
		tv_child.setText(child_price + "*" + child_number + "人");
		// Base fare = adults × adult price + children × child price, as a float. For example, 2 ×
		// "1200.5" + 1 × "600" gives 3001.0.
		tv_jbtf.setText((Integer.parseInt(adult_number) * Float.parseFloat(adult_price)
				+ Integer.parseInt(child_number) * Float.parseFloat(child_price))
				+ "");
		tv_fujiafei.setText("￥" + danfang_room);
		// Only the exact strings "0" and "0.0" mean no single room. Any other surcharge string
		// shows one room.
		if ("0.0".equals(danfang_room) || "0".equals(danfang_room)) {
			tv_oneroom.setText("0人");
		} else {
			tv_oneroom.setText("1人");
		}
		tv_totalmoney.setText("总价:￥" + sumMoney);
		// A non-null str_sum means a coupon was already picked. Its youhui amount is subtracted,
		// so a sumMoney of "3000" with youhui 200 shows 2800.0.
		if (MyYhqActivity.str_sum != null) {// 日历页已选的优惠券
			tv_yhq_price.setText("-￥" + MyYhqActivity.youhui);
			tv_totalmoney.setText("总价:￥" + (Float.parseFloat(sumMoney) - MyYhqActivity.youhui));
		}
		ll_yhq.setOnClickListener(this);
		linear_submit.setOnClickListener(this);

	}

	/**
	 * 
	 * 是否为手机号
	 * 
	 */
	public static boolean isHandset(String handset) {
		// Only the length and the leading character are checked. "13800000000" passes, while
		// "23800000000" and a 10-character string fail.
		if (handset != null && handset.length() == 11 && handset.substring(0, 1).equals("1")) {
			return true;
		}
		return false;
	}

	/**
	 * 判断邮箱是否合法
	 */
	private boolean isEmail(String email) {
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
		case R.id.tel_btn:// 拨打电话
			AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false).setTitle("拨打电话")
					.setMessage("4000000000").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							ProgressDialog progress = ProgressDialog.show(FillInformationActivity.this, null,
									"请稍候...", true, true);
							progress.show();
							// ACTION_CALL dials immediately and needs the CALL_PHONE permission.
							// The progress dialog is dismissed as soon as the call activity
							// starts.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
							startActivity(intent);
							progress.dismiss();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).create();
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.show();

			break;
		// 优惠券
		case R.id.ll_yhq:
			// Opens coupon selection with the current total and the route's backMoney. The choice
			// comes back through MyYhqActivity's static fields, not through a result.
			Intent intent = new Intent(this, MyYhqActivity.class);
			intent.putExtra("sumMoney", sumMoney);
			intent.putExtra("route_yhq", "yhq");
			intent.putExtra("backMoney", routeList.getBackMoney());
			startActivity(intent);

			break;
		// 提交订单
		case R.id.linear_submit:
			// Checks run in order: name present, phone present, phone shape, email present, email
			// shape. The first failure shows its toast and stops the submit. The remark may be
			// empty.
			name = xm.getText().toString().trim();
			phone = sjh.getText().toString().trim();
			yx = dzyx.getText().toString().trim();
			beizhu = tssm.getText().toString().trim();

			if (name == null || phone == null || yx == null) {

				ToastUtils.showToast(getApplicationContext(), "请将姓名,手机号,邮箱信息填完整");

			} else if ("".equals(name) || name == null) {
				ToastUtils.showToast(getApplicationContext(), "姓名不能为空");

			} else if (phone == null || "".equals(phone)) {
				ToastUtils.showToast(getApplicationContext(), "手机号不能为空");

			} else if (!isHandset(phone)) {

				ToastUtils.showToast(getApplicationContext(), "手机号码格式不正确");

			} else if (yx == null || "".equals(yx)) {
				ToastUtils.showToast(getApplicationContext(), "邮箱不能为空");

			} else if (!isEmail(yx)) {
				ToastUtils.showToast(getApplicationContext(), "邮箱格式不正确");

			} else {
				showmakeOrder();

			}
			break;

		default:
			break;
		}

	}

	/**
	 * 提交订单
	 */
	public void showmakeOrder() {
		// userId is null if none was stored. It is still added to the body.
		String userId = SPUtils.getString(this, "userId", null);
		HttpUtils http = new HttpUtils();
		// Logs the same query URL that is sent below. A change to one must be made in both.
		System.out.println("http://app.travelshop.example/pay/makeOrder.html" + "?type=2"
				+ "&orderSource=" + "4" + "&routeId=" + routeList.getId() + "&adultAmount=" + adult_number
				+ "&childAmount=" + child_number + "&roomAmount=" + r_amount + "&priceTypeId=" + priceTypeId
				+ "&title=" + routeList.getName().trim().replaceAll(" ", "") + "&startDate=" + dateStr + "&couponId="
				+ MyYhqActivity.str_yhq_id);
		// 用户信息放在POST请求体中，不放在URL里
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("realName", name);
		params.addBodyParameter("otherDemand", beizhu);
		params.addBodyParameter("telephone", phone);
		params.addBodyParameter("email", yx);
		// Order details and the coupon id go in the query string. The route name has its spaces
		// removed but is not encoded, and a missing coupon id is appended as "null".
		http.send(HttpRequest.HttpMethod.POST,

				"http://app.travelshop.example/pay/makeOrder.html" + "?type=2" + "&orderSource="
						+ "4" + "&routeId="
						+ routeList.getId() + "&adultAmount=" + adult_number + "&childAmount=" + child_number
						+ "&roomAmount=" + r_amount + "&priceTypeId=" + priceTypeId + "&title="
						+ routeList.getName().trim().replaceAll(" ", "") + "&startDate=" + dateStr + "&couponId="
						+ MyYhqActivity.str_yhq_id, params,

				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> content) {
						String result = content.result;
						System.out.println("result----" + result);
						StringBuffer sb = new StringBuffer();
						// Builds the quantity summary passed on as "amount", for example "2成人  1儿童
						// 1房间".
						sb.append(adult_number + "成人");
						sb.append("  " + child_number + "儿童");
						sb.append("  " + r_amount + "房间");
						try {

							JSONObject jb = new JSONObject(result);
							String orderNo = jb.getString("orderNo");
							String status = jb.getString("status");
							Intent intent = new Intent(getApplicationContext(), OrderPayActivity.class);
							intent.putExtra("orderNo", orderNo);
							// Applies the same coupon deduction as the on-screen total, so the
							// payment screen gets the discounted amount as a string.
							if (MyYhqActivity.str_sum != null) {
								intent.putExtra("sumMoney", String.valueOf(Float.parseFloat(sumMoney)
										- MyYhqActivity.youhui));
							} else {
								intent.putExtra("sumMoney", sumMoney + "");
							}
							intent.putExtra("focusName", routeList.getName());
							intent.putExtra("amount", sb + "");
							intent.putExtra("startTimeStr", dateStr);
							intent.putExtra("realName", name);
							intent.putExtra("tel", phone);
							intent.putExtra("otherDemand", beizhu);
							intent.putExtra("status", status);

							intent.putExtra("type", "2");
							startActivity(intent);

							FillInformationActivity.this.finish();
						} catch (JSONException e) {
							// A reply missing "orderNo" or "status", or one that is not JSON, ends
							// up here. The user sees a submit-failure toast and stays on the form.
							e.printStackTrace();
							ToastUtils.showToast(getApplicationContext(), "订单提交失败");
						}

					}

					@Override
					public void onFailure(HttpException exception, String error) {
						ToastUtils.showToast(getApplicationContext(), "网络请求失败");
					}
				});

	}

}
