/*
 * Draws one month as a price calendar View: a bold year-month title, a Sunday-first weekday header
 * and a 6×7 grid of day cells, where days with an entry in the price map show a price and
 * remaining amount and can be tapped. setPriceDate supplies the month and two maps keyed by day of
 * month, and calculateCellDate turns the month into 42 cell day numbers plus the first and last
 * in-month indices that drawing and touch handling share. onMeasure fixes the size, onLayout
 * derives band and cell geometry in the inner DrawTool, and onDraw paints from that state. A touch
 * is mapped to a cell index, and on release the chosen Date is reported to the OnSelectedListener.
 */
package com.raldarix.goutrip.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raldarix.goutrip.util.ScreenTool;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OldPriceCalendar extends View {

	/**
	 * Holds colors, paints and geometry; its paints and sizes stay unset until onLayout calls
	 * init, so drawing depends on layout having run.
	 */
	private DrawTool drawTool = new DrawTool();

	/**
	 * Only its year and month shape the grid, but getDateByIndex keeps its time of day in the Date
	 * it returns.
	 */
	private Date showDate = new Date();

	/**
	 * Shared scratch Calendar: each method that uses it calls setTime first, so no value carries
	 * over between calls.
	 */
	private Calendar calendar = Calendar.getInstance();

	/**
	 * Sunday first, matching DAY_OF_WEEK minus one, which is how calculateCellDate puts the 1st in
	 * a column.
	 */
	private String[] weekText = { "日", "一", "二", "三", "四", "五", "六" };
	
	@SuppressLint("UseSparseArrays")
	private Map<Integer, String> prices = new HashMap<Integer, String>();
	
	/**
	 * Same keys as prices; a non-null value is drawn under the price after 余 and passed to the
	 * listener.
	 */
	private Map<Integer, String> amounts = new HashMap<Integer, String>();

	/**
	 * Grid index of the 1st, in 1..7: a Sunday 1st gives 7 rather than 0, so the top row always
	 * shows previous-month days.
	 */
	private int monthStartIndex;

	/**
	 * monthStartIndex plus the day count minus one; at most 7 + 31 - 1 = 37, so the next month
	 * fills at least four cells.
	 */
	private int monthEndIndex;

	/**
	 * True when the shown month is the current one, which turns on the 今天/明天/后天 labels.
	 */
	private boolean isCurMonth;

	/**
	 * Set by an accepted ACTION_DOWN and read on ACTION_UP; it also decides whether the highlight
	 * is drawn.
	 */
	private boolean cellSelected = false;

	/**
	 * 6 rows × 7 columns, each holding a day of month, with index = row * 7 + column.
	 */
	private int[] cellDate = new int[42];

	private int selectedIndex = -1;

	private String monthText;

	private OnSelectedListener selectedListener;

	/**
	 * Set only on ACTION_UP after an accepted press, cleared by clearSelected.
	 */
	private Date selectedDate = null;

	public OldPriceCalendar(Context context) {
		super(context);
		// showDate starts as now, so the first grid is the current month.
		isCurMonth = true;
		calculateCellDate();
	}

	public OldPriceCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		isCurMonth = true;
		calculateCellDate();
	}

	public OldPriceCalendar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		isCurMonth = true;
		calculateCellDate();
	}

	/**
	 * 设置显示日期，和日历单元格对应的价格
	 * 
	 * @param date
	 * @param prices
	 */
	public void setPriceDate(Date date, Map<Integer, String> prices, Map<Integer, String> amounts) {
		this.showDate = date;
		// The maps are stored as given, so later changes by the caller show on the next draw; both
		// must be non-null because drawing calls containsKey and get on them.
		this.prices = prices;
		this.amounts = amounts;
		// Title and grid are recomputed here; the method itself requests no redraw.
		monthText = getMonthText();
		calculateCellDate();
		Date now = new Date();
		isCurMonth = date.getYear() == now.getYear() && date.getMonth() == now.getMonth();
	}

	/**
	 * 设置选择日期监听器
	 * 
	 * @param listener
	 */
	public void setOnSelectedListener(OnSelectedListener listener) {
		this.selectedListener = listener;
	}

	/**
	 * 把选中状态设置为不选中
	 */
	public void clearSelected() {
		// All three selection fields are reset and the view redrawn so the highlight disappears.
		cellSelected = false;
		selectedIndex = -1;
		selectedDate = null;
		invalidate();
	}

	/**
	 * 获取选中的日期
	 * 
	 * @return
	 */
	public Date getSelectedDate() {
		return selectedDate;
	}

	private String getMonthText() {
		calendar.setTime(showDate);
		int y = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, so month index 2 gives 3月.
		int m = calendar.get(Calendar.MONTH) + 1;
		return y + "年" + m + "月";
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Geometry is derived from the width and height set in onMeasure, so it is recomputed only
		// when the bounds change.
		if (changed) {
			drawTool.init();
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Defaults of 200dp by 370dp apply to each dimension the parent does not give as EXACTLY.
		drawTool.width = (int) (200 * density);
		drawTool.height = (int) (370 * density);

		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
			drawTool.width = MeasureSpec.getSize(widthMeasureSpec);
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			drawTool.height = MeasureSpec.getSize(heightMeasureSpec);
		}

		// Both specs are forced to EXACTLY, so the superclass measurement records exactly
		// drawTool.width by drawTool.height.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(drawTool.width,
				MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(drawTool.height,
				MeasureSpec.EXACTLY);

		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		canvas.drawLine(0, drawTool.monthHeight + drawTool.weekHeight,
				drawTool.width, drawTool.monthHeight + drawTool.weekHeight,
				drawTool.borderPaint);

		drawMonth(canvas);
		drawWeek(canvas);
		// The highlight is painted before the text so the numbers stay on top of it.
		drawCellBg(canvas);
		drawCellText(canvas);
	}

	private void drawMonth(Canvas canvas) {
		// Covers the case where setPriceDate never ran, so the constructors' month still gets a
		// title.
		if (TextUtils.isEmpty(monthText)) {
			monthText = getMonthText();
		}
		drawTool.textPaint.setColor(drawTool.monthTextColor);
		drawTool.textPaint.setTextSize(drawTool.cellHeight * 0.4f);
		drawTool.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		float x = (drawTool.width - drawTool.textPaint.measureText(monthText)) / 2;
		float y = drawTool.monthHeight * 3 / 4;
		canvas.drawText(monthText, x, y, drawTool.textPaint);
	}

	private void drawWeek(Canvas canvas) {
		drawTool.textPaint.setColor(drawTool.weekTextColor);
		drawTool.textPaint.setTextSize(drawTool.weekHeight * 0.6f);
		drawTool.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		float x = 0;
		float y = drawTool.monthHeight + drawTool.weekHeight * 3 / 4;
		for (int i = 0; i < weekText.length; i++) {
			// Each weekday label is centred in its column of width cellWidth.
			x = (drawTool.cellWidth - drawTool.textPaint.measureText(weekText[i])) / 2
					+ i * drawTool.cellWidth;
			canvas.drawText(weekText[i], x, y, drawTool.textPaint);
		}
	}

	private void drawCellBg(Canvas canvas) {
		if (cellSelected) {
			// 画选择的日期单元格背景
			float l = selectedIndex % 7 * drawTool.cellWidth;
			float t = drawTool.monthHeight + drawTool.weekHeight
					+ (int) Math.floor(selectedIndex / 7) * drawTool.cellHeight;
			float r = (selectedIndex % 7 + 1) * drawTool.cellWidth;
			float b = drawTool.monthHeight + drawTool.weekHeight
					+ ((int) Math.floor(selectedIndex / 7) + 1)
					* drawTool.cellHeight;
			canvas.drawRect(l, t, r, b, drawTool.cellBgPaint);
		}
	}

	private void drawCellText(Canvas canvas) {

		drawTool.textPaint.setTypeface(Typeface.DEFAULT);
		drawTool.textPaint.setTextSize(14);
		for (int i = 0; i < cellDate.length; i++) {
			// Only in-month cells get text; previous and next month days stay blank.
			if (i < monthStartIndex || i > monthEndIndex) {
				continue;
			}
			// 画价格和余量
			if (prices.containsKey(cellDate[i])) {
				drawTool.textPaint.setTextSize(drawTool.cellHeight * 0.3f);
				float x = 0;
				// The price is centred when it fits the cell, otherwise placed so its end meets
				// the cell's right edge.
				if (drawTool.cellWidth > drawTool.textPaint
						.measureText("￥"+prices.get(cellDate[i]))) {
					x = drawTool.cellWidth * (i % 7)
							+ (drawTool.cellWidth - drawTool.textPaint
									.measureText("￥"+prices.get(cellDate[i]))) / 2;
				} else {
					x = drawTool.cellWidth * (i % 7)
							+ (drawTool.cellWidth - drawTool.textPaint
									.measureText("￥"+prices.get(cellDate[i])));
				}
				float amountX = drawTool.cellWidth * (i % 7)
						+ (drawTool.cellWidth - drawTool.textPaint
								.measureText("余"+amounts.get(cellDate[i])))/2;
				// Price baseline sits two thirds down the row; the amount is drawn a dip2px(15)
				// offset lower.
				float y = drawTool.monthHeight + drawTool.weekHeight
						+ drawTool.cellHeight * (i / 7) + drawTool.cellHeight * 4
						/ 6;
				if (prices.get(cellDate[i])!=null) {
					drawTool.textPaint.setColor(drawTool.priceTextColor);
					// 五位数价格右对齐，货币符号单独画在左侧
					if(prices.get(cellDate[i])
							.length() == 5) {
						x = drawTool.cellWidth
								* (i % 7)
								+ (drawTool.cellWidth
										- drawTool.textPaint.measureText(prices
												.get(cellDate[i])));
						canvas.drawText("￥", x-ScreenTool.dip2px(getContext(),10), y, drawTool.textPaint);
						canvas.drawText(prices.get(cellDate[i]), x, y, drawTool.textPaint);
					}else {
						canvas.drawText("￥"+prices.get(cellDate[i]), x, y,
								drawTool.textPaint);
					}
				}
				if (amounts.get(cellDate[i])!=null) {
					drawTool.textPaint.setColor(drawTool.dayTextColor);
					canvas.drawText("余"+amounts.get(cellDate[i]), amountX, y+ScreenTool.dip2px(getContext(),15),
							drawTool.textPaint);
				}
			} else {
				drawTool.textPaint.setColor(drawTool.dayTextColor);
			}
			// 画日期文字
			drawTool.textPaint.setTextSize(drawTool.cellHeight * 0.35f);
			float x = 0;
			// Day numbers and labels sit on a baseline one third down the row.
			float y = drawTool.monthHeight + drawTool.weekHeight
					+ drawTool.cellHeight * (i / 7)
					+ drawTool.cellHeight * 1 / 3;

			calendar.setTime(new Date());
			if (isCurMonth) {
				// Today's index is DATE + monthStartIndex - 1: with the 1st on Wednesday (start 3)
				// and today the 10th, index 12, whose cellDate is 10.
				if (i == calendar.get(Calendar.DATE) + monthStartIndex - 1) {
					drawTool.textPaint.setTextSize(drawTool.cellHeight * 0.35f);
					x = drawTool.cellWidth
							* (i % 7)
							+ (drawTool.cellWidth - drawTool.textPaint
									.measureText("今天")) / 2;
					canvas.drawText("今天", x, y, drawTool.textPaint);
					continue;
				}
				// A label shows only if its cell lies in this month, since out-of-month cells were
				// skipped above; on a month's last day no 明天 appears. All three labels are centred
				// by the width of 今天.
				if (i == calendar.get(Calendar.DATE) + monthStartIndex) {
					drawTool.textPaint.setTextSize(drawTool.cellHeight * 0.35f);
					x = drawTool.cellWidth
							* (i % 7)
							+ (drawTool.cellWidth - drawTool.textPaint
									.measureText("今天")) / 2;
					canvas.drawText("明天", x, y, drawTool.textPaint);
					continue;
				}
				if (i == calendar.get(Calendar.DATE) + monthStartIndex + 1) {
					drawTool.textPaint.setTextSize(drawTool.cellHeight * 0.35f);
					x = drawTool.cellWidth
							* (i % 7)
							+ (drawTool.cellWidth - drawTool.textPaint
									.measureText("今天")) / 2;
					canvas.drawText("后天", x, y, drawTool.textPaint);
					continue;
				}
			}
			x = drawTool.cellWidth * (i % 7)
					+ (drawTool.cellWidth - drawTool.textPaint
							.measureText(cellDate[i] + "")) / 2;
			// Priced days use weekTextColor, the rest dayTextColor.
			if (prices.containsKey(cellDate[i])) {
				drawTool.textPaint.setColor(drawTool.weekTextColor);
				canvas.drawText(cellDate[i] + "", x, y, drawTool.textPaint);
			} else {
				drawTool.textPaint.setColor(drawTool.dayTextColor);
				canvas.drawText(cellDate[i] + "", x, y, drawTool.textPaint);
			}
		}

	}

	/**
	 * 该方法计算整个日历单元格显示的日期，从日历左上角开始
	 */
	private void calculateCellDate() {

		calendar.setTime(showDate);
		calendar.set(Calendar.DATE, 1);
		// 当月1号所在单元格的索引
		monthStartIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (monthStartIndex == 0) {
			monthStartIndex = 7;
		}

		// Day 0 rolls back to the last day of the previous month.
		calendar.set(Calendar.DATE, 0);

		// 计算前一个月的最后几天
		int i = monthStartIndex - 1;
		// Fills backward from monthStartIndex - 1 to 0: with start 3 after a 31-day month, indices
		// 0..2 get 29, 30, 31.
		for (int j = 0; i >= 0; i--, j++) {
			cellDate[i] = calendar.get(Calendar.DATE) - j;
		}

		calendar.setTime(showDate);
		// Adding a month then setting day 0 gives the shown month's last day; add clamps the day,
		// so a 31st still lands in the next month first.
		calendar.add(Calendar.MONTH, 1);
		calendar.set(Calendar.DATE, 0);
		monthEndIndex = monthStartIndex + calendar.get(Calendar.DATE) - 1;
		// 计算当前月的天数
		i = monthStartIndex;
		for (int j = 0; i <= monthEndIndex; i++, j++) {
			cellDate[monthStartIndex + j] = 1 + j;
		}

		// 计算后一个月的最开始几天
		for (i = 1; i < cellDate.length - monthEndIndex; i++) {
			cellDate[monthEndIndex + i] = i;
		}
	}

	private int getSelectedIndex(float x, float y) {
		// With 100px cells, x = 250 and y 130 below the header give column 3, row 2, index 9; taps
		// below the sixth row give 42 or more.
		int column = (int) (Math.floor(x / drawTool.cellWidth) + 1);
		int row = (int) (Math.floor((y - drawTool.monthHeight
				- drawTool.weekHeight)
				/ drawTool.cellHeight) + 1);
		return (row - 1) * 7 + column - 1;
	}

	private Date getDateByIndex(int index) {
		calendar.setTime(showDate);
		// Indices outside the month take the day from the neighbouring month; touch handling only
		// passes in-month indices.
		if (index < monthStartIndex) {
			calendar.add(Calendar.MONTH, -1);
		}
		if (index > monthEndIndex) {
			calendar.add(Calendar.MONTH, 1);
		}

		calendar.set(Calendar.DATE, cellDate[index]);

		return calendar.getTime();
	}

	private boolean isCancel(float x, float y) {
		boolean isCancel = false;

		// Cancels only while a cell is pressed and the point is outside its rectangle; the edges
		// count as inside.
		if (cellSelected) {
			// 选中单元格的边界
			float l = selectedIndex % 7 * drawTool.cellWidth;
			float t = drawTool.monthHeight + drawTool.weekHeight
					+ (int) Math.floor(selectedIndex / 7) * drawTool.cellHeight;
			float r = (selectedIndex % 7 + 1) * drawTool.cellWidth;
			float b = drawTool.monthHeight + drawTool.weekHeight
					+ ((int) Math.floor(selectedIndex / 7) + 1)
					* drawTool.cellHeight;

			if (x < l || x > r || y < t || y > b) {
				isCancel = true;
			}
		}

		return isCancel;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Title and header touches are refused; returning false on DOWN stops the rest of that
			// gesture from reaching this view.
			if (event.getY() < drawTool.monthHeight + drawTool.weekHeight) {
				return false;
			}
			int lastIndex = selectedIndex;
			selectedIndex = getSelectedIndex(event.getX(), event.getY());

			// 只有点击在可用日期范围内才设置为选择状态
			if (selectedIndex >= monthStartIndex
					&& selectedIndex <= monthEndIndex
					&& prices.containsKey(cellDate[selectedIndex])) {
				cellSelected = true;
				break;
			}
			// A refused press restores the previous index so an existing highlight stays put.
			selectedIndex = lastIndex;
			return false;
		case MotionEvent.ACTION_UP:
			if (cellSelected) {
				selectedDate = getDateByIndex(selectedIndex);
				if (selectedListener != null) {
					selectedListener.OnSelected(selectedDate,
							prices.get(cellDate[selectedIndex]),
							amounts.get(cellDate[selectedIndex]),this);
				}
				// The highlight appears only here, since ACTION_DOWN requests no redraw.
				invalidate();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (cellSelected) {
				cellSelected = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (cellSelected) {
				// Dragging outside the pressed cell drops the press, so the release selects
				// nothing.
				if (isCancel(event.getX(), event.getY())) {
					cellSelected = false;
				}
			}
			break;
		}

		// Returning true keeps the move and up events of an accepted press coming.
		return true;
	}

	private class DrawTool {

		public int borderColor = Color.parseColor("#aaaaaa");
		public int cellSelectorColor = Color.parseColor("#00bfff");
		public int monthTextColor = Color.parseColor("#000000");
		public int weekTextColor = Color.parseColor("#000000");
		public int dayTextColor = Color.parseColor("#666666");
		public int priceTextColor = Color.parseColor("#FF0000");

		// 画笔
		public Paint borderPaint;
		public Paint textPaint;
		public Paint cellBgPaint;

		public float borderWidth;
		// 总宽高
		public int width;
		public int height;
		// 月份高度 周几高度 ， 单元格宽高
		public float monthHeight, weekHeight, cellWidth, cellHeight;

		public void init() {
			borderWidth = (float) (0.5 * getResources().getDisplayMetrics().density);
			// The border never drops below one pixel.
			borderWidth = borderWidth < 1 ? 1 : borderWidth;
			// Both header bands share 1.3 sevenths of the height, split 60/40: height 1400 gives
			// 200, so monthHeight 156 and weekHeight 104.
			float monthHeight_weekHeight = height / 7.0f;

			monthHeight = monthHeight_weekHeight + monthHeight_weekHeight * 0.3f; // 月份高度
			monthHeight *= 0.6f;

			weekHeight = monthHeight_weekHeight + monthHeight_weekHeight * 0.3f; // 周几高度
			weekHeight *= 0.4f;

			cellWidth = width / 7.0f;
			// Cells are square and sized from the width alone, so the six rows are not fitted to
			// the height.
			cellHeight = cellWidth;// 高度等于宽度

			borderPaint = new Paint();
			borderPaint.setColor(borderColor);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(borderWidth);

			cellBgPaint = new Paint();
			cellBgPaint.setAntiAlias(true);
			cellBgPaint.setStyle(Paint.Style.FILL);
			cellBgPaint.setColor(cellSelectorColor);

			textPaint = new Paint();
			textPaint.setAntiAlias(true);
		}
	}

	/**
	 * 选择日期监听器
	 * 
	 */
	public interface OnSelectedListener {
		/**
		 * amount is null when the amounts map has no entry for that day.
		 */
		void OnSelected(Date date, String price,String amount,OldPriceCalendar view);
	}

}
