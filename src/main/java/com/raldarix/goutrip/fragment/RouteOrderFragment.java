/*
 * Lists the user's orders for a status value in a ListView. onActivityCreated reads the user id
 * and status from shared preferences, finds the views and calls showData once per fragment
 * instance; showData fetches the order JSON and builds an OrderListViewAdapter from both the
 * parsed rows and the raw response text. On resume, an index saved under the "position" preference
 * key is dropped from the list, the key is reset to -1, and a Handler message sends a second
 * request whose rows and raw text replace the adapter's data. The static listview and
 * orderlistdata fields hold the shared list state.
 */
package com.raldarix.goutrip.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brivaria.glyapp.common.Util;
import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.R;
import com.raldarix.goutrip.adapter.OrderListViewAdapter;
import com.raldarix.goutrip.entity.MyOrder;
import com.raldarix.goutrip.entity.MyOrderList;
import com.raldarix.goutrip.util.SPUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class RouteOrderFragment extends Fragment {
	
	private String statusnumber;
	private View fragmentView;
	public static ListView listview;
	private String userid;
	private List<MyOrderList> orderlist;
	public static List<MyOrderList> orderlistdata;
	private OrderListViewAdapter adapter;
	private Util util;
	/**
	 * Guards onActivityCreated so setup and the first request run once per instance, even when the
	 * view is recreated and the method is called again.
	 */
	private boolean isInit = false;
	private RelativeLayout layout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is reused across view recreation; a reused view is detached from its
		// old parent first, because a view that still has a parent cannot be added to another
		// container.
		if (fragmentView == null) {
			fragmentView = inflater.inflate(R.layout.fragment_route_order, container, false);
		} else {
			if (fragmentView.getParent() != null) {
				((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
			}
		}
		
		return fragmentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!isInit) {
			userid = SPUtils.getString(getActivity(), "userId", null);
			// Read once during setup; both requests send this value as the status parameter, so a
			// later change in preferences takes effect only in a new fragment instance.
			statusnumber = SPUtils.getString(getActivity(), "statusnumber", null);
			util = new Util(getActivity());
			orderlistdata = new ArrayList<MyOrderList>();
			listview = (ListView) fragmentView.findViewById(R.id.myorder_listview);
			layout = (RelativeLayout) fragmentView.findViewById(R.id.main_pro_rlv);
			showData();
			isInit = true;
		}
	}

	
	/**
	 * 加载数据
	 */
	private void showData() {
		new Thread() {

			public void run() {
				super.run();
				HttpUtils http = new HttpUtils();
				// A number from 0 to 999 appended after the status, e.g. ...&status=1&512, so
				// successive requests have different URLs.
				int randomNum= (int) (Math.random()*1000);
				System.out.println("http://app.holiday-portal.example/member/orderList.html?userId="+userid+"&status="+statusnumber);
				http.send(HttpRequest.HttpMethod.GET, "http://app.holiday-portal.example/member/orderList.html?userId="+userid+"&status="+statusnumber+"&"+randomNum,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> content) {
								// The fragment may have been detached while the request was
								// pending; with no activity the UI must not be touched.
								if (getActivity() == null) return;
								String result = content.result;
								if (result==null) {
									Toast.makeText(getActivity(), "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
								}else {
									MyOrder myOrder = JsonPaser.getObjectDatas(MyOrder.class, result);
									orderlist = JsonPaser.getArrayDatas(MyOrderList.class, myOrder.getOrderList());
									System.out.println("orderlist==="+orderlist);
									if (orderlist != null && orderlist.size()>0) {
										orderlistdata.addAll(orderlist);
										// The adapter receives the raw response text as well as
										// the parsed rows; the refresh path in handler updates
										// both.
										adapter = new OrderListViewAdapter(result,orderlistdata,getActivity());
										listview.setAdapter(adapter);
									}
								}
								
								// The main_pro_rlv layout is hidden once the response is handled,
								// with or without rows.
								layout.setVisibility(View.INVISIBLE);
							}
							@Override
							public void onFailure(HttpException exception,String err) {
								if (getActivity() == null) return;
								layout.setVisibility(View.INVISIBLE);
								Toast.makeText(getActivity(), "网络请求失败",
										Toast.LENGTH_SHORT).show();
							}
						});
			};
		}.start();
	}
	
	/**
	 * 删除订单列表成功：	1、先取删除订单；2、刷新数据；
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Skipped until the first response has filled the list, which also ensures adapter has
		// been created before it is used here.
		if (orderlistdata != null && orderlistdata.size() > 0) {
			String position = util.getFromSp("position", "-1");
			int pos = Integer.parseInt(position);
			System.out.println("==="+util.getFromSp("position", "0"));
			// A stored index such as 3 on a list of 4 orders removes the last order; the -1
			// default or any out-of-range value removes nothing.
			if (pos >= 0 && pos < orderlistdata.size()) orderlistdata.remove(pos);
			// Reset so the same index is not removed again on a later resume.
			util.saveToSp("position", "-1");
			adapter.notifyDataSetChanged();
			// Sends message 0 so handler refetches the orders after the local removal.
			handler.sendEmptyMessage(0);
		}
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				HttpUtils http = new HttpUtils();
				int randomNum= (int) (Math.random()*1000);
				http.send(HttpRequest.HttpMethod.GET, "http://app.holiday-portal.example/member/orderList.html?userId="+userid+"&status="+statusnumber+"&"+randomNum,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> content) {
								String result = content.result;
								if (result==null) {
									Toast.makeText(getActivity(), "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
								}else {
									MyOrder myOrder = JsonPaser.getObjectDatas(MyOrder.class, result);
									orderlist  = JsonPaser.getArrayDatas(MyOrderList.class, myOrder.getOrderList());
									if (orderlist != null && orderlist.size()>0) {
										if (orderlist != null && orderlist.size()!=0) {
											// Replaces rather than appends, so the list matches
											// the server; result is set too so the adapter's raw
											// text belongs to the same response as its rows.
											orderlistdata = orderlist;
											adapter.orders = orderlistdata;
											adapter.result = result;
											adapter.notifyDataSetChanged();
										}else {
											Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
										}
									}
									
								}
								
								layout.setVisibility(View.INVISIBLE);
							}
							@Override
							public void onFailure(HttpException exception,String err) {
								if (getActivity() == null) return;
								layout.setVisibility(View.INVISIBLE);
								Toast.makeText(getActivity(), "网络请求失败",
										Toast.LENGTH_SHORT).show();
							}
						});
				break;

			default:
				break;
			}
		};
	};
	
	
}
