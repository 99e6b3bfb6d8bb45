/*
 * Builds the home screen: a pull-to-refresh route list whose two header views hold an
 * auto-rotating banner pager and a paged grid of theme categories, plus a tab switcher between two
 * child fragments. Home JSON comes from an xUtils GET or, when offline and a cached copy exists,
 * from CacheData. showHomeData parses it into banner, type and route lists, appends them to the
 * fragment's lists and wires up the pagers and list adapter. Pull-to-refresh posts a message to
 * mHandler, which refetches and replaces only the routes. Grid taps, the nature-trip row, search
 * and banners tagged with typeId each replace content_frame with a new GLYThemeFragment and
 * highlight the theme tab.
 */
package com.raldarix.goutrip.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.R;
import com.raldarix.goutrip.RouteDetailsActivity;
import com.raldarix.goutrip.adapter.HomenAdapter;
import com.raldarix.goutrip.adapter.MyListViewAdapter;
import com.raldarix.goutrip.entity.BannerList;
import com.raldarix.goutrip.entity.NewsRoot;
import com.raldarix.goutrip.entity.RouteList;
import com.raldarix.goutrip.entity.TypeList;
import com.raldarix.goutrip.imageutil.ImageLoader;
import com.raldarix.goutrip.listview.MyListView;
import com.raldarix.goutrip.util.CacheData;
import com.raldarix.goutrip.widget.MyViewPager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Listens for its own clicks (call icon, nature-trip row) and for Enter in the activity's search
 * box.
 */
