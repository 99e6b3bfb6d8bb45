/*
 * Chooses a hotel search keyword and hands it back to the caller through setResult. A keyword
 * history list is loaded from shared preferences. The user can type a keyword and confirm, tap a
 * stored keyword, or tap the footer row to clear the whole history. Every exit path, including
 * back, goes through sendData, which returns RESULT_OK with the keyword and an isDelete flag
 * saying whether the history was cleared. The activity and its adapter share one ArrayList, so
 * clearing it and notifying the adapter empties the visible list.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.raldarix.goutrip.util.SPUtils;

import java.util.ArrayList;

public class HotelKeyWordsActivity extends Activity implements OnClickListener  {
	private ImageButton ib_hotel_keywords_back;
	private EditText et_hotel_keywords;
	private Button btn_hotel_keywords_ok;
	private ListView lv_hotel_keywords;
	//关键字集合
	private ArrayList<String> hotelKeywordsList;
	/**
	 * Set once the history is cleared and never reset in this activity; both back() and sendData
	 * read it.
	 */
	private boolean isDelete = false;
	private String keywords;
	private HotelKeywordsListAdapter hotelKeywordsListAdapter;
	private View footer;
	private String et_query;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hotel_keywords);
		initView();
		initData();
	}

	private void initView() {
		//初始化页脚的布局、整个页面的布局、上面的控件
		footer = View.inflate(this, R.layout.hotel_keywords_listview_footer, null);
		ib_hotel_keywords_back = (ImageButton)findViewById(R.id.ib_hotel_keywords_back);
		et_hotel_keywords = (EditText)findViewById(R.id.et_hotel_keywords);
		btn_hotel_keywords_ok = (Button)findViewById(R.id.btn_hotel_keywords_ok);
		lv_hotel_keywords = (ListView)findViewById(R.id.lv_hotel_keywords);
		//设置返回和确定的点击事件
		ib_hotel_keywords_back.setOnClickListener(this);
		btn_hotel_keywords_ok.setOnClickListener(this);
	}
	
	private void initData() {
		//读取存放在本地的关键字数据
		hotelKeywordsList =  SPUtils.getList(this, "hotelKeywordsList", null);
		System.out.println("aaaaaaaaaaaaaaaaaaa"+hotelKeywordsList);
		if(hotelKeywordsList ==null){
			//关键字集合为null ，初始化关键字集合
			hotelKeywordsList = new ArrayList<String>();
		}
		
		hotelKeywordsListAdapter = new HotelKeywordsListAdapter(this, hotelKeywordsList);
		
		System.out.println("--------------------------"+hotelKeywordsList.toString());
		//listview添加footer
		if(hotelKeywordsList.size()>0){
			lv_hotel_keywords.addFooterView(footer);
		}
		//listview添加adapter
		lv_hotel_keywords.setAdapter(hotelKeywordsListAdapter);
		//设置Item点击事件
		lv_hotel_keywords.setOnItemClickListener(new MyOnItemClickListener());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_hotel_keywords_back:
			back();
			break;
		case R.id.btn_hotel_keywords_ok:
			//得到关键字，传递上一个activity
			keywords = et_hotel_keywords.getText().toString().trim();
			//把关键字集合保存在sp里面
			SPUtils.putList(this, "hotelKeywordsList", hotelKeywordsList);
			sendData();
			break;
		default:
			break;
		}
	}

	/**
	 * 返回、确定按钮的公用方法
	 * 返回数据给启动此Activity的Activity
	 */
	private void sendData() {
		//存储返回数据，处理是否删除
		Intent mIntent = new Intent();
		// The caller receives RESULT_OK on every path, including back, so only the returned
		// keyword and flag tell it what happened.
		mIntent.putExtra("isDelete", isDelete);
		mIntent.putExtra("keywords", keywords);
		//设置返回数据
		this.setResult(RESULT_OK, mIntent);
		//关闭Activity
		finish();
	}

	class MyOnItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			//如果点击item的index和listview元素个数相等则说明，是删除选项，否则是关键字
			if(position == hotelKeywordsList.size()){
				//删除集合中已经存在的关键字，并把删除状态以传递给上一个activity
				delete();
				//移除footer
				lv_hotel_keywords.removeFooterView(footer);
			}else{
				//得到点击item的关键字,传递上一个activity，相当于点击了确定按钮
				keywords = hotelKeywordsList.get(position);
				sendData();
			}
		}
		
	}

	/**
	 * 删除关键字
	 */
	private void delete() {
		// Clearing this list is what empties the adapter, since the adapter holds the same list
		// reference.
		hotelKeywordsList.clear();
		isDelete= true;
		//reflash listview 提示数据改变
		hotelKeywordsListAdapter.notifyDataSetChanged();
	}

	/**
	 * Adapter over the activity's own keyword list that reuses each row view and its ViewHolder
	 * through the view tag.
	 */
	private class HotelKeywordsListAdapter extends BaseAdapter{
		private Context context;
		private ArrayList<String> keywordsList;
		public HotelKeywordsListAdapter(Context context,
				ArrayList<String> keywordsList) {
			this.context = context;
			this.keywordsList = keywordsList;
		}

		@Override
		public int getCount() {
			return keywordsList.size();
		}

		@Override
		public Object getItem(int position) {
			return keywordsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row already carries its holder in its tag, so only new rows are inflated
			// and looked up.
			if(convertView == null){
				convertView = View.inflate(parent.getContext(), R.layout.item_hotel_keywordlist, null);
				holder = new ViewHolder();
				holder.textView = (TextView)convertView.findViewById(R.id.tv_hotel_keywords_list_item);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			//设置数据
			holder.textView.setText(keywordsList.get(position));
			return convertView;
		}
	}
	
	class ViewHolder{
		public TextView textView;
	}
	
	/**
	 * 按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// back() sets a result and finishes before the key event continues to the framework.
		case  KeyEvent.KEYCODE_BACK:
			back();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 当返回键和返回图标被点击时，调用的方法
	 */
	private void back() {
		//关键字已被删除时，清空keywords并保存清空后的关键字集合
		if(isDelete){
			keywords = "";
			SPUtils.putString(this, "keywords", keywords);
			SPUtils.putList(this, "hotelKeywordsList", hotelKeywordsList);
		}
		//当返回键被点击时直接从sp里面取数据
		keywords = SPUtils.getString(this, "keywords", "");
		sendData();
	}

}
