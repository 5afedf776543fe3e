/*
 * Binds ListBean entries to rows with a title, a creation date, an author, a read count and a head
 * image. Rows are recycled through a Zujian holder kept in the view tag. Each getView call rebinds
 * every field from the bean at that position, including an image load through
 * imgCommon.getImageLoader that receives the bean's titlepic and R.drawable.photo1.
 */
package com.jalbeza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbeza.bean.ListBean;
import com.jalbeza.common.imgCommon;
import com.jalbeza.common.timeCommon;
import com.zaldero.MJmeihu.R;

import java.util.List;

public class WorkStyleAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is kept by reference; changes to it appear only after the caller notifies the
	 * adapter.
	 */
	private List<ListBean> data;
	
	private LayoutInflater layoutInflater;
	public WorkStyleAdapter(Context context,List<ListBean> data){
		
		this.context = context;
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	public int getCount() {
		// A null list yields zero rows, so getItem and getView are never asked for a position.
		return data == null ? 0 : data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Zujian zujian;
		if(convertView == null){
            
			zujian = new Zujian();
			convertView = layoutInflater.inflate(R.layout.workstyle_item, null);
			zujian.context = (TextView)convertView.findViewById(R.id.context);
			zujian.creat_time = (TextView)convertView.findViewById(R.id.creat_time);
			zujian.auther_tv = (TextView)convertView.findViewById(R.id.auther_tv);
			zujian.read_time = (TextView)convertView.findViewById(R.id.read_time);
			zujian.imgHead = (ImageView)convertView.findViewById(R.id.imgHead);
			convertView.setTag(zujian);
		}else {
			
			zujian = (Zujian)convertView.getTag();
		}
		
		// Every view in the row is set on each call, so a recycled row takes all of its values
		// from the current position.
		imgCommon.getImageLoader(data.get(position).getTitlepic(), zujian.imgHead, context,R.drawable.photo1, 0, 0);
		zujian.context.setText(data.get(position).getTitle());
		// The pattern string holds only year, month and day fields.
		zujian.creat_time.setText(timeCommon.getTimeFromMinmis("yyyy-MM-dd", data.get(position).getCreate_time()));
		zujian.auther_tv.setText(data.get(position).getAuthor());
		zujian.read_time.setText(data.get(position).getRead_num());
		
		return convertView;
	}
	
	/**
	 * In this holder, the TextView named context shows the title; it is unrelated to the adapter's
	 * Context field of the same name.
	 */
	public final class Zujian{
		
		public TextView context;
		public TextView creat_time,auther_tv,read_time;
		public ImageView imgHead;
	}

}
