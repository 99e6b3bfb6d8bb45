/*
 * Shows a fixed confirmation screen after a custom trip request is submitted; tapping the back
 * image, the only click target, finishes the activity.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

/**
 * @describe 私人定制提交成功
 */
public class MadeTravelSuccessActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.madetravelsuccess);
		findViewById(R.id.iv_success_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
