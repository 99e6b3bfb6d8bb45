/*
 * Shows a travel theme screen: a pull-to-refresh route list whose header holds a rotating banner
 * pager and a horizontal strip of route types, plus a search box and a pop-up side menu. On
 * creation the fragment arguments ("home", "tagId", "search") choose which request to send, and a
 * cached response is used instead when there is no active network. showThemeData parses a response
 * into banners, types and routes and wires the pager, the strip and a new list adapter. Type taps
 * in the strip or the pop-up grid, Enter in the search box and pull-to-refresh each send another
 * GET through xUtils HttpUtils and swap in a fresh ListViewAdapter, with the loading layout shown
 * meanwhile. These paths share routeList, typeList and the growing routeListdata, and mHandler
 * scrolls the strip on TIAO messages.
 */
package com.raldarix.goutrip.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.LinkExternalActivity;
import com.raldarix.goutrip.MainActivity;
import com.raldarix.goutrip.R;
import com.raldarix.goutrip.RouteDetailsActivity;
import com.raldarix.goutrip.ThemeResultActivity;
import com.raldarix.goutrip.adapter.HorizontalListViewAdapter;
import com.raldarix.goutrip.adapter.LeftListViewAdapter;
import com.raldarix.goutrip.adapter.ListViewAdapter;
import com.raldarix.goutrip.entity.BannerList;
import com.raldarix.goutrip.entity.MyTheme;
import com.raldarix.goutrip.entity.RouteList;
import com.raldarix.goutrip.entity.TypeList;
import com.raldarix.goutrip.imageutil.ImageLoader;
import com.raldarix.goutrip.listview.HorizontalListView;
import com.raldarix.goutrip.listview.HorizontalListView.OnGuoduListener;
import com.raldarix.goutrip.listview.MyListView;
import com.raldarix.goutrip.listview.MyListView.OnRefreshListener;
import com.raldarix.goutrip.util.CacheData;
import com.raldarix.goutrip.util.ScreenTool;
import com.raldarix.goutrip.widget.MyViewPager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the search box's key listener, for Enter, and as the click listener for every row of the
 * pop-up side menu.
 */
