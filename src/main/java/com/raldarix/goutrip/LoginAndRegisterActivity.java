/*
 * Entry screen for a logged-out user, with buttons for login and registration. It registers a
 * receiver for close.loginandregisteractivity in onCreate and removes it in onDestroy. When
 * LoginActivity broadcasts a successful login, this screen finishes too and the user returns to
 * whatever opened it.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

/**
 * @describe 未登录时的登录/注册入口，登录成功后收到广播关闭
 */
public class LoginAndRegisterActivity extends Activity implements OnClickListener {

	/**
	 * Finishes on any intent it receives, since only the one action is registered.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loginandregister);
		findViewById(R.id.btn_loginandregister_login).setOnClickListener(this);
		findViewById(R.id.btn_loginandregister_register).setOnClickListener(this);
		findViewById(R.id.iv_login_back).setOnClickListener(this);
		registerReceiver(broadcastReceiver, new IntentFilter("close.loginandregisteractivity"));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; without it the receiver would outlive the
		// activity.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_loginandregister_login:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.btn_loginandregister_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		// The back image is the only remaining registered view, so it closes the screen.
		default:
			finish();
			break;
		}
	}
}
