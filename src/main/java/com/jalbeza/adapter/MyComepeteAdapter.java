/*
 * Binds each bidding order (CompeteOrderBean) to a my_compete_item row. getView inflates a row
 * once, caches its child views in a Zujian stored as the row's tag, and then, for new and recycled
 * rows alike, rewrites the text, image, button tags and click listeners from the item at that
 * position. Both buttons pass the item's id back to the hosting MyCompeteActivity, which decides
 * what follows: one button ends the bidding and the other goes to choosing a bid.
 */
package com.jalbeza.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbeza.bean.CompeteOrderBean;
import com.jalbeza.common.imgCommon;
import com.jalbeza.common.timeCommon;
import com.jalbeza.ui.MyCompeteActivity;
import com.jalbeza.widget.FlowLayout;
import com.zaldero.MJmeihu.R;

import java.util.List;

/**
 * @ClassName: MyComepeteAdapter
 * @Description: 我的竞价 Adapter
 * 
 */
public class MyComepeteAdapter extends BaseAdapter {

	private Context context;
	private List<CompeteOrderBean> data;
	private LayoutInflater layoutInflater;
	private Activity activity;

	public MyComepeteAdapter(Context context, List<CompeteOrderBean> data) {
		this.context = context;
		// The context is cast to Activity here, so a non-Activity context fails at construction
		// with a ClassCastException. The click handlers also cast it to MyCompeteActivity, so it
		// must be one.
		activity = (Activity) this.context;
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reads as empty. getItem and getView assume the position is below this count.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so it does not stay with an item if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		Zujian zujian;
		// A new row is built and its views are looked up once. A recycled row gets its cached
		// Zujian back from the tag.
		if (convertView == null) {
			zujian = new Zujian();

			// 获得组件，实例化组件
			convertView = layoutInflater.inflate(R.layout.my_compete_item, null);
			zujian.order_no = (TextView) convertView.findViewById(R.id.order_no);

			zujian.order_zt = (TextView) convertView.findViewById(R.id.order_zt);
			zujian.born_time = (TextView) convertView.findViewById(R.id.born_time);
			zujian.order_yusuan = (TextView) convertView.findViewById(R.id.order_yusuan);
			zujian.labelList_sign = (FlowLayout) convertView.findViewById(R.id.labelList_sign);
			zujian.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
			zujian.grabOrderBtn = (Button) convertView
					.findViewById(R.id.grabOrderBtn);
			zujian.jujue_grabOrderBtn = (Button) convertView
					.findViewById(R.id.jujue_grabOrderBtn);
			convertView.setTag(zujian);
		} else {
			zujian = (Zujian) convertView.getTag();
		}
		zujian.order_no.setText(data.get(position).getOrder_no());
		
		// getStatus() must not be null. "0" shows bidding in progress, and every other value shows
		// bidding ended.
		if(data.get(position).getStatus().equals("0")){
			zujian.order_zt.setText("竞价中");
		}else{
			zujian.order_zt.setText("竞价结束");
		}

		imgCommon.getImageLoader(data.get(position).getTitlepic(),
				zujian.imgHead, context, R.drawable.photo1, 0, 0);

		zujian.born_time.setText("预产日期"+timeCommon.getTimeFromMinmis(
						"yyyy-MM-dd", data.get(position)
								.getService_start_time()));
		// The two prices are joined with a hyphen, so a start of 3000 and an end of 5000 show
		// "订单预算3000-5000".
		zujian.order_yusuan.setText("订单预算" + data.get(position).getStart_price()
				+ "-" + data.get(position).getEnd_price());
		
		
		
		// The id is kept in the button's tag and read back on click, so a recycled row sends the
		// id of the item it shows now, not the one it was first built for.
		zujian.grabOrderBtn.setTag(R.id.service_id,data.get(position).getId());
		final Button grabOrderBtn = zujian.grabOrderBtn;
		zujian.grabOrderBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MyCompeteActivity) activity).jieshu(grabOrderBtn.getTag(R.id.service_id).toString());//结束竞价
			}
		});
		
		zujian.jujue_grabOrderBtn.setTag(R.id.service_id,data.get(position).getId());
		final Button jujue_grabOrderBtn = zujian.jujue_grabOrderBtn;
		zujian.jujue_grabOrderBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MyCompeteActivity) activity).select_compete(jujue_grabOrderBtn.getTag(R.id.service_id).toString());
			}
		});

		return convertView;
	}

	public final class Zujian {
		public  TextView order_no,order_zt,born_time,order_yusuan;
		public  FlowLayout labelList_sign;
		public  ImageView imgHead;
		public  Button grabOrderBtn,jujue_grabOrderBtn;
	}

}
