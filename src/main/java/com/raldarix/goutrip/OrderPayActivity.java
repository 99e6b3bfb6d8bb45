/*
 * Shows an order summary built from intent extras, choosing the hotel or route item layout by
 * type. The pay button runs the payment SDK's PayTask on a worker thread and passes the result
 * back to the UI thread. A paid status there leads notifyPaid to tell the server. Only after the
 * server answers success does the screen forward the order extras to PaySuccessActivity and
 * finish.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.raldarix.goutrip.config.Constant;
import com.raldarix.goutrip.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 订单支付：type为"1"是酒店订单，"2"是线路订单；支付成功后通知服务器并进入支付成功页
 */
public class OrderPayActivity extends Activity implements OnClickListener {

	/**
	 * The launch intent, kept because the pay step and the forward to PaySuccessActivity both
	 * reread its extras.
	 */
	private Intent intent;
	private String orderNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_pay);
		intent = getIntent();
		orderNo = intent.getStringExtra("orderNo");
		boolean hotel = "1".equals(intent.getStringExtra("type"));
		// Passing a parent to inflate attaches the item to the content container straight away.
		View item = getLayoutInflater().inflate(hotel ? R.layout.orderpay_item_hotel : R.layout.orderpay_item_route,
				(ViewGroup) findViewById(R.id.content));
		setText(item, R.id.order_title, intent.getStringExtra("focusName"));
		setText(item, R.id.order_id, orderNo);
		String date = intent.getStringExtra("startTimeStr");
		// Hotel orders show a "start ~ end" range; route orders show only the start date.
		setText(item, R.id.starttime_id, hotel ? date + " ~ " + intent.getStringExtra("endTimeStr") : date);
		setText(item, R.id.select_num, intent.getStringExtra("amount"));
		setText(item, R.id.jine_id, "￥" + intent.getStringExtra("sumMoney"));
		setText(item, R.id.realname_id, intent.getStringExtra("realName"));
		setText(item, R.id.tel_id, intent.getStringExtra("tel"));
		findViewById(R.id.pay_id).setOnClickListener(this);
		findViewById(R.id.news_view_back).setOnClickListener(this);
	}

	private void setText(View item, int id, String text) {
		((TextView) item.findViewById(id)).setText(text);
	}

	@Override
	public void onClick(View v) {
		// Any other registered view, which is the back button here, closes the screen.
		if (v.getId() != R.id.pay_id) {
			finish();
			return;
		}
		// The order string for the payment SDK, built from order number, title and total, with the
		// values joined as given.
		final String orderInfo = "out_trade_no=" + orderNo + "&subject=" + intent.getStringExtra("focusName")
				+ "&total_fee=" + intent.getStringExtra("sumMoney");
		// PayTask.pay blocks until the payment flow ends, so it runs off the UI thread.
		new Thread() {
			@Override
			public void run() {
				final String result = new PayTask(OrderPayActivity.this).pay(orderInfo, true);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only status 9000 counts as paid; any other result, a cancel included,
						// shows the incomplete toast.
						if (result.contains("resultStatus={9000}")) {
							notifyPaid();
						} else {
							ToastUtils.showToast(OrderPayActivity.this, "支付未完成");
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 支付完成后通知服务器把订单改为已付款
	 */
	private void notifyPaid() {
		new HttpUtils().send(HttpRequest.HttpMethod.GET,
				Constant.ZY_INDEX + Constant.PAYCALLBACKWEIXIN + "?orderNo=" + orderNo,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> content) {
						try {
							if ("success".equals(new JSONObject(content.result).getString("status"))) {
								Intent success = new Intent(OrderPayActivity.this, PaySuccessActivity.class);
								// Forwards only these extras; endTimeStr and amount are not passed
								// on.
								String[] keys = { "orderNo", "sumMoney", "focusName", "startTimeStr",
										"realName", "tel", "otherDemand" };
								for (String key : keys) {
									success.putExtra(key, intent.getStringExtra(key));
								}
								startActivity(success);
								finish();
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Reached both for a non-success status and for a body that is not valid
						// JSON.
						ToastUtils.showToast(OrderPayActivity.this, "订单状态更新失败");
					}

					@Override
					public void onFailure(HttpException exception, String error) {
						ToastUtils.showToast(OrderPayActivity.this, "网络请求失败");
					}
				});
	}
}
