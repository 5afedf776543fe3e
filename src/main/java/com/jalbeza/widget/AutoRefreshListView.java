/*
 * Turns a downward drag at the top of the list into a growing header and fires the head callback
 * on release. It fires the footer callback when a scroll brings the footer row on screen. Touches
 * are handled in dispatchTouchEvent before ListView sees them, while scroll events arrive through
 * the view's own OnScrollListener. headRefreshing and footerRefreshing act as a lock shared by
 * both paths, and only onRefreshFinished clears them.
 */
package com.jalbeza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新和底部加载更多的ListView。列表第0行是下拉头(点击位置要减1)。
 * 在顶部向下拉够高度松手回调toHeadRefresh(加载更多中不下拉);底部栏可见时滚动到最后一行回调toFooterRefresh;
 * 数据回来后调用onRefreshFinished结束刷新,参数为false时底部栏显示没有更多数据。
 */
public class AutoRefreshListView extends ListView implements AbsListView.OnScrollListener {
	private final TextView header;
	private final TextView footer;
	private OnRefreshListener onRefreshListener;
	/**
	 * When false, the pull gesture is skipped and the header stays at height 0, though it is still
	 * in the list.
	 */
	private boolean isHeadVisible = true;
	private boolean isFooterVisible;
	private boolean headRefreshing;
	private boolean footerRefreshing;
	private boolean pulling;
	/**
	 * downY is where the current press started; touchY is updated on every event, so checkFooter
	 * reads touchY <= downY as a finger that moved up or stayed put.
	 */
	private float downY;
	private float touchY;
	private int scrollState = SCROLL_STATE_IDLE;
	private final int touchSlop;
	private final int refreshHeight;

	public interface OnRefreshListener {
		void toHeadRefresh();

		void toFooterRefresh();
	}

	public AutoRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A move shorter than touchSlop is not treated as a pull, so taps and small jitter leave
		// the list alone.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60dp in pixels, e.g. 120 px at density 2. It is the release threshold, the height held
		// while refreshing, and the basis of the footer padding.
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText("下拉刷新");
		LinearLayout headerView = new LinearLayout(context);
		// Height 0 hides the header until setHeaderHeight grows it.
		headerView.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerView, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		// A quarter of refreshHeight above and below, e.g. 30 px each at density 2.
		footer.setPadding(0, refreshHeight / 4, 0, refreshHeight / 4);
		footer.setText("加载更多");
		// Hidden until setIsFooterVisible(true), and checkFooter tests that same flag before
		// loading.
		footer.setVisibility(GONE);
		LinearLayout footerView = new LinearLayout(context);
		footerView.addView(footer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footerView, null, false);
		// ListView keeps a single scroll listener, so another setOnScrollListener call would
		// replace this one and stop the footer loading.
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setIsHeadVisible(boolean isHeadVisible) {
		this.isHeadVisible = isHeadVisible;
	}

	public void setIsFooterVisible(boolean isFooterVisible) {
		this.isFooterVisible = isFooterVisible;
		footer.setVisibility(isFooterVisible ? VISIBLE : GONE);
	}

	public void onRefreshFinished(boolean success) {
		headRefreshing = false;
		footerRefreshing = false;
		header.setText("下拉刷新");
		setHeaderHeight(0);
		// success only picks the footer text. Footer loading is gated by isFooterVisible, not by
		// this text.
		footer.setText(success ? "加载更多" : "没有更多数据");
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) header.getLayoutParams();
		lp.height = height;
		header.setLayoutParams(lp);
	}

	private boolean atTop() {
		// The header row (position 0) must be showing with its top not above the padding; an empty
		// list counts as at top.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		touchY = ev.getY();
		if (isHeadVisible && !headRefreshing && !footerRefreshing && onRefreshListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				pulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Measured from the press point and positive when the finger moves down.
				float dy = ev.getY() - downY;
				if (!pulling && dy > touchSlop && atTop()) {
					pulling = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					// Once a pull starts, ListView gets a cancel so its own scrolling and press
					// state stop, and later moves are consumed here.
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				if (pulling) {
					// The header grows at half the finger distance. A 250 px drag gives 125 px,
					// which passes a 120 px threshold and shows the release text.
					int height = (int) Math.max(0, dy / 2);
					header.setText(height >= refreshHeight ? "松开刷新" : "下拉刷新");
					setHeaderHeight(height);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulling) {
					pulling = false;
					// Refresh starts only on a real release with the header at least refreshHeight
					// tall; a cancel or a short pull collapses the header.
					if (ev.getAction() == MotionEvent.ACTION_UP && header.getLayoutParams().height >= refreshHeight) {
						headRefreshing = true;
						header.setText("正在刷新...");
						// The header is held at refreshHeight until onRefreshFinished sets it back
						// to 0.
						setHeaderHeight(refreshHeight);
						onRefreshListener.toHeadRefresh();
					} else {
						setHeaderHeight(0);
					}
					// The release is kept from ListView, whose gesture was already cancelled.
					return true;
				}
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		checkFooter(getLastVisiblePosition());
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// firstVisibleItem + visibleItemCount - 1 is the last visible position, the same value
		// onScrollStateChanged reads directly.
		checkFooter(firstVisibleItem + visibleItemCount - 1);
	}

	// 用户向上滚动中且最后一行(底部栏)已露出时加载更多;下拉或刷新中不加载,免得两个请求同时进行
	private void checkFooter(int lastVisible) {
		// getCount includes the header and footer rows, so it must exceed their count for at least
		// one data row to exist. With 10 data rows getCount is 12, and loading fires once
		// lastVisible reaches 11, the footer.
		if (isFooterVisible && !footerRefreshing && !pulling && !headRefreshing && touchY <= downY
				&& onRefreshListener != null && scrollState != SCROLL_STATE_IDLE
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount() && lastVisible >= getCount() - 1) {
			// The flag is set before the callback, so the many onScroll calls during the same
			// scroll do not fire it again.
			footerRefreshing = true;
			footer.setText("正在加载...");
			onRefreshListener.toFooterRefresh();
		}
	}
}
