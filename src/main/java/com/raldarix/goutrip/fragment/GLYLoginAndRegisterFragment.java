/*
 * Hosts the login and register entry screen: its buttons open LoginActivity or RegisterActivity,
 * and its back image opens HomeActivity and finishes the host. On each resume it registers a
 * receiver for "close.loginandregisteractivity" and checks the stored "isLogin" flag. When the
 * flag is true, turn reshapes the host's title bar and swaps GLYPersonalFragment into the content
 * frame.
 */
package com.raldarix.goutrip.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldarix.goutrip.HomeActivity;
import com.raldarix.goutrip.LoginActivity;
import com.raldarix.goutrip.R;
import com.raldarix.goutrip.RegisterActivity;
import com.raldarix.goutrip.util.SPUtils;

public class GLYLoginAndRegisterFragment extends Fragment implements
		View.OnClickListener {
	private RelativeLayout rl_login;
	
	private FragmentActivity mActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// The host is cached here, and onResume, turn and the receiver rely on it.
			mActivity = getActivity();
			rl_login = (RelativeLayout) inflater.inflate(
				R.layout.fragment_loginandregister, null);
			initLoginView();
		return rl_login;
	}

	private void initLoginView() {
		Button btn_loginandregister_login, btn_loginandregister_register;
		ImageView iv_login_back;
		btn_loginandregister_login = (Button) rl_login
				.findViewById(R.id.btn_loginandregister_login);
		btn_loginandregister_register = (Button) rl_login
				.findViewById(R.id.btn_loginandregister_register);
		iv_login_back = (ImageView) rl_login
				.findViewById(R.id.iv_login_back);
		btn_loginandregister_login.setOnClickListener(this);
		btn_loginandregister_register.setOnClickListener(this);
		iv_login_back.setOnClickListener(this);
	}
	/*
	 * 初始化登录界面控件结束
	 */

	@Override
	public void onClick(View v) {
		// Clicks from any other view fall through the switch and do nothing.
		switch (v.getId()) {
		case R.id.btn_loginandregister_login:
			Intent intent_login = new Intent(getActivity(),
					LoginActivity.class);
			startActivity(intent_login);
			break;
		case R.id.btn_loginandregister_register:
			Intent intent_register = new Intent(getActivity(),
					RegisterActivity.class);
			startActivity(intent_register);
			break;
		case R.id.iv_login_back:
			//return to HomeActivity
			Intent intent=new Intent(mActivity, HomeActivity.class);
			startActivity(intent);
			// Finishing the host removes this screen from the task, so back does not return here.
			mActivity.finish();
			break;
		}
	}

	/**
	 * The host activity's layout must contain every id looked up here, because each result is cast
	 * and used directly. The personal fragment replaces the content frame and is added to the back
	 * stack, so back returns to this fragment.
	 */
	private void turn() {
		((RelativeLayout) mActivity.findViewById(R.id.categoryTitle))
		      .setVisibility(View.VISIBLE);
		((TextView) mActivity.findViewById(R.id.category_title))
		      .setVisibility(View.VISIBLE);
		((TextView) mActivity.findViewById(R.id.tv_personal))
		      .setText("我的");
		((TextView) mActivity.findViewById(R.id.category_title))
		      .setText(getResources().getString(R.string.gly_personalcenter));

		
		((EditText) mActivity.findViewById(R.id.main_search_input))
		      .setVisibility(View.GONE);
		LinearLayout layout = (LinearLayout) getActivity()
		      .findViewById(R.id.ll_main_back);

		ImageView theme_cehua = (ImageView) getActivity().findViewById(
		      R.id.theme_cehua);
		theme_cehua.setVisibility(View.GONE);
		GLYPersonalFragment mContent = new GLYPersonalFragment();
		mActivity
		      .getSupportFragmentManager()
		      .beginTransaction()
		      .replace(R.id.content_frame, mContent).addToBackStack(null)
		      .commit();	
		
	}
	
	//收到关闭广播后注销自身
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver unregisters itself when the first close broadcast arrives, and onResume
			// registers it again.
			mActivity.unregisterReceiver(this);
		}
	};

	@Override
	public void onResume() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("close.loginandregisteractivity");
		// The receiver is registered before the login check, so a close broadcast is handled even
		// when turn runs.
		mActivity.registerReceiver(broadcastReceiver, filter);
		// The "isLogin" flag defaults to false, so the login screen stays until the flag is stored
		// as true.
		if (SPUtils.getBoolean(mActivity, "isLogin", false) == true) {
			turn();
		}
		super.onResume();
	}

		
}
