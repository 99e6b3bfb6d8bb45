/*
 * Loads the routes under routeSpecialList in the index endpoint's JSON and shows them in a
 * ListView whose height is set to the sum of its rows. onCreateView reuses the inflated layout,
 * starts the request and returns at once. The callback parses the JSON, installs a
 * TeJiaListViewAdapter and calls setListViewHeightBasedOnChildren, and onResume repeats that
 * sizing.
 */
package com.raldarix.goutrip.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.R;
import com.raldarix.goutrip.adapter.TeJiaListViewAdapter;
import com.raldarix.goutrip.entity.NewsRoot;
import com.raldarix.goutrip.entity.RouteList;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class TeJiaFragment extends Fragment {

	private LinearLayout linearlayout;
	private ListView telistview;
	private List<RouteList> routeSpecialList;
	private TeJiaListViewAdapter tjadapter;
	private List<RouteList> routeSpecialListdata = null;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated once with no parent and reused afterwards; a reused layout is removed from its
		// old parent before it is returned again.
		if (linearlayout == null) {
			linearlayout = (LinearLayout) inflater.inflate(
					R.layout.fragment_tejia, null);
		} else {
			if (linearlayout.getParent() != null) {
				((ViewGroup) linearlayout.getParent()).removeView(linearlayout);
			}
		}
		telistview = (ListView) linearlayout.findViewById(R.id.list);
		
		routeSpecialListdata = new ArrayList<RouteList>();

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://app.holiday-portal.example/index.html",
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> content) {
						// The fragment may be detached before the response arrives, and then
						// getActivity() is null.
						if (getActivity() == null) {
							return;
						}
						String resultcontent = content.result;
						if (resultcontent==null) {
							Toast.makeText(getActivity(), "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
						}else {
							NewsRoot root = JsonPaser.getObjectDatas(NewsRoot.class, resultcontent);
							routeSpecialList = JsonPaser.getArrayDatas(
									RouteList.class, root.getRouteSpecialList());
							if (routeSpecialList != null && routeSpecialList.size() > 0) {

								routeSpecialListdata.addAll(routeSpecialList);
								// The adapter is built on routeSpecialList itself;
								// routeSpecialListdata only receives the same rows.
								tjadapter = new TeJiaListViewAdapter(routeSpecialList, getActivity());
								telistview.setAdapter(tjadapter);
								// Sizing must come after setAdapter, because the height is
								// computed from the adapter's rows.
								setListViewHeightBasedOnChildren(telistview);
							}
						}
					}

					@Override
					public void onFailure(HttpException exception, String error) {
						if (getActivity() == null) {
							return;
						}

						Toast.makeText(getActivity(), "网络请求失败",
								Toast.LENGTH_SHORT).show();
					}
				});

		return linearlayout;
	}

	/**
	 * Makes the ListView tall enough to show every row at once: each row view is built and
	 * measured with no size limit, the heights are summed, and the dividers between rows are
	 * added.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();

		// There is no adapter yet, for example when onResume runs before the response arrives, so
		// there is nothing to measure.
		if (listAdapter == null) {

			return;
		}
		int totalHeight = 0;

		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {

			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Only gaps between rows get a divider, e.g. 3 rows of 100 px with a 2 px divider give 300
		// + 2 × 2 = 304 px.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度 // params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	
	/**
	 * 恢复时重新设置listview的高度
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Recomputes the height when the fragment comes back; before the first response the
		// adapter is null and the method returns early.
		setListViewHeightBasedOnChildren(telistview);
	}
	
	
}
