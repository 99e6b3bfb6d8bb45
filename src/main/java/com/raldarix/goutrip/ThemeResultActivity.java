/*
 * Static notice shown when a theme search finds no route; it shows theme_result and finishes when
 * the back view is tapped.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

/**
 * @describe 主题搜索没有找到线路
 */
public class ThemeResultActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_result);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
