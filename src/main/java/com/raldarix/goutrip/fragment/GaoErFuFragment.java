/*
 * Shows the route list for theme type 246 in a ListView that is stretched to fit every row.
 * onCreateView reuses the inflated layout across view recreation and sends a GET. On success, the
 * response is parsed into MyTheme and its route list into RouteList items. These go into a new
 * ListViewAdapter, and then setListViewHeightBasedOnChildren sizes the list.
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
import com.raldarix.goutrip.adapter.ListViewAdapter;
import com.raldarix.goutrip.entity.MyTheme;
import com.raldarix.goutrip.entity.RouteList;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class GaoErFuFragment extends Fragment
{

	private LinearLayout linearlayout;
	private List<RouteList> routelist;
	private ListViewAdapter adapter;
	private ListView listView;


	private List<RouteList> rlist;
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// The layout is inflated once and kept. When it is reused, it is first detached from its
		// previous parent, because a View that still has a parent cannot be added to another one.
		if (linearlayout == null)
		{
			linearlayout = (LinearLayout) inflater.inflate(R.layout.fragment_gaoerfuzhuanqu, null);
		}else
		{
			ViewGroup p = (ViewGroup) linearlayout.getParent();  
			if (p != null) {  
			p.removeView(linearlayout);  
			}  
		}
		listView = (ListView) linearlayout.findViewById(R.id.list);
	
		// A fresh list each time the view is created, so rows from an earlier load are not
		// repeated alongside the new response.
		rlist = new ArrayList<RouteList>();
		
		HttpUtils http = new HttpUtils();
		System.out.println("http://app.travelsite.example/type.html"+"?typeId="+246);
		http.send(HttpRequest.HttpMethod.GET, "http://app.travelsite.example/type.html"+"?typeId="+246,
		new RequestCallBack<String>() {
		
		@Override
		public void onSuccess(ResponseInfo<String> content) {
			if (getActivity() == null) {
				return;
			}
		String resultcontent = content.result;
		
			if(resultcontent==null){
				Toast.makeText(getActivity(), "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
			}else{
				MyTheme root = JsonPaser.getObjectDatas(MyTheme.class, resultcontent);//主题		
				routelist = JsonPaser.getArrayDatas(RouteList.class, root.getRouteList());//主题数据
				
				// An empty or missing route list leaves the ListView without an adapter and shows
				// no message.
				if(routelist!=null && routelist.size()>0){
					rlist.addAll(routelist);
		
					adapter = new ListViewAdapter(
							rlist,getActivity());
					adapter.notifyDataSetChanged();
					listView.setAdapter(adapter);
					setListViewHeightBasedOnChildren(listView);
				}
			}
			

		}
		
			
		
		@Override
		public void onFailure(HttpException error, String msg) {
				if (getActivity() == null) {
					return;
				}
				Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
				return;
		}
		});


		return linearlayout;
	}
	
	/**
	 * Sums each row's measured height plus the dividers between rows and sets the total as the
	 * ListView's height, so the list needs no scrolling of its own. For example, three rows of 100
	 * px with a 2 px divider give 300 + 2 × 2 = 304 px.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView)
	{  
		ListAdapter listAdapter = listView.getAdapter();  
		if (listAdapter == null) {  
		// pre-condition  
		return;  
		}  
		int totalHeight = 0;  
		for (int i = 0; i < listAdapter.getCount(); i++) {  
		View listItem = listAdapter.getView(i, null, listView);  
		// measure(0, 0) passes an UNSPECIFIED spec, so each freshly built row reports its natural
		// height.
		listItem.measure(0, 0); // 计算子项View的宽高  
		totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
		}  

		ViewGroup.LayoutParams params = listView.getLayoutParams();  
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
		// listView.getDividerHeight()获取子项间分隔符占用的高度  
		// params.height最后得到整个ListView 完整显示需要的高度  
		listView.setLayoutParams(params);  
	}

	
}
