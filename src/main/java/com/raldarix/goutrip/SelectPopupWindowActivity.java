/*
 * Base activity for a full-screen popup that shows a scrolling flow layout of tappable text chips.
 * The subclass supplies the labels, each chip's initial setup, what a tap does and what OK or
 * Cancel does. onCreate inflates the shared layout, initView sizes the window and puts a
 * FlowLayout into the scroll view, and initData wires the buttons and queues chip creation on the
 * main-thread handler. flowLayout and childCount are protected so subclasses can reach them.
 * childCount stays 0 until the posted runnable has run.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldarix.goutrip.util.DrawableUtil;
import com.raldarix.goutrip.widget.FlowLayout;

import java.util.ArrayList;

/**
 * @describe 酒店筛选里星级和价格筛选类的公共类
 */
public abstract class SelectPopupWindowActivity extends Activity implements OnClickListener {
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * activity, which is the main thread.
	 */
	private Handler handler = new Handler();

	protected FlowLayout flowLayout;// 流布局

	/**
	 * Reassigned after each chip is added, so once the loop ends it equals the number of chips in
	 * flowLayout.
	 */
	protected int childCount;// 流布局的所有子View的数量

	protected ArrayList<TextView> textViewList;// 流布局里存放所有的textView

	private LinearLayout layout;// 布局

	private Button btn_cancel;// 按钮-取消

	private Button btn_ok;// 按钮-确定

	private TextView tv_hotel_starorprice; // 星级 价格 布局文字

	private ScrollView sl_hotel_dialog;// 布局外层scrollView

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hotel_popup_base);
		// initView must run first because initData adds chips to flowLayout, which initView
		// creates.
		initView();
		initData();
	}

	private void initView(){
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		layout = (LinearLayout) findViewById(R.id.pop_layout);
		tv_hotel_starorprice = (TextView) findViewById(R.id.tv_hotel_starorprice);
		sl_hotel_dialog = (ScrollView) findViewById(R.id.sl_hotel_dialog);
		sl_hotel_dialog.setVerticalScrollBarEnabled(false);
		// The header text is asked from the subclass during onCreate, so getTextDes must already
		// be able to answer then.
		tv_hotel_starorprice.setText(getTextDes());
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
		// The 1.0 factors keep the window at the full display size, and dimAmount 0 leaves
		// whatever is behind it undarkened.
		params.height = (int) (display.getHeight() * 1.0);
		params.width = (int) (display.getWidth() * 1.0);
		params.alpha = 1.0f;
		params.dimAmount = 0.0f;
		getWindow().setAttributes(params);
		flowLayout = new FlowLayout(this);
		flowLayout.setPadding(15, 15, 15, 20);
		// A ScrollView holds one direct child, so the flow layout is its only child.
		sl_hotel_dialog.addView(flowLayout);
	}

	private void initData() {
		// The empty listener makes the content layout clickable, so taps on it are consumed and
		// never reach onTouchEvent, which would cancel.
		layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
		});
		btn_cancel.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		// Only the list's size is used here, and getDes(i) supplies the label for each index; for
		// example, a list of 5 items gives chips 0 to 4.
		final ArrayList arrayList = addData();
		// Posting defers the chip loop to a later main-thread message, after onCreate has
		// returned.
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < arrayList.size(); i++) {
					final TextView textView = new TextView(SelectPopupWindowActivity.this);
					textView.setText(getDes(i));
					textView.setTextColor(Color.BLACK);
					textView.setGravity(Gravity.CENTER);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
					textView.setPadding(20, 8, 20, 8);
					Drawable normal = DrawableUtil.generateDrawable(Color.WHITE);
					Drawable pressed = DrawableUtil.generateDrawable(Color.parseColor("#2dbacf"));

					// The selector shows the coloured drawable while pressed and the white one
					// otherwise.
					textView.setBackgroundDrawable(DrawableUtil.generateSelector(pressed, normal));
					// The tag is set before init(i, textView), so the subclass can override it for
					// any chip.
					textView.setTag("normal");
					init(i,textView);
					textView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							textViewOnClick(textView);
						}
					});
					flowLayout.addView(textView);
					childCount = flowLayout.getChildCount();
				}
			}
		});
		flowLayout.getChildCount();
	}

	protected abstract void textViewOnClick(TextView textView);

	protected abstract String getDes(int i);

	protected abstract String getTextDes();

	protected abstract ArrayList addData();

	protected abstract void init(int i, TextView textView);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		btnCancelOnClick();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_ok:
				btnOkOnClick();
				break;

			case R.id.btn_cancel:
				btnCancelOnClick();
				break;
			default:
				break;
		}
		// Runs after either hook, so both OK and Cancel close the popup.
		finish();
	}

	protected abstract void btnCancelOnClick();

	protected abstract void btnOkOnClick();

}
