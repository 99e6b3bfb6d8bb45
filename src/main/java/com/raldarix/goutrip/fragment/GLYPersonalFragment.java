/*
 * Shows the signed-in user's personal centre: the nickname from SPUtils, three order counts and a
 * set of rows that open other screens. onCreateView binds the views, then fills the counts either
 * from the cached myIndex response when no active network is reported, or from a fresh GET that
 * getMyIndexInformation starts. Both paths end in showOrderNumbers. That method saves the JSON
 * back to the cache, parses it into MyIndex, writes the counts to the views and stores the unpaid
 * and paid counts in SPUtils. onClick sends each tapped row to its screen, and for the three order
 * rows it passes a status code to MyOrderActivity.
 */
package com.raldarix.goutrip.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.FeedbackActivity;
import com.raldarix.goutrip.MyCollectionActivity;
import com.raldarix.goutrip.MyOrderActivity;
import com.raldarix.goutrip.MyYhqActivity;
import com.raldarix.goutrip.PersonalInformation;
import com.raldarix.goutrip.R;
import com.raldarix.goutrip.entity.MyIndex;
import com.raldarix.goutrip.util.CacheData;
import com.raldarix.goutrip.util.SPUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class GLYPersonalFragment extends Fragment implements OnClickListener
{	
	
	private RelativeLayout rl;
	
	private RelativeLayout sc;
	
	private RelativeLayout lx ;
	
	private RelativeLayout fk;

	private RelativeLayout yhq;
	
	//userid
	private  String userid;
	/**
	 * Order-row containers; each one opens MyOrderActivity with a different statusnumber extra.
	 */
	private LinearLayout all;
	private LinearLayout wait_pay;
	private LinearLayout wait_trip;
	
	/**
	 * Static, so the field points at the view bound by the most recently created instance of this
	 * fragment, not one per instance.
	 */
	public static TextView wait_number;//待支付
	public static TextView waittrip_number;//待出游
	private ImageView update;
	private String nickname;
	private String ordernumberall;

	private String ordernumbernopay;

	private String ordernumberpay;

	private TextView all_number;

	/**
	 * Captured once in onCreateView. Null means the system reports no active network, and that is
	 * the only case where cached counts are shown without a request.
	 */
	private NetworkInfo activeNetwork;
	public static TextView tv_account ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rl= (RelativeLayout)inflater.inflate(R.layout.personalcenter, null);
		//检测网络信息
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		activeNetwork = connectivityManager.getActiveNetworkInfo();
		userid=SPUtils.getString(getActivity(), "userId", null);
		nickname=SPUtils.getString(getActivity(), "nickname", null);
		all = (LinearLayout)rl.findViewById(R.id.all_payment);
			
		wait_pay = (LinearLayout)rl.findViewById(R.id.wait_payment);
	
		wait_trip = (LinearLayout)rl.findViewById(R.id.wait_trip);
		update = (ImageView)rl.findViewById(R.id.update);
		sc=(RelativeLayout)rl.findViewById(R.id.sc);
		lx=(RelativeLayout)rl.findViewById(R.id.lx);
		fk=(RelativeLayout)rl.findViewById(R.id.fk);
		yhq=(RelativeLayout)rl.findViewById(R.id.yhq);
		tv_account = (TextView)rl.findViewById(R.id.username);
	    all_number = (TextView)rl.findViewById(R.id.all_number);
		wait_number = (TextView)rl.findViewById(R.id.wait_number);
		waittrip_number = (TextView)rl.findViewById(R.id.waittrip_number);
		tv_account.setText(nickname);
		all.setOnClickListener(this);
		wait_pay.setOnClickListener(this);
		wait_trip.setOnClickListener(this);
		update.setOnClickListener(this);
		sc.setOnClickListener(this);
		lx.setOnClickListener(this);
		fk.setOnClickListener(this);
		yhq.setOnClickListener(this);
		// The request URL without the userId query serves as the cache key; showOrderNumbers saves
		// under the same key.
		String cacheData = CacheData.getCacheData("http://app.travelsite.example/member/myIndex.html");
		if(cacheData!=null){
			// The cache is used only when offline and a copy exists. With a network, a fresh
			// request is made even if a cached copy exists, and with no cache a request is made
			// whatever the connectivity.
			if (activeNetwork == null) {
				showOrderNumbers(cacheData);
			} else {
				getMyIndexInformation();
			}
		}else{
			getMyIndexInformation();
		}
		return rl;
	}
	
	private void getMyIndexInformation(){
		// The request is started from a worker thread, and http.send returns without waiting. The
		// result arrives later in the callbacks below, which touch views and show Toasts.
		new Thread(){
			public void run() {
				super.run();
				HttpUtils http = new HttpUtils();
				http.send(
						HttpRequest.HttpMethod.GET,
						"http://app.travelsite.example/member/myIndex.html"+"?userId="+userid,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> content) {
								// The fragment may have been detached before the response arrives.
								// Without an Activity there is no Context for the Toast or for the
								// SPUtils writes in showOrderNumbers.
								if (getActivity() == null) return;// 界面已离开
								String result = content.result;
								if(result==null){
									Toast.makeText(getActivity(), "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
								}else{
									showOrderNumbers(result);
								}
								
							}
							@Override
							public void onFailure(HttpException error, String msg) {
								if (getActivity() == null) return;// 界面已离开
								Toast.makeText(getActivity(),
										"网络请求失败", Toast.LENGTH_SHORT).show();

								return;
							}
						});
			};
		}.start();
	}
	
	/**
	 * Called with either the cached string or a fresh response. In both cases the string is saved
	 * back under the myIndex URL first, so the cache holds the last JSON shown.
	 */
	private void showOrderNumbers(String cacheData){
		CacheData.saveCacheData(cacheData,"http://app.travelsite.example/member/myIndex.html");
		MyIndex myindex = JsonPaser.getObjectDatas(MyIndex.class, cacheData);
		 ordernumberall = myindex.getOrderNumberAll();
		 ordernumbernopay = myindex.getOrderNumberNoPay();
		 ordernumberpay = myindex.getOrderNumberPay();
		 all_number.setText(ordernumberall);
		wait_number.setText(ordernumbernopay);
		waittrip_number.setText(ordernumberpay);
		 // Only the unpaid and paid counts are persisted; the total count is shown but not stored.
		 SPUtils.putString(getActivity(), "ordernumbernopay", ordernumbernopay);
		 SPUtils.putString(getActivity(), "ordernumberpay", ordernumberpay);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sc:
			Intent collectionIntent = new Intent(getActivity(),MyCollectionActivity.class);
			startActivity(collectionIntent);
			
			break;
			
		case R.id.lx:
			  // Not cancelable, so the user must press confirm or cancel; cancel does nothing
			  // beyond closing the dialog.
			  AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setCancelable(false)
				.setTitle("拨打电话")
				.setMessage("4000000000")
				.setPositiveButton("确定", new  DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// The progress dialog is shown and dismissed around startActivity, so it
						// is visible only for the duration of that call.
						ProgressDialog progress = ProgressDialog.show(getActivity(), null, "请稍候...", true,
								true);
						progress.show();
						// ACTION_CALL dials the number straight away instead of opening the dialer
						// with the number filled in.
						Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
						startActivity(callIntent);
						progress.dismiss();
					}
				})
				.setNegativeButton("取消", new  DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {

					}

				}).create();
		// Gravity is set on the dialog's window before show, so the dialog appears centred.
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
			break;
		case R.id.fk:
				//填写反馈意见
				Intent feedbackIntent = new Intent(getActivity(),FeedbackActivity.class);
				startActivity(feedbackIntent);
			break;
			
		case R.id.yhq:
				//优惠券
				Intent couponIntent = new Intent(getActivity(),MyYhqActivity.class);
				startActivity(couponIntent);
			break;
			
		case R.id.update:
				//我的信息
				Intent infoIntent = new Intent(getActivity(),PersonalInformation.class);
				startActivity(infoIntent);
			break;
			
		case R.id.all_payment:
				//全部订单
				Intent allOrdersIntent = new Intent(getActivity(),MyOrderActivity.class);
				// statusnumber tells MyOrderActivity which list to show: "0" here for all orders,
				// "1" for awaiting payment, "2" for awaiting travel.
				allOrdersIntent.putExtra("statusnumber", "0");
				startActivity(allOrdersIntent);
			break;
			
		case R.id.wait_payment:
				//待付款
				Intent waitPayIntent = new Intent(getActivity(),MyOrderActivity.class);
				waitPayIntent.putExtra("statusnumber", "1");
				startActivity(waitPayIntent);
			break;
			
		case R.id.wait_trip:
				//待出游
				Intent waitTripIntent = new Intent(getActivity(),MyOrderActivity.class);
				waitTripIntent.putExtra("statusnumber", "2");
				startActivity(waitTripIntent);
			break;
		default:
			break;
		}
	}

}
