/*
 * Binds each service booking (CommonBean) to an order_server_item row. A row shows the order
 * number, the status text as supplied, the service title and picture, the booking address, and a
 * time block whose shape depends on the service's is_ma_item flag. Rows are recycled through a
 * Zujian cached in the view tag, and the adapter handles no clicks.
 */
package com.jalbeza.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbeza.bean.CommonBean;
import com.jalbeza.common.imgCommon;
import com.jalbeza.common.timeCommon;
import com.zaldero.MJmeihu.R;

import java.util.List;

/**
 * @ClassName: OrderAdapter
 * @Description: 服务预约列表的Adapter
 * 
 */
public class OrderAdapter extends BaseAdapter {

	private Context context;
	private List<CommonBean> data;
	private LayoutInflater layoutInflater;
	private Activity activity;

	public OrderAdapter(Context context, List<CommonBean> data) {
		this.context = context;
		// The cast requires the context to be an Activity.
		activity = (Activity) this.context;
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows no rows. getItem and getView trust the position to be in range.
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
			convertView = layoutInflater.inflate(R.layout.order_server_item, null);
			zujian.orderNo = (TextView) convertView.findViewById(R.id.orderNo);

			zujian.orderState = (TextView) convertView.findViewById(R.id.orderState);
			zujian.teamContent = (TextView) convertView.findViewById(R.id.teamContent);
			zujian.serverTime1 = (TextView) convertView.findViewById(R.id.serverTime1);
			zujian.serverTime2 = (TextView) convertView.findViewById(R.id.serverTime2);
			zujian.serverAddress = (TextView) convertView.findViewById(R.id.serverAddress);
			zujian.elapsedTime = (TextView) convertView.findViewById(R.id.elapsedTime);
			zujian.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
			convertView.setTag(zujian);
		} else {
			zujian = (Zujian) convertView.getTag();
		}
		zujian.orderNo.setText(data.get(position).getOrder_no());
		zujian.orderState.setText(data.get(position).getStatus_text());
		// getService() must not be null for any item, because it supplies the title, the time-mode
		// flag and the picture.
		zujian.teamContent.setText(data.get(position).getService().getTitle());
		
		// When is_ma_item is "0", the row shows one start time with hours and minutes, plus a
		// spend-time line. Any other value shows only a start date and an end date and hides the
		// elapsed-time label. Both branches set that label's visibility because a recycled row may
		// still carry the other mode's state.
		if(data.get(position).getService().getIs_ma_item().equals("0")){
			zujian.serverTime1.setText(timeCommon.getTimeFromMinmis(
					"yyyy-MM-dd HH:mm", data.get(position)
							.getService_start_time()));
			zujian.elapsedTime.setVisibility(View.VISIBLE);
			zujian.elapsedTime.setText("耗时：");
			// The spend time is shown as returned, next to the "耗时：" label.
			zujian.serverTime2.setText(data.get(position).getService().getSpend_time());
		}else{
			zujian.elapsedTime.setVisibility(View.GONE);
			zujian.serverTime1.setText("起:"+timeCommon.getTimeFromMinmis(
					"yyyy-MM-dd", data.get(position)
							.getService_start_time()));
			// The end date uses the same day-only pattern as the start, so both lines read as
			// "起:yyyy-MM-dd" and "止:yyyy-MM-dd".
			zujian.serverTime2.setText("止:"+timeCommon.getTimeFromMinmis(
					"yyyy-MM-dd", data.get(position)
							.getService_end_time()));
		}
		
		zujian.serverAddress.setText("预约地址:"+data.get(position).getAddress());
		

		imgCommon.getImageLoader(data.get(position).getService().getFtitlepic(),
				zujian.imgHead, context, R.drawable.photo1, 150, 150);

		return convertView;
	}

	public final class Zujian {
		public  TextView orderNo,orderState,teamContent,serverTime1,serverTime2,
		serverAddress,elapsedTime;
		public  ImageView imgHead;
	}

}