public class GLYThemeFragment extends Fragment implements OnKeyListener,
		OnClickListener {
	/**
	 * Static, so it is shared by every instance; onCreateView reassigns it and a banner click
	 * clears it before swapping in a new fragment.
	 */
	public static View view;
	private RelativeLayout rl_travel;
	private RelativeLayout rl_hotel;
	private RelativeLayout rl_myself;
	private PopupWindow mWindow;
	private LinearLayout ll_shade;
	private RelativeLayout ll_theme_zhutilvxing;
	private ImageView iv_zhutilvxing;
	private GridView gv_theme;
	/**
	 * Toggles between 0 and 1 on each tap of the travel row: 1 means the type grid in the pop-up
	 * is expanded.
	 */
	private int flag = 0;
	private LeftListViewAdapter LeftListadapter;
	private Activity mActivity;
	private ImageView ivTheme;
	private MyListView themeListView;
	private EditText search_input;
	private RelativeLayout layout;
	private HorizontalListView hListView;
	private List<BannerList> bannerList;
	private List<RouteList> routeList;
	private List<RouteList> routeListdata;
	private List<BannerList> bannerListdata;
	private List<TypeList> typeList;
	private List<TypeList> typeListdata;
	/**
	 * The only what code mHandler acts on; its message obj carries the type position to scroll the
	 * strip to.
	 */
	protected static final int TIAO = 0;
	private MyViewPager theme_viewPager;
	private ImageViewPager bannerPager;
	private LinearLayout theme_indicator;
	private HorizontalListViewAdapter hListViewAdapter;

	private ImageView iv_guoduyinying;
	private String tagId;
	private String goHome;
	private String sousuo;
	/**
	 * Sampled once in onCreateView; null means no connection, which is what makes initView fall
	 * back to the cache.
	 */
	private NetworkInfo activeNetwork;
	/**
	 * Set only by the home-search response and read by showThemeData.
	 */
	private String iskong;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored in the static field, which initView and every lookup below search.
		view = inflater.inflate(R.layout.theme, null);
		// 创建联网联络
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取联网状况
		activeNetwork = connectivityManager.getActiveNetworkInfo();

		// Kept so the request callbacks can check isFinishing on the host activity.
		mActivity = getActivity();
		initView();
		return view;
	}

	private void initView() {
		// getArguments() must return a Bundle here, so whoever creates this fragment has to set
		// arguments before it is shown.
		goHome = getArguments().getString("home");
		tagId = getArguments().getString("tagId");

		sousuo = getArguments().getString("search");
		layout = (RelativeLayout) view.findViewById(R.id.main_pro_rlv);
		search_input = (EditText) view.findViewById(R.id.search_input);

		search_input.setText(null);

		// Looked up in the host activity rather than in this fragment's view, so the activity
		// layout must contain theme_cehua.
		ivTheme = (ImageView) getActivity().findViewById(R.id.theme_cehua);

		themeListView = (MyListView) view.findViewById(R.id.themeListView);
		themeListView.setonRefreshListener(refreshListener);

		// 动态添加listview头布局
		View heade = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_mainmenuheader, null);

		theme_viewPager = (MyViewPager) heade
				.findViewById(R.id.theme_viewpager);
		theme_viewPager.setNestedpParent((ViewGroup) theme_viewPager
				.getParent());
		theme_indicator = (LinearLayout) heade
				.findViewById(R.id.theme_indicatorLayout);

		hListView = (HorizontalListView) heade
				.findViewById(R.id.horizon_listview);
		// Asks the ancestors not to intercept down, move and up events, so the outer list cannot
		// steal horizontal drags from the strip; returning false still lets the strip handle the
		// event itself.
		hListView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				PointF downP = new PointF();
				PointF curP = new PointF();
				int act = event.getAction();
				if (act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_MOVE || act == MotionEvent.ACTION_UP) {
					((ViewGroup) v).requestDisallowInterceptTouchEvent(true);// 关闭父布局的拦截点击事件
					if (downP.x == curP.x&& downP.y == curP.y){

					}
				}
				return false;
			}
		});

		iv_guoduyinying = (ImageView) heade.findViewById(R.id.iv_guoduyinying);

		// The strip reports through this callback and the image is shown again; item taps hide it
		// only for the last type.
		hListView.setOnGuoduListener(new OnGuoduListener() {

			@Override
			public void onGuodu() {
				iv_guoduyinying.setVisibility(View.VISIBLE);
			}
		});

		themeListView.setVerticalScrollBarEnabled(false);
		// Added here, before any of the requests below sets an adapter on the list.
		themeListView.addHeaderView(heade);

		// Created before any request is sent, because every success callback appends to these
		// lists.
		typeListdata = new ArrayList<TypeList>();

		routeListdata = new ArrayList<RouteList>();
		bannerListdata = new ArrayList<BannerList>();
		// 为点击事件添加监听器
		search_input.setOnKeyListener(this);
		// The cache is used only when there is no active network. With a network, or with no
		// cache, the list is fetched; showThemeData then rewrites the cache.
		String cacheData = CacheData
				.getCacheData("http://app.travel.example/type.html");
		if (cacheData != null) {
			if (activeNetwork == null) {
				showThemeData(cacheData);
			} else {
				getThemeinformation();
			}
		} else {
			getThemeinformation();
		}

		// A fresh pop-up and fresh view fields are built on each tap, so onClick always sees the
		// views of the newest menu.
		ivTheme.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 为该布局添加弹出菜单
				View view_right = LayoutInflater.from(getActivity()).inflate(
						R.layout.theme_right_main, null);

				rl_travel = (RelativeLayout) view_right
						.findViewById(R.id.theme_travel);
				rl_hotel = (RelativeLayout) view_right
						.findViewById(R.id.theme_hotel);
				rl_myself = (RelativeLayout) view_right
						.findViewById(R.id.theme_myself);
				ll_shade = (LinearLayout) view_right.findViewById(R.id.shade);

				ll_theme_zhutilvxing = (RelativeLayout) view_right
						.findViewById(R.id.ll_theme_zhutilvxing);
				gv_theme = (GridView) view_right
						.findViewById(R.id.gv_theme_zhutilvxing);
				gv_theme.setSelector(new ColorDrawable(Color.TRANSPARENT));
				iv_zhutilvxing = (ImageView) view_right
						.findViewById(R.id.iv_zhutilvxing);

				mWindow = new PopupWindow(view_right);
				int h = getActivity().getWindowManager().getDefaultDisplay()
						.getHeight();
				int w = getActivity().getWindowManager().getDefaultDisplay()
						.getWidth();

				// Integer division runs first: for w = 1080, 1080 / 6 = 180, times 5 = 900, plus
				// 10 = 910 pixels; for w = 720 it is 610.
				mWindow.setWidth(w / 6 * 5 + 10);
				mWindow.setHeight(LayoutParams.MATCH_PARENT);
				// Focusable so the window takes key input, including back, while it is open.
				mWindow.setFocusable(true);
				mWindow.setAnimationStyle(R.style.mystyle);
				ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
				mWindow.setBackgroundDrawable(dw);

				// Anchored just below the same activity view whose tap opened it.
				mWindow.showAsDropDown(getActivity().findViewById(
						R.id.theme_cehua));

				// All four rows route to this fragment's onClick, which tells them apart by view
				// id.
				rl_travel.setOnClickListener(GLYThemeFragment.this);
				rl_hotel.setOnClickListener(GLYThemeFragment.this);
				rl_myself.setOnClickListener(GLYThemeFragment.this);
				ll_shade.setOnClickListener(GLYThemeFragment.this);

			}
		});
	}

	// 请求主题页数据
	private void getThemeinformation() {
		// The thread only issues the send calls; views change later, inside the request callbacks.
		new Thread() {
			public void run() {

				super.run();
				HttpUtils http = new HttpUtils();
				// GET responses of this HttpUtils instance may be served from its cache for 10 *
				// 1000 = 10000 ms.
				http.configDefaultHttpCacheExpiry(10 * 1000);
				String http_str = null;
				// The home path sends two requests: a search by destination with the "search"
				// argument, then the unfiltered list through the common request further down.
				if ("home".equals(goHome)) {
					HttpUtils http1 = new HttpUtils();
					http1.send(HttpMethod.GET, "http://app.travel.example/type.html"
							+ "?termini=" + Uri.encode(sousuo),
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException error,
										String msg) {
									search_input.setText(sousuo);
									layout.setVisibility(View.INVISIBLE);
									Toast.makeText(getActivity(), "网络请求失败",
											Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> content) {
									String resultcontent = content.result;
									search_input.setText(sousuo);
									if (resultcontent == null) {
										Toast.makeText(getActivity(),
												"无数据，请检查网络是否连接！",
												Toast.LENGTH_SHORT).show();
									} else {
										MyTheme root = JsonPaser.getObjectDatas(
												MyTheme.class, resultcontent);
										List<RouteList> route = JsonPaser
												.getArrayDatas(RouteList.class,
														root.getRouteList());
										JsonPaser.getArrayDatas(
												TypeList.class,
												root.getTypeList());

										// iskong records whether the search returned routes.
										// showThemeData reads it to decide whether the general list may
										// replace the search results.
										if (route != null && route.size() > 0) {
											iskong = "有数据";
											routeListdata.addAll(route);
											ListViewAdapter listadapter = new ListViewAdapter(
													route, getActivity());
											themeListView.setAdapter(listadapter);
										} else {
											// An empty search opens ThemeResultActivity instead of
											// changing the list.
											iskong = "无数据";
											Intent intent = new Intent(
													getActivity(),
													ThemeResultActivity.class);
											startActivity(intent);
										}
									}

									layout.setVisibility(View.INVISIBLE);

								}
							});
					http_str = "http://app.travel.example/type.html";
				} else if ("theme".equals(goHome)) {
					http_str = "http://app.travel.example/type.html";
				} else if (null != tagId) {
					if (tagId.contains("typeId")
							|| tagId.contains("recommendId")) {
						http_str = "http://app.travel.example/type.html" + "?" + tagId;
					} else {
						http_str = "http://app.travel.example/type.html" + "?typeId="
								+ tagId;
					}
				}
				System.out.println("http_str=="+http_str);
				http.send(HttpMethod.GET, http_str,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error,
									String msg) {
								// A response that arrives after the host activity started
								// finishing leaves the views alone.
								if (!mActivity.isFinishing()) {
									layout.setVisibility(View.INVISIBLE);
									Toast.makeText(getActivity(),
											"网络请求失败", Toast.LENGTH_SHORT)
											.show();
								}
							}

							@Override
							public void onSuccess(ResponseInfo<String> content) {
								String resultcontent = content.result;

								if (!mActivity.isFinishing()) {
									if (resultcontent == null) {
										Toast.makeText(getActivity(),
												"无数据，请检查网络是否连接！",
												Toast.LENGTH_SHORT).show();
									} else {
										showThemeData(resultcontent);
									}

									layout.setVisibility(View.INVISIBLE);
								}

							}
						});

			}
		}.start();

	}

	/**
	 * Every call overwrites the cache with the string it is given, so offline it rewrites the same
	 * cached text. Banners are appended to bannerListdata, the list the banner pager keeps
	 * reading, and a pager is built only when banners exist, which keeps ImageViewAdapter's modulo
	 * by size away from zero.
	 */
	private void showThemeData(String cacheData) {
		layout.setVisibility(View.INVISIBLE);
		CacheData.saveCacheData(cacheData, "http://app.travel.example/type.html");

		MyTheme root = JsonPaser
				.getObjectDatas(MyTheme.class, cacheData);

		routeList = JsonPaser.getArrayDatas(RouteList.class,
				root.getRouteList());
		typeList = JsonPaser.getArrayDatas(TypeList.class,
				root.getTypeList());
		bannerList = JsonPaser.getArrayDatas(BannerList.class,
				root.getBannerList());
		if (bannerList != null && bannerList.size() > 0) {
			bannerListdata.addAll(bannerList);
			bannerPager = new ImageViewPager(mActivity, theme_viewPager, bannerListdata,
					theme_indicator);
		}

		if (typeList != null && typeList.size() > 0) {
			hListViewAdapter = new HorizontalListViewAdapter(typeList,
					getActivity());
			hListView.setAdapter(hListViewAdapter);
			hListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {

					// The overlay image hides only on the last type: with 5 types, position 4
					// hides it and positions 0 to 3 show it.
					if (position == (hListViewAdapter.getCount() - 1)) {
						iv_guoduyinying.setVisibility(View.INVISIBLE);
					} else {
						iv_guoduyinying.setVisibility(View.VISIBLE);
					}

					// 设置选中项的背景
					hListViewAdapter.setSelectedPosition(position);
					hListViewAdapter.notifyDataSetChanged();
					layout.setVisibility(View.VISIBLE);
					// routeList gets a new empty list before the reload, leaving the shown adapter's
					// list alone; a successful response then assigns a freshly parsed list.
					routeList = new ArrayList<RouteList>();
					// Posts the scroll through mHandler instead of scrolling inside the click
					// callback.
					Message msg = mHandler.obtainMessage();
					msg.what = TIAO;
					msg.obj = position;
					mHandler.sendMessage(msg);
					System.out.println("http://app.travel.example/type.html"
							+ "?typeId=" + typeList.get(position).getId());
					HttpUtils http = new HttpUtils();
					http.send(HttpMethod.GET, "http://app.travel.example/type.html"
							+ "?typeId=" + typeList.get(position).getId(),
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException error,
										String msg) {
									layout.setVisibility(View.INVISIBLE);
									Toast.makeText(getActivity(), "网络请求失败",
											Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> content) {
									String resultcontent = content.result;

									if (resultcontent == null) {
										Toast.makeText(getActivity(),
												"无数据，请检查网络是否连接！",
												Toast.LENGTH_SHORT).show();
									} else {
										MyTheme root = JsonPaser.getObjectDatas(
												MyTheme.class, resultcontent);

										routeList = JsonPaser.getArrayDatas(
												RouteList.class,
												root.getRouteList());
										typeList = JsonPaser.getArrayDatas(
												TypeList.class,
												root.getTypeList());

										if (routeList != null
												&& routeList.size() > 0) {
											routeListdata.addAll(routeList);
											ListViewAdapter listadapter = new ListViewAdapter(
													routeList, getActivity());
											listadapter.notifyDataSetChanged();
											themeListView.setAdapter(listadapter);
										}
									}

									layout.setVisibility(View.INVISIBLE);
									// Clears the search text, since the list now shows a type
									// rather than a search.
									search_input.setText(null);

								}
							});
				}
			});
		}

		// With a search term, general routes replace the list only when iskong is "无数据", the
		// empty-search case. If this response arrives before the search response, iskong is still
		// null and no routes from it are shown; without a search term, any non-empty route list is
		// shown.
		if (sousuo != null) {
			if ("无数据".equals(iskong)) {
				if (routeList != null && routeList.size() > 0) {
					routeListdata.addAll(routeList);
					ListViewAdapter listadapter = new ListViewAdapter(
							routeList, getActivity());
					listadapter.notifyDataSetChanged();
					themeListView.setAdapter(listadapter);
				}
			}
		} else {
			if (routeList != null && routeList.size() > 0) {
				routeListdata.addAll(routeList);
				ListViewAdapter listadapter = new ListViewAdapter(routeList,
						getActivity());
				listadapter.notifyDataSetChanged();
				themeListView.setAdapter(listadapter);
			}
		}
	}

	/**
	 * Claims Integer.MAX_VALUE pages and maps each page to a banner by position % list.size(), so
	 * paging looks endless: with 3 banners, page 301 shows banner 301 % 3 = 2. The list must not
	 * be empty.
	 */
	public class ImageViewAdapter extends PagerAdapter {
		private WindowManager.LayoutParams params;
		public List<BannerList> list;
		private Context context;
		private ImageLoader loader;

		public ImageViewAdapter(Context context, List<BannerList> list) {

			this.context = context;
			this.list = list;
			// The same MATCH_PARENT params go both to the image and to addView, so every page
			// fills the pager.
			params = new WindowManager.LayoutParams();
			params.width = LayoutParams.MATCH_PARENT;
			params.height = LayoutParams.MATCH_PARENT;

			loader = ImageLoader.getInstance(context);
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		// 判断出去的view是否等于进来的view 如果为true直接复用
		@Override
		public boolean isViewFromObject(View view, Object object) {

			// instantiateItem returns the ImageView itself as the page key, so identity comparison
			// is enough.
			return view == object;
		}

		// 销毁预加载以外的view对象, 会把需要销毁的对象的索引位置传进来就是position
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		// 创建一个view
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			ImageView view = new ImageView(context);
			view.setScaleType(ScaleType.FIT_XY);
			view.setLayoutParams(params);
			loader.displayImage(
					list.get(position % list.size()).getImageUrl(), view);
			container.addView(view, params);

			// 给引导图片添加点击监听事件,跳转到相应路线详情界面
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (list.get(position % list.size()).getTagId()
							.contains("typeId")) {

						FragmentTransaction fts = getFragmentManager()
								.beginTransaction();
						GLYThemeFragment fragments = new GLYThemeFragment();
						// commit only schedules the transaction, so the arguments set just below
						// are in place before the new fragment's onCreateView reads them.
						GLYThemeFragment.view = null;
						fts.replace(R.id.content_frame, fragments).commit();
						// 设置关闭动画
						fts.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
						Bundle bundles = new Bundle();
						bundles.putString("tagId",
								list.get(position % list.size()).getTagId());
						fragments.setArguments(bundles);

					} else if (list.get(position % list.size()).getTagId()
							.contains("http://")) {
						Intent intent = new Intent(getActivity(),
								LinkExternalActivity.class);
						intent.putExtra("link_tagId",
								list.get(position % list.size()).getTagId());
						startActivity(intent);
					} else {
						Intent intent = new Intent(context,
								RouteDetailsActivity.class);
						intent.putExtra("tagId",
								list.get(position % list.size()).getTagId());
						// Expects a tagId containing "=": for "routeId=42" strs[1] is "42", which
						// is passed as routeId.
						String[] strs = list.get(position % list.size())
								.getTagId().split("=");
						System.out.println(list.get(position % list.size())
								.getTagId());
						String routeId = strs[1];

						intent.putExtra("routeId", routeId);
						startActivity(intent);
					}
				}
			});
			return view;
		}
	}

	// 控制ViewPager自动轮播及指示点
	public class ImageViewPager implements OnPageChangeListener {

		private final int AUTO_ROTATE_DELAYED = 4000; // 自动轮播的延迟时间
		private final int AUTO_ROTATE_WHAT = 0x100;// 发送轮播消息的what

		private boolean isAutoRotate = true; // 是否启动自动轮播
		private Handler handler;
		private ViewPager viewPager;
		private int currentItem = 0;
		List<BannerList> list;
		private Callback handleCallback = new Callback() { // 消息回调处理接口

			@Override
			public boolean handleMessage(Message msg) {
				boolean isReturn = false;
				// Messages with other what codes return false and are left to the Handler.
				if (msg.what == AUTO_ROTATE_WHAT) { // 判断消息标识是否为轮播消息
													// 然后切换ViewPager的显示

					if (viewPager.getCurrentItem() == list.size() - 1) {
						viewPager.setCurrentItem(0);
					} else {
						// Reads the pager itself, as currentItem follows it only when this class is
						// its page listener, which only the four-argument constructor sets up.
						viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
					}
					// Re-posting here keeps the rotation going until stopAutoRotate removes the
					// pending message.
					handler.sendEmptyMessageDelayed(AUTO_ROTATE_WHAT,
							AUTO_ROTATE_DELAYED); // 让它再次发送消息延迟4秒进行切换
					isReturn = true;
				}
				return isReturn;
			}
		};

		private LinearLayout indicatorLayout;

		private Context context;

		/**
		 * isAutoRotate starts true because both constructors post the first message, so this only
		 * posts after a stop, and never twice.
		 */
		public void startAutoRotate() { // 开始自动轮播
			if (!isAutoRotate) {
				handler.sendEmptyMessageDelayed(AUTO_ROTATE_WHAT,
						AUTO_ROTATE_DELAYED);
				isAutoRotate = true;
			}
		}

		public void stopAutoRotate() { // 停止自动轮播
			if (isAutoRotate) {
				handler.removeMessages(AUTO_ROTATE_WHAT);
				isAutoRotate = false;
			}
		}

		public boolean isAutoRotate() { // 是否在自动轮播
			return isAutoRotate;
		}

		/**
		 * Sets up no dots and no page listener, so indicatorLayout stays null and currentItem
		 * stays 0.
		 */
		public ImageViewPager(Context context, ViewPager viewPager,
				List<BannerList> list) {
			handler = new Handler(handleCallback);

			this.viewPager = viewPager;
			this.list = list;

			viewPager.setAdapter(new ImageViewAdapter(context, list));
			// Starting at list.size() * 100 lands on banner 0 with room to swipe back: for 3
			// banners, item 300 and 300 % 3 = 0.
			viewPager.setCurrentItem(list.size() * 100);
			handler.sendEmptyMessageDelayed(AUTO_ROTATE_WHAT,
					AUTO_ROTATE_DELAYED);

		}

		public ImageViewPager(Context context, ViewPager viewPager,
				List<BannerList> list, LinearLayout indicatorLayout) {
			handler = new Handler(handleCallback);

			this.indicatorLayout = indicatorLayout;

			this.viewPager = viewPager;
			this.list = list;
			this.context = context;

			// Fixed 8 by 8 pixel dots with 10 pixel margins on the left and right.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(8, 8);
			lp.setMargins(10, 0, 10, 0);

			// Adds one 8x8 pixel dot per banner. showThemeData only builds this pager for a non-empty
			// list, so child 0 exists for the focus below.
			for (int i = 0; i < list.size(); i++) {
				System.out.println("context====" + context);
				View dot = new View(context);
				dot.setLayoutParams(lp);
				dot.setBackgroundResource(R.drawable.dot_normal); // 默认设置为未选择的效果
				indicatorLayout.addView(dot); // 把dot添加到indicatorLayout容器中
			}

			// 取出LinearLayout上的第一个dot控件，并放在选中的dot_focused图片
			indicatorLayout.getChildAt(0).setBackgroundResource(
					R.drawable.dot_focused);

			// currentItem is set before the jump, so any onPageSelected for it clears and
			// refocuses dot 0, the one focused above.
			viewPager.setOnPageChangeListener(this); // ViewPager页面切换监听器
			currentItem = list.size() * 100;

			viewPager.setAdapter(new ImageViewAdapter(context, list));
			viewPager.setCurrentItem(currentItem);
			handler.sendEmptyMessageDelayed(AUTO_ROTATE_WHAT,
					AUTO_ROTATE_DELAYED); // 发送轮播的消息
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Moves the focus from the old dot to the new one by position modulo banner count: with 3
		 * banners, going from 300 to 301 resets dot 0 and focuses dot 1.
		 */
		@Override
		public void onPageSelected(int position) {
			// 当要选擇位置与当前位置不相同时， 要取消跟当前位置的关系，变为普通效果
			indicatorLayout.getChildAt(currentItem % list.size())
					.setBackgroundResource(R.drawable.dot_normal);

			currentItem = position;
			// 将要跳转的位置设置成显示效果
			indicatorLayout.getChildAt(currentItem % list.size())
					.setBackgroundResource(R.drawable.dot_focused);

		}

	}

	/**
	 * 分类按钮
	 */
	@Override
	public void onClick(View v) {
		// Travel toggles and fills the type grid, hotel and myself reopen MainActivity with homeid
		// 2 or 3, and the shade dismisses the pop-up.
		switch (v.getId()) {
		case R.id.theme_travel:

			if (flag == 0) {
				iv_zhutilvxing
						.setBackgroundResource(R.drawable.theme_bottom_arrow);
				flag = 1;
				ll_theme_zhutilvxing.setVisibility(View.VISIBLE);
			} else {
				iv_zhutilvxing
						.setBackgroundResource(R.drawable.theme_top_arrow);
				ll_theme_zhutilvxing.setVisibility(View.GONE);
				flag = 0;
			}

			if (typeList != null && typeList.size() > 0) {
				// typeListdata grows on every travel tap, and grid taps index it by position, so
				// they read from the entries added first.
				typeListdata.addAll(typeList);
				// Six or fewer types get a fixed 124dp height at full width.
				if (typeList.size() <= 6) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, ScreenTool.dip2px(getActivity(), 124));
					ll_theme_zhutilvxing.setLayoutParams(params);
				}
				LeftListadapter = new LeftListViewAdapter(typeList,
						getActivity());
				gv_theme.setAdapter(LeftListadapter);
				gv_theme.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						mWindow.dismiss();
						LeftListadapter.setSelectedPosition(position);
						LeftListadapter.notifyDataSetInvalidated();

						layout.setVisibility(View.VISIBLE);
						// A new empty list replaces routeList before the reload, leaving the list
						// that the shown adapter holds alone.
						routeList = new ArrayList<RouteList>();
						LeftListadapter.notifyDataSetChanged();

						// Compared against the strip's adapter count, so grid and strip share
						// positions; hListViewAdapter is set only when showThemeData found types.
						if (position == (hListViewAdapter.getCount() - 1)) {
							iv_guoduyinying.setVisibility(View.INVISIBLE);
						} else {
							iv_guoduyinying.setVisibility(View.VISIBLE);
						}

						System.out.println("http://app.travel.example/type.html"
								+ "?typeId="
								+ typeListdata.get(position).getId());
						HttpUtils http = new HttpUtils();
						http.send(HttpMethod.GET,
								"http://app.travel.example/type.html"
										+ "?typeId="
										+ typeListdata.get(position).getId(),
								new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException error,
											String msg) {
										layout.setVisibility(View.INVISIBLE);
										Toast.makeText(getActivity(),
												"网络请求失败", Toast.LENGTH_SHORT)
												.show();

										// The strip scrolls to the chosen type even when the
										// request fails.
										Message scrollMsg = mHandler
												.obtainMessage();
										scrollMsg.what = TIAO;
										scrollMsg.obj = position;
										mHandler.sendMessage(scrollMsg);
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> content) {
										String resultcontent = content.result;

										if (resultcontent == null) {
											Toast.makeText(getActivity(),
													"无数据，请检查网络是否连接！",
													Toast.LENGTH_SHORT).show();
										} else {

											MyTheme root = JsonPaser
													.getObjectDatas(
															MyTheme.class,
															resultcontent);

											routeList = JsonPaser
													.getArrayDatas(
															RouteList.class,
															root.getRouteList());
											typeList = JsonPaser.getArrayDatas(
													TypeList.class,
													root.getTypeList());

											if (routeList != null
													&& routeList.size() > 0) {
												routeListdata.addAll(routeList);
												ListViewAdapter listadapter = new ListViewAdapter(
														routeList,
														getActivity());
												listadapter
														.notifyDataSetChanged();
												themeListView
														.setAdapter(listadapter);
											}
										}

										layout.setVisibility(View.INVISIBLE);
										search_input.setText(null);

										Message scrollMsg = mHandler
												.obtainMessage();
										scrollMsg.what = TIAO;
										scrollMsg.obj = position;
										mHandler.sendMessage(scrollMsg);
									}
								});
						// The strip's selection follows the grid choice at once, before the
						// response arrives.
						hListViewAdapter.setSelectedPosition(position);
						hListViewAdapter.notifyDataSetChanged();
					}
				});

			}

			break;
		case R.id.theme_hotel:
			Intent intent_hotel = new Intent(getActivity(), MainActivity.class);
			intent_hotel.putExtra("homeid", 2);
			startActivity(intent_hotel);

			break;
		case R.id.theme_myself:
			Intent intent_myself = new Intent(getActivity(), MainActivity.class);
			intent_myself.putExtra("homeid", 3);
			startActivity(intent_myself);
			break;
		case R.id.shade:
			mWindow.dismiss();
			break;
		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// TIAO scrolls the type strip to a tapped position.
			case TIAO:

				int position = (Integer) msg.obj;
				// The scroll offset is dip2px(…, 75) per position minus dip2px(…, 30): if these
				// return 150 and 60, position 3 gives 450 - 60 = 390 and position 0 gives -60.
				hListView.scrollTo(ScreenTool.dip2px(getActivity(), 75)
						* position
						- ScreenTool.dip2px(getActivity(), 30));

				break;
			default:
				break;
			}
		}

	};

	private OnRefreshListener refreshListener = new OnRefreshListener() {
		@Override
		public void onRefresh() {
			// doInBackground clears routeListdata, waits 1000 ms and sends the request; since send
			// returns without waiting, onRefreshComplete can run before the response updates the
			// list.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						routeListdata.clear();
						Thread.sleep(1000);
						HttpUtils httpstr = new HttpUtils();
						Log.d("refresh接口--------",
								"http://app.travel.example/type.html");
						httpstr.send(HttpMethod.GET,
								"http://app.travel.example/type.html",
								new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException error,
											String msg) {
										layout.setVisibility(View.INVISIBLE);
										Toast.makeText(getActivity(), "网络请求失败",
												Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> content) {
										String result = content.result;
										routeList = JsonPaser.getArrayDatas(RouteList.class, JsonPaser.getObjectDatas(MyTheme.class, result).getRouteList());
										routeListdata.addAll(routeList);
										themeListView.setAdapter(new ListViewAdapter(routeList, getActivity()));
										layout.setVisibility(View.INVISIBLE);
									}
								});

					} catch (Exception e) {
						e.printStackTrace();
					}

					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					themeListView.onRefreshComplete();
				}
			}.execute();
		}
	};

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// Acts only on the key-down of Enter, so one press sends one search; any other key returns
		// false and goes on to the box.
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 打开或关闭软键盘
			InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// 判断软键盘状态
			if (inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(
						v.getApplicationWindowToken(), 0);
			}

			layout.setVisibility(View.VISIBLE);
			// Trimmed and percent-encoded, so "  lake " is sent as termini=lake.
			String search = search_input.getText().toString().trim();
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.GET, "http://app.travel.example/type.html"
					+ "?termini=" + Uri.encode(search), new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					layout.setVisibility(View.INVISIBLE);
					Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT)
							.show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> content) {
					String resultcontent = content.result;

					if (resultcontent == null) {
						Toast.makeText(getActivity(), "无数据，请检查网络是否连接！",
								Toast.LENGTH_SHORT).show();
					} else {

						MyTheme root = JsonPaser.getObjectDatas(
								MyTheme.class, resultcontent);
						List<RouteList> route = JsonPaser
								.getArrayDatas(RouteList.class,
										root.getRouteList());
						typeList = JsonPaser.getArrayDatas(TypeList.class,
								root.getTypeList());

						// Unlike the home search, this path leaves iskong unchanged.
						if (route != null && route.size() > 0) {
							routeListdata.addAll(route);
							ListViewAdapter listadapter = new ListViewAdapter(
									route, getActivity());
							themeListView.setAdapter(listadapter);
						} else {
							Intent intent = new Intent(getActivity(),
									ThemeResultActivity.class);
							startActivity(intent);
						}
					}

					layout.setVisibility(View.INVISIBLE);

				}
			});

			// Consumes the Enter press.
			return true;
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// mWindow stays null until the menu is first opened, and the pop-up is dismissed whenever
		// the fragment pauses.
		if (mWindow != null) {
			mWindow.dismiss();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The banner rotation re-posts itself; it ends with the view it turns.
		if (bannerPager != null) {
			bannerPager.stopAutoRotate();
		}
	}
}
