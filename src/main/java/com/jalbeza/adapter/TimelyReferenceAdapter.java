/*
 * Binds AntenatalListBean entries to list rows showing a title, a read count framed as "阅读N次", and
 * a push time passed through TimeUtil.Time_util. Rows are recycled through a Zujian holder kept in
 * each view's tag. The three TextViews are looked up only when a row is first inflated, and every
 * later bind just resets their text from the bean at that position.
 */
package com.jalbeza.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbeza.GDMap.TimeUtil;
import com.jalbeza.bean.AntenatalListBean;
import com.zaldero.MJmeihu.R;

import java.util.List;

public class TimelyReferenceAdapter extends BaseAdapter {

	private Context context; 
	private Activity activity;
	private List<AntenatalListBean> data;
	
	private LayoutInflater layoutInflater;
	
	public TimelyReferenceAdapter(Context context,List<AntenatalListBean> data){
		
		this.context = context;
		// This cast throws ClassCastException unless the context is an Activity, so the adapter
		// cannot be built from an application context.
		this.activity = (Activity)context;
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		
		// A null list yields zero rows, so no position is ever requested from getItem or getView.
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
		
		if(convertView == null){
			
			zujian = new Zujian();
			
			convertView = layoutInflater.inflate(R.layout.timerefelist_item, null);
			zujian.timereferitem_text = (TextView) convertView.findViewById(R.id.timereferitem_text);
			zujian.timereferitem_zhuangtai_text = (TextView)convertView.findViewById(R.id.timereferitem_zhuangtai_text);
			zujian.time_text = (TextView)convertView.findViewById(R.id.time_text);
			
			convertView.setTag(zujian);
		}else {
			
			zujian = (Zujian)convertView.getTag();
		}
		
		zujian.timereferitem_text.setText(data.get(position).getTitle());
		// The read count sits between the two fixed parts of the label; a count of 12 gives 阅读12次.
		zujian.timereferitem_zhuangtai_text.setText("阅读" + data.get(position).getRead_num() + "次");
		zujian.time_text.setText(TimeUtil.Time_util(data.get(position).getPush_time()));
		
		return convertView;
	}
	
	/**
	 * Holds the three TextViews of one row and is stored in that row's tag.
	 */
	public final class Zujian {
		
		public TextView timereferitem_text;
		public TextView timereferitem_zhuangtai_text;
		public TextView time_text;
	}

}
