/*
 * A full-screen activity that shows hotel star levels as tappable tags in a flow layout inside a
 * scroll view. onCreate sets the layout. initView sizes the window to the display with no dimming
 * and places an empty FlowLayout in the scroll view, and initData then fills it. Tag creation and
 * scrolling to the bottom are posted to the main handler in that order, so the scroll runs after
 * the tags exist. A touch that no view consumes, or the cancel button, closes the activity.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarix.goutrip.entity.HotelStarList;
import com.raldarix.goutrip.util.DrawableUtil;
import com.raldarix.goutrip.widget.FlowLayout;

/**
 * 酒店星级选择弹出窗口
 */
public class SelectPopupWindow extends Activity implements View.OnClickListener {

	private Handler handler = new Handler();

	private LinearLayout layout;
	private Button btn_cancel;// 取消按钮
	private ScrollView sl_hotel_dialog;// 星级列表的滚动容器

	private TextView tv_hotel_starorprice;
	private HotelStarList hotelStarList;
	private FlowLayout flowLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hotel_popup_base);
		initView();
		initData();
	}

	private void initData() {
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
			}
		});
		btn_cancel.setOnClickListener(this);

		hotelStarList = HotelStarList.getHotelStarList();
		int size = hotelStarList.size();

		// Posted rather than run inline, so the tags are built after onCreate returns; both posts
		// share one queue and run in order.
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < hotelStarList.size(); i++) {
					final TextView textView = new TextView(SelectPopupWindow.this);
					System.out.println(hotelStarList.get(i).getStarDes());
					textView.setText(hotelStarList.get(i).getStarDes());
					textView.setTextColor(Color.BLACK);
					textView.setGravity(Gravity.CENTER);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					textView.setPadding(10, 8, 10, 8);

					// Each tag gets its own gray normal and blue pressed drawables, combined into
					// a selector for its background.
					Drawable normal = DrawableUtil.generateDrawable(Color.GRAY);
					Drawable pressed = DrawableUtil.generateDrawable(Color.BLUE);

					textView.setBackgroundDrawable(DrawableUtil.generateSelector(pressed, normal));
					textView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Tapping a tag only shows its text; nothing is passed back to the
							// caller.
							Toast.makeText(SelectPopupWindow.this, textView.getText(), Toast.LENGTH_SHORT).show();
						}
					});
					flowLayout.addView(textView);
				}
			}
		});

		handler.post(new Runnable() {
			@Override
			public void run() {
				sl_hotel_dialog.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

	private void initView() {
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		layout = (LinearLayout) findViewById(R.id.pop_layout);
		tv_hotel_starorprice = (TextView) findViewById(R.id.tv_hotel_starorprice);
		sl_hotel_dialog = (ScrollView) findViewById(R.id.sl_hotel_dialog);

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高度
		android.view.WindowManager.LayoutParams params = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Multiplying by 1.0 keeps the window at the full display height and width.
		params.height = (int) (display.getHeight() * 1.0); // 高度设置为屏幕的1.0
		params.width = (int) (display.getWidth() * 1.0); // 宽度设置为屏幕的1.0
		params.alpha = 1.0f; // 设置本身透明度
		params.dimAmount = 0.0f; // 设置黑暗度
		getWindow().setAttributes(params); // 设置生效

		flowLayout = new FlowLayout(this);
		flowLayout.setPadding(15, 15, 15, 15);
		// A ScrollView takes a single direct child, so the tags are added to the FlowLayout
		// instead.
		sl_hotel_dialog.addView(flowLayout);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the cancel button registers this listener, so the default branch closes the
		// activity.
		switch (v.getId()) {
		default:
			// 取消
			finish();
			break;
		}
	}
}
