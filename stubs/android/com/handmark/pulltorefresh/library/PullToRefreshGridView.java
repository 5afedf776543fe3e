// Stand-in for the PullToRefresh library (com.handmark.pulltorefresh.library.PullToRefreshGridView):
// a pull-to-refresh box holding a GridView, usable from a layout (the layout's attributes, such as
// numColumns, go to the grid).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Coming to rest at the end of the grid starts a pull-up here with no drag. In the
				// library, a pull-up needs a drag past the end.
				if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0 && isReadyForPullEnd()) {
					pullUp();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView grid = new GridView(context, attrs);
		grid.setId(NO_ID);
		return grid;
	}

	@Override
	protected boolean isReadyForPullStart() {
		GridView grid = mRefreshableView;
		if (grid.getCount() == 0 || grid.getChildCount() == 0) {
			return true;
		}
		return grid.getFirstVisiblePosition() == 0 && grid.getChildAt(0).getTop() >= grid.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		GridView grid = mRefreshableView;
		int childCount = grid.getChildCount();
		if (grid.getCount() == 0 || childCount == 0) {
			return true;
		}
		return grid.getLastVisiblePosition() >= grid.getCount() - 1
				&& grid.getChildAt(childCount - 1).getBottom() <= grid.getHeight() - grid.getPaddingBottom();
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}
}