public class GLYHomeFragment extends Fragment implements View.OnClickListener,
		View.OnKeyListener {
	/**
	 * Number of category items per grid page; init, MyGridViewAdapter and Gvlistener all use it to
	 * split the type list and to rebuild an index from page and position.
	 */
	public static final int PAGE_SIZE = 3;
	/**
	 * Message code that addLists posts and mHandler's switch handles to reload the routes.
	 */
	private static final int REFRESH_DOWNLOAD = 1003;
	private LinearLayout tab_home, tab_theme;
	private ImageView iv_home, iv_theme, iv_cursor;
	private Button btn_dzback;
	private TextView tv_theme, category_title, tv_home;
	private ImageView iv_th1, iv_th2, iv_th3;
	private RelativeLayout categoryTitle,rl_zrztlx;
	private FragmentManager fragmentManager;

	private TeJiaFragment teJiaFragment;
	private GaoErFuFragment gaoErFuFragment;
	private List<BannerList> bannerList;
	private List<TypeList> typeList;
	private List<RouteList> routeList;
	private MyViewPager viewPager;
	/**
	 * Second list header, with the category pager, the nature-trip row, the three iv_th images and
	 * the tab switcher with its cursor.
	 */
	View header;
	private View bannerStrip;
	private LinearLayout indicator;// ViewPager小圆点
	private ImageView iv_logo, iv_call;
	private TextView tv_gef, tv_tj;
	private RelativeLayout view,rl_progress;
	private EditText search_input;
	private MyViewPager advPager = null;
	private List<GridView> mLists;
	private NetworkInfo activeNetwork;
	private MyListView mPullDownView;
	/**
	 * The three *data lists are created once in initViews. showHomeData appends to them rather
	 * than replacing them, so the adapters built on them keep seeing the same list objects.
	 */
	private List<RouteList> routeListdata;
	private List<BannerList> bannerListdata =null;
	private List<TypeList> typeListdata =null;
	private HomenAdapter homeAdapter;// 顶部的viewpager的adapter
	private MyListViewAdapter listadapter;// 二级列表的数据
	private ImageViewPager bannerPager;
	private ListView listview;
	/**
	 * Width of the cursor bitmap in pixels; together with offset it drives the tab cursor
	 * animation.
	 */
	private int bmpW;
	/**
	 * Written by the category pager's page listener; each getAndSet stores the new page and
	 * returns the value held before.
	 */
	private AtomicInteger selectedPage = new AtomicInteger(0);
	/**
	 * Last page selected in the category pager; stays 0 until the user swipes, and Gvlistener uses
	 * it to turn a grid position into a list index.
	 */
	private int gridPage = 0;
	private int offset = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated only once and reused. On later calls it is detached from its
		// old parent first, because a View can have only one parent and adding it again would
		// throw IllegalStateException.
		if (view == null) {
			view = (RelativeLayout) inflater.inflate(R.layout.main, container,
					false);
		} else {
			if (!(view.getParent() == null)) {
				((ViewGroup) view.getParent()).removeView(view);
			}
		}
		// 获取网络连接的类
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		//获取网络连接的信息
		activeNetwork = connectivityManager.getActiveNetworkInfo();
		initViews();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (bannerPager != null) {
			bannerPager.stopAutoRotate();
		}
	}
	//初始化界面
	private void initViews() {
		fragmentManager = getFragmentManager();
		tab_theme = (LinearLayout) getActivity().findViewById(R.id.tab_theme);
		iv_theme = (ImageView) getActivity().findViewById(R.id.iv_theme);
		tv_theme = (TextView) getActivity().findViewById(R.id.tv_theme);
		tab_home = (LinearLayout) getActivity().findViewById(R.id.tab_home);
		category_title = (TextView) getActivity().findViewById(
				R.id.category_title);
		iv_home = (ImageView) getActivity().findViewById(R.id.iv_home);
		tv_home = (TextView) getActivity().findViewById(R.id.tv_home);
		categoryTitle = (RelativeLayout) getActivity().findViewById(R.id.categoryTitle);
		rl_progress=(RelativeLayout) view.findViewById(R.id.main_pro_rlv);
		
		mPullDownView=(MyListView) view.findViewById(R.id.sreach_list);
		
		// bannerHeader holds the banner pager, its translucent strip and the indicator dots. It is
		// added to the list before header, so it sits at the very top.
		View bannerHeader=LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_home, null);
		
		header = LayoutInflater.from(getActivity()).inflate(R.layout.header_home, null);
		rl_zrztlx=(RelativeLayout) header.findViewById(R.id.rl_zrztlx);
		rl_zrztlx.setOnClickListener(this);
		viewPager=(MyViewPager) bannerHeader.findViewById(R.id.vp);
		viewPager.setNestedpParent((ViewGroup)viewPager.getParent());
		bannerStrip=bannerHeader.findViewById(R.id.view);
		// An alpha of 100 out of 255 makes the strip behind the banner semi-transparent.
		bannerStrip.getBackground().setAlpha(100);
		indicator=(LinearLayout) bannerHeader.findViewById(R.id.indicatorLayout);
		
		search_input = (EditText) getActivity().findViewById(R.id.main_search_input);
		search_input.setText(null);
		search_input.getBackground().setAlpha(100);
		search_input.setOnKeyListener(this);
		iv_logo = (ImageView) getActivity().findViewById(R.id.logo);
		iv_call = (ImageView) getActivity().findViewById(R.id.call);
		iv_call.setOnClickListener(this);
		advPager = (MyViewPager) header.findViewById(R.id.adv_pager);
		advPager.setNestedpParent((ViewGroup)advPager.getParent());
		iv_th1 = (ImageView) header.findViewById(R.id.iv_th1);
		iv_th2 = (ImageView) header.findViewById(R.id.iv_th2);
		iv_th3 = (ImageView) header.findViewById(R.id.iv_th3);

		// Both helpers look up views inside header, so they must run after it is inflated.
		// InitTextView also needs fragmentManager, which is set at the top of this method.
		InitImageView();
		InitTextView();
		bannerListdata = new ArrayList<BannerList>();
		typeListdata = new ArrayList<TypeList>();
		routeListdata=new ArrayList<RouteList>();
		mPullDownView.setonRefreshListener(refreshListener);
		listview = mPullDownView;
		listview.setDivider(null);
		listview.setCacheColorHint(Color.argb(0, 0, 0, 0));
		listview.setVerticalScrollBarEnabled(false);
		// The header views are added before any adapter is set, which older ListView versions
		// require.
		listview.addHeaderView(bannerHeader);
		listview.addHeaderView(header);		
		
		// The cache key is the same index address that showHomeData saves under. The cache is used
		// only when it exists and the device is offline; otherwise a fresh request is made, even
		// when no connection exists.
		String cacheData = CacheData.getCacheData("http://app.tripsite.example/index.html");
		if(cacheData !=null){
			// 判断是否有网络
			if (activeNetwork == null) {
				System.out.println("cacheData===---------"+cacheData);
				showHomeData(cacheData);
			}else{
				getHomeinformation();
			}
		}else{
			getHomeinformation();
		}	
		
	}

	/**
	 * Builds one GridView page per PAGE_SIZE types, rounding up. Example: 7 types give ceil(7 /
	 * 3.0) = 3 pages holding 3, 3 and 1 items; with 0 types the list stays empty.
	 */
	private void init() {
		System.out.println("typeListdata.size()---"+typeListdata.size());
		int PageCount = (int) Math.ceil(typeListdata.size() / (float) PAGE_SIZE);
		mLists = new ArrayList<GridView>();
		System.out.println("PageCount-------"+PageCount);
		for (int i = 0; i < PageCount; i++) {
			GridView gv = new GridView(getActivity());
			gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gv.setAdapter(new MyGridViewAdapter(typeListdata, i));
			gv.setGravity(Gravity.CENTER);
			gv.setHorizontalSpacing(11);
			gv.setVerticalSpacing(11);
			gv.setClickable(true);
			gv.setFocusable(true);
			// Three columns match PAGE_SIZE, so each page shows a single row.
			gv.setNumColumns(3);
			gv.setOnItemClickListener(Gvlistener);
			mLists.add(gv);
		}
	}
	
	//获取首页的网络数据
	private void getHomeinformation(){
		new Thread(){
			@Override
			public void run() {
				super.run();
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.GET, "http://app.tripsite.example/index.html",
								new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> content) {
										if (getActivity() == null) {
											return;
										}
										String resultcontent = content.result;
										if (resultcontent==null) {
											Toast.makeText(getActivity(), "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
										} else {
											showHomeData(resultcontent);
										}
										rl_progress.setVisibility(View.INVISIBLE);
									}

									@Override
									public void onFailure(
											HttpException error,
											String msg) {
										if (getActivity() == null) {
											return;
										}
										Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
										rl_progress.setVisibility(View.INVISIBLE);
									}

								});
						}
		}.start();
	}
	
	/**
	 * The grid position is relative to its page, so gridPage (the page last selected) turns it into
	 * a typeListdata index. For example, page 1, position 2 gives index 5.
	 */
	AdapterView.OnItemClickListener Gvlistener =new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView,
				int position, long id) {
			// commit() only schedules the replacement, so the arguments set a few lines later are
			// already in place when the new fragment is created.
			categoryTitle.setVisibility(View.GONE);
			category_title.setText(getResources().getString(R.string.gly_theme));			
			FragmentTransaction fts = getFragmentManager().beginTransaction();
			GLYThemeFragment fragments=new GLYThemeFragment();
			GLYThemeFragment.view=null;
			fts.replace(R.id.content_frame, fragments).commit();
			fts.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);		
			setViewBackground(tab_theme,2);			
			Bundle bundles=new Bundle();
			bundles.putString("tagId", typeListdata.get(gridPage*PAGE_SIZE+position).getId());
			fragments.setArguments(bundles);
		}
	};
	
	/**
	 * The background step only posts REFRESH_DOWNLOAD to mHandler and then sleeps one second, so
	 * the refresh indicator stays visible for at least that long before onPostExecute ends it.
	 */
	private MyListView.OnRefreshListener refreshListener = new MyListView.OnRefreshListener() {// 刷新列表
		public void onRefresh() {
			new AsyncTask<Void, Void, Void>() {
				protected Void doInBackground(Void... params) {
					try {
						addLists(REFRESH_DOWNLOAD);
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

				protected void onPostExecute(Void result) {
					mPullDownView.onRefreshComplete();
				}
			}.execute();
		}
	};
	
	/**
	 * Saves the raw JSON to the cache before parsing, so a cached copy read while offline is
	 * written back unchanged. Each of the three sections is parsed from its part of the root
	 * object. A null or empty section skips the setup of its widget.
	 */
	private void showHomeData(String homeJson) {
		rl_progress.setVisibility(View.INVISIBLE);
		CacheData.saveCacheData(homeJson, "http://app.tripsite.example/index.html");
		NewsRoot	root = JsonPaser.getObjectDatas(NewsRoot.class, homeJson);
		routeList = JsonPaser.getArrayDatas(RouteList.class,
				root
						.getRouteList());
		bannerList = JsonPaser.getArrayDatas(BannerList.class, root
				.getBannerList());
		typeList = JsonPaser.getArrayDatas(TypeList.class, root
				.getTypeList());
		// The four-argument ImageViewPager constructor is used, so it also builds the indicator
		// dots and becomes the banner pager's page listener.
		if (bannerList != null && bannerList.size() > 0) {
			bannerListdata.addAll(bannerList);
			bannerPager = new ImageViewPager(getActivity(), viewPager,
					bannerListdata, indicator);
		}	
		if (typeList!=null && typeList.size()>0) {
			typeListdata.addAll(typeList);
			init();
			// HomenAdapter receives the GridView pages that init just built.
			homeAdapter = new HomenAdapter(getActivity(), mLists);
			advPager.setAdapter(homeAdapter);
			advPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int state) {

				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				// After the first getAndSet stores position, every later getAndSet in this method
				// returns position again, so each branch compares the new page. Pages 0 to 2 hide
				// all three iv_th images; on page 3 or later none of them is touched.
				@Override
				public void onPageSelected(int position) {
					gridPage = position;
					selectedPage.getAndSet(position);
					System.out
							.println("argo=" + selectedPage.getAndSet(position));
					if (selectedPage.getAndSet(position) == 0) {
						iv_th2.setVisibility(View.GONE);
						iv_th1.setVisibility(View.GONE);
						iv_th3.setVisibility(View.GONE);
					} else if (selectedPage.getAndSet(position) == 1) {
						iv_th2.setVisibility(View.GONE);
						iv_th1.setVisibility(View.GONE);
						iv_th3.setVisibility(View.GONE);
					} else if (selectedPage.getAndSet(position) == 2) {
						iv_th2.setVisibility(View.GONE);
						iv_th1.setVisibility(View.GONE);
						iv_th3.setVisibility(View.GONE);
					}
				}
			});
		}
		if (routeList != null && routeList.size() > 0) {
			routeListdata.addAll(routeList);
			listadapter = new MyListViewAdapter(routeListdata, getActivity());
			listview.setAdapter(listadapter);
		}
		// For down, move and up events the pager asks its ancestors, the ListView among them, not
		// to intercept. Horizontal swipes therefore reach the pager instead of scrolling the list.
		// Returning false leaves the event for the pager to handle.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			PointF downP = new PointF();
			PointF curP = new PointF();
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					int act = event.getAction();
					if (act == MotionEvent.ACTION_DOWN
							|| act == MotionEvent.ACTION_MOVE
							|| act == MotionEvent.ACTION_UP) {
						((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
						if (downP.x == curP.x && downP.y == curP.y) {
						}
					}
					return false;
			}
	
		});
		advPager.setOnTouchListener(new View.OnTouchListener() {
			PointF downP = new PointF();
			PointF curP = new PointF();
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					int act = event.getAction();
					if (act == MotionEvent.ACTION_DOWN
							|| act == MotionEvent.ACTION_MOVE
							|| act == MotionEvent.ACTION_UP) {
						((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
						if (downP.x == curP.x && downP.y == curP.y) {
						}
					}
					return false;
			}
	
		});
	}
	
	/**
	 * The call icon opens a dialog that only its buttons can close, because it is not cancelable.
	 * Confirming fires the standard ACTION_CALL intent, which Android lets through only with the
	 * CALL_PHONE permission. The progress dialog is dismissed right after startActivity returns.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call:
			AlertDialog dialog = new AlertDialog.Builder(getActivity())  	
		    .setCancelable(false)  
		    .setTitle("拨打电话")
		    .setMessage("4000000000")
	        .setPositiveButton("确定", 
            new DialogInterface.OnClickListener() 
	            {
				    @SuppressWarnings("deprecation")
					@Override
				    public void onClick(DialogInterface dialog, int whichButton){
						//定义一个进度条对话框
						ProgressDialog progress = ProgressDialog.show(getActivity(), null, "请稍候...", true,true);
						 progress .show();
						//隐式意图，调用Android系统的拨打电话的程序
						Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000")); 
						startActivity(intent);
						progress.dismiss();
				    }
	            })
	        .setNegativeButton("取消", 
            new DialogInterface.OnClickListener() 
	            {
					@Override
				    public void onClick(DialogInterface dialog, int whichButton) 
				    {
				    }
	            })
		    .create();//创建对话框
		     dialog.getWindow().setGravity(Gravity.CENTER);
		    	dialog.show(); 
			break;
//		选自然生态旅行
		case R.id.rl_zrztlx:
			// Opens the theme fragment the same way as a grid tap. The arguments carry a "home"
			// marker instead of a tagId.
			categoryTitle.setVisibility(View.GONE);
			category_title.setText(getResources().getString(R.string.gly_theme));			
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			GLYThemeFragment fragment=new GLYThemeFragment();
			GLYThemeFragment.view=null;
			ft.replace(R.id.content_frame, fragment).commit();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
			setViewBackground(tab_theme,2);
			Bundle bundle=new Bundle();
			bundle.putString("home", "home");
			fragment.setArguments(bundle);
			break;
		default:
			break;
		}
	}
	/**
	 * Resets both tabs to their unselected icon and text color, then highlights home for id 1 or
	 * theme for id 2. Any other id leaves both tabs unselected.
	 */
	private void setViewBackground(View tab,int id){
		tab_home.setBackgroundResource(R.color.transparent);
		tab_theme.setBackgroundResource(R.color.transparent);
		iv_theme.setBackgroundResource(R.drawable.theme);
		tv_theme.setTextColor(getResources().getColor(R.color.sh));
		iv_home.setBackgroundResource(R.drawable.home);
		tv_home.setTextColor(getResources().getColor(R.color.sh));
		switch (id) {
		case 1:
			iv_home.setBackgroundResource(R.drawable.home_h);
			tv_home.setTextColor(getResources().getColor(
					R.color.xnb_bg_title));
			break;
		case 2:
			iv_theme.setBackgroundResource(R.drawable.theme_h);
			tv_theme.setTextColor(getResources().getColor(
					R.color.xnb_bg_title));
			break;
		}
	
	}
	/**
	 * Built without a Looper argument, so it binds to the looper of the thread that creates the
	 * fragment. handleMessage, and with it the start of the reload request, therefore runs there
	 * and not in the AsyncTask's worker thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_DOWNLOAD:
				// The list is emptied only when the reload brings routes, so a failed or empty
				// reload keeps the routes shown.
				HttpUtils http = new HttpUtils();
				// Sets xUtils' default response-cache expiry to 10000 ms.
				http.configDefaultHttpCacheExpiry(10000);
				http.send(HttpRequest.HttpMethod.GET, "http://app.tripsite.example/index.html",
								new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> content) {
										if (getActivity() == null) {
											return;
										}
										String resultcontent = content.result;
										if (resultcontent==null) {
											Toast.makeText(getActivity(), "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
										} else {
												// Only the route section is reparsed. Banners and
												// types stay as first loaded, and unlike
												// showHomeData this path does not write to the
												// cache.
												NewsRoot	root = JsonPaser.getObjectDatas(NewsRoot.class, resultcontent);
											routeList = JsonPaser.getArrayDatas(RouteList.class,
													root
															.getRouteList());
											if (routeList != null&&routeList.size()>0) {
												routeListdata.clear();
												routeListdata.addAll(routeList);
												mPullDownView.onRefreshComplete();
												// listadapter exists only if showHomeData found routes on
												// the first load; else it is made here.
												if (listadapter == null) {
													listadapter = new MyListViewAdapter(routeListdata, getActivity());
													listview.setAdapter(listadapter);
												}
												// The adapter holds routeListdata itself, so after
												// the clear and addAll a change notification is
												// enough to redraw.
												listadapter.notifyDataSetChanged();
											}
										}
										rl_progress.setVisibility(View.INVISIBLE);
									}

									@Override
									public void onFailure(HttpException error, String msg) {
										if (getActivity() == null) {
											return;
										}
										Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
										rl_progress.setVisibility(View.INVISIBLE);
									}

								});
				break;
			}
		}
	};

	/**
	 * Wraps the mode into a message for mHandler; only REFRESH_DOWNLOAD has a case there, so any
	 * other code is ignored.
	 */
	private void addLists(int mode) {
		Message msg = mHandler.obtainMessage();
		msg.what = mode;
		mHandler.sendMessage(msg);
	}

	// 顶部viewpage的适配器
	public class ImageViewAdapter extends PagerAdapter {
		private Context context;
		private List<BannerList> list;
		private ViewPager.LayoutParams params;
		private ImageLoader loader;

		public ImageViewAdapter(Context context, List<BannerList> list) {
			this.context = context;
			this.list = list;
			this.params = new ViewPager.LayoutParams();
			params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
			loader = ImageLoader.getInstance(context);
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView view = new ImageView(context);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setLayoutParams(params);
			// Example: with 4 banners, page 402 shows banner 402 % 4 = 2.
			loader.displayImage(
					list.get(position % list.size()).getImageUrl(), view);
			container.addView(view, params);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {				
					// A tag containing typeId opens the theme fragment, passing the whole tag as
					// tagId. Any other tag opens RouteDetailsActivity, with routeId taken as the
					// text between the first and second '='. Example: "a=17=3" splits into ["a",
					// "17", "3"], giving "17". A tag without '=' has no second element, so strs[1]
					// throws ArrayIndexOutOfBoundsException.
					if ((list.get(position % list.size()).getTagId()).contains("typeId")) {
						categoryTitle.setVisibility(View.GONE);
						category_title.setText(getResources().getString(R.string.gly_theme));			
						FragmentTransaction fts = getFragmentManager().beginTransaction();
						GLYThemeFragment fragments=new GLYThemeFragment();
						GLYThemeFragment.view=null;
						fts.replace(R.id.content_frame, fragments).commit();
						fts.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);		
						setViewBackground(tab_theme,2);			
						Bundle bundles=new Bundle();
						bundles.putString("tagId", list.get(position % list.size()).getTagId());
						fragments.setArguments(bundles);
					} else {
						Intent intent = new Intent(context,
								RouteDetailsActivity.class);
						intent.putExtra("tagId",
								list.get(position % list.size()).getTagId());
						String[] strs = list.get(position % list.size())
								.getTagId().split("=");
						String routeId = strs[1];
						intent.putExtra("routeId", routeId);
						context.startActivity(intent);
					}
				}
			});
			return view;
		}

		/**
		 * Removes the page view that instantiateItem added, so the pager holds only its nearby
		 * pages.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

	}


	/**
	 * Advances a banner ViewPager every AUTO_ROTATE_DELAYED ms through a Handler message that
	 * reschedules itself. The four-argument constructor also builds one indicator dot per banner
	 * and moves the focused dot as pages change.
	 */
	public class ImageViewPager implements ViewPager.OnPageChangeListener {
		private final int AUTO_ROTATE_DELAYED = 4000;
		private final int AUTO_ROTATE_WHAT = 256;
		private boolean isAutoRotate = true;
		private int currentItem = 0;
		private ViewPager viewPager;
		List<BannerList> list;
		private LinearLayout indicatorLayout;// ViewPager下标小圆点
		private Context context;
		/**
		 * 轮播回调
		 */
		private Handler.Callback handleCallback = new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == AUTO_ROTATE_WHAT) {
					// Wraps to page 0 only when the pager sits on index list.size() - 1. Both
					// constructors start at list.size() * 100 (400 for 4 banners), so rotation
					// normally just steps forward one page each time.
					if (viewPager.getCurrentItem() == list.size() - 1) {
						viewPager.setCurrentItem(0);
					} else {
						// Reads the pager itself, as currentItem follows it only when this class is
						// its page listener, which only the four-argument constructor sets up.
						viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
					}
					// Queues the next tick, so rotation continues until stopAutoRotate removes the
					// pending message.
					handler.sendEmptyMessageDelayed(AUTO_ROTATE_WHAT,
							AUTO_ROTATE_DELAYED);
					return true;
				}
				return false;
			}
		};
		/**
		 * Handler(Callback) binds to the looper of the thread that creates this object; the ticks
		 * are delivered on that thread.
		 */
		private Handler handler = new Handler(handleCallback);

		/**
		 * 设置无限循环
		 * 
		 * @param context
		 * @param viewPager
		 *            ViewPager
		 * @param list
		 *            元素列表
		 */
		public ImageViewPager(Context context, ViewPager viewPager,
				List<BannerList> list) {
			this.viewPager = viewPager;
			this.list = list;
			viewPager.setAdapter(new ImageViewAdapter(context, list));
			// Starting at list.size() * 100 leaves about a hundred rounds to swipe back through.
			// Example: 4 banners start at page 400, and 400 % 4 = 0 shows the first banner.
			viewPager.setCurrentItem(list.size() * 100);// 设置了无限轮播
			handler.sendEmptyMessageDelayed(AUTO_ROTATE_WHAT,
					AUTO_ROTATE_DELAYED);

		}

		/**
		 * 
		 * @param context
		 * @param viewPager
		 *            ViewPager
		 * @param list
		 *            元素列表
		 * @param indicatorLayout
		 *            下标小圆点
		 */
		public ImageViewPager(Context context, ViewPager viewPager,
				List<BannerList> list, LinearLayout indicatorLayout) {
			this.indicatorLayout = indicatorLayout;
			this.viewPager = viewPager;
			this.list = list;
			this.context = context;
			// Each dot is 8 x 8 px with 10 px side margins. The list must be non-empty, because
			// getChildAt(0) returns null when no dot was added.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(8, 8);
			lp.setMargins(10, 0, 10, 0);
			for (int i = 0; i < list.size(); i++) {
				View dot = new View(context);
				dot.setLayoutParams(lp);
				dot.setBackgroundResource(R.drawable.dot_normal);
				indicatorLayout.addView(dot);
			}
			indicatorLayout.getChildAt(0).setBackgroundResource(
					R.drawable.dot_focused);
			viewPager.setOnPageChangeListener(this);
			// Seeding currentItem at a multiple of list.size() makes currentItem % list.size()
			// equal 0. The first onPageSelected then clears dot 0, the one just marked focused.
			currentItem = list.size() * 100;
			viewPager.setAdapter(new ImageViewAdapter(context, list));
			viewPager.setCurrentItem(currentItem);// 设置了无限轮播
			handler.sendEmptyMessageDelayed(AUTO_ROTATE_WHAT,
					AUTO_ROTATE_DELAYED);
		}

		/**
		 * 开启轮播
		 */
		public void startAutoRotate() {
			// The guard stops a second message from being queued; two pending ticks would each
			// reschedule themselves and rotate twice as often.
			if (!isAutoRotate) {
				handler.sendEmptyMessageDelayed(AUTO_ROTATE_WHAT,
						AUTO_ROTATE_DELAYED);
				isAutoRotate = true;
			}
		}

		/**
		 * 停止轮播
		 */
		public void stopAutoRotate() {
			// onDestroy calls this, so no rotation tick arrives after the fragment is destroyed.
			if (isAutoRotate) {
				handler.removeMessages(AUTO_ROTATE_WHAT);
				isAutoRotate = false;
			}
		}

		/**
		 * 判断轮播是否开启
		 * 
		 * @return true:开启轮播，false:未开启
		 */
		public boolean isAutoRotate() {
			return isAutoRotate;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Maps the old and new page numbers to dot indices by modulo. Example: with 4 banners,
			// moving from 400 to 401 resets dot 0 and focuses dot 1.
			indicatorLayout.getChildAt(currentItem % list.size())
					.setBackgroundResource(R.drawable.dot_normal);
			currentItem = position;
			indicatorLayout.getChildAt(currentItem % list.size())
					.setBackgroundResource(R.drawable.dot_focused);

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	// 中间列表的适配器
	public class MyGridViewAdapter extends BaseAdapter {
		private List<TypeList> urlList = new ArrayList<TypeList>();
		private ImageLoader loader;

		public MyGridViewAdapter(List<TypeList> datas, int page) {
			int i = page * PAGE_SIZE;
			int end = i + PAGE_SIZE;
			loader = ImageLoader.getInstance(getActivity());
			for (; i < datas.size() && i < end; i++) {
				urlList.add(datas.get(i));
			}
		}

		@Override
		public int getCount() {
			return urlList.size();
		}

		@Override
		public Object getItem(int position) {
			return urlList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder vh;
			TypeList flistdata = urlList.get(position);
			// Inflates a cell only when none is recycled; a recycled cell gives back its ImageView
			// from the tag.
			if (v == null) {
				vh = new ViewHolder();
				v = LayoutInflater.from(getActivity()).inflate(
						R.layout.home_gridviewitem, null);
				vh.iv = (ImageView) v.findViewById(R.id.gp_img);
				v.setTag(vh);

			} else {
				vh = (ViewHolder) v.getTag();
			}
			// A blank or whitespace-only URL hides the image. Otherwise the image loads with
			// news_item_default as the placeholder.
			if ("".equals(flistdata.getImageUrl().trim())) {
				vh.iv.setVisibility(View.GONE);
			} else {
				vh.iv.setVisibility(View.VISIBLE);
				loader.displayImage(flistdata.getImageUrl(), vh.iv,
						R.drawable.news_item_default);
			}
			return v;
		}

		class ViewHolder {
			private ImageView iv;
		}
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			Animation animation = null;
			// one is the distance between the two tab positions. Example: screen width 720 and
			// bmpW 60 give offset (360 - 60) / 2 = 150 and one = 150 * 2 + 60 = 360. This listener
			// is only attached to tv_tj and tv_gef, so one of the two branches always sets
			// animation.
			int one = offset * 2 + bmpW;// 两个相邻页面的偏移量
			if (v.getId() == R.id.tv_tj) {
				animation = new TranslateAnimation(one, 0, 0, 0);
				tv_tj.setTextColor(getResources().getColor(R.color.xnb_bg_title));
				tv_gef.setTextColor(getResources().getColor(R.color.sh));
				showFragment(1);
			} else if (v.getId() == R.id.tv_gef) {
				animation = new TranslateAnimation(offset, one, 0, 0);
				tv_tj.setTextColor(getResources().getColor(R.color.sh));
				tv_gef.setTextColor(getResources().getColor(
						R.color.xnb_bg_title));
				showFragment(2);
			}
			animation.setFillAfter(true);// 防止滑动结束后回到原位（不写这一句回滑动回到原位）
			animation.setDuration(300);// 设置时间
			iv_cursor.startAnimation(animation);// 执行动画
		}
	}

	/**
	 * 初始化ImageView
	 */
	private void InitImageView() {
		iv_cursor = (ImageView) header.findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.pull)
				.getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		iv_cursor.setImageMatrix(matrix);
	}

	/**
	 * 初始化虚拟按钮
	 */
	private void InitTextView() {
		tv_tj = (TextView) header.findViewById(R.id.tv_tj);
		tv_gef = (TextView) header.findViewById(R.id.tv_gef);
		showFragment(1);
		tv_tj.setOnClickListener(new MyOnClickListener(0));
		tv_gef.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * Creates each child fragment on first use and afterwards only shows or hides it, so both keep
	 * their state while the user switches tabs. Index 1 shows TeJiaFragment and 2 shows
	 * GaoErFuFragment; any other index just hides both.
	 */
	public void showFragment(int index) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		hideFragments(ft);
		switch (index) {
		case 1:
			if (teJiaFragment != null) {
				ft.show(teJiaFragment);
			} else {
				teJiaFragment = new TeJiaFragment();
				ft.add(R.id.content, teJiaFragment);
			}
			break;
		case 2:
			if (gaoErFuFragment != null) {
				ft.show(gaoErFuFragment);
			} else {
				gaoErFuFragment = new GaoErFuFragment();
				ft.add(R.id.content, gaoErFuFragment);
			}
			break;
		default:
			break;
		}
		ft.commit();
	}

	public void hideFragments(FragmentTransaction ft) {
		if (teJiaFragment != null) {
			ft.hide(teJiaFragment);
		}
		if (gaoErFuFragment != null) {
			ft.hide(gaoErFuFragment);
		}
	}
	//输入搜索内容
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputMethodManager.isActive()) {
					// The banner strip is used only for its window token.
					inputMethodManager.hideSoftInputFromWindow(this.bannerStrip.getApplicationWindowToken(), 0);
				}
				String search=search_input.getText().toString().trim();
				HttpUtils http=new HttpUtils();
				// Same 10000 ms xUtils cache expiry as the refresh request.
				http.configDefaultHttpCacheExpiry(10000);
				http.send(HttpRequest.HttpMethod.GET, "http://app.tripsite.example/type.html?termini="+Uri.encode(search), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> content) {
						if (getActivity() == null) {
							return;
						}
						String result=content.result;
						categoryTitle.setVisibility(View.GONE);
						category_title.setText(getResources().getString(R.string.gly_theme));
						FragmentTransaction ft = getFragmentManager().beginTransaction();
						GLYThemeFragment fragment=new GLYThemeFragment();
						GLYThemeFragment.view=null;
						ft.replace(R.id.content_frame, fragment).commit();
						ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);		
						setViewBackground(tab_theme,2);
						Bundle bundle=new Bundle();
						bundle.putString("search", search_input.getText().toString().trim());
						bundle.putString("home", "home");
						fragment.setArguments(bundle);
					}
				}); 
				consumed = true;
			}
		}
		return consumed;
	}
}
