/*
 * Binds each order (CommonBean) to an order_nursing_item row. A row shows the order number and a
 * status label and, when a nurse is assigned, the nurse's name, age, years of experience, labels,
 * price and photo. Rows are recycled through a Zujian kept as the view tag, so every branch writes
 * each field it owns. Three buttons pass the order id back to the hosting OrderActivity2: delete,
 * change state, and an action button whose meaning follows the status.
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

import com.jalbeza.bean.CommonBean;
import com.jalbeza.common.imgCommon;
import com.jalbeza.ui.OrderActivity2;
import com.zaldero.MJmeihu.R;

import java.util.List;

/**
 * @ClassName: OrderActivityAdapter
 * @Description: 订单列表的Adapter
 * 
 */
public class OrderActivityAdapter extends BaseAdapter {

	private Context context;
	private List<CommonBean> data;
	private LayoutInflater layoutInflater;
	private Activity activity;

	public OrderActivityAdapter(Context context, List<CommonBean> data) {
		this.context = context;
		// The context must be an OrderActivity2. It is cast to Activity here and to OrderActivity2
		// when a button is clicked.
		activity = (Activity) this.context;
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows. getItem and getView trust the position to be in range.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids shift when the list changes order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		Zujian zujian;
		// New rows look up their views once and cache them. Recycled rows reuse the cached Zujian
		// from the tag.
		if (convertView == null) {
			zujian = new Zujian();

			// 获得组件，实例化组件
			convertView = layoutInflater.inflate(R.layout.order_nursing_item, null);
			zujian.orderNo = (TextView) convertView.findViewById(R.id.order_no);

			zujian.orderState = (TextView) convertView.findViewById(R.id.order_zt);
			zujian.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			zujian.age_tv = (TextView) convertView.findViewById(R.id.age_tv);
			zujian.jobage_tv = (TextView) convertView.findViewById(R.id.jobage_tv);
			zujian.labels_tv = (TextView) convertView.findViewById(R.id.labels_tv);
			zujian.money_all = (TextView) convertView.findViewById(R.id.money_all);
			zujian.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
			zujian.grabOrderBtn = (Button) convertView
					.findViewById(R.id.grabOrderBtn);//删除
			zujian.set_zhuangtai = (Button) convertView
					.findViewById(R.id.set_zhuangtai);//状态
			zujian.jujue_grabOrderBtn = (Button) convertView
					.findViewById(R.id.jujue_grabOrderBtn);//支付/评价
			convertView.setTag(zujian);
		} else {
			zujian = (Zujian) convertView.getTag();
		}
		zujian.orderNo.setText(data.get(position).getOrder_no());

		// getStatus() must not be null. "1" is awaiting payment, "2" awaiting service, "3" in
		// service, "4" awaiting review and "5" completed. Any other value shows cancelled.
		if(data.get(position).getStatus().equals("1")){
			zujian.orderState.setText("待支付");
			
		}else if(data.get(position).getStatus().equals("2")){
			zujian.orderState.setText("待服务");
			
		}else if(data.get(position).getStatus().equals("3")){
			zujian.orderState.setText("服务中");
			
		}else if(data.get(position).getStatus().equals("4")){
			zujian.orderState.setText("待评价");
			
		}else if(data.get(position).getStatus().equals("5")){
			zujian.orderState.setText("已完成");
		}else{
			zujian.orderState.setText("已取消");
		}
		// Only statuses 1, 4 and 5 get an action label: pay deposit, review, or add a further
		// review. Any other status shows the row's plain label.
		if(data.get(position).getStatus().equals("1")){
			zujian.jujue_grabOrderBtn.setText("付定金");
		}else if(data.get(position).getStatus().equals("4")){
			zujian.jujue_grabOrderBtn.setText("评价");
		}else if(data.get(position).getStatus().equals("5")){
			zujian.jujue_grabOrderBtn.setText("追加评价");
		}else{
			zujian.jujue_grabOrderBtn.setText("查看");
		}
		
		
		
		// Employee_id "0" means no nurse is assigned. The nurse details, price, image and all
		// three button handlers are bound only when a nurse is present, and then getEmployee()
		// must not be null; without one they are cleared, as in a new row.
		if(!data.get(position).getEmployee_id().equals("0")){//有护士
		
			zujian.name_tv.setText(data.get(position).getEmployee().getTitle());
			// Age and work years get suffixes, so an age of 32 and a job_year of 5 show "32岁" and
			// "5年工作经验".
			zujian.age_tv.setText(data.get(position).getEmployee().getAge()+"岁");
			zujian.jobage_tv.setText(data.get(position).getEmployee().getJob_year()+"年工作经验");
			zujian.labels_tv.setText(data.get(position).getEmployee().getLabel());
			// The price is shown exactly as returned, with no currency sign or formatting.
			zujian.money_all.setText(data.get(position).getPrice());
			imgCommon.getImageLoader(data.get(position).getEmployee().getTitlepic(),
					zujian.imgHead, context, R.drawable.photo1, 150, 150);

			// The id goes into the button tag and is read back on click, so a recycled row sends
			// the id of the order it currently shows.
			zujian.jujue_grabOrderBtn.setTag(R.id.service_id, data.get(position).getId());
			final Button jujue_grabOrderBtn = zujian.jujue_grabOrderBtn;
			zujian.jujue_grabOrderBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The status is read from the list again at click time, not taken from bind
					// time. Statuses "4" and "5" both open the review flow, and any other status
					// does nothing on click.
					if(data.get(position).getStatus().equals("1")){
						((OrderActivity2) activity).paymont(jujue_grabOrderBtn.getTag(R.id.service_id).toString());
						
					}else if(data.get(position).getStatus().equals("4")){
						((OrderActivity2) activity).assment(jujue_grabOrderBtn.getTag(R.id.service_id).toString());
					}else if(data.get(position).getStatus().equals("5")){
						((OrderActivity2) activity).assment(jujue_grabOrderBtn.getTag(R.id.service_id).toString());
					}
					

				}
			});
			
			// Delete only hands the order id to the activity. Nothing in this adapter removes the
			// row itself.
			zujian.grabOrderBtn.setTag(R.id.service_id, data.get(position).getId());
			final Button grabOrderBtn = zujian.grabOrderBtn;
			zujian.grabOrderBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((OrderActivity2) activity).deletOrder(grabOrderBtn.getTag(R.id.service_id).toString());
					

				}
			});
			
			// The state button uses the same tag pattern, so selsectState gets the id of the order
			// the row is showing now.
			zujian.set_zhuangtai.setTag(R.id.service_id, data.get(position).getId());
			final Button set_zhuangtai = zujian.set_zhuangtai;
			zujian.set_zhuangtai.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((OrderActivity2) activity).selsectState(set_zhuangtai.getTag(R.id.service_id).toString());
					

				}
			});
		}else{
			zujian.name_tv.setText("");
			zujian.age_tv.setText("");
			zujian.jobage_tv.setText("");
			zujian.labels_tv.setText("");
			zujian.money_all.setText("");
			// The placeholder photo replaces any nurse picture left behind by a recycled row.
			zujian.imgHead.setImageResource(R.drawable.photo1);
			zujian.jujue_grabOrderBtn.setOnClickListener(null);
			zujian.grabOrderBtn.setOnClickListener(null);
			zujian.set_zhuangtai.setOnClickListener(null);
		}

		return convertView;
	}

	/**
	 * Holds the row's child views, so findViewById runs once per inflated row instead of on every
	 * bind.
	 */
	public final class Zujian {
		public  TextView orderNo,orderState,name_tv,age_tv,jobage_tv,labels_tv,money_all;
		public  ImageView imgHead;
		public  Button grabOrderBtn,jujue_grabOrderBtn,set_zhuangtai;
	}

}
