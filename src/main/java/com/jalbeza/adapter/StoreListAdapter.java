/*
 * Shows StoreBean stores as rows with name, distance and address, mapping each bean's fields to
 * text in getView. Inflated rows are reused through a Zujian holder kept as the view tag; the
 * adapter sets no click handling.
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

import com.jalbeza.bean.StoreBean;
import com.zaldero.MJmeihu.R;

import java.util.List;

public class StoreListAdapter extends BaseAdapter{
	private Context context;
	private Activity activity;
	private List<StoreBean> data;
	private LayoutInflater layoutInflater;
	public StoreListAdapter(Context context, List<StoreBean> data) {
		this.context = context;
		// Requires the context to be an Activity; the cast fails at construction otherwise.
		this.activity = (Activity) context;
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Expects a non-null list; this count has no null check.
		return data.size();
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
			// Inflation happens only for a new row; reused rows skip straight to binding.
			convertView = layoutInflater.inflate(R.layout.store_list_item, null);
			zujian.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
			zujian.store_item_name = (TextView) convertView.findViewById(R.id.store_item_name);
			zujian.store_distance = (TextView) convertView.findViewById(R.id.store_distance);
			zujian.store_address_item = (TextView) convertView.findViewById(R.id.store_address_item);
			zujian.store_list_item_img = (ImageView) convertView.findViewById(R.id.store_list_item_img);
		
			convertView.setTag(zujian);
		}else{
			zujian = (Zujian) convertView.getTag();
		}
		zujian.store_item_name.setText(data.get(position).getTitle());
		// Distance is shown with an "m" suffix, e.g. 350 becomes "350m".
		zujian.store_distance.setText(data.get(position).getDistance()+"m");
		zujian.store_address_item.setText(data.get(position).getAddress());
		return convertView;
	}
	/**
	 * Filled once when a row is inflated and read back from the tag on reuse.
	 */
	public final class Zujian {
		public ImageView imgHead;
		public TextView store_item_name;
		public TextView store_distance;
		public TextView store_address_item;
		public ImageView store_list_item_img;
	}

}
