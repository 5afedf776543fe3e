/*
 * Shows each item of a RecommendProjectAdapter as a child of this LinearLayout, in adapter order,
 * and passes clicks on each child, with its item and position, to an optional item listener.
 * setAdapter stores the adapter and then builds the children at once.
 */
package com.jalbeza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalbeza.adapter.RecommendProjectAdapter;

public class LinearLayoutForListView extends LinearLayout {
	private RecommendProjectAdapter recommendProjectAdapter;
	private OnClickListener onClickListener = null;
	private OnItemClickListener onItemClickListener;

	public interface OnItemClickListener {
		public abstract void onItemClicked(View v, Object obj, int index,
				long id);
	}

	public LinearLayoutForListView(Context context) {
		super(context);
		bindLinearLayout();
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(RecommendProjectAdapter adapter) {
		recommendProjectAdapter = adapter;
		bindLinearLayout();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void bindLinearLayout() {
		if (recommendProjectAdapter != null) {
			for (int i = 0; i < recommendProjectAdapter.getCount(); i++) {
				final View v = recommendProjectAdapter.getView(i);
				// Per-iteration final copies let each click handler report its own position and
				// item.
				final int index = i;
				final Object obj = recommendProjectAdapter.getItem(i);
				v.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The listener is read at click time, so it may be set before or after
						// binding.
						if (onItemClickListener != null) {
							onItemClickListener.onItemClicked(v, obj, index, 0);
						}
					}
				});
				this.addView(v);
			}
		}
	}
}
