/*
 * Draws A to Z in equal vertical cells and turns touches into letter callbacks. onTouchEvent maps
 * the finger's y to a cell index and reports a letter only when the index changes. Lifting or
 * cancelling resets the index, so the next touch on the same letter is reported again.
 */
package com.raldarix.goutrip.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市快速索引条：竖排显示A-Z，按下或滑动到某个字母时回调OnLetterUpdateListener
 */
public class HotelCityQuickIndexBar extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// 当前触摸的字母索引
	private int touchIndex = -1;
	private OnLetterUpdateListener onLetterUpdateListener;

	public HotelCityQuickIndexBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#2dbacf"));
		paint.setTextSize(12 * getResources().getDisplayMetrics().density);
	}

	public void setOnLetterUpdateListener(OnLetterUpdateListener onLetterUpdateListener) {
		this.onLetterUpdateListener = onLetterUpdateListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellHeight = getHeight() * 1.0f / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			// The baseline sits half a text size below the cell centre: with 40 px cells and 24 px
			// text, letter 0 is drawn at y 32.
			float y = cellHeight * i + (cellHeight + paint.getTextSize()) / 2;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Each cell is height/26 tall, so a touch at y = 6.5 cells gives index 6, letter G.
			int index = (int) (event.getY() * LETTERS.length / getHeight());
			if (index >= 0 && index < LETTERS.length && index != touchIndex) {
				touchIndex = index;
				if (onLetterUpdateListener != null) {
					onLetterUpdateListener.onLetterUpdate(LETTERS[index]);
				}
			}
			break;
		default:
			touchIndex = -1;
			break;
		}
		// Consuming every event keeps move and up events coming to this view.
		return true;
	}

	public interface OnLetterUpdateListener {
		void onLetterUpdate(String letter);
	}
}
