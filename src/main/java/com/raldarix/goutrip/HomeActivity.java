/*
 * Home menu screen with four image buttons, plus a double-press back key that goes to the launcher
 * home screen. Three buttons open MainActivity and tell it which section to show through the
 * "homeid" extra (1, 2 or 3). Only the first button also passes on the "loginout" extra from the
 * intent that started this screen. The fourth button opens MadeTravelActivity. A first back press
 * sets a flag that a timer clears after two seconds, and onDestroy cancels that timer.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends Activity implements View.OnClickListener{
	
	private ImageButton ib_zhutilvxing;
	private ImageButton ib_zhutijiudian;
	private ImageButton ib_dingzhilvxing;
	private ImageButton ib_wodelvxing;
	/**
	 * The intent that started this screen, kept so onClick can read its "loginout" extra later.
	 */
	private Intent loginout_intent;

	/**
	 * Set by the first back press and cleared by the timer task 2000 ms later on the timer's
	 * thread; a back press while it is true leaves for the home screen.
	 */
	public boolean first=false;//实现返回键功能的辅助boolean变量
	private Timer timer=new Timer();//实现返回键功能的辅助计时器变量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home2);
		
		initView();
		initData();
	}

	private void initView() {
		
		ib_zhutilvxing = (ImageButton) findViewById(R.id.ib_zhutilvxing);
		ib_zhutijiudian = (ImageButton) findViewById(R.id.ib_zhutijiudian);
		ib_dingzhilvxing = (ImageButton) findViewById(R.id.ib_dingzhilvxing);
		ib_wodelvxing = (ImageButton) findViewById(R.id.ib_wodelvxing);
		
		ib_zhutilvxing.setOnClickListener(this);
		ib_zhutijiudian.setOnClickListener(this);
		ib_dingzhilvxing.setOnClickListener(this);
		ib_wodelvxing.setOnClickListener(this);
		
		loginout_intent=this.getIntent();
		
	}

	private void initData() {

	}
	
	public void onClick(View v) {
		// A single intent serves the first three cases; MainActivity tells them apart only by
		// "homeid".
		Intent intent=new Intent(HomeActivity.this,MainActivity.class);
		switch (v.getId()) {
		case R.id.ib_zhutilvxing:
			intent.putExtra("homeid", 1);
			// If the starting intent had no "loginout" extra, getStringExtra gives null and null
			// is passed on.
			intent.putExtra("loginout", loginout_intent.getStringExtra("loginout"));
			HomeActivity.this.startActivity(intent);
			break;
		case R.id.ib_zhutijiudian:
			intent.putExtra("homeid", 2);
			HomeActivity.this.startActivity(intent);
			break;
		case R.id.ib_dingzhilvxing:
			intent.putExtra("homeid", 3);
			HomeActivity.this.startActivity(intent);
			break;
		case R.id.ib_wodelvxing:
			
			//我的私人定制
			Intent intent_madetravel=new Intent(HomeActivity.this,MadeTravelActivity.class);
			startActivity(intent_madetravel);
			
			
			break;

		default:
			break;
		}
	}

	//返回键返回Launcher
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if(keyCode==KeyEvent.KEYCODE_BACK){
				try {
					
					if(first)
					{
						// ACTION_MAIN with CATEGORY_HOME brings up the launcher rather than
						// finishing this activity, and NEW_TASK starts it in its own task.
						Intent intent=new Intent(Intent.ACTION_MAIN);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addCategory(Intent.CATEGORY_HOME);
						startActivity(intent);

					}
					else{
						first=true;
						Toast.makeText(this, "再按一次返回键到主菜单", Toast.LENGTH_SHORT).show();
						TimerTask task=new TimerTask(){
							@Override
							public void run() {
								first=false;
							}
						};
						// Example: a press at 0 s sets the flag and a press at 1.5 s goes home,
						// but a press at 2.5 s only counts as a new first press.
						timer.schedule(task,2000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Back is always consumed so the default finish never runs; other keys go to the
			// superclass.
			return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
		}

	@Override
	protected void onDestroy() {
		// Stops the timer thread and drops any pending flag-reset task along with the screen.
		timer.cancel();
		super.onDestroy();
	}
}
