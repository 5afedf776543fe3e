// Stand-in for the PullToRefresh library (com.handmark.pulltorefresh.library.PullToRefreshBase): a
// vertical box around a scrolling view T. A downward drag that starts while T is at its top calls
// onPullDownToRefresh; an upward drag that starts while T is at its end, or a scroll that comes to
// rest at the end, calls onPullUpToRefresh. While refreshing (until onRefreshComplete) no other pull
// is reported and a line of text shows above or below T.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener2<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public class LoadingLayoutProxy {

		public void setLastUpdatedLabel(CharSequence label) {
			footerView.setText("正在加载...\n最后更新：" + label);
		}
	}

	T mRefreshableView;
	private final TextView headerView;
	private final TextView footerView;
	private final int touchSlop;
	private final LoadingLayoutProxy loadingLayoutProxy = new LoadingLayoutProxy();
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	private float downY;
	private boolean readyForStart;
	private boolean readyForEnd;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = new TextView(context);
		headerView.setText("正在刷新...");
		headerView.setVisibility(GONE);
		footerView = new TextView(context);
		footerView.setText("正在加载...");
		footerView.setVisibility(GONE);
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onPullTouch(event);
				return false;
			}
		});
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public final LoadingLayoutProxy getLoadingLayoutProxy() {
		return loadingLayoutProxy;
	}

	public final void onRefreshComplete() {
		refreshing = false;
		headerView.setVisibility(GONE);
		footerView.setVisibility(GONE);
	}

	// Touches that reach no child (e.g. the box itself) are followed here too.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		onPullTouch(event);
		return true;
	}

	final void onPullTouch(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			readyForStart = isReadyForPullStart();
			readyForEnd = isReadyForPullEnd();
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			float dy = event.getY() - downY;
			if (dy > touchSlop && readyForStart) {
				readyForStart = readyForEnd = false;
				pullDown();
			} else if (dy < -touchSlop && readyForEnd) {
				readyForStart = readyForEnd = false;
				pullUp();
			}
			break;
		default:
			break;
		}
	}

	final void pullDown() {
		if (refreshing || listener == null) {
			return;
		}
		refreshing = true;
		headerView.setVisibility(VISIBLE);
		listener.onPullDownToRefresh(this);
	}

	final void pullUp() {
		if (refreshing || listener == null) {
			return;
		}
		refreshing = true;
		footerView.setVisibility(VISIBLE);
		listener.onPullUpToRefresh(this);
	}
}
