/*
 * Hosts the theme, hotel and personal tabs in one content frame under a shared title bar, while
 * the home tab leaves for a separate activity. onCreate binds the views in initView, then initData
 * picks the opening tab from the homeid extra and defaults to the theme tab. Each show method sets
 * the title bar's visibility and text, replaces content_frame with a new fragment pushed on the
 * back stack, and calls setViewBackground to highlight its tab. The personal tab shows the login
 * fragment or the personal-centre fragment, depending on the login flag in shared preferences.
 */
package com.raldarix.goutrip;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldarix.goutrip.entity.RegisterInfo;
import com.raldarix.goutrip.fragment.GLYHotelFragment;
import com.raldarix.goutrip.fragment.GLYLoginAndRegisterFragment;
import com.raldarix.goutrip.fragment.GLYPersonalFragment;
import com.raldarix.goutrip.fragment.GLYThemeFragment;
import com.raldarix.goutrip.util.SPUtils;

/**
 * 主页面
 */
public class MainActivity extends AbsMainActivity implements View.OnClickListener {
	/**
	 * Returns whatever RegisterInfo was last passed to setUser; it is null until then.
	 */
	public RegisterInfo getRegisterInfo() {
		return user;
	}

	protected TextView category_title;
	private ImageView iv_logo, iv_call;
	private TextView tv_home, tv_theme, tv_hotel, tv_personal;
	private LinearLayout tab_home, tab_theme, tab_hotel, tab_personal;
	private RelativeLayout rl_categoryTitle;
	private ImageView iv_home, iv_theme, iv_hotel, iv_personal;
	private boolean isLogin;
	private RegisterInfo user;
	private LinearLayout ll_main_back;
	private String personal_str;
	private EditText search_input;
	private ImageView theme_cehua;
	public void setUser(RegisterInfo user) {
		this.user = user;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		initView();
		initData();
	}

