/*
 * Shows the user's saved bookmarks (requested with type=2) in a ListView. onCreateView reads the
 * user id from shared preferences, resets the list and calls showData, which fetches and parses
 * the bookmark JSON and installs a ScListViewAdapter. On each resume, an index stored under the
 * "position" preference key is removed from the list, the key is reset to -1, and a Handler
 * message sends a second request whose rows replace the adapter's data. The static listview and
 * bmldata fields hold the list state that these paths share.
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
import com.raldarix.goutrip.adapter.ScListViewAdapter;
import com.raldarix.goutrip.entity.BookMarkList;
import com.raldarix.goutrip.entity.MyCollection;
import com.raldarix.goutrip.util.SPUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class RouteCollectionFragment extends Fragment {
	
	private String userid;
	private List<BookMarkList> bml;
	private RelativeLayout layout;
	private View fragmentView;
	/**
	 * Static, so the reference belongs to the class rather than to one fragment instance and is
	 * overwritten each time onCreateView runs.
	 */
	public static ListView listview;
	private ScListViewAdapter sclistadapter;
	public static List<BookMarkList> bmldata;
	private Util util;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept when the view is recreated; a reused view is first detached
		// from its old parent, since a view that still has a parent cannot be added to a new
		// container.
		if (fragmentView == null) {
			fragmentView = inflater.inflate(R.layout.fragment_route_sc, container, false);
		} else {
			if (fragmentView.getParent() != null) {
				((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
			}
		}
		userid =SPUtils.getString(getActivity(), "userId", null);
		util = new Util(getActivity());
		// A new empty list on every onCreateView, so the onResume check is skipped until
		// showData's response has added rows.
		bmldata = new ArrayList<BookMarkList>();
		listview = (ListView) fragmentView.findViewById(R.id.mycollection_listview);
		layout = (RelativeLayout) fragmentView.findViewById(R.id.main_pro_rlv);
		showData();
		return fragmentView;
	}

	/**
	 * 加载数据
	 */
	private void showData() {
		// The thread only issues the request; the response is handled in the callback below.
		new Thread() {

			public void run() {
				super.run();
				HttpUtils http = new HttpUtils();
				// A number from 0 to 99 appended as an extra query part, so repeated requests
				// carry differing URLs, e.g. ...&type=2&37.
				int randomNum= (int) (Math.random()*100);
				http.send(HttpRequest.HttpMethod.GET, "http://app.holiday-portal.example//member/bookmark_list.html?userId="+userid+"&type=2&"+randomNum,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> content) {
								// The fragment may be detached before the response arrives;
								// getActivity() is then null and the UI must not be touched.
								if (getActivity() == null) return;
								String result = content.result;
								if (result==null) {
									Toast.makeText(getActivity(), "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
								}else {
									MyCollection collection = JsonPaser.getObjectDatas(MyCollection.class, result);
									bml  = JsonPaser.getArrayDatas(BookMarkList.class, collection.getBookMarkList());
									// An empty or missing list leaves no adapter set, so the list
									// stays blank and onResume skips its work.
									if (bml != null && bml.size()>0) {
										bmldata.addAll(bml);
										sclistadapter = new ScListViewAdapter(bmldata,getActivity());
										listview.setAdapter(sclistadapter);
									}
								}
								
								// The main_pro_rlv layout is hidden whether or not any rows were
								// found.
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
	 * 返回时：1、按保存的位置删除已取消的收藏；2、然后将数据进行刷新；
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Runs only once rows exist; before the first response arrives, bmldata is empty and
		// sclistadapter is still null.
		if (bmldata != null && bmldata.size() > 0) {
			String position = util.getFromSp("position", "-1");
			int pos = Integer.parseInt(position);
			System.out.println("==="+util.getFromSp("position", ""));
			// Removes the row chosen elsewhere before refetching; the -1 default and the range
			// check make a missing or stale index remove nothing, e.g. with 5 rows a stored 2
			// removes the third row, while 5 or -1 is ignored.
			if (pos >= 0 && pos < bmldata.size()) bmldata.remove(pos);
			// Resetting to -1 keeps the same row from being removed again on the next resume.
			util.saveToSp("position", "-1");
			sclistadapter.notifyDataSetChanged();
			// Triggers the refetch in handler so the list matches the server after the local
			// removal.
			handler.sendEmptyMessage(0);
		}
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				HttpUtils http = new HttpUtils();
				int randomNum= (int) (Math.random()*100);
				http.send(HttpRequest.HttpMethod.GET, "http://app.holiday-portal.example//member/bookmark_list.html?userId="+userid+"&type=2&"+randomNum,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> content) {
								String result = content.result;
								if (result==null) {
									Toast.makeText(getActivity(), "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
								}else {
									MyCollection collection = JsonPaser.getObjectDatas(MyCollection.class, result);
									bml  = JsonPaser.getArrayDatas(BookMarkList.class, collection.getBookMarkList());
									if (bml != null && bml.size()>0) {
										if (bml != null && bml.size()!=0) {
											// The fresh list replaces both bmldata and the
											// adapter's bookmarks field instead of being appended,
											// so rows are not duplicated; when the server returns
											// no rows, the locally trimmed list is kept.
											bmldata = bml;
											sclistadapter.bookmarks = bmldata;
											sclistadapter.notifyDataSetChanged();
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
