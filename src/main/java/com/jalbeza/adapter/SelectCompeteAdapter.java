/*
 * Binds a list of CommonBean items, each wrapping an employee, into rows that show photo, name,
 * age, price, origin and taste labels, plus two action buttons whose captions and highlight depend
 * on the employee's status string. getView inflates a row once, caches its child views and the
 * buttons' default look in a Zujian holder kept as the row's tag, and rebinds every field when a
 * row is reused. Button clicks read the item id stored on the button's tag and pass it to the
 * hosting SelectCompeteActivity, so the adapter must be built with that activity as its context.
 */
package com.jalbeza.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbeza.bean.CommonBean;
import com.jalbeza.common.imgCommon;
import com.jalbeza.ui.SelectCompeteActivity;
import com.jalbeza.widget.FlowLayout;
import com.zaldero.MJmeihu.R;

import java.util.List;

public class SelectCompeteAdapter extends BaseAdapter {
	private List<CommonBean> data;
	private LayoutInflater layoutInflater;
	private Activity activity;
	private Context context;
	public SelectCompeteAdapter(Context context, List<CommonBean> data) {
		this.context = context;
		// The same object as context, cast once here; a context that is not an Activity fails with
		// ClassCastException at construction.
		this.activity=(Activity) context;
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
	}



	@Override
	public int getCount() {
		// A null list counts as zero rows; getItem has no such guard.
		return data==null ? 0 : data.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Zujian zujian = null;
		if(convertView==null){
			zujian = new Zujian();
			convertView = layoutInflater.inflate(R.layout.select_compete_item, null);
			zujian.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
			zujian.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			zujian.age_tv = (TextView) convertView.findViewById(R.id.age_tv);
			zujian.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
			zujian.location_tv = (TextView) convertView.findViewById(R.id.location_tv);
			zujian.labelList_sign=(FlowLayout) convertView.findViewById(R.id.labelList_sign);
			zujian.xingji_img = (ImageView) convertView.findViewById(R.id.xingji_img);
			zujian.grabOrderBtn=(Button) convertView.findViewById(R.id.grabOrderBtn);	
			zujian.orderBtn=(Button) convertView.findViewById(R.id.orderBtn);
			// the buttons' own look, which a highlight replaces
			zujian.btnBackground = zujian.orderBtn.getBackground().getConstantState();
			// Both buttons are later reset from orderBtn's saved look, so grabOrderBtn also takes
			// on orderBtn's default background and colours.
			zujian.btnTextColors = zujian.orderBtn.getTextColors();
			convertView.setTag(zujian);
		}else{
			zujian = (Zujian) convertView.getTag();
		}
		zujian.name_tv.setText(data.get(position).getEmployee().getTitle());
		// Age gets the 岁 suffix, e.g. age 35 is shown as "35岁".
		zujian.age_tv.setText(data.get(position).getEmployee().getAge()+"岁");
		// Price is prefixed with ¥, e.g. 80 is shown as "¥80".
		zujian.price_tv.setText("¥"+data.get(position).getPrice());
		zujian.location_tv.setText(data.get(position).getEmployee().getOrigin());
		// recycled rows still hold the previous item's labels
		zujian.labelList_sign.removeAllViews();
		if(data.get(position).getEmployee().getTaste_str()!=null){
			// One label_item button is inflated per taste string, in list order; a null list
			// leaves the flow layout empty after the clear above.
			for(int i=0;i<data.get(position).getEmployee().getTaste_str().size();i++){
				View view = View.inflate(activity, R.layout.label_item,null);
				Button  labelBtn=(Button) view.findViewById(R.id.labelBtn);
				labelBtn.setText(data.get(position).getEmployee().getTaste_str().get(i));
				zujian.labelList_sign.addView(view);
			}
		}
		// The photo is loaded through imgCommon, with R.drawable.photo1 passed alongside the URL.
		imgCommon.getImageLoader(data.get(position).getEmployee().getTitlepic(),zujian.imgHead, context,R.drawable.photo1,0,0);
		// The buttons get their own look back, so that a recycled row drops the highlights of
		// the employee it showed before.
		zujian.orderBtn.setBackgroundDrawable(zujian.btnBackground.newDrawable());
		zujian.orderBtn.setTextColor(zujian.btnTextColors);
		zujian.grabOrderBtn.setBackgroundDrawable(zujian.btnBackground.newDrawable());
		zujian.grabOrderBtn.setTextColor(zujian.btnTextColors);
		// Status "0" pairs 约面试 with 拒绝 and leaves both buttons in their default look; every other
		// status shows 通过 on orderBtn and sets the second button below.
		if(data.get(position).getEmployee().getStatus().equals("0")){
			zujian.orderBtn.setText("约面试");
			zujian.grabOrderBtn.setText("拒绝");
		}else{
			zujian.orderBtn.setText("通过");
			// "3" and "4" pre-highlight the second button with the RGB238_48_146 background and
			// RGB255_255_255 text; any other status, e.g. "1", shows 不通过 in the default look.
			if(data.get(position).getEmployee().getStatus().equals("3")){
				zujian.grabOrderBtn.setText("不通过");
				zujian.grabOrderBtn.setBackgroundResource(R.color.RGB238_48_146);
				zujian.grabOrderBtn.setTextColor(context.getResources().getColor(R.color.RGB255_255_255));
			}else if(data.get(position).getEmployee().getStatus().equals("4")){
				zujian.grabOrderBtn.setText("拒绝");
				zujian.grabOrderBtn.setBackgroundResource(R.color.RGB238_48_146);
				zujian.grabOrderBtn.setTextColor(context.getResources().getColor(R.color.RGB255_255_255));
			}else{
				zujian.grabOrderBtn.setText("不通过");
			}
		}
		//确认通过
		zujian.orderBtn.setTag(R.id.service_id, data.get(position).getId());
		final Button orderBtn = zujian.orderBtn;
		// A new listener is set on every bind, so a reused row's buttons act on the current
		// position rather than the one they showed before.
		zujian.orderBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The highlight is applied on every click, even for statuses other than "0" and
				// "1" where no activity call follows; it lasts until the row is bound again.
				orderBtn.setBackgroundResource(R.color.RGB238_48_146);
				orderBtn.setTextColor(context.getResources().getColor(R.color.RGB255_255_255));
				// Status "1" sends the id to setOk and "0" to setbuffer; the id comes from the
				// button's tag, set just before the listener from the current item.
				if(data.get(position).getEmployee().getStatus().equals("1")){
					((SelectCompeteActivity)activity).setOk(orderBtn.getTag(R.id.service_id).toString());
				}else if(data.get(position).getEmployee().getStatus().equals("0")){
					((SelectCompeteActivity)activity).setbuffer(orderBtn.getTag(R.id.service_id).toString());
				}
				}
		});
		//确认拒绝
		zujian.grabOrderBtn.setTag(R.id.service_id, data.get(position).getId());
		final Button grabOrderBtn = zujian.grabOrderBtn;
		zujian.grabOrderBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike orderBtn, this button is highlighted only when a call is made: "1" goes
				// to setNo, "0" to jujue, and statuses such as "3" or "4" do nothing.
				if(data.get(position).getEmployee().getStatus().equals("1")){
					grabOrderBtn.setBackgroundResource(R.color.RGB238_48_146);
					grabOrderBtn.setTextColor(context.getResources().getColor(R.color.RGB255_255_255));
					((SelectCompeteActivity)activity).setNo(grabOrderBtn.getTag(R.id.service_id).toString());
				}else if(data.get(position).getEmployee().getStatus().equals("0")){
					grabOrderBtn.setBackgroundResource(R.color.RGB238_48_146);
					grabOrderBtn.setTextColor(context.getResources().getColor(R.color.RGB255_255_255));
					((SelectCompeteActivity)activity).jujue(grabOrderBtn.getTag(R.id.service_id).toString());
				}
				}
		});
			
		return convertView;
	}
	/**
	 * Created once per inflated row and reached through the row's tag, so the findViewById lookups
	 * and the default-look capture run only on inflation.
	 */
	public final class Zujian {
		public ImageView imgHead;
		public TextView name_tv;
		public TextView age_tv;
		public TextView price_tv;
		public TextView location_tv;
		public FlowLayout labelList_sign;
		public ImageView xingji_img;
		public Button grabOrderBtn;
		public Button orderBtn;
		public Drawable.ConstantState btnBackground;
		public ColorStateList btnTextColors;
	}
}
