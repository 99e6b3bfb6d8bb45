/*
 * Shows a route's cost page in a WebView. It takes routeId from the fragment arguments and loads
 * the detailInfo page with type=3. JavaScript is enabled, caching is off, and network images stay
 * blocked until the page finishes loading, when MyWebViewClient unblocks them.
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

public class PriceFragment extends Fragment {

	private WebView mWebView;
	private WebSettings webSettings;
	private View costFragment;
	private boolean isInit = false;
	private String routeId;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is reused across onCreateView calls and detached from any old parent, since a
		// View can have only one parent.
		if (costFragment == null) {
			costFragment = inflater.inflate(R.layout.fragment_route_cost,
					container, false);
		} else if (costFragment.getParent() != null) {
			((ViewGroup) costFragment.getParent()).removeView(costFragment);
		}
		// The fragment must be created with arguments. A missing "routeId" becomes the text "null"
		// in the URL.
		routeId = getArguments().getString("routeId");
		mWebView = (WebView) costFragment.findViewById(R.id.webview);
		mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示
		mWebView.setVerticalScrollBarEnabled(false); // 垂直不显示
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);// 设置滚动条样式
		mWebView.setWebViewClient(new MyWebViewClient());
		webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置WebView支持JavaScript
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setBlockNetworkImage(true); // 首先阻塞图片加载，这样可以优先显示其他文本内容。
		mWebView.loadUrl("http://app.travelshop.example/route/detailInfo.html?routeId="+routeId+"&type=3");
		return costFragment;
	}
	/**
	 * Keeps link navigation inside this WebView and releases image loading once a page is
	 * finished.
	 */
	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			super.shouldOverrideUrlLoading(view, url);
			view.loadUrl(url);
			// Returning true after loadUrl means the WebView itself loads the clicked link rather
			// than leaving it to the default handling.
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
			// Uses the fragment's webSettings field, so it acts on the main WebView's settings.
			webSettings.setBlockNetworkImage(false);
		}
	}
}
