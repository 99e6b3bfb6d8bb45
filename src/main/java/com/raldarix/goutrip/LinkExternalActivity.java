/*
 * Loads the URL from the link_tagId extra into a WebView with JavaScript enabled and shows the
 * page's title in the header; tapping the header area closes the screen.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * @describe 广告和轮播图的外部链接页面
 */
public class LinkExternalActivity extends Activity implements OnClickListener {

	private TextView tv_link_titlename;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.linkout);
		tv_link_titlename = (TextView) findViewById(R.id.tv_link_titlename);
		findViewById(R.id.rl_link).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.link_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		// Replaces the header text each time the loaded page reports its title.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				tv_link_titlename.setText(title);
			}
		});
		webView.loadUrl(getIntent().getStringExtra("link_tagId"));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
