/*
 * Binds a list of TimeBean entries to CheckBox rows labelled "hour:minute". Each row's checked
 * state comes from the bean's select flag, and its enabled look comes from the click flag. getView
 * reuses rows through a Zujian holder stored in the view tag. A click on an enabled row does three
 * things in order: it reports the time to the hosting TimeWidgetActivity, rewrites the select flag
 * on every bean, then calls notifyDataSetChanged so every row redraws from the updated list. The
 * Context passed in must be a TimeWidgetActivity, or the casts in the click handler throw
 * ClassCastException.
 */
package com.jalbeza.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.jalbeza.bean.TimeBean;
import com.jalbeza.ui.TimeWidgetActivity;
import com.zaldero.MJmeihu.R;

import java.util.List;

public class TimeWidgetAdapter extends BaseAdapter{
	
	
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * The list is held by reference, not copied, so the select flags changed on click are visible
	 * to whoever owns the list.
	 */
	private List<TimeBean> data;
	
	public TimeWidgetAdapter(Context context,List<TimeBean> data){
		this.context = context;
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		
		// A null list yields zero rows, so the adapter view never asks getItem or getView for a
		// position.
		return data == null ? 0 : data.size();
	}

	public Object getItem(int position) {
		
		return data.get(position);
	}

	public long getItemId(int position) {
		
		// The row id is just the position, so ids shift whenever entries are inserted or removed.
		return position;
	}
	
	
	
     @SuppressLint({ "CutPasteId", "ResourceAsColor" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
    	 Zujian zujian;
    	 // The layout is inflated and the CheckBox looked up only for a new row; a recycled row
    	 // already carries its holder in the tag.
    	 if(convertView == null){
    		 zujian = new Zujian();
    		 convertView = layoutInflater.inflate(R.layout.time_day_item, null);
    		 
    		 zujian.dayTime = (CheckBox)convertView.findViewById(R.id.dayTime);
    		 convertView.setTag(zujian);
    	 }else {
			
    		 zujian = (Zujian)convertView.getTag();
		}
    	 
    	 zujian.dayTime.setText(data.get(position).getHour() + ":" + data.get(position).getMinute());
         
         // Both branches set the check state because a recycled CheckBox keeps whatever state its
         // previous row left behind.
         if(data.get(position).isIsSelect()){
        	 zujian.dayTime.setChecked(true);
         }else {
        	
     		 zujian.dayTime.setChecked(false);
		}
         
    	 // Clickable rows get black text and a click listener; the rest are made unclickable and
    	 // drawn in grey.
    	 if(data.get(position).isIsClick()){
    		 
    		 zujian.dayTime.setClickable(true);
     		 zujian.dayTime.setTextColor(context.getResources().getColor(android.R.color.black));
     		 
     		 // This is the same CheckBox as zujian.dayTime, found again so the listener can read
     		 // its text, which is this row's "hour:minute".
     		 final CheckBox dayTime = (CheckBox) convertView.findViewById(R.id.dayTime);
     		
     		 // setSelectHour gets hour and minute joined with no separator, so "09" and "30"
     		 // give "0930". The time tag is passed on separately.
     		 zujian.dayTime.setOnClickListener(new View.OnClickListener() {
     			 
     			 @Override
     			public void onClick(View v) {
     				
     				 ((TimeWidgetActivity)context).setSelectHour(data.get(position).getHour() + "" + data.get(position).getMinute());
     				 ((TimeWidgetActivity)context).setTempTime(data.get(position).getTimeTag());
                  
     				 // only the clicked time stays selected
     				 for (TimeBean timeBean : data) {
							
						 // Beans are matched by their label text, not by position. For data {9:30,
						 // 10:0, 9:30}, clicking the first row selects both 9:30 entries and
						 // clears 10:0.
						 if((timeBean.getHour()+":"+timeBean.getMinute()).equals(dayTime.getText().toString())){
							 
							 timeBean.setIsSelect(true);
						 }else {
							
							 timeBean.setIsSelect(false);
						}
					
					}
     				 
     				// Redraws every row so getView applies the new select flags to the checkboxes.
     				notifyDataSetChanged();
     			}
     		});
     		
     	   }else {
				
     		 	zujian.dayTime.setClickable(false);
        		zujian.dayTime.setTextColor(context.getResources().getColor(R.color.RGB198_198_198));
		    }
    	 
		return convertView;
	}
		    

      
	  /**
	   * Row holder kept in the view tag, so findViewById runs once per inflated row instead of on
	   * every bind.
	   */
	  public final class Zujian{
    	 
    	 public CheckBox dayTime;
     }

}