	protected void initView() {
		// A non-null loginout extra opens the login fragment at start; its value is not otherwise
		// read.
		personal_str = getIntent().getStringExtra("loginout");
		// Read once here; showPersonal reads it again so that a later login or logout is seen.
		isLogin = SPUtils.getBoolean(getApplicationContext(), "isLogin", false);
		rl_categoryTitle = (RelativeLayout) findViewById(R.id.categoryTitle);
		category_title = (TextView) findViewById(R.id.category_title);
		ll_main_back = (LinearLayout) findViewById(R.id.ll_main_back);
		search_input = (EditText) findViewById(R.id.main_search_input);
		
		iv_call = (ImageView) findViewById(R.id.call);
		iv_logo = (ImageView) findViewById(R.id.logo);

		tv_home = (TextView) findViewById(R.id.tv_home);
		tv_theme = (TextView) findViewById(R.id.tv_theme);
		tv_hotel = (TextView) findViewById(R.id.tv_hotel);
		tv_personal = (TextView) findViewById(R.id.tv_personal);

		tab_home = (LinearLayout) findViewById(R.id.tab_home);
		tab_theme = (LinearLayout) findViewById(R.id.tab_theme);
		tab_hotel = (LinearLayout) findViewById(R.id.tab_hotel);
		tab_personal = (LinearLayout) findViewById(R.id.tab_personal);

		iv_home = (ImageView) findViewById(R.id.iv_home);
		iv_theme = (ImageView) findViewById(R.id.iv_theme);
		iv_hotel = (ImageView) findViewById(R.id.iv_hotel);
		iv_personal = (ImageView) findViewById(R.id.iv_personal);
		theme_cehua = (ImageView) findViewById(R.id.theme_cehua);
		
	
		tab_home.setOnClickListener(this);
		tab_theme.setOnClickListener(this);
		tab_hotel.setOnClickListener(this);
		tab_personal.setOnClickListener(this);
		ll_main_back.setOnClickListener(this);
		
		// The search box, call and logo icons start hidden, and no tab method here shows them
		// again.
		search_input.setVisibility(View.GONE);
		iv_call.setVisibility(View.GONE);
		iv_logo.setVisibility(View.GONE);

		// initData runs after this and, for homeid 1 to 3, replaces content_frame again, so that
		// tab's fragment ends up on top of this login fragment.
		if(personal_str!=null){
			rl_categoryTitle.setVisibility(View.GONE);
			 GLYLoginAndRegisterFragment mContent =new GLYLoginAndRegisterFragment();
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.content_frame,mContent).addToBackStack(null).commit();
				setViewBackground(tab_personal, 4);
		}
		
		

	}

	private void initData() {
		// homeid 1 opens the theme tab, 2 the hotel tab and 3 the personal tab. Any other value
		// leaves the frame empty and no tab highlighted, unless the loginout branch filled it.
		int tab_id = getIntent().getIntExtra("homeid", 1);
		switch (tab_id) {
		case 1:
			//主题页
			showTheme();
			break;
		case 2:		
			//国际酒店
			showHotel();//酒店
			break;
		case 3:
			//个人中心
			showPersonal();//我的
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_home:
			//首页
			showHome();
			break;
		case R.id.tab_theme:
			//主题精选
			showTheme();
			break;
		case R.id.tab_hotel:
			//国际酒店
			showHotel();
			break;
		case R.id.tab_personal:
			//个人中心
			showPersonal();
			break;
		case R.id.ll_main_back:
			this.finish();
			break;
		}
	}

	/**
	 * Login state is reread here so the choice between the login and personal fragments follows
	 * the current preference value; in both cases the personal tab is highlighted.
	 */
	private void showPersonal() {
		rl_categoryTitle.setBackgroundResource(R.drawable.bg_blue);
		isLogin = SPUtils.getBoolean(getApplicationContext(), "isLogin", false);
		if (isLogin == false) {
			ll_main_back.setVisibility(View.VISIBLE);
			rl_categoryTitle.setVisibility(View.GONE);
			GLYLoginAndRegisterFragment mContent =new GLYLoginAndRegisterFragment();
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame,mContent).addToBackStack(null).commit();
		}else{
			rl_categoryTitle.setVisibility(View.VISIBLE);
			category_title.setVisibility(View.VISIBLE);
			ll_main_back.setVisibility(View.VISIBLE);
			category_title.setText(getResources().getString(R.string.gly_personalcenter));
			search_input.setVisibility(View.GONE);
			theme_cehua.setVisibility(View.GONE);
			GLYPersonalFragment mContent =new GLYPersonalFragment();
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame,mContent).addToBackStack(null).commit();
		}
		setViewBackground(tab_personal, 4);
	}

	/**
	 * Builds a fresh hotel fragment on each tap; the previous fragment is replaced but remains
	 * referenced by its back stack entry.
	 */
	private void showHotel() {
		rl_categoryTitle.setVisibility(View.VISIBLE);
		category_title.setVisibility(View.VISIBLE);
		ll_main_back.setVisibility(View.VISIBLE);
		search_input.setVisibility(View.GONE);
		theme_cehua.setVisibility(View.GONE);
		rl_categoryTitle.setBackgroundResource(R.drawable.bg_blue);
		category_title.setText(getResources().getString(
				R.string.gly_hotel));
		 GLYHotelFragment mContent =new GLYHotelFragment();
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame,mContent).addToBackStack(null)
					.commit();
		setViewBackground(tab_hotel, 3);
	}

	/**
	 * Shows the side icon that the hotel and personal tabs hide.
	 */
	private void showTheme() {
		rl_categoryTitle.setVisibility(View.VISIBLE);
		category_title.setVisibility(View.VISIBLE);
		category_title.setText(getResources().getString(R.string.gly_theme));
		theme_cehua.setVisibility(View.VISIBLE);
		
		 GLYThemeFragment mContent =new GLYThemeFragment();
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame,mContent).addToBackStack(null)
					.commit();
			 // The arguments are attached after commit, which only schedules the transaction, so
			 // the fragment carries home=theme by the time it is attached.
			 Bundle bundle = new Bundle();  
		     bundle.putString("home","theme");  
		     mContent.setArguments(bundle);  
		setViewBackground(tab_theme, 2);
	}

	/**
	 * Home is a separate activity, so this one finishes instead of swapping fragments, and no tab
	 * highlight is set.
	 */
	private void showHome() {
		Intent intent = new Intent(this, HomeActivity.class);    
        startActivity(intent);
     	finish(); 
	}

	/**
	 * Resets all four tabs to the plain icon and colour, then highlights one: 1 home, 2 theme, 3
	 * hotel, 4 personal. Any other id leaves all four plain.
	 */
	private void setViewBackground(View tab, int id) {
		tab_home.setBackgroundResource(R.color.transparent);
		tab_theme.setBackgroundResource(R.color.transparent);
		tab_hotel.setBackgroundResource(R.color.transparent);
		tab_personal.setBackgroundResource(R.color.transparent);

		iv_home.setBackgroundResource(R.drawable.home);
		iv_theme.setBackgroundResource(R.drawable.theme);
		iv_hotel.setBackgroundResource(R.drawable.hotel);
		iv_personal.setBackgroundResource(R.drawable.personal);
		
		tv_home.setTextColor(getResources().getColor(R.color.sh));
		tv_theme.setTextColor(getResources().getColor(R.color.sh));
		tv_hotel.setTextColor(getResources().getColor(R.color.sh));
		tv_personal.setTextColor(getResources().getColor(R.color.sh));
		switch (id) {
		case 1:
			iv_home.setBackgroundResource(R.drawable.home_h);
			tv_home.setTextColor(getResources().getColor(R.color.xnb_bg_title));
			break;
		case 2:
			iv_theme.setBackgroundResource(R.drawable.theme_h);
			tv_theme.setTextColor(getResources().getColor(R.color.xnb_bg_title));
			break;
		case 3:
			iv_hotel.setBackgroundResource(R.drawable.hotel_h);
			tv_hotel.setTextColor(getResources().getColor(R.color.xnb_bg_title));
			break;
		case 4:
			iv_personal.setBackgroundResource(R.drawable.personal_h);
			tv_personal.setTextColor(getResources().getColor(R.color.xnb_bg_title));
			break;

		default:
			break;
		}
	}
	/**
	 * Back finishes the activity at once, so the transactions added with addToBackStack are not
	 * stepped back through one by one.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();	
		}
		return super.onKeyDown(keyCode, event);
	}
}
