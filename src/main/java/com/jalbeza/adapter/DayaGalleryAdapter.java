/*
 * Draws a strip of day cells from TestBean items. One position, selectItem, is enlarged and shows
 * a pregnancy or postpartum week with a day count; every other cell shows its bean's date and week
 * text. setSelectItem changes the chosen position and refreshes. getView works out the week and
 * day from the position alone, seven positions per week, and resizes the image through its layout
 * params. selectItem starts at 0, so the first cell is selected until setSelectItem is called.
 */
package com.jalbeza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbeza.bean.TestBean;
import com.zaldero.MJmeihu.R;

import java.util.List;

public class DayaGalleryAdapter extends BaseAdapter {

	private Context mContext;
	private List<TestBean> mList;
	//选中项
	private int selectItem;
	
	private LayoutInflater layoutInflater;
	
	
	public String [] weekText =new String []{"日","一","二","三","四","五","六 "};
	/**
	 * Maps a day index 0 to 6 to the text "1" to "7", shown after "+" in the selected cell.
	 */
	public String [] Day_int =new String []{"1","2","3","4","5","6","7"};
	
	private  int day;
	
	
	class ViewHolder {  
	       private ImageView imageView;  
	       private FrameLayout indexFr;
	       private TextView TodayMustTv;  
	       private TextView weekGestationTv;
	       private TextView dayTv;
	       private FrameLayout leftOrRightFr;
	       private TextView weekTv;
	       private TextView monthTv;
	  }
	
	/**
	 * The list must be non-null, because getCount reads its size directly.
	 */
	public DayaGalleryAdapter(Context context, List<TestBean> list) {
		mContext = context;
		mList = list;
	}
	
	public int getCount() {
		return mList.size();
	}
	
	public Object getItem(int position) {
		// Returns the position itself, not the TestBean at that position.
		return position;
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	
	//改变选中项，选中项变化时刷新列表
    public void setSelectItem(int selectItem) {  
        // Refreshes only when the index actually changes, so calling again with the same index
        // redraws nothing.
        if (this.selectItem != selectItem) {  
            this.selectItem = selectItem;  
            //设置选中项
            notifyDataSetChanged();  
        }  
    }  

  

	
	public View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {  
            holder = new ViewHolder();  
            convertView = View.inflate(mContext, R.layout.pic_text, null);  
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);  
            holder.indexFr = (FrameLayout) convertView.findViewById(R.id.indexFr); 
            holder.TodayMustTv = (TextView) convertView.findViewById(R.id.TodayMustTv);
            holder.weekGestationTv = (TextView) convertView.findViewById(R.id.weekGestationTv);
            holder.dayTv = (TextView) convertView.findViewById(R.id.dayTv);  
            holder.leftOrRightFr = (FrameLayout) convertView.findViewById(R.id.leftOrRightFr); 
            holder.weekTv = (TextView) convertView.findViewById(R.id.weekTv);
            holder.monthTv = (TextView) convertView.findViewById(R.id.monthTv);
            convertView.setTag(holder);   
        } else {  
            holder = (ViewHolder) convertView.getTag();  
        }

		
		
		holder.imageView.setImageResource(R.drawable.test);
		
		
		//当前项
		int week_int = position%7;
		//周次
		int week_int_wek = position/7;
				
		
		// Worked case for the selected cell: position 290 gives day 290%7 = 3 and week 290/7 = 41.
		// Because 41 > 40, the week text is "产1周" and the day text is "+4天". A week of 40 or less
		// reads "孕N周".
		if(selectItem == position){
			Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_big); 
            holder.leftOrRightFr.setVisibility(View.GONE);  
			holder.indexFr.setVisibility(View.VISIBLE); 
			
			holder.TodayMustTv.setText("今日必读");
			if(week_int_wek<=40){
				holder.weekGestationTv.setText("孕"+week_int_wek+"周");
			}else{
				holder.weekGestationTv.setText("产"+(week_int_wek-40)+"周");
			}
			
			// Every case sets the same text. position%7 is always 0 to 6 for a non-negative
			// position, so one case always matches.
			switch (week_int) {
			case 0:
				holder.dayTv.setText("+"+Day_int[week_int]+"天");
				break;
			case 1:
				holder.dayTv.setText("+"+Day_int[week_int]+"天");
				break;
			case 2:
				holder.dayTv.setText("+"+Day_int[week_int]+"天");
				break;
			case 3:
				holder.dayTv.setText("+"+Day_int[week_int]+"天");
				break;
			case 4:
				holder.dayTv.setText("+"+Day_int[week_int]+"天");
				break;
			case 5:
				holder.dayTv.setText("+"+Day_int[week_int]+"天");
				break;
			case 6:
				holder.dayTv.setText("+"+Day_int[week_int]+"天");
				break;

			default:
				break;
			}
			holder.imageView.setImageResource(R.drawable.test_red);
			// The selected image is 260 by 260 and unselected images are 160 by 160; the grow
			// animation starts after the resize.
			setImageViewWH(holder,260, 260);
			holder.imageView.startAnimation(animation); 
		}else{
			holder.indexFr.setVisibility(View.GONE); 
            holder.leftOrRightFr.setVisibility(View.VISIBLE);  
            
            // Unselected cells read date and week from the bean, so the position must lie inside
            // the list, which getCount ensures.
            holder.monthTv.setText(mList.get(position).getDate());
            holder.weekTv.setText(mList.get(position).getWeek());
    		holder.imageView.setImageResource(R.drawable.test);
            setImageViewWH(holder,160, 160);
		}
		
		return convertView;
	}
	
	/**
	 * Changes the image view's existing layout params in place and sets them back so the next
	 * layout uses them. The values are in pixels, not dp, and the view must already have params.
	 */
	private void setImageViewWH(ViewHolder holder,int height,int width){
		ViewGroup.LayoutParams para = holder.imageView.getLayoutParams();
		para.height = height ;
		para.width = width ;
		holder.imageView.setLayoutParams(para);
	}

	

}
