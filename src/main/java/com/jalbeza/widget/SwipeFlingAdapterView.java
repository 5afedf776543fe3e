/*
 * Stacks views for the first MAX_VISIBLE adapter items in a FrameLayout and lets the top one be
 * dragged sideways. Any adapter change runs refresh, which rebuilds the stack from scratch without
 * reusing views. exit relies on the listener removing item 0 and notifying the adapter, because
 * activeCard stays null until that refresh runs. setAdapter and the drag paths use adapter and
 * flingListener without null checks, so both must be set first.
 */
package com.jalbeza.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 卡片堆:适配器前几项叠成卡片,第0项在最上面。拖动顶部卡片时回调onScroll(-1左..1右),
 * 拖过控件宽度的1/4松手,卡片从该侧飞出:先removeFirstObjectInAdapter,再onLeftCardExit/onRightCardExit;
 * 不拖动直接点击回调onItemClicked(0, 第0项)。
 */
public class SwipeFlingAdapterView extends FrameLayout {
	private static final int MAX_VISIBLE = 4;
	/**
	 * When the adapter holds this many items or fewer, each refresh warns the listener through
	 * onAdapterAboutToEmpty.
	 */
	private static final int MIN_ADAPTER_STACK = 6;
	private Adapter adapter;
	private onFlingListener flingListener;
	private OnItemClickListener onItemClickListener;
	private View activeCard;
	private float downX;
	private boolean dragging;
	private final int touchSlop;
	private final TopCardListener topCardListener = new TopCardListener();

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			refresh();
		}

		@Override
		public void onInvalidated() {
			refresh();
		}
	};

	public interface onFlingListener {
		void removeFirstObjectInAdapter();

		void onLeftCardExit(Object dataObject);

		void onRightCardExit(Object dataObject);

		void onAdapterAboutToEmpty(int itemsInAdapter);

		void onScroll(float scrollProgressPercent);
	}

	public interface OnItemClickListener {
		void onItemClicked(int itemPosition, Object dataObject);
	}

	public class TopCardListener {
		public void selectLeft() {
			exit(false);
		}

		public void selectRight() {
			exit(true);
		}
	}

	public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		refresh();
	}

	public void setFlingListener(onFlingListener flingListener) {
		this.flingListener = flingListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public View getSelectedView() {
		return activeCard;
	}

	public TopCardListener getTopCardListener() {
		return topCardListener;
	}

	// 重新摆放卡片,第0项最后加入,显示在最上面
	private void refresh() {
		removeAllViews();
		activeCard = null;
		int count = adapter.getCount();
		// Ten items give views for items 3, 2, 1 and 0 in that order, so item 0 is added last and
		// drawn on top.
		for (int i = Math.min(count, MAX_VISIBLE) - 1; i >= 0; i--) {
			addView(adapter.getView(i, null, this));
		}
		if (count > 0) {
			activeCard = getChildAt(getChildCount() - 1);
		}
		if (flingListener != null && count <= MIN_ADAPTER_STACK) {
			flingListener.onAdapterAboutToEmpty(count);
		}
	}

	private void exit(boolean right) {
		if (activeCard == null) {
			return;
		}
		// Item 0 is read before the listener removes it, so the exit callback receives the card
		// that left.
		Object dataObject = adapter.getItem(0);
		activeCard = null;
		flingListener.removeFirstObjectInAdapter();
		if (right) {
			flingListener.onRightCardExit(dataObject);
		} else {
			flingListener.onLeftCardExit(dataObject);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (activeCard == null) {
			return super.dispatchTouchEvent(ev);
		}
		// Computed before DOWN resets downX; the DOWN case never uses it.
		float dx = ev.getX() - downX;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			dragging = false;
			super.dispatchTouchEvent(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(dx) > touchSlop) {
				dragging = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			if (dragging) {
				activeCard.setTranslationX(dx);
				// Progress is twice the drag divided by the width, clamped to ±1: with width 1000,
				// dx 250 gives 0.5 and dx 600 gives 1.
				flingListener.onScroll(Math.max(-1f, Math.min(1f, dx * 2 / getWidth())));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				super.dispatchTouchEvent(ev);
				if (onItemClickListener != null) {
					onItemClickListener.onItemClicked(0, adapter.getItem(0));
				}
			} else if (Math.abs(dx) > getWidth() / 4) {
				exit(dx > 0);
			} else {
				// A short drag snaps back and reports zero progress.
				activeCard.setTranslationX(0);
				flingListener.onScroll(0);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			activeCard.setTranslationX(0);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
