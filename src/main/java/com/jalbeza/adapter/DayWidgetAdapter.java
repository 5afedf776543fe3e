/*
 * Shows day check boxes built from TimeBean items and lets a click pick a single day. Each bind
 * sets a box's text and checked state from its bean. The click handler rewrites every bean's
 * isSelect flag and refreshes the adapter, so all boxes redraw from the data rather than from
 * their own toggled state.
 */
package com.jalbeza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.jalbeza.bean.TimeBean;
import com.zaldero.MJmeihu.R;

import java.util.List;

public class DayWidgetAdapter extends BaseAdapter{
	//声明数据源
	private List<TimeBean> data;
	//定义上下文
	private Context context;
	//设置填充器   
	private LayoutInflater layoutInflater;
	public DayWidgetAdapter(Context context,List<TimeBean> data) {
		this.data = data;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Zujian zujian;
		// Inflate with no parent and cache the check box in the tag, so only new rows call
		// findViewById here.
		if (null == convertView) {
			zujian = new Zujian();
			// 加载布局  
            convertView = this.layoutInflater.inflate(R.layout.day_widget_item, null); 
            zujian.dayTime = (CheckBox) convertView.findViewById(R.id.dayTime);
            
            convertView.setTag(zujian);
		}else{
			//取得绑定的对象
			zujian = (Zujian) convertView.getTag();
		}
		
		//设置资源
		zujian.dayTime.setText(data.get(position).getWeek());
		
		//判断是否被选中
		if(data.get(position).isIsSelect()){
			zujian.dayTime.setChecked(true);
		}else{
			zujian.dayTime.setChecked(false);
		}
		// This is the same check box as zujian.dayTime, captured as final so the click handler can
		// read its text.
		final CheckBox dayTime = (CheckBox) convertView.findViewById(R.id.dayTime);
		
		
		// A new listener is set on each bind, so it reads the text of the row shown now. After the
		// flags change, notifyDataSetChanged makes each box rebind from isIsSelect, which
		// overrides the click's own toggle, so clicking the day already selected leaves it
		// checked.
		zujian.dayTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//判断用户选中了哪一个，单选
				for(TimeBean content_bean : data){
					// Matching is by week text: clicking "二" marks every bean whose week is "二" as
					// selected and clears all others, so beans that share a text are selected
					// together. A bean with a null week throws here.
					if(content_bean.getWeek().equals(dayTime.getText().toString())){
						content_bean.setIsSelect(true);
					}else{
						content_bean.setIsSelect(false);
					}
				} 
				//通知适配器数据改变
				notifyDataSetChanged();
				
			}
		});
		
		return convertView;
	}
	
	//定义组件类
	public final class Zujian{
		public CheckBox dayTime;
	}

}
