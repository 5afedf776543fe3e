/*
 * Shows postpartum care services (CommonBean) as postpartum_care_list rows with a picture, title,
 * intro and price. It uses the holder pattern: a Zujian of child views is built when a row is
 * inflated, stored as the row's tag, and reused when the list recycles that row.
 */
package com.jalbeza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbeza.bean.CommonBean;
import com.jalbeza.common.imgCommon;
import com.zaldero.MJmeihu.R;

import java.util.List;

public class Postpartum_CareAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Context context;
	private List<CommonBean> data;
	
	
	/**
	 * The context is not cast, so any Context works. It is used for the inflater and for image
	 * loading.
	 */
	public Postpartum_CareAdapter(Context context ,List<CommonBean> data)
	{
		this.context = context;
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows.
		return data == null ? 0:data.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Zujian zujian;
		// Child views are inflated and cached only for a new row. A recycled row brings its Zujian
		// back through getTag.
		if(null == convertView)
		{
			zujian = new Zujian();
			convertView = layoutInflater.inflate(R.layout.postpartum_care_list, null);
			zujian.pptcare_adapter_img = (ImageView) convertView.findViewById(R.id.pptcare_adapter_img);
			zujian.pptcare_name_tv = (TextView) convertView.findViewById(R.id.pptcare_name_tv);
			zujian.pptcare_present_tv = (TextView) convertView.findViewById(R.id.pptcare_present_tv);
			zujian.pptcare_price_tv = (TextView) convertView.findViewById(R.id.pptcare_price_tv);			
			zujian.pptcare_techni_btn = (Button) convertView.findViewById(R.id.pptcare_techni_btn);
			
			convertView.setTag(zujian);
		}else 
		{
			zujian = (Zujian) convertView.getTag();
		}
		
		imgCommon.getImageLoader(data.get(position).getFtitlepic(),
				zujian.pptcare_adapter_img, context, R.drawable.photo1, 95, 115);
		zujian.pptcare_name_tv.setText(data.get(position).getTitle());
		zujian.pptcare_present_tv.setText(data.get(position).getIntro());
		// The base price is appended to a yen sign, so "199" shows "¥199". No number formatting is
		// applied.
		zujian.pptcare_price_tv.setText("¥"+data.get(position).getBase_price());
		
		return convertView;
	}

	public final class Zujian
	{
		public ImageView pptcare_adapter_img;
		public TextView pptcare_name_tv,pptcare_present_tv,pptcare_price_tv;
		public Button pptcare_techni_btn;
	}
}
