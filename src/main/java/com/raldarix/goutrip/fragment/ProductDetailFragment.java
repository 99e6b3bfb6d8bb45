/*
 * Shows a route's schedule. onCreateView loads the detailInfo page with type=1 into the main
 * WebView. showTraveListData reads its query values from RouteDetailsActivity's static fields and
 * the stored userId, then requests the route detail. It parses the response in three steps
 * (RouteDetail, then RouteList, then TraveList items). For each day it inflates an
 * item_route_schedule row with the day number, title, accommodation, meals, traffic and HTML
 * content, and appends the row to routeSchedule. The progress bar is hidden when any response
 * arrives.
 */
package com.raldarix.goutrip.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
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

public class ProductDetailFragment extends Fragment {

	private WebView mWebView;

	private View fragmentView;
	private List<TraveList> travelist;
	private LinearLayout routeSchedule;
	/**
	 * The meal label fields keep the value set for the last day whose flag was "0" or "1".
	 */
	private String lunch_str;
	private String breakfast_str;
	private String supper_str;
	private ProgressBar loadingProgress;
	private String routeId;
	private WebSettings webSettings;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (fragmentView == null) {
			fragmentView = inflater.inflate(R.layout.fragment_route_schedule,
					container, false);
		} else if (fragmentView.getParent() != null) {
			((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
		}
		// The fragment must be created with arguments. A missing "routeId" becomes the text "null"
		// in the URL.
		routeId = getArguments().getString("routeId");
		mWebView = (WebView) fragmentView.findViewById(R.id.webview);
		loadingProgress = (ProgressBar) fragmentView.findViewById(R.id.loadingProgress);
		routeSchedule = (LinearLayout) fragmentView.findViewById(R.id.route_schedule);
		mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
		mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);//设置滚动条样式
		mWebView.setWebViewClient(new MyWebViewClient());
		webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);//设置WebView支持JavaScript
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setBlockNetworkImage(true); //首先阻塞图片加载，这样可以优先显示其他文本内容。
		mWebView.loadUrl("http://app.travelshop.example/route/detailInfo.html?routeId="+routeId+"&type=1");
		return fragmentView;
	}

	// 请求路线行程数据
	public void showTraveListData() {
		new Thread() {

			@Override
			public void run() {
				super.run();
				String tagId = RouteDetailsActivity.tagId;
				String userId = SPUtils.getString(getActivity(), "userId", null);
				String appDate = RouteDetailsActivity.appDate;
				String appAmount = RouteDetailsActivity.appAmount;
				String routeId = RouteDetailsActivity.routeId;
				String appPrice = RouteDetailsActivity.appPrice;
				HttpUtils http = new HttpUtils();
				// A tagId overrides routeId with the text after its first "=". For example,
				// "routeId=42" splits into ["routeId","42"] and routeId becomes "42". tagId must
				// contain "=" followed by text, otherwise strs[1] throws.
				if (tagId != null) {
					String[] strs = tagId.split("=");
					String key = strs[0];
					String id = strs[1];
					routeId = id;
				}
				// Any null value among these is concatenated as the text "null".
				String query = "routeId=" + routeId + "&appDate=" + appDate
						+ "&appAmount=" + appAmount + "&appPrice=" + appPrice
						+ "&userId=" + userId;

				http.send(HttpRequest.HttpMethod.GET,
						"http://app.travelshop.example/route/detail.html?" + query,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> content) {
								// The progress bar is hidden before parsing, so it disappears even
								// when the list turns out empty.
								loadingProgress.setVisibility(View.GONE);
								// The route and its travel list arrive as nested strings, so each
								// level is parsed from the previous level's getter.
								RouteDetail root = JsonPaser.getObjectDatas(
										RouteDetail.class, content.result);
								System.out.println("root====" + root);
								RouteList routeList = JsonPaser.getObjectDatas(
										RouteList.class, root.getRoute());
								travelist = JsonPaser.getArrayDatas(TraveList.class,
										routeList.getTravelList());
								System.out.println("travelist-------------"
										+ travelist);
								if (travelist != null && travelist.size() > 0) {
									for (int i = 0; i < travelist.size(); i++) {
										View view = LayoutInflater.from(
												getActivity()).inflate(
												R.layout.item_route_schedule, null);
										//进行数据处理，这里需要增加style，我要调整响应的宽度
										//webview_content_wrapper
										// loadData reads the data URL-encoded, so the percent sign is written %25
										String htmlcontentstr = "<div style=\"width:100%25\" id=\"webview_content_wrapper\">" +travelist.get(i).getContent()+"</div>";
										System.out.println("htmlcontentstr===="+htmlcontentstr);
										WebView wv = (WebView) view.findViewById(R.id.item_content);
										wv.setHorizontalScrollBarEnabled(false);//水平不显示
										wv.setVerticalScrollBarEnabled(false); //垂直不显示
										// This local variable shadows the webSettings field, so
										// onPageFinished still changes only the main WebView's
										// settings.
										WebSettings webSettings = wv.getSettings();
										webSettings.setDefaultTextEncodingName("UTF -8");
										webSettings.setLoadWithOverviewMode(true);
										webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
										// Each "<img" gets a leading non-breaking space and an
										// inline full-width style. For example, "<img src=a>"
										// becomes "&nbsp;<img style=\"width:100%25\" src=a>".
										if (htmlcontentstr.contains("<img")){
											String imgstr = htmlcontentstr.replace("<img","&nbsp;<img style=\"width:100%25\"");
											System.out.println("imgstr===="+imgstr);
											wv.loadData(imgstr, "text/html; charset=UTF-8", null);
										}else{
											wv.loadData(htmlcontentstr, "text/html; charset=UTF-8", null);
										}

										((TextView) view
												.findViewById(R.id.item_numbers)).setText("D"+(i+1));
										((TextView) view
												.findViewById(R.id.item_title))
												.setText(travelist.get(i)
														.getTitle());
										((TextView) view
												.findViewById(R.id.item_palce))
												.setText("住宿酒店:" + travelist.get(i)
														.getAccommodation());
										// The meal flags must be non-null, because equals is
										// called on them directly.
										String breakfast = travelist.get(i)
												.getBreakfast();
										String lunch = travelist.get(i)
												.getLunch();
										String supper = travelist.get(i)
												.getSupper();
										// A flag of "0" gives 不含 and "1" gives 含. Any other value
										// keeps the label from an earlier day, or null if none was
										// set yet.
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
										((TextView) view
												.findViewById(R.id.item_dinner))
												.setText("早餐:" + breakfast_str
														+ "  午餐：" + lunch_str
														+ "  晚餐：" + supper_str);
										((TextView) view
												.findViewById(R.id.item_traffic))
												.setText("交通:"
														+ travelist.get(i)
																.getTraffic());
										// Rows are added in list order, after any rows already in
										// routeSchedule. Day i is labelled "D"+(i+1), so the first
										// row reads D1.
										routeSchedule.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
												ViewGroup.LayoutParams.WRAP_CONTENT);
									}
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// A failed request hides the progress bar and shows a toast, and
								// adds no rows.
								loadingProgress.setVisibility(View.GONE);
								Toast.makeText(getActivity(), "网络请求失败",
										Toast.LENGTH_SHORT).show();
							}
						});
			};
		}.start();
	}

	/**
	 * Keeps link navigation inside the main WebView and unblocks its images when a page finishes.
	 */
	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			super.shouldOverrideUrlLoading(view, url);
			view.loadUrl(url);
			// Returning true after loadUrl means the WebView itself loads the link.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		// 网页加载完成
		@Override
		public void onPageFinished(WebView view, String url) {
			// 网页加载完成后，让WebView自动加载图片资源
			super.onPageFinished(view, url);
			// This changes the field set in onCreateView, which belongs to the main WebView and
			// not to the schedule rows.
			webSettings.setBlockNetworkImage(false);
		}
	}

}
