/*
 * Shows cities as rows of a name and a check box, built from a list of maps supplied by the
 * caller. A row is inflated only when none is recycled, and its views are cached in a Zujian tag.
 * Each call then rebinds both views from the map at that position.
 */
package com.jalbeza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zaldero.MJmeihu.R;

import java.util.List;
import java.util.Map;

	public class CityListAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> citydata;
		private LayoutInflater layoutInflater;
		
		/**
		 * The map list is stored as passed; a null list gives zero rows.
		 */
		public CityListAdapter(Context mContext,List<Map<String, Object>> data){
			context = mContext;
			citydata = data;
			layoutInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return citydata == null ? 0 : citydata.size();

		}

		@Override
		public Object getItem(int position) {
			return citydata.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Zujian zujian;
			if(null == convertView){
				zujian = new Zujian();
				//获得容器
				convertView = layoutInflater.inflate(R.layout.citylist_item, null);
				//初始化组件
				zujian.cityName = (TextView) convertView.findViewById(R.id.cityName_item);
				zujian.cheCityCheck_item = (CheckBox) convertView.findViewById(R.id.cb_item_parts);
				
				convertView.setTag(zujian);
			}else{
				//取得绑定的对象
				zujian = (Zujian) convertView.getTag();
			}
			//给组件设置资源
			zujian.cityName.setText((String) citydata.get(position).get("city_name_tv"));
			// Each map needs a String under "city_name_tv" and an Integer drawable id under
			// "city_check_img". A value of another type fails the cast, and a missing image id
			// throws on unboxing.
			zujian.cheCityCheck_item.setBackgroundResource((Integer) citydata.get(position).get("city_check_img"));
			
			//点击某个复选框
			zujian.cheCityCheck_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			
			return convertView;
		}
		
		//定义组件类
		public final class Zujian{
			/**
			 * Holds one row's views and is stored as that row's tag, so later binds skip
			 * findViewById.
			 */
			public TextView cityName;
			public CheckBox cheCityCheck_item;
			
		}

	}
