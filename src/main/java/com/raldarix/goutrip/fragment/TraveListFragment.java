/*
 * Shows one route's itinerary. onCreateView inflates the layout, or reuses it, and loads a remote
 * detail page into a WebView whose images wait until the page finishes. showTraveListData sends a
 * GET request built from static fields of RouteDetailsActivity, parses the JSON reply into day
 * entries and appends one inflated row per day to the routeSchedule container. It relies on
 * onCreateView having run first, because the callbacks use loadingProgress and routeSchedule,
 * which are only set there.
 */
package com.raldarix.goutrip.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.R;
import com.raldarix.goutrip.RouteDetailsActivity;
import com.raldarix.goutrip.entity.RouteDetail;
import com.raldarix.goutrip.entity.RouteList;
import com.raldarix.goutrip.entity.TraveList;
import com.raldarix.goutrip.util.SPUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class TraveListFragment extends Fragment {

	private View fragmentView;
	private WebView mWebView;
	private WebSettings webSettings;
	private String routeId;
	private LinearLayout routeSchedule;

	private List<TraveList> travelist;
	private String breakfast_str, lunch_str, supper_str;
	private ProgressBar loadingProgress ;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept across calls. When it is reused it must first be detached from
		// its old parent, or returning it to a new container makes Android throw
		// IllegalStateException.
		if (fragmentView == null) {
			fragmentView = inflater.inflate(R.layout.fragment_route_schedule,
					container, false);
		} else {
			if (fragmentView.getParent() != null) {

				((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
			}
		}
		// The fragment must be created with arguments holding "routeId", or getArguments() is null
		// here.
		routeId = getArguments().getString("routeId");
		mWebView = (WebView) fragmentView.findViewById(R.id.webview);
		loadingProgress = (ProgressBar) fragmentView.findViewById(R.id.loadingProgress);
		routeSchedule = (LinearLayout) fragmentView.findViewById(R.id.route_schedule);
		// 关闭滚动条
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setWebViewClient(new MyWebViewClient());
		webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 把图片加载放在最后来加载渲染
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Network images stay blocked until MyWebViewClient.onPageFinished lifts the block, so
		// text is laid out before images are fetched.
		webSettings.setBlockNetworkImage(true);
		// routeId is concatenated as-is into the query, and type is always 1.
		mWebView.loadUrl("http://app.tour-host.example/route/detailInfo.html?routeId="
				+ routeId + "&type=1");
		return fragmentView;
	}
	 
	/**
	 * Returning true after loadUrl means every link the page opens loads in this same WebView
	 * rather than going to another app.
	 */
	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			super.shouldOverrideUrlLoading(view, url);
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Lifts the image block set in onCreateView once the page has loaded.
			webSettings.setBlockNetworkImage(false);}

	}

	public void showTraveListData() {

		// The request is started from a new thread, and the request values are read from static
		// fields at the moment the thread runs.
		new Thread() {
			public void run() {
				super.run();
				String tagId = RouteDetailsActivity.tagId;
				String userId = SPUtils.getString(getActivity(), "userId", null);
				String appDate = RouteDetailsActivity.appDate;
				String appAmount = RouteDetailsActivity.appAmount;
				String routeId = RouteDetailsActivity.routeId;
				String appPrice = RouteDetailsActivity.appPrice;
				HttpUtils http = new HttpUtils();

				// A set tagId overrides routeId with the text after its first '='. For example,
				// "id=17" splits into ["id","17"] and gives routeId "17".
				if (tagId != null) {
					String[] strs = tagId.split("=");
					routeId = strs[1];
				}

				// userId defaults to null, and string concatenation then puts the text "null" into
				// the query.
				String query = "routeId=" + routeId + "&appDate=" + appDate
						+ "&appAmount=" + appAmount + "&appPrice=" + appPrice
						+ "&userId=" + userId;

				http.send(HttpRequest.HttpMethod.GET,
						"http://app.tour-host.example/route/detail.html?" + query,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> content) {
								// The progress bar is hidden on both success and failure.
								loadingProgress.setVisibility(View.GONE);
								// The parse runs in three stages: the whole reply becomes a
								// RouteDetail, its route string becomes a RouteList, and that
								// list's travelList string becomes the list of days.
								RouteDetail root = JsonPaser
										.getObjectDatas(RouteDetail.class, content.result);
								System.out.println("root====" + root);
								RouteList routeList = JsonPaser
										.getObjectDatas(RouteList.class, root.getRoute());

								travelist = JsonPaser.getArrayDatas(TraveList.class,
										routeList.getTravelList());
								System.out.println("travelist-------------"
										+ travelist);
								
								// A null or empty list adds no rows, leaving the container as it
								// was.
								if (travelist != null && travelist.size()> 0 ) {

									// Each day gets its own inflated row: an HTML WebView for its
									// content plus labels for number, title, hotel, meals and
									// traffic.
									for (int i = 0; i < travelist.size(); i++) {
										View view = LayoutInflater.from(
												getActivity()).inflate(
												R.layout.item_route_schedule,
												null);
										// loadData reads the data URL-encoded, so the percent sign is written %25
										String htmlcontentstr = "<div style=\"width:100%25\" id=\"webview_content_wrapper\">"
												+ travelist.get(i).getContent()
												+ "</div>";
										
										System.out.println("htmlcontentstr====" + htmlcontentstr);

										WebView wv = (WebView) view
												.findViewById(R.id.item_content);
										// 关闭滚动条
										wv.setHorizontalScrollBarEnabled(false);
										wv.setVerticalScrollBarEnabled(false);
										wv.getSettings().setDefaultTextEncodingName("UTF -8");
										wv.getSettings().setLoadWithOverviewMode(true);
										wv.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
										
										// replace touches every "<img", prefixing a non-breaking
										// space and an inline 100% width so each image scales to
										// the WebView's width.
										if (htmlcontentstr.contains("<img")) {
											String imgstr = htmlcontentstr.replace("<img",
													"&nbsp;<img style=\"width:100%25\"");

											System.out.println("imgstr====" + imgstr);
											wv.loadData(imgstr, "text/html; charset=UTF-8", null);
										} else {
											wv.loadData(htmlcontentstr, "text/html; charset=UTF-8", null);
										}

										TextView item_numbers = (TextView) view
												.findViewById(R.id.item_numbers);
										// Days are numbered from D1, so index 0 shows "D1" and
										// index 2 shows "D3".
										item_numbers.setText("D" + (i + 1));
										TextView item_title = (TextView) view
												.findViewById(R.id.item_title);
										item_title
												.setText(travelist.get(i).getTitle());
										TextView item_palce = (TextView) view
												.findViewById(R.id.item_palce);
										item_palce.setText("住宿酒店:"+travelist.get(i).getAccommodation());
										String breakfast = travelist.get(i)
												.getBreakfast();
										String lunch = travelist.get(i).getLunch();
										String supper = travelist.get(i).getSupper();
										// Meal flags "0" and "1" map to the "not included" and
										// "included" labels. These labels are fields, so any other
										// value leaves the label set for an earlier day, or null
										// on the first day.
										if (breakfast.equals("0")) {
											breakfast_str = "不含";
										} else if (breakfast.equals("1")) {
											breakfast_str = "含";
										}
										if (lunch.equals("0")) {
											lunch_str = "不含";
										} else if (lunch.equals("1")) {
											lunch_str = "含";
										}
										if (supper.equals("0")) {
											supper_str = "不含";
										} else if (supper.equals("1")) {
											supper_str = "含";
										}
										TextView item_dinner = (TextView) view
												.findViewById(R.id.item_dinner);
										item_dinner.setText("早餐:" + breakfast_str
												+ "  " +"午餐：" + lunch_str + "  "
												+ "晚餐：" + supper_str);

										TextView item_traffic = (TextView) view
												.findViewById(R.id.item_traffic);
										item_traffic.setText("交通:" +travelist.get(i)
												.getTraffic());
										// Rows are only appended here, so each call adds a full
										// set of days to whatever the container already holds.
										routeSchedule.addView(view,
												LayoutParams.MATCH_PARENT,
												LayoutParams.WRAP_CONTENT);
									}
								}

							}

							@Override
							public void onFailure(HttpException exception,
									String error) {
								loadingProgress.setVisibility(View.GONE);
								// A failed request shows a short "network request failed" toast
								// and adds no rows.
								Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();

							}
						});
			}
		}.start();

	}
}
