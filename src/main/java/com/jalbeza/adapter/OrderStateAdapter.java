/*
 * Fills order_state_item rows with an order's status history. Each OrderStateBean supplies a
 * status, its text and a time formatted to minutes, and an OrderStateOneView draws the timeline
 * marker. The row at position 0 is marked as first, and an entry whose isCurr is "1" is drawn
 * selected.
 */
package com.jalbeza.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbeza.bean.OrderStateBean;
import com.jalbeza.common.timeCommon;
import com.jalbeza.widget.OrderStateOneView;
import com.zaldero.MJmeihu.R;

import java.util.List;

/**
 * @ClassName: OrderStateAdapter
 * @Description: 订单详情中订单状态Adpater
 * 
 */
public class OrderStateAdapter extends BaseAdapter {

	private Context context;
	private List<OrderStateBean> data;
	private LayoutInflater layoutInflater;
	@SuppressWarnings("unused")
	private Activity activity;

	public OrderStateAdapter(Context context, List<OrderStateBean> data) {
		this.context = context;
		activity = (Activity) this.context;
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		Zujian zujian;
		if (convertView == null) {
			zujian = new Zujian();

			// 获得组件，实例化组件
			convertView = layoutInflater.inflate(R.layout.order_state_item,
					null);

			zujian.state = (TextView) convertView.findViewById(R.id.state);
			zujian.context = (TextView) convertView.findViewById(R.id.context);
			zujian.time = (TextView) convertView.findViewById(R.id.time);
			zujian.orderStateView = (OrderStateOneView) convertView
					.findViewById(R.id.orderStateView);
			convertView.setTag(zujian);
		} else {
			zujian = (Zujian) convertView.getTag();
		}
		zujian.state.setText(data.get(position).getStatus());
		zujian.context.setText(data.get(position).getText());
		zujian.time.setText(timeCommon.getTimeFromMinmis("yyyy-MM-dd HH:mm",
						data.get(position).getDatetime()));
		// Both marker flags are written in each branch on every bind. Otherwise a recycled row
		// would keep the marker state of the entry it showed before.
		if (position == 0) {
			zujian.orderStateView.setFirst(true);
		} else {
			zujian.orderStateView.setFirst(false);
		}
		// Every row sets a count of 1 on its own marker view.
		zujian.orderStateView.setCount(1);
		// getIsCurr() must not be null. Only "1" selects, and every other value clears the
		// selection.
		if (data.get(position).getIsCurr().equals("1")) {
			zujian.orderStateView.setSeletion(true);
		} else {
			zujian.orderStateView.setSeletion(false);
		}

		return convertView;
	}

	/**
	 * The field named context is a TextView for the entry text. It is separate from the adapter's
	 * Context field.
	 */
	public final class Zujian {
		public TextView state, context, time;
		public OrderStateOneView orderStateView;
	}

}
