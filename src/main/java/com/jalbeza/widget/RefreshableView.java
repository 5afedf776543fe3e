/*
 * A vertical container whose child 0 is a header TextView kept at height 0; any content added
 * afterwards becomes child 1. A downward drag that starts while the content cannot scroll up is
 * stolen in onInterceptTouchEvent and then continued in onTouchEvent, with both sharing the same
 * downY. Releasing past refreshHeight holds the header open and calls the listener. While
 * refreshing, touches are ignored until finishRefresh.
 */
package com.jalbeza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器: 内容(第一个子View)滚动到顶部时向下拖动,拉出顶部提示,
 * 拉够高度松手后进入刷新状态并回调 onRefresh,调用 finishRefresh() 收起。
 */
public class RefreshableView extends LinearLayout {
	private TextView header;
	private RefreshListener refreshListener;
	private boolean refreshing;
	private float downY;
	private final int touchSlop;
	private final int refreshHeight;

	public interface RefreshListener {
		void onRefresh(RefreshableView view);
	}

	public RefreshableView(Context context) {
		this(context, null);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels, for example 180 at density 3.
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText("下拉刷新");
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	public void finishRefresh() {
		refreshing = false;
		header.setText("下拉刷新");
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		lp.height = height;
		header.setLayoutParams(lp);
	}

	private boolean contentAtTop() {
		// With no content the view counts as being at the top.
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		return content == null || !content.canScrollVertically(-1);
	}

	private void pull(float dy) {
		// The header follows half the drag, so with a 180 px threshold the finger must travel 360
		// px. An upward drag clamps to 0.
		int height = (int) Math.max(0, dy / 2);
		header.setText(height >= refreshHeight ? "松开刷新" : "下拉刷新");
		setHeaderHeight(height);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (dy > touchSlop && contentAtTop()) {
				pull(dy);
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// Claiming DOWN lets a touch that no child consumed reach the MOVE and UP cases below.
			return true;
		case MotionEvent.ACTION_MOVE:
			pull(ev.getY() - downY);
			return true;
		case MotionEvent.ACTION_UP:
			// The height is read back from the layout params that pull last set.
			if (header.getLayoutParams().height >= refreshHeight) {
				refreshing = true;
				header.setText("正在刷新...");
				setHeaderHeight(refreshHeight);
				if (refreshListener != null) {
					refreshListener.onRefresh(this);
				}
			} else {
				setHeaderHeight(0);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			setHeaderHeight(0);
			return true;
		}
		return false;
	}
}
