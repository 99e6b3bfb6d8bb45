/*
 * Shows the current user's hotel orders in a list. On the first onActivityCreated it reads userId
 * and statusnumber from SPUtils and fetches the order list with a GET request. It parses the
 * response into MyOrderList items and binds them to the ListView through
 * HotelOrderListViewAdapter. The static orderlistdata list is shared with the adapter. On later
 * resumes, onResume removes the entry whose index is stored under "hotelposition", then posts
 * message 0 so the handler fetches the list again and hands it to the adapter.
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
import com.raldarix.goutrip.adapter.HotelOrderListViewAdapter;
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

public class HotelOrderFragment extends Fragment {

	public static ListView listview;
	private HotelOrderListViewAdapter adapter;
	/**
	 * Guards the one-time setup in onActivityCreated, so recreating the view neither resets the
	 * fields nor appends a second copy of the orders.
	 */
	private boolean isInit = false;
	private View fragmentView;
	/**
	 * Holds the list the adapter shows. It is filled by showData, reassigned by the handler
	 * refresh, and trimmed by onResume.
	 */
	public static List<MyOrderList> orderlistdata;
	private List<MyOrderList> orderlist;
	private Util util;
	private RelativeLayout layout;
	private String userid;
	private String statusnumber;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls. If it is still attached to an old
		// parent it is detached first, because a View with a parent cannot be added to another
		// container.
		if (fragmentView == null) {
			fragmentView = inflater.inflate(R.layout.fragment_route_order,
					container, false);
		} else if (fragmentView.getParent() != null) {
			((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
		}

		return fragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (!isInit) {
			// A missing key gives null, and string concatenation then puts the literal text "null"
			// into the request URL.
			userid = SPUtils.getString(getActivity(), "userId", null);
			statusnumber = SPUtils.getString(getActivity(), "statusnumber",
					null);
			util = new Util(getActivity());
			orderlistdata = new ArrayList<>();
			listview = (ListView) fragmentView.findViewById(R.id.myorder_listview);
			layout = (RelativeLayout) fragmentView.findViewById(R.id.main_pro_rlv);
			// The request completes asynchronously, so isInit is already true before any data
			// arrives.
			showData();
			isInit = true;

		}
	}
	private void showData() {
		new Thread() {
			public void run() {

				super.run();
				HttpUtils http = new HttpUtils();
				//使用一个随机数再连接后面，访问服务器，让它不会去取缓存
				int randomNum = (int) (Math.random()*1000);
				System.out.println("http://app.travelshop.example/member/hotel_orders.html?userId="
								+ userid + "&status=" + statusnumber);
				http.send(
						HttpRequest.HttpMethod.GET,
						"http://app.travelshop.example/member/hotel_orders.html?userId="
								+ userid + "&status=" + statusnumber+"&"+randomNum,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> content) {
								// If the fragment is detached when the response arrives,
								// getActivity() is null, so the handler returns before touching
								// the toast or the adapter.
								if (getActivity() == null) return;
								String result = content.result;
								// After the toast, control still reaches the line that hides the
								// loading layout.
								if (result == null) {
									Toast.makeText(getActivity(), "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
								}else {
									MyOrder myOrder = JsonPaser.getObjectDatas(MyOrder.class, result);
									// The order array sits as a nested string in MyOrder's
									// orderList, so it is parsed a second time.
									orderlist = JsonPaser.getArrayDatas(MyOrderList.class, myOrder.getOrderList());
									System.out.println("orderlist==="+String.valueOf(orderlist));
									if (orderlist != null && orderlist.size() >0) {
										// addAll appends to the shared list, and a new adapter
										// wraps that same list. A null or empty result leaves the
										// ListView as it was.
										orderlistdata.addAll(orderlist);
										adapter = new HotelOrderListViewAdapter(
												orderlistdata, getActivity());
										listview.setAdapter(adapter);
									}
								}
								// The loading layout is hidden after every successful response,
								// whether or not it contained orders.
								layout.setVisibility(View.INVISIBLE);
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								if (getActivity() == null) return;
								layout.setVisibility(View.INVISIBLE);
								Toast.makeText(getActivity(),
										"网络请求失败", Toast.LENGTH_SHORT).show();
							}
						});
			};
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Sends the same request as showData, but replaces the shown data instead of
				// appending to it.
				HttpUtils http = new HttpUtils();
				//使用一个随机数再连接后面，访问服务器，让它不会去取缓存
				int randomNum = (int) (Math.random()*1000);
				http.send(
						HttpRequest.HttpMethod.GET,
						"http://app.travelshop.example/member/hotel_orders.html?userId="
								+ userid + "&status=" + statusnumber+"&"+randomNum,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> content) {
								String result = content.result;
								if (result == null) {
									Toast.makeText(getActivity(), "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
								}else {
									MyOrder myOrder = JsonPaser.getObjectDatas(MyOrder.class, result);
									orderlist = JsonPaser.getArrayDatas(MyOrderList.class, myOrder.getOrderList());
									if (orderlist != null && orderlist.size() >0) {
										if (orderlist != null && orderlist.size() != 0) {
											// Both the static list and adapter.orders point at the
											// new list, so a later removal in onResume changes
											// what the adapter displays.
											orderlistdata = orderlist;
											adapter.orders = orderlist;
											adapter.notifyDataSetChanged();
										}else {
											Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
										}
									}
								}
								layout.setVisibility(View.INVISIBLE);
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								if (getActivity() == null) return;
								layout.setVisibility(View.INVISIBLE);
								Toast.makeText(getActivity(),
										"网络请求失败", Toast.LENGTH_SHORT).show();
							}
						});
				break;

			default:
				break;
			}
		};
	};

	public void onResume() {
		super.onResume();
		String positionStr;
		int position;
		// The adapter exists here, because orderlistdata only gains items in showData just before
		// the adapter is created.
		if (orderlistdata != null && orderlistdata.size() > 0) {
			positionStr = SPUtils.getString(getActivity(), "hotelposition", "-1");
			// For example, with three orders and a stored "1", the second order is removed,
			// leaving two. The default "-1", or an index such as "5", removes nothing.
			position = Integer.parseInt(positionStr);
			if (position >= 0 && position < orderlistdata.size()) orderlistdata.remove(position);
			// Resetting the key stops the same removal from repeating on the next resume.
			SPUtils.putString(getActivity(), "hotelposition", "-1");
			adapter.notifyDataSetChanged();
			// After the local removal, message 0 makes the handler re-fetch the list from the
			// server.
			handler.sendEmptyMessage(0);
		}
	};
}
