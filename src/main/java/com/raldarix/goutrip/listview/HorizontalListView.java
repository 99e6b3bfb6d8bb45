/*
 * Shows all items of a ListAdapter in one horizontally scrolling row, building them as child views
 * whenever the data has changed. Drags move the target offset mNextX directly, while flings and
 * scrollTo drive a Scroller. Each layout pass takes the scroller's position, clamps it to
 * 0..mMaxX, shifts every child left by it, and posts another layout while the animation runs. A
 * tap becomes an item click on the child under the finger.
 */
package com.raldarix.goutrip.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表：adapter的子项从左到右排开，可拖动和快速滑动，点击子项回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * Starts true so the first measure or layout builds the children; the observer sets it again
	 * and fillChildren clears it.
	 */
	private boolean mDataChanged = true;
	// 当前滚动位置、目标滚动位置和最大滚动位置
	private int mCurrentX;
	private int mNextX;
	private int mMaxX;
	private Scroller mScroller;
	private GestureDetector mGesture;
	private OnGuoduListener mOnGuoduListener;

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, mOnGesture);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mDataObserver);
		// Marks the data changed and requests a layout, so the new adapter's items are built on
		// the next pass.
		mDataObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	public void setOnGuoduListener(OnGuoduListener listener) {
		mOnGuoduListener = listener;
	}

	/**
	 * 平滑滚动到横向位置x(像素)，超出范围时停在两端
	 */
	public void scrollTo(int x) {
		// Animates from mNextX, so any drag offset not yet laid out is included; the end is
		// clamped in onLayout, e.g. x = 5000 with mMaxX 1200 stops at 1200.
		mScroller.startScroll(mNextX, 0, x - mNextX, 0);
		requestLayout();
	}

	// 数据变化后重新取出adapter的全部子项
	private void fillChildren() {
		if (mAdapter == null || !mDataChanged) {
			return;
		}
		// Every child is discarded and rebuilt with a fresh getView call and no convertView, so
		// the work grows with the adapter count.
		removeAllViewsInLayout();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
		}
		mDataChanged = false;
	}

	private void measureItems(int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			// Width is measured UNSPECIFIED, so each item takes its natural width however narrow
			// the row is; height follows the given spec.
			child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.width),
					getChildMeasureSpec(heightMeasureSpec, 0, params.height));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 高度不确定时取子项的最大高度
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			fillChildren();
			measureItems(heightMeasureSpec);
			int height = 0;
			for (int i = 0; i < getChildCount(); i++) {
				height = Math.max(height, getChildAt(i).getMeasuredHeight());
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fillChildren();
		measureItems(MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
		int totalWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			totalWidth += getChildAt(i).getMeasuredWidth();
		}
		// The scroll range is the content overflow: items totalling 1500 px in a 480 px row give
		// mMaxX 1020, and content narrower than the row gives 0.
		mMaxX = Math.max(0, totalWidth - (right - left));

		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		if (mNextX < 0 || mNextX > mMaxX) {
			mNextX = Math.max(0, Math.min(mNextX, mMaxX));
			mScroller.forceFinished(true);
		}
		boolean moved = mCurrentX != mNextX;
		mCurrentX = mNextX;

		int x = -mCurrentX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// 滚动后右侧还有未显示的子项时通知显示过渡阴影
		if (moved && mCurrentX < mMaxX && mOnGuoduListener != null) {
			mOnGuoduListener.onGuodu();
		}
		// While the scroller still runs, another layout is posted so the animation keeps advancing
		// frame by frame.
		if (!mScroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector sees every event even when a child consumed it, so a drag that starts on an
		// item still scrolls the row.
		return mGesture.onTouchEvent(ev) || handled;
	}

	private GestureDetector.SimpleOnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			mScroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceX is the previous x minus the current x, so dragging left gives a positive
			// value and scrolls toward later items.
			mNextX += (int) distanceX;
			requestLayout();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Velocity is negated because a leftward swipe has negative velocity but must increase
			// the scroll position; 0..mMaxX bounds the fling.
			mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// Child bounds are already shifted by the scroll offset, so the raw touch x can be
				// compared with them directly.
				if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
					performItemClick(child, i, mAdapter.getItemId(i));
					break;
				}
			}
			return true;
		}
	};

	public interface OnGuoduListener {
		void onGuodu();
	}
}
