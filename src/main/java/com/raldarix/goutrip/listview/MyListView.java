/*
 * Adds pull-to-refresh to a ListView through a header that is hidden or revealed by its top
 * padding. onTouchEvent tracks a drag that starts while the first row is visible and moves the
 * header through DONE, PULL_TO_REFRESH and RELEASE_TO_REFRESH. On release past the header height
 * it switches to REFRESHING and calls the listener. The header stays open until onRefreshComplete
 * returns it to DONE, and without a listener touches pass straight to the ListView.
 */
package com.raldarix.goutrip.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldarix.goutrip.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新的ListView：在列表顶部下拉超过头部高度后松开，回调OnRefreshListener.onRefresh，
 * 刷新完成后调用onRefreshComplete收起头部
 */
public class MyListView extends ListView {
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	// 手指移动距离与头部拉出距离的比例
	private static final int RATIO = 3;

	private View headView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	/**
	 * Measured once in the constructor; a negative top padding of this size hides the header
	 * completely.
	 */
	private int headContentHeight;
	private int state = DONE;
	/**
	 * True once a drag is being tracked from startY; it is only set while the list shows its first
	 * row.
	 */
	private boolean isRecored;
	private float startY;
	private OnRefreshListener refreshListener;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = LayoutInflater.from(context).inflate(R.layout.head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		headView.measure(0, 0);
		headContentHeight = headView.getMeasuredHeight();
		changeHeaderViewByState(DONE);
		addHeaderView(headView, null, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshListener != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isRecored = getFirstVisiblePosition() == 0;
				startY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that began lower in the list starts being tracked once the list has
				// scrolled back to its top.
				if (!isRecored && getFirstVisiblePosition() == 0) {
					isRecored = true;
					startY = event.getY();
				}
				if (isRecored && state != REFRESHING) {
					// Finger travel is divided by RATIO, so moving 150 px down pulls the header 50
					// px; reaching headContentHeight switches to release mode.
					int pull = (int) (event.getY() - startY) / RATIO;
					if (pull > 0) {
						changeHeaderViewByState(pull >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
						headView.setPadding(0, pull - headContentHeight, 0, 0);
					} else if (state != DONE) {
						// Dragging back up past the start point collapses the header again.
						changeHeaderViewByState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (state == RELEASE_TO_REFRESH) {
					changeHeaderViewByState(REFRESHING);
					refreshListener.onRefresh();
				} else if (state == PULL_TO_REFRESH) {
					// Releasing short of the threshold just hides the header without refreshing.
					changeHeaderViewByState(DONE);
				}
				isRecored = false;
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	private void changeHeaderViewByState(int newState) {
		state = newState;
		arrowImageView.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		progressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case RELEASE_TO_REFRESH:
			tipsTextView.setText(R.string.release_update);
			break;
		case REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			tipsTextView.setText(R.string.loading);
			break;
		case DONE:
			// DONE falls through to default, so hiding the header also restores the pull-down tip
			// text.
			headView.setPadding(0, -headContentHeight, 0, 0);
		default:
			tipsTextView.setText(R.string.drop_dowm);
			break;
		}
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onRefreshComplete() {
		changeHeaderViewByState(DONE);
		lastUpdatedTextView.setText("最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
