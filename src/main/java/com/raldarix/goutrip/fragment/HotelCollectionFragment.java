/*
 * Lists the user's bookmarks of type 1 from the server. onCreateView reuses the inflated view,
 * resets the shared bmldata list and calls showData. showData fetches the list from a worker
 * thread, appends it to bmldata, builds a ScHotelListViewAdapter and hides the loading layout.
 * onResume drops the row whose index was stored under "hotelposition" and resets that key to "-1".
 * It then posts message 0, so the handler reloads the list and swaps the new data into the
 * existing adapter.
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

import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.R;
import com.raldarix.goutrip.adapter.ScHotelListViewAdapter;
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

public class HotelCollectionFragment extends Fragment
{
	private View fragmentView;
	private  String userid;
    /**
     * Static, shared by all instances; each onCreateView replaces both this view reference and
     * bmldata.
     */
    public static ListView listview;
    private List<BookMarkList> bml;
    public static List<BookMarkList> bmldata;
    private ScHotelListViewAdapter sclistadapter;
    private RelativeLayout layout;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		if (fragmentView == null) 
        {		
		// Inflated once with attachToRoot false. On reuse it is detached from its old parent
		// first, since a View with a parent cannot be added again.
		fragmentView = inflater.inflate(R.layout.fragment_route_sc,container, false);
		} else 
		{
		ViewGroup parent = (ViewGroup) fragmentView.getParent();  
		if (parent != null) {  
		parent.removeView(fragmentView);  
		}  
		}  
		userid=SPUtils.getString(getActivity(), "userId", null);
		 // A new list on every view creation, so items from an earlier load are not appended twice
		 // when showData runs again.
		 bmldata = new ArrayList<BookMarkList>();
		listview = (ListView) fragmentView.findViewById(R.id.mycollection_listview);
		// 旋转加载
		layout = (RelativeLayout) fragmentView.findViewById(R.id.main_pro_rlv);
		showData();
		
		return fragmentView;
	}	
	
	private void showData(){
		new Thread(){
			public void run() {
				super.run();
				HttpUtils http = new HttpUtils();
				// A number from 0 to 99 is appended to the query, so consecutive request URLs
				// usually differ.
				int randomNum=(int) (Math.random()*100);
				http.send(
						HttpRequest.HttpMethod.GET,
						"http://app.travelsite.example//member/bookmark_list.html"+"?userId="+userid+"&type=1&"+randomNum,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> content) {
								if (getActivity() == null) return;
								String result = content.result;
								
								if (result == null) {
									Toast.makeText(getActivity(),"无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
								}else{
									MyCollection collection = JsonPaser.getObjectDatas(MyCollection.class, result);

									bml = JsonPaser.getArrayDatas(BookMarkList.class, collection.getBookMarkList());

									// With no bookmarks no adapter is set, so the list stays
									// empty; the loading layout is still hidden below.
									if(bml!=null&&bml.size()>0){
										bmldata.addAll(bml);
										sclistadapter = new ScHotelListViewAdapter(bmldata, getActivity());
										listview.setAdapter(sclistadapter);
									}
								}
									
								// Hidden once the response has been handled, whether or not any
								// bookmarks were found.
								layout.setVisibility(View.INVISIBLE);
							}
						@Override
							public void onFailure(HttpException error, String msg) {
								if (getActivity() == null) return;
								layout.setVisibility(View.INVISIBLE);
								Toast.makeText(getActivity(),"网络请求失败", Toast.LENGTH_SHORT).show();
								return;
							}
						});	
			};
		}.start();
	}
	
	/* 接收数据 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 0 is handled. It repeats showData's request but reuses the existing
			// adapter instead of creating a new one.
			switch (msg.what) {
			/* 重新加载收藏列表 */	
			case 0:
				HttpUtils http = new HttpUtils();
				int randomNum=(int) (Math.random()*100);
				http.send(
						HttpRequest.HttpMethod.GET,
						"http://app.travelsite.example//member/bookmark_list.html"+"?userId="+userid+"&type=1&"+randomNum,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> content) {
								String result = content.result;
								if (result == null) {
									Toast.makeText(getActivity(),"无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
								}else{
									MyCollection collection = JsonPaser.getObjectDatas(MyCollection.class, result);

									bml = JsonPaser.getArrayDatas(BookMarkList.class, collection.getBookMarkList());

									if(bml!=null&&bml.size()>0){
										if(bml==null||bml.size()==0){
											Toast.makeText(getActivity(),"暂无数据", Toast.LENGTH_SHORT).show();
										}else{
											// The reloaded list replaces both bmldata and the
											// adapter's bookmarks field, so later removals in
											// onResume act on the same list the adapter shows.
											bmldata=bml;
											sclistadapter.bookmarks=bml;
											sclistadapter.notifyDataSetChanged();
										}
										
									}
								}

								layout.setVisibility(View.INVISIBLE);
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								if (getActivity() == null) return;
								layout.setVisibility(View.INVISIBLE);
								Toast.makeText(getActivity(),"网络请求失败", Toast.LENGTH_SHORT).show();
								return;
							}
						});	

				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Acts only once bmldata holds items. Example: with 5 bookmarks and "hotelposition" set to
	 * "2", the third item is removed and 4 remain. The key goes back to "-1" so a later resume
	 * removes nothing, and the list is then reloaded from the server.
	 */
	public void onResume()
	{
		super.onResume();
		if(bmldata!=null&&bmldata.size()>0){
			String positionStr = SPUtils.getString(getActivity(), "hotelposition", "-1");
			int position = Integer.parseInt(positionStr);
			// The range check skips the default "-1" and any index past the end of the current
			// list.
			if (position >= 0 && position < bmldata.size()) bmldata.remove(position);
			SPUtils.putString(getActivity(), "hotelposition", "-1");
			sclistadapter.notifyDataSetChanged();
			// Message 0 makes the handler fetch the list again; the local removal above updates
			// the display before that response arrives.
			handler.sendEmptyMessage(0);
			
		}
	}

}
