/*
 * Shows a route's cost page from a remote site inside a WebView, keyed by the routeId argument.
 * onCreateView inflates the layout once, reuses it on later calls, configures the WebView and
 * starts loading. The inner client keeps link navigation in the same view and, through the shared
 * webSettings field, lifts the image block once a page finishes.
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

import com.raldarix.goutrip.R;

public class BookFragment extends Fragment {

	private WebView mWebView;
	private String routeId;
	private WebSettings webSettings;
	private View costFragment;

	private boolean isInit = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached across calls; a reused view is detached from its old parent
		// first, since Android refuses to add a view that already has one.
		if (costFragment == null) {
			costFragment = inflater.inflate(R.layout.fragment_route_cost,
					container, false);
		} else {
			ViewGroup vg = (ViewGroup) costFragment.getParent();
			if (vg != null) // 如果不为空,说明已经有一个parent了,
			{
				vg.removeView(costFragment);
			}
		}

		Bundle args = getArguments();
		// Arguments must be set before display or getArguments returns null here; a missing
		// routeId is concatenated into the URL as the text null.
		routeId = args.getString("routeId");

		mWebView = (WebView) costFragment.findViewById(R.id.webview);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setWebViewClient(new MyWebViewClient());
		webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Images stay blocked so page text renders first; onPageFinished clears this block.
		webSettings.setBlockNetworkImage(true);
		mWebView.loadUrl("http://app.tour.example/route/detailInfo.html?routeId="
				+ routeId + "&type=2");

		return costFragment;

	}

	public class MyWebViewClient extends WebViewClient {
		/*
		 * 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
		 * 则返回true ， 不接管则返回false
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			super.shouldOverrideUrlLoading(view, url);
			// Loading every URL in this same WebView keeps navigation inside the fragment rather
			// than handing it to another app.
			view.loadUrl(url);
			return true;
		}

		/*
		 * 当开始加载页面时执行
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/* 当结束加载网页时执行 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			//页面加载完后再加载网络图片
			webSettings.setBlockNetworkImage(false);
		}
	}

}
