/*
 * Shows every adapter item as a child, laid side by side, scrolled horizontally by dragging, and
 * reports taps through performItemClick. Any adapter change rebuilds all children in fillViews,
 * which hands each old child back as convertView for the item at the same index. A child's index
 * therefore equals its item position, and the tap hit-test depends on that. Touches are handled in
 * dispatchTouchEvent, ahead of the children, so a drag can take the gesture from a pressed item.
 */
package com.jalbeza.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表:适配器的每一项从左到右排成一行,左右拖动滚动,点击某项回调OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private float downX, lastX;
	private boolean dragging;
	private final int touchSlop;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}

		@Override
		public void onInvalidated() {
			fillViews();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Clearing the children before filling keeps views built by the old adapter from being
		// passed to the new one as convertView.
		removeAllViewsInLayout();
		scrollTo(0, 0);
		fillViews();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	// 按适配器重建所有子项,旧的子项作为convertView复用
	private void fillViews() {
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = adapter.getView(i, i < old.length ? old[i] : null, this);
			LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, lp, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The width spec is UNSPECIFIED, so each item takes its natural width and the row may
			// be far wider than the view.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height));
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Keeps the scroll within 0..maxScroll after items shrink or the view grows.
		scrollTo(Math.max(0, Math.min(getScrollX(), maxScroll())), 0);
	}

	private int maxScroll() {
		// The range is the content's right edge plus right padding, minus the view width. Content
		// ending at 900 with padding 10 in a 600-wide view allows 310; content narrower than the
		// view gives 0.
		int width = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight() + getPaddingRight();
		return Math.max(0, width - getWidth());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once the finger passes touch slop, children get ACTION_CANCEL, so a pressed item
			// drops its pressed state and no click fires.
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			if (dragging) {
				// A finger moving left (x falling) raises scrollX.
				scrollTo(Math.max(0, Math.min(getScrollX() + (int) (lastX - ev.getX()), maxScroll())), 0);
				lastX = ev.getX();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				return true;
			}
			super.dispatchTouchEvent(ev);
			// Converts the tap to content coordinates: at scrollX 100, a tap at x 30 hits the
			// child whose span covers 130.
			int x = (int) ev.getX() + getScrollX();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (x >= child.getLeft() && x < child.getRight()) {
					performItemClick(child, i, adapter.getItemId(i));
					break;
				}
			}
			return true;
		}
		super.dispatchTouchEvent(ev);
		// Returning true for every action keeps the rest of the gesture coming to this view.
		return true;
	}
}
